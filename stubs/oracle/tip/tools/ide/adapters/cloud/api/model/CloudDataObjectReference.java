// Stand-in for the host platform SDK's CloudDataObjectReference: a top-level schema element and its type.
package oracle.tip.tools.ide.adapters.cloud.api.model;

import javax.xml.namespace.QName;

public interface CloudDataObjectReference {

    String getName();

    QName getQualifiedName();

    CloudDataObjectNode getDataObject();
}
