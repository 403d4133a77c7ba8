// Stand-in for the host platform SDK's CloudApplicationModelImpl: operations, data objects and top-level element
// references known to a browser or parser, in the order added.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;

public class CloudApplicationModelImpl {

    private final List<CloudOperationNode> operations = new ArrayList<CloudOperationNode>();
    private final List<CloudDataObjectNode> dataObjects = new ArrayList<CloudDataObjectNode>();
    private final List<CloudDataObjectReference> dataObjectReferences = new ArrayList<CloudDataObjectReference>();

    /** Adds the operation unless this same instance is already there. */
    public void addOperation(CloudOperationNode operation) {
        if (!operations.contains(operation)) {
            operations.add(operation);
        }
    }

    /** The operations with exactly this name, in the order added; empty when none. */
    public List<CloudOperationNode> findOperations(String name) {
        List<CloudOperationNode> found = new ArrayList<CloudOperationNode>();
        for (CloudOperationNode operation : operations) {
            if (name != null && name.equals(operation.getName())) {
                found.add(operation);
            }
        }
        return found;
    }

    public void addDataObject(CloudDataObjectNode dataObject) {
        if (!dataObjects.contains(dataObject)) {
            dataObjects.add(dataObject);
        }
    }

    public List<CloudDataObjectNode> getDataObjects() {
        return dataObjects;
    }

    public void addDataObjectReference(CloudDataObjectReference reference) {
        if (!dataObjectReferences.contains(reference)) {
            dataObjectReferences.add(reference);
        }
    }

    public List<CloudDataObjectReference> getDataObjectReferences() {
        return dataObjectReferences;
    }
}
