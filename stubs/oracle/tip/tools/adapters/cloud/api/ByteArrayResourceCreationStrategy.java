// Stand-in for the host platform SDK's ByteArrayResourceCreationStrategy: collects the resources written for one
// artifact key and resource type (WSDL, JCA, MISC) in memory, name -> bytes.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;

public class ByteArrayResourceCreationStrategy implements ResourceCreationStrategy {

    private final String keyName;
    private final String resourceType;
    private final Map<String, byte[]> resources = new LinkedHashMap<String, byte[]>();

    public ByteArrayResourceCreationStrategy(String keyName, String resourceType) {
        this.keyName = keyName;
        this.resourceType = resourceType;
    }

    public void createResource(String name, byte[] content) {
        resources.put(name, content);
    }

    public String getKeyName() {
        return keyName;
    }

    public String getResourceType() {
        return resourceType;
    }

    /** The resources written so far, in order, name -> content. */
    public Map<String, byte[]> getResources() {
        return resources;
    }
}
