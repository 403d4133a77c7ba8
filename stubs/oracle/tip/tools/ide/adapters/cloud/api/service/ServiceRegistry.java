// Stand-in for the host platform SDK's service registry (returned by AdapterPluginContext.getServiceRegistry()):
// host services kept by their type.
package oracle.tip.tools.ide.adapters.cloud.api.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceRegistry {

    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public <T> void addService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The service registered for the type, or null. */
    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }
}
