// Stand-in for the host platform UI SDK's CloudAdapterPageState: a page's answer to a change or a save.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;

public class CloudAdapterPageState {

    private final LinkedList<EditField> fields;

    /** Only the page's fields are read back; the flag and the page map (changed in place) are not kept. */
    public CloudAdapterPageState(boolean flag, LinkedHashMap<String, ICloudAdapterPage> pages,
                                 LinkedList<EditField> fields) {
        this.fields = fields;
    }

    public LinkedList<EditField> getFields() {
        return fields;
    }
}
