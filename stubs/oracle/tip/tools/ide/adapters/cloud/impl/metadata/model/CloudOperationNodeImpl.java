// Stand-in for the host platform SDK's CloudOperationNodeImpl: an operation with its request parameters and response.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.ArrayList;
import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;

public class CloudOperationNodeImpl implements CloudOperationNode {

    private String name;
    private InvocationStyle invocationStyle = InvocationStyle.REQUEST_RESPONSE;
    private String operationPath;
    private final List<RequestParameter> requestParameters = new ArrayList<RequestParameter>();
    private OperationResponseImpl response;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public InvocationStyle getInvocationStyle() {
        return invocationStyle;
    }

    public void setInvocationStyle(InvocationStyle invocationStyle) {
        this.invocationStyle = invocationStyle;
    }

    public String getOperationPath() {
        return operationPath;
    }

    public void setOperationPath(String operationPath) {
        this.operationPath = operationPath;
    }

    public List<RequestParameter> getRequestParameters() {
        return requestParameters;
    }

    public OperationResponseImpl getResponse() {
        return response;
    }

    public void setResponse(OperationResponseImpl response) {
        this.response = response;
    }
}
