// Stand-in for the host platform UI SDK's CloudAdapterPageState: a page's answer to a change or a save.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;

public class CloudAdapterPageState {

    private final boolean flag;
    private final LinkedHashMap<String, ICloudAdapterPage> pages;
    private final LinkedList<EditField> fields;

    /** The flag is kept as given; the project uses it inconsistently, so nothing depends on it. */
    public CloudAdapterPageState(boolean flag, LinkedHashMap<String, ICloudAdapterPage> pages,
                                 LinkedList<EditField> fields) {
        this.flag = flag;
        this.pages = pages;
        this.fields = fields;
    }

    public boolean getFlag() {
        return flag;
    }

    public LinkedHashMap<String, ICloudAdapterPage> getPages() {
        return pages;
    }

    public LinkedList<EditField> getFields() {
        return fields;
    }
}
