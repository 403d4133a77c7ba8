// Stand-in for the host platform UI SDK's CloudAdapterUtils: session locale, the plug-in's metadata browser,
// reference-name syntax check.
package oracle.tip.tools.adapters.cloud.utils;

import java.util.Locale;

import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.AbstractCloudApplicationAdapter;

public class CloudAdapterUtils {

    /** Context key of the session locale (set by the UI binding from the locale the host gave it). */
    public static final String LOCALE_KEY = "UILocale";

    /** The context's locale, or the JVM default when none is set. */
    public static Locale getLocale(AdapterPluginContext context) {
        Object locale = context == null ? null : context.getContextObject(LOCALE_KEY);
        return locale instanceof Locale ? (Locale) locale : Locale.getDefault();
    }

    /**
     * The context's "UIMetadataBrowser"; if absent, the "applicationAdapter"'s browser for the
     * "CA_UI_connection", loaded and kept in the context. Null when it cannot be had.
     */
    public static CloudMetadataBrowser getMetadataBrowser(AdapterPluginContext context) {
        CloudMetadataBrowser browser = (CloudMetadataBrowser) context.getContextObject("UIMetadataBrowser");
        if (browser != null) {
            return browser;
        }
        AbstractCloudApplicationAdapter adapter =
            (AbstractCloudApplicationAdapter) context.getContextObject("applicationAdapter");
        if (adapter == null) {
            return null;
        }
        try {
            browser = adapter.getMetadataBrowser((AbstractCloudConnection) context.getContextObject("CA_UI_connection"));
            browser.loadMetadata(false);
            context.setContextObject("UIMetadataBrowser", browser);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return browser;
    }

    /** A reference name starts with a letter and holds only letters, digits, '_' and '-'. */
    public static boolean validateRefName(String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_-]*");
    }
}
