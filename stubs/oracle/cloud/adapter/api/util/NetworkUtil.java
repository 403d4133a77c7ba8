// Stand-in for the host platform's oracle.cloud.adapter.api.util.NetworkUtil: the SSL socket
// factory used for FTPS. It is the JVM's default one, so the standard javax.net.ssl.* system
// properties (trustStore, keyStore, ...) decide what is trusted.
package oracle.cloud.adapter.api.util;

import javax.net.ssl.SSLSocketFactory;

public class NetworkUtil {

    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
