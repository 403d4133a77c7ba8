// Stand-in for the host platform SDK's OperationMapping: one operation of the transformation model with its
// operation properties, endpoint spec and request/response type mappings.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;

public class OperationMapping {

    private CloudOperationNode targetOperation;
    private String newOperationName;
    private Properties operationProperties = new Properties();
    private EndpointSpec endpointSpec;
    private List<TypeMapping> requestObjectMappings = new ArrayList<TypeMapping>();
    private List<TypeMapping> responseObjectMapping = new ArrayList<TypeMapping>();

    public OperationMapping(CloudOperationNode targetOperation) {
        this.targetOperation = targetOperation;
    }

    public CloudOperationNode getTargetOperation() {
        return targetOperation;
    }

    public void setTargetOperation(CloudOperationNode targetOperation) {
        this.targetOperation = targetOperation;
    }

    public String getNewOperationName() {
        return newOperationName;
    }

    public void setNewOperationName(String newOperationName) {
        this.newOperationName = newOperationName;
    }

    /** The live operation properties. */
    public Properties getOperationProperties() {
        return operationProperties;
    }

    public void setOperationProperties(Properties operationProperties) {
        this.operationProperties = operationProperties;
    }

    public EndpointSpec getEndpointSpec() {
        return endpointSpec;
    }

    public void setEndpointSpec(EndpointSpec endpointSpec) {
        this.endpointSpec = endpointSpec;
    }

    public List<TypeMapping> getRequestObjectMappings() {
        return requestObjectMappings;
    }

    public void setRequestObjectMappings(List<TypeMapping> requestObjectMappings) {
        this.requestObjectMappings = requestObjectMappings;
    }

    public List<TypeMapping> getResponseObjectMapping() {
        return responseObjectMapping;
    }

    public void setResponseObjectMapping(List<TypeMapping> responseObjectMapping) {
        this.responseObjectMapping = responseObjectMapping;
    }
}
