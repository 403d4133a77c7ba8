// Stand-in for the host platform UI SDK's AbstractCloudAdapterPage: base of every wizard page; holds the
// page's disabled flag and gives the plainest defaults for change handling, validation and saving.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;

public abstract class AbstractCloudAdapterPage implements ICloudAdapterPage {

    /** Set by the (AdapterPluginContext) constructor; subclasses may declare and use their own field instead. */
    protected AdapterPluginContext adapterPluginContext;

    private boolean disablePage;

    public AbstractCloudAdapterPage() {
    }

    public AbstractCloudAdapterPage(AdapterPluginContext adapterPluginContext) {
        this.adapterPluginContext = adapterPluginContext;
    }

    /** A disabled page is skipped by the host. */
    public boolean isDisablePage() {
        return disablePage;
    }

    public void setDisablePage(boolean disablePage) {
        this.disablePage = disablePage;
    }

    public String getHelpId() {
        return null;
    }

    public String getWelcomeText() {
        return null;
    }

    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                     LinkedList<EditField> currentPageFields, String fieldName) {
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }

    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                         LinkedList<EditField> currentPageFields) {
        return new LinkedHashMap<String, UIError[]>();
    }

    public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
        return null;
    }

    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                    LinkedList<EditField> currentPageFields) {
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }
}
