// Stand-in for the host platform SDK's CloudDataObjectNode: a data type (built-in, named or anonymous) and its fields.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public interface CloudDataObjectNode {

    String getName();

    QName getQualifiedName();

    boolean isAnonymous();

    CloudDataObjectNode getParent();

    ObjectCategory getObjectCategory();

    DataType getDataType();

    /** The live field list. */
    List<Field> getFields();

    void addField(Field field);

    /** Adds the given fields themselves (shared, not copied). */
    void addFields(List<Field> fields);

    /** Live attribute map, e.g. "anonymousTypeElement" -> QName of the element the anonymous type belongs to. */
    Map<String, Object> getNodeAttributes();
}
