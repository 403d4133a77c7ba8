// Stand-in for the host platform SDK's Field: a named, typed member of a data object.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface Field {

    String getName();

    CloudDataObjectNode getFieldType();

    boolean isArray();
}
