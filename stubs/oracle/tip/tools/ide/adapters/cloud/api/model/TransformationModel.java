// Stand-in for the host platform SDK's TransformationModel: the operation mappings an endpoint generates from.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;

public class TransformationModel {

    private final List<OperationMapping> operationMappings;
    private final String typeNamespace;

    public TransformationModel(List<OperationMapping> operationMappings, String typeNamespace) {
        this.operationMappings = operationMappings;
        this.typeNamespace = typeNamespace;
    }

    public List<OperationMapping> getOperationMappings() {
        return operationMappings;
    }

    /** Namespace of the generated WSDL types. */
    public String getTypeNamespace() {
        return typeNamespace;
    }
}
