// Stand-in for the schema (NXSD) plug-in's SchemaPluginUtil: hands the wizard the plug-in's pages.
package oracle.cloud.plugins.nxsd.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.cloud.plugins.nxsd.pages.FormatDefinitionSchemaPage;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class SchemaPluginUtil {

    /**
     * The schema pages in wizard order, keyed by page id; one page, "formatDefinitionSchemaPage",
     * where an XSD is uploaded and its root element chosen.
     */
    public static Map<String, ICloudAdapterPage> getNxsdPages(AdapterPluginContext context, String helpId) {
        Map<String, ICloudAdapterPage> pages = new LinkedHashMap<String, ICloudAdapterPage>();
        pages.put(FormatDefinitionSchemaPage.PAGE_ID, new FormatDefinitionSchemaPage(context, helpId));
        return pages;
    }
}
