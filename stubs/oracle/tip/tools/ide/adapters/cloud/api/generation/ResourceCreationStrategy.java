// Stand-in for the host platform SDK's ResourceCreationStrategy: where a generator writes an output resource.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import java.io.IOException;

public interface ResourceCreationStrategy {

    void createResource(String name, byte[] content) throws IOException;
}
