// Stand-in for the host platform SDK's CloudMetadataBrowser: gives the operations and data objects of a plug-in.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface CloudMetadataBrowser {

    CloudOperationNode getOperation(String name);

    void loadMetadata(boolean useCache) throws CloudApplicationAdapterException;

    List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope);
}
