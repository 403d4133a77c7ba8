// Stand-in for the host platform SDK's OperationResponseImpl: the named response object of an operation.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;

public class OperationResponseImpl {

    private String name;
    private CloudDataObjectNode responseObject;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CloudDataObjectNode getResponseObject() {
        return responseObject;
    }

    public void setResponseObject(CloudDataObjectNode responseObject) {
        this.responseObject = responseObject;
    }
}
