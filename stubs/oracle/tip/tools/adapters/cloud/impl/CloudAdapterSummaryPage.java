// Stand-in for the host platform UI SDK's CloudAdapterSummaryPage: base of an adapter's read-only summary page
// (page id "summary", named "Summary"); adapters supply the title and fields.
package oracle.tip.tools.adapters.cloud.impl;

import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public abstract class CloudAdapterSummaryPage extends AbstractCloudAdapterPage {

    public CloudAdapterSummaryPage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "summary";
    }

    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "summary.page.name");
    }
}
