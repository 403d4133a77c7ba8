// Stand-in for the host platform SDK's SchemaUtil: schema naming helpers for the WSDL generation.
package oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class SchemaUtil {

    /** The seed (e.g. "/" + reference name) made safe for a namespace URI path: other characters become '_'. */
    public static String getSurrogateNamespaceSuffix(AdapterPluginContext context, String seed) {
        return seed == null ? "" : seed.replaceAll("[^A-Za-z0-9/_.-]", "_");
    }
}
