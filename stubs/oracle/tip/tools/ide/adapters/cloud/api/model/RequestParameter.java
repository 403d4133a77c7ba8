// Stand-in for the host platform SDK's RequestParameter: one input of an operation.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface RequestParameter {

    String getName();

    CloudDataObjectNode getDataType();

    boolean isArray();
}
