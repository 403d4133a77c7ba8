// Stand-in for the host platform UI SDK's CloudAdapterOperationsPage: base of an adapter's operations page
// (page id "operations"); adapters supply the name, title and fields.
package oracle.tip.tools.adapters.cloud.impl;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public abstract class CloudAdapterOperationsPage extends AbstractCloudAdapterPage {

    public CloudAdapterOperationsPage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "operations";
    }
}
