// Stand-in for the host platform SDK's data object reference implementation: a top-level element and its type.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;

public class CloudDataObjectReferenceImpl implements CloudDataObjectReference {

    private final QName qualifiedName;
    private final CloudDataObjectNode dataObject;

    public CloudDataObjectReferenceImpl(QName qualifiedName, CloudDataObjectNode dataObject) {
        this.qualifiedName = qualifiedName;
        this.dataObject = dataObject;
    }

    public String getName() {
        return qualifiedName.getLocalPart();
    }

    public QName getQualifiedName() {
        return qualifiedName;
    }

    public CloudDataObjectNode getDataObject() {
        return dataObject;
    }
}
