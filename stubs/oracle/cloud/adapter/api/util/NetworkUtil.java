// Stand-in for the host platform's oracle.cloud.adapter.api.util.NetworkUtil: the SSL socket
// factory used for FTPS. It is the JVM's default one, so the standard javax.net.ssl.* system
// properties (trustStore, keyStore, ...) decide what is trusted.
package oracle.cloud.adapter.api.util;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class NetworkUtil {

    /** The default SSLContext's factory, read on each call so that SSLContext.setDefault is honoured. */
    public static SSLSocketFactory getSslSocketFactory() throws NoSuchAlgorithmException {
        return SSLContext.getDefault().getSocketFactory();
    }
}
