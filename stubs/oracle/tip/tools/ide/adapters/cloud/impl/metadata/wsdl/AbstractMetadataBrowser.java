// Stand-in for the host platform SDK's AbstractMetadataBrowser: base of a plug-in's metadata browser, holding its
// context and application model; loadMetadata runs the plug-in's parsers.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParser;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudAPINode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;

public abstract class AbstractMetadataBrowser implements CloudMetadataBrowser {

    private final AdapterPluginContext context;
    private final CloudApplicationModelImpl model = new CloudApplicationModelImpl();

    public AbstractMetadataBrowser(CloudConnection connection, AdapterPluginContext context) {
        this.context = context;
    }

    protected AdapterPluginContext getContext() {
        return context;
    }

    protected CloudApplicationModelImpl getModel() {
        return model;
    }

    /** Hook run before the parsers. */
    protected void preProcess() {
    }

    public void loadMetadata(boolean useCache) throws CloudApplicationAdapterException {
        preProcess();
        for (MetadataParser parser : getMetadataParsers()) {
            parseMetadata(parser, context);
        }
    }

    public CloudOperationNode getOperation(String name) {
        List<CloudOperationNode> operations = model.findOperations(name);
        return operations.isEmpty() ? null : operations.get(0);
    }

    /** All data objects of the model, or the parameter types of the given operation. */
    public List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope) {
        if (scope == null) {
            return new ArrayList<CloudDataObjectNode>(model.getDataObjects());
        }
        List<CloudDataObjectNode> nodes = new ArrayList<CloudDataObjectNode>();
        for (RequestParameter parameter : scope.getRequestParameters()) {
            nodes.add(parameter.getDataType());
        }
        return nodes;
    }

    protected abstract String getVersion();

    protected abstract List<CloudAPINode> getAPINodes();

    protected abstract boolean filterByAPINodes();

    protected abstract List<MetadataParser> getMetadataParsers();

    protected abstract void parseMetadata(MetadataParser parser, AdapterPluginContext context)
        throws CloudApplicationAdapterException;
}
