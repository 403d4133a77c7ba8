// Stand-in for the host platform SDK's CloudConnection: a plug-in's connection to its application.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.util.Properties;

public interface CloudConnection {

    /** Tests the connection described by the connection properties. */
    PingStatus ping();

    AuthenticationScheme getAuthenticationScheme();

    Properties getConnectionProperties();
}
