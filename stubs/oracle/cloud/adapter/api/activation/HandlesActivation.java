// Stand-in for the host platform's oracle.cloud.adapter.api.activation.HandlesActivation: an
// adapter implementing it is called by the host when an integration using it is activated.
package oracle.cloud.adapter.api.activation;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface HandlesActivation {

    void handleActivation(AdapterPluginContext adapterPluginContext) throws CloudApplicationAdapterException;
}
