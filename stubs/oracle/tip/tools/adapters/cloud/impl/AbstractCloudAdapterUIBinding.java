// Stand-in for the host platform UI SDK's AbstractCloudAdapterUIBinding: base of an adapter's UI binding; holds
// the plug-in context (the filter's, or a fresh one), the filter and the locale, and records both in the context.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.Locale;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterUIBinding;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

public abstract class AbstractCloudAdapterUIBinding implements ICloudAdapterUIBinding {

    protected AdapterPluginContext context;
    protected CloudAdapterFilter filter;
    protected Locale locale;
    protected String adapterId;

    public AbstractCloudAdapterUIBinding(CloudAdapterFilter filter, Locale locale, String adapterId) {
        this.filter = filter;
        this.locale = locale == null ? Locale.getDefault() : locale;
        this.adapterId = adapterId;
        this.context = filter.getAdapterPluginContext() != null ? filter.getAdapterPluginContext()
            : new DefaultAdapterPluginContext();
        context.setContextObject("UICloudAdapterFilter", filter);
        context.setContextObject(CloudAdapterUtils.LOCALE_KEY, this.locale);
        context.setContextObject("UIIsInbound", filter.isInbound());
    }

    public AdapterPluginContext getAdapterConfiguration() {
        return context;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getAdapterId() {
        return adapterId;
    }

    public boolean showSummaryPageFirstInEditMode() {
        return false;
    }
}
