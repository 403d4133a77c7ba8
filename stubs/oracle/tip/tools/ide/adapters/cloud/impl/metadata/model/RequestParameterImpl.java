// Stand-in for the host platform SDK's RequestParameterImpl: one input of an operation; without an explicit name,
// the name is the qualified name's local part.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;

public class RequestParameterImpl implements RequestParameter {

    private String name;
    private QName qualifiedName;
    private CloudDataObjectNode dataType;
    private boolean array;

    public String getName() {
        if (name == null && qualifiedName != null) {
            return qualifiedName.getLocalPart();
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQualifiedName(QName qualifiedName) {
        this.qualifiedName = qualifiedName;
    }

    public CloudDataObjectNode getDataType() {
        return dataType;
    }

    public void setDataType(CloudDataObjectNode dataType) {
        this.dataType = dataType;
    }

    public boolean isArray() {
        return array;
    }

    public void setArray(boolean array) {
        this.array = array;
    }
}
