// Stand-in for the host platform SDK's UsernamePasswordScheme: marks a connection as signing in with a user name and
// password, which stay in its connection properties "username" and "password".
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class UsernamePasswordScheme implements AuthenticationScheme {

    public UsernamePasswordScheme(AdapterPluginContext context, CloudConnection connection) {
    }
}
