// Stand-in for the host platform UI SDK's CloudAdapterArtifacts: the saved artifacts of an endpoint, by type
// ("JCA", "WSDL", "MISC"), and its description.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CloudAdapterArtifacts {

    private final Map<String, List<CloudAdapterArtifact>> generatedArtifacts =
        new LinkedHashMap<String, List<CloudAdapterArtifact>>();
    private String description;

    /** The live map: artifact type to its artifacts. */
    public Map<String, List<CloudAdapterArtifact>> getGeneratedArtifacts() {
        return generatedArtifacts;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
