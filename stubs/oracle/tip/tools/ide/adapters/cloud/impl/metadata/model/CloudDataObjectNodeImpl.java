// Stand-in for the host platform SDK's CloudDataObjectNodeImpl: a data type node (built-in, named complex type or
// anonymous element type) with its fields and attributes.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;

public class CloudDataObjectNodeImpl implements CloudDataObjectNode {

    private final CloudDataObjectNode parent;
    private final QName qualifiedName;
    private final ObjectCategory objectCategory;
    private final DataType dataType;
    private final boolean anonymous;
    private final List<Field> fields = new ArrayList<Field>();
    private final Map<String, Object> nodeAttributes = new HashMap<String, Object>();

    /** A named complex type; fields are added afterwards. */
    public CloudDataObjectNodeImpl(QName qualifiedName) {
        this(null, qualifiedName, ObjectCategory.CUSTOM, DataType.OBJECT, false);
    }

    /** A BUILTIN category takes its data type from the local name (e.g. "string"). */
    public CloudDataObjectNodeImpl(CloudDataObjectNode parent, QName qualifiedName, ObjectCategory objectCategory) {
        this(parent, qualifiedName, objectCategory, objectCategory == ObjectCategory.BUILTIN
             ? DataType.fromXsdName(qualifiedName.getLocalPart()) : DataType.OBJECT, false);
    }

    public CloudDataObjectNodeImpl(CloudDataObjectNode parent, QName qualifiedName, ObjectCategory objectCategory,
                                   DataType dataType, boolean anonymous) {
        this.parent = parent;
        this.qualifiedName = qualifiedName;
        this.objectCategory = objectCategory;
        this.dataType = dataType;
        this.anonymous = anonymous;
    }

    public String getName() {
        return qualifiedName.getLocalPart();
    }

    public QName getQualifiedName() {
        return qualifiedName;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public CloudDataObjectNode getParent() {
        return parent;
    }

    public ObjectCategory getObjectCategory() {
        return objectCategory;
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void addField(Field field) {
        fields.add(field);
    }

    public void addFields(List<Field> newFields) {
        fields.addAll(newFields);
    }

    public Map<String, Object> getNodeAttributes() {
        return nodeAttributes;
    }

    @Override
    public String toString() {
        return qualifiedName.toString();
    }
}
