// Stand-in for the host platform SDK's BuiltInTypes: the XML schema built-in type nodes.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;

public class BuiltInTypes {

    public static final QName BASE64B_TYPE = new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "base64Binary");

    private static final Map<QName, CloudDataObjectNode> BUILT_INS = new ConcurrentHashMap<QName, CloudDataObjectNode>();

    /** The (shared) BUILTIN node of the XML schema type with this name. */
    public static CloudDataObjectNode getBuiltIn(QName type) {
        return BUILT_INS.computeIfAbsent(type, t -> new CloudDataObjectNodeImpl(null, t, ObjectCategory.BUILTIN));
    }
}
