// Stand-in for the host platform SDK's AbstractCloudConnection: a named connection holding live connection properties.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public abstract class AbstractCloudConnection implements CloudConnection {

    private final String name;
    private final Properties connectionProperties = new Properties();

    protected AbstractCloudConnection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The live properties of this connection; changes are kept. */
    public Properties getConnectionProperties() {
        return connectionProperties;
    }

    /** A fresh, mutable set of the property names the host stores with the connection. */
    public Set<String> getPersistentPropertyNames() {
        Set<String> names = new HashSet<String>();
        names.add("onPremise");
        names.add("agent");
        return names;
    }

    /** True when the connection goes through an on-premises agent (property onPremise=true or a named agent). */
    public boolean isOnPremise() {
        String agent = connectionProperties.getProperty("agent");
        return "true".equalsIgnoreCase(connectionProperties.getProperty("onPremise"))
            || (agent != null && agent.trim().length() > 0);
    }
}
