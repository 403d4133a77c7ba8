// Stand-in for the host platform UI SDK's CloudAdapterSummaryPage: base of an adapter's read-only summary page
// (page id "summary"); by itself it shows the endpoint name.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.LinkedList;

import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;

public class CloudAdapterSummaryPage extends AbstractCloudAdapterPage {

    public CloudAdapterSummaryPage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "summary";
    }

    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "summary.page.name");
    }

    public String getPageTitle() {
        return getPageName();
    }

    public LinkedList<EditField> getPageEditFields() {
        LinkedList<EditField> fields = new LinkedList<EditField>();
        fields.add(UIFactory.createEditField("referenceName",
            CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "welcome.page.reference.name"),
            null, UIFactory.createTextBox(adapterPluginContext.getReferenceBindingName(), true)));
        return fields;
    }
}
