// Stand-in for the host platform SDK's DefaultAdapterPluginContext: the plug-in context a host creates, backed by a
// live map, with a service registry holding a logger, the endpoint's binding name, the plug-in id and the model.
package oracle.tip.tools.ide.adapters.cloud.impl.plugin;

import java.util.HashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.api.service.ServiceRegistry;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.service.DefaultLoggerService;

public class DefaultAdapterPluginContext implements AdapterPluginContext {

    private final Map<String, Object> contextObjects = new HashMap<String, Object>();
    private final ServiceRegistry serviceRegistry = new ServiceRegistry();
    private final CloudApplicationModelImpl cloudApplicationModel = new CloudApplicationModelImpl();
    private final String pluginID;
    private String referenceBindingName;

    /** An empty context whose registry holds a LoggerService writing to java.util.logging. */
    public DefaultAdapterPluginContext() {
        this(null, null);
    }

    public DefaultAdapterPluginContext(String pluginID, String referenceBindingName) {
        serviceRegistry.addService(LoggerService.class, new DefaultLoggerService("cloud.adapter.plugin"));
        this.pluginID = pluginID;
        this.referenceBindingName = referenceBindingName;
    }

    /** The live backing map of the context objects. */
    public Map<String, Object> getContextObjectsMap() {
        return contextObjects;
    }

    public Object getContextObject(String key) {
        return contextObjects.get(key);
    }

    public void setContextObject(String key, Object value) {
        contextObjects.put(key, value);
    }

    public ServiceRegistry getServiceRegistry() {
        return serviceRegistry;
    }

    public String getReferenceBindingName() {
        return referenceBindingName;
    }

    public void setReferenceBindingName(String referenceBindingName) {
        this.referenceBindingName = referenceBindingName;
    }

    /** The binding name with every character other than a letter, digit or '_' turned into '_'. */
    public String getNormalizedReferenceName() {
        return referenceBindingName == null ? null : referenceBindingName.replaceAll("[^A-Za-z0-9_]", "_");
    }

    public String getPluginID() {
        return pluginID;
    }

    public CloudApplicationModelImpl getCloudApplicationModel() {
        return cloudApplicationModel;
    }
}
