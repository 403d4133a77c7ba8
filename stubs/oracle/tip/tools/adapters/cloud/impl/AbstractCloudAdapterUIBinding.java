// Stand-in for the host platform UI SDK's AbstractCloudAdapterUIBinding: base of an adapter's UI binding; holds
// the plug-in context (the filter's, or a fresh one) and records the filter, the locale and the direction in it.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.Locale;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterUIBinding;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

public abstract class AbstractCloudAdapterUIBinding implements ICloudAdapterUIBinding {

    protected AdapterPluginContext context;

    /** The adapter id is not read back. */
    public AbstractCloudAdapterUIBinding(CloudAdapterFilter filter, Locale locale, String adapterId) {
        this.context = filter.getAdapterPluginContext() != null ? filter.getAdapterPluginContext()
            : new DefaultAdapterPluginContext();
        context.setContextObject("UICloudAdapterFilter", filter);
        context.setContextObject(CloudAdapterUtils.LOCALE_KEY, locale == null ? Locale.getDefault() : locale);
        context.setContextObject("UIIsInbound", filter.isInbound());
    }
}
