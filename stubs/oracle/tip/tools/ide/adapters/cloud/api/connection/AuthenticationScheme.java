// Stand-in for the host platform SDK's AuthenticationScheme: marker type for a connection's credentials.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public interface AuthenticationScheme {
}
