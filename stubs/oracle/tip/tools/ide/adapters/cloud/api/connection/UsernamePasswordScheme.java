// Stand-in for the host platform SDK's UsernamePasswordScheme: the connection's user name and password, kept in
// its connection properties "username" and "password".
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class UsernamePasswordScheme implements AuthenticationScheme {

    private final CloudConnection connection;

    public UsernamePasswordScheme(AdapterPluginContext context, CloudConnection connection) {
        this.connection = connection;
    }

    public String getUsername() {
        return connection.getConnectionProperties().getProperty("username");
    }

    public void setUsername(String username) {
        connection.getConnectionProperties().setProperty("username", username);
    }

    public String getPassword() {
        return connection.getConnectionProperties().getProperty("password");
    }

    public void setPassword(String password) {
        connection.getConnectionProperties().setProperty("password", password);
    }
}
