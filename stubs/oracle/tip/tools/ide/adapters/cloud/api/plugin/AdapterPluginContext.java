// Stand-in for the host platform SDK's AdapterPluginContext: what the host shares with a plug-in (context objects,
// services, endpoint name, application model).
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.service.ServiceRegistry;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;

public interface AdapterPluginContext {

    /** Null when absent. */
    Object getContextObject(String key);

    /** Null values are allowed. */
    void setContextObject(String key, Object value);

    ServiceRegistry getServiceRegistry();

    String getReferenceBindingName();

    void setReferenceBindingName(String referenceBindingName);

    /** The reference binding name made safe for namespaces and file names. */
    String getNormalizedReferenceName();

    String getPluginID();

    CloudApplicationModelImpl getCloudApplicationModel();
}
