// Stand-in for the host platform's oracle.cloud.connectivity.services.util.VersionUtil: the
// version of the running plug-in, recorded as "pluginVersion" when an endpoint is saved.
package oracle.cloud.connectivity.services.util;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class VersionUtil {

    /** Used when the plug-in's jar carries no Implementation-Version (e.g. run from classes). */
    private static final String DEFAULT_PLUGIN_VERSION = "1.0";

    /**
     * The Implementation-Version of the jar holding the plug-in's adapter class (context object
     * "applicationAdapter"), else DEFAULT_PLUGIN_VERSION; never null.
     */
    public static String getPluginVersion(AdapterPluginContext context) {
        Object adapter = context == null ? null : context.getContextObject("applicationAdapter");
        Package p = adapter == null ? null : adapter.getClass().getPackage();
        String v = p == null ? null : p.getImplementationVersion();
        return v == null || v.trim().isEmpty() ? DEFAULT_PLUGIN_VERSION : v;
    }
}
