// Stand-in for the host platform SDK's TypeMapping: a data object that is part of an operation's request or response.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;

public class TypeMapping {

    private final CloudDataObjectNode dataObject;
    private final boolean header;

    public TypeMapping(CloudDataObjectNode dataObject) {
        this(dataObject, false, false);
    }

    public TypeMapping(CloudDataObjectNode dataObject, boolean array, boolean header) {
        this.dataObject = dataObject;
        this.header = header;
    }

    public CloudDataObjectNode getDataObject() {
        return dataObject;
    }

    public boolean isHeader() {
        return header;
    }
}
