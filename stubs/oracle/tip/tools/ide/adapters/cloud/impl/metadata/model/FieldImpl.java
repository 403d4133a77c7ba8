// Stand-in for the host platform SDK's FieldImpl: a named, typed member of a data object.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;

public class FieldImpl implements Field {

    private final String name;
    private final CloudDataObjectNode fieldType;
    private final boolean array;

    public FieldImpl(String name, CloudDataObjectNode fieldType, boolean array, boolean required, boolean nillable) {
        this.name = name;
        this.fieldType = fieldType;
        this.array = array;
    }

    public String getName() {
        return name;
    }

    public CloudDataObjectNode getFieldType() {
        return fieldType;
    }

    public boolean isArray() {
        return array;
    }
}
