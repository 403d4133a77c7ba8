// Stand-in for the host platform SDK's CloudOperationNode: an operation with its request parameters.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.List;

public interface CloudOperationNode {

    String getName();

    /** The live, mutable parameter list. */
    List<RequestParameter> getRequestParameters();

    InvocationStyle getInvocationStyle();

    String getOperationPath();

    void setOperationPath(String operationPath);
}
