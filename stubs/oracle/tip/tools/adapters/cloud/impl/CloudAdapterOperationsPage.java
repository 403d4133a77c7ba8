// Stand-in for the host platform UI SDK's CloudAdapterOperationsPage: base of an adapter's operations page
// (page id "operations"); adapters supply the fields.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.LinkedList;

import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;

public class CloudAdapterOperationsPage extends AbstractCloudAdapterPage {

    public CloudAdapterOperationsPage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "operations";
    }

    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "operations.page.name");
    }

    public String getPageTitle() {
        return getPageName();
    }

    public LinkedList<EditField> getPageEditFields() {
        return new LinkedList<EditField>();
    }
}
