// Stand-in for the host platform SDK's CloudApplicationAdapterFactory: the class the host loads to create an adapter.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public interface CloudApplicationAdapterFactory {

    CloudApplicationAdapter createAdapter(AdapterPluginContext context);
}
