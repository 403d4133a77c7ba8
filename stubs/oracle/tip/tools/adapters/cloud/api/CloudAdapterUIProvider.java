// Stand-in for the host platform UI SDK's CloudAdapterUIProvider: the class the host loads to get an adapter's UI binding.
package oracle.tip.tools.adapters.cloud.api;

import java.util.Locale;

public abstract class CloudAdapterUIProvider {

    public abstract ICloudAdapterUIBinding getCloudAdapterUIBinding(CloudAdapterFilter filter, Locale locale)
        throws CloudAdapterException;

    public abstract String getLocalizedAdapterType(Locale locale);
}
