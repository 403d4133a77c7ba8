/*
 * Framework entry point that creates an FTPCloudAdapter bound to the given plugin context,
 * returning a new adapter on each call.
 */
package oracle.cloud.adapter.ftp.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterFactory;

public class FTPCloudApplicationAdapterFactory implements CloudApplicationAdapterFactory {
    @Override
    public CloudApplicationAdapter createAdapter(AdapterPluginContext context) {
        return new FTPCloudAdapter(context);
    }
}
