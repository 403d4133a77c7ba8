/*
 * Checks whether an FTPS server can be reached and accepts the configured login by running a short
 * FTP-over-TLS session on a raw socket. ping gets a connected socket from getControlSocket, which
 * connects straight to the server or, when a JVM proxy property is set and the host is not exempt,
 * opens an HTTP CONNECT tunnel through makeProxyConnection. In explicit mode the clear-text 220
 * greeting and AUTH TLS come before TLS is layered on the socket; in implicit mode TLS comes first
 * and the greeting is read through it. It then sends PBSZ, PROT, USER and PASS, reading each reply
 * with getReply and parsing its code with getReplyCode. Failures are mapped to connection,
 * credential or general exceptions that carry localized messages.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import oracle.cloud.adapter.api.util.NetworkUtil;
import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * Holds the target, the credentials and settings read once in the constructor; each call to ping
 * opens fresh sockets and keeps no session state between calls.
 */
public class FtpSslConnection implements Connection {

    /**
     * Read timeout in milliseconds (45 seconds) for the control and proxy sockets, so a silent
     * server makes readLine fail with an IOException instead of blocking forever.
     */
    private static final int DEFAULT_TIMEOUT = 45000;

    private AdapterPluginContext context;
    private String host;
    private int port;
    private String username;
    private String password;
    /**
     * Only the string "true", ignoring case, selects implicit TLS; any other value, including
     * null, selects explicit AUTH TLS.
     */
    private String implicitSsl = null;
    private LoggerService logger = null;
    /**
     * Raw http.nonProxyHosts value, kept for logging; the parsed list below is what getProxySocket
     * matches the host against.
     */
    private String nonProxyHosts = null;
    private List<String> nonProyHostList = null;

    public FtpSslConnection(AdapterPluginContext context, String host, int port, String username, String password) {
        this.context = context;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        implicitSsl = (String)context.getContextObject("UseImplicitSSL");
        if (context != null &&
            context.getServiceRegistry() != null) {
            logger =
(LoggerService)context.getServiceRegistry().getService(LoggerService.class);
        }
        // System properties are read here once, so a later change to http.nonProxyHosts is not
        // seen by this instance.
        nonProxyHosts = System.getProperty("http.nonProxyHosts");
        nonProyHostList = FTPAdapterUtils.parseNonProxyHost(nonProxyHosts);
    }

    /**
     * These class and field names are resolved by reflection in addFIPSProviders, so the RSA
     * classes are only loaded when that method runs.
     */
    public static final String RSA_JSSE_PROVIDER = "com.rsa.jsse.JsseProvider";
    private static final String RSA_JSSE_FIPS_MODE = "com.rsa.jsse.FIPS140Mode";
    private static final String RSA_JSSE_FIPS_MODE_FIELD = "FIPS140_MODE";
    public static final String JSAFE_JCE = "com.rsa.jsafe.provider.JsafeJCE";

    /**
     * Replaces the TLS socket's default suites when CommonUtils reports FIPS mode;
     * setEnabledCipherSuites throws IllegalArgumentException if the active provider lacks any of
     * them, and ping reports that as the general connection error.
     */
    public static final String[] fipsEnabledCipherSuites = { "TLS_DHE_RSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_RSA_WITH_AES_256_CBC_SHA",
                                                             "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
                                                             "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
                                                             "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA",
                                                             "TLS_RSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
                                                             "TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA",
                                                             "TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
                                                             "TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA",
                                                             "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA" };



    /**
     * Returns normally when the login succeeds; throws FTPConnectionException for an unreachable
     * host or an out-of-protocol reply, FTPCredentialsException for a refused login, and a plain
     * Exception with a localized message for anything else.
     */
    @Override
    public void ping() throws Exception {
        InputStream is = null;
        OutputStream os = null;
        try {
            SSLSocketFactory sslSocketFactory =
                NetworkUtil.getSslSocketFactory();

            Socket controlSocket = null;
            try {
                // Any failure to open the socket, including a failed proxy tunnel, becomes the
                // host/port validation error.
                controlSocket = getControlSocket();
            } catch (Exception e) {
                logger.log(LoggerService.Level.FINE, "Error in creating control socket");
                throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                       "ftp.connection.page.host.port.validation.error"));
            }
            // Bounds each blocking read of a server reply on the plain socket.
            controlSocket.setSoTimeout(DEFAULT_TIMEOUT);
            logger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + FtpSslConnection.DEFAULT_TIMEOUT +
                    "] for FTPS");            
            is = controlSocket.getInputStream();
            os = controlSocket.getOutputStream();
            BufferedReader reader =
                new BufferedReader(new InputStreamReader(is));

            OutputStreamWriter writer =
                new OutputStreamWriter(os);

            String reply = null, command = null;
            // getHostName returns the given name when host is a name and may do a reverse lookup
            // when it is an address literal; the result is the name passed to createSocket and
            // used for certificate checking.
            InetAddress iaddr = InetAddress.getByName(host);
            // Explicit FTPS: the server greets in clear text and AUTH TLS asks it to switch this
            // same connection to TLS; the AUTH reply is only logged, and the handshake that
            // follows is what confirms the switch.
            if (!"true".equalsIgnoreCase(implicitSsl)) {
                reply = getReply(reader, host);
                logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                    host + "] is " + reply);
                // Any greeting other than 220, such as 120 (ready later), fails here as a
                // host/port error; a 421 has already failed inside getReplyCode.
                if (getReplyCode(reply, host) != 220) {
                    throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                           "ftp.connection.page.host.port.validation.error"));
                }

                command = "AUTH TLS\r\n";
                writer.write(command);
                writer.flush();
                reply = getReply(reader, host);
                logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                    host + "] is " + reply);
            }
            // Layers TLS over the open connection rather than opening a new one; with autoClose
            // true, closing the TLS socket or its streams also closes controlSocket, which the
            // finally block relies on.
            SSLSocket socket =
                (SSLSocket)sslSocketFactory.createSocket(controlSocket,
                                                         iaddr.getHostName(),
                                                         port,
                                                         true);
            if (CommonUtils.isFIPSModeEnabled()) {
                socket.setEnabledCipherSuites(fipsEnabledCipherSuites);
            }
            logger.log(LoggerService.Level.FINE, "Created SSL Socket");
            // Client mode has to be set before startHandshake, since it cannot be changed once the
            // handshake has begun.
            socket.setUseClientMode(true);
            // the server's certificate must be issued for the host connected to
            SSLParameters sslParameters = socket.getSSLParameters();
            // The HTTPS identification rules check the certificate's names against the name given
            // to createSocket, and a mismatch makes startHandshake throw.
            sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(sslParameters);
            socket.startHandshake();
            logger.log(LoggerService.Level.FINE, "Handshake completed");
            is = socket.getInputStream();
            os = socket.getOutputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            writer = new OutputStreamWriter(os);
            // Implicit FTPS: there was no clear-text exchange, so the greeting is the first data
            // inside TLS and is read here, without checking its code, so that the next reply read
            // matches PBSZ.
            if ("true".equalsIgnoreCase(implicitSsl)) {
                reply = getReply(reader, host);
                logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                    host + "] is " + reply);
            }


            // PBSZ 0 comes before PROT, as the FTP-over-TLS command sequence requires; its reply
            // is logged but its code is not checked.
            command = "PBSZ 0\r\n";
            writer.write(command);
            writer.flush();
            reply = getReply(reader, host);
            logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                host + "] is " + reply);

            // ChannelMask "both" or "control", ignoring case, sends PROT P (protected data
            // channel); any other value, including null, sends PROT C. No data connection is
            // opened, so only the server's acceptance of the command is exercised, and its reply
            // code is not checked.
            String channelMask =
                (String)context.getContextObject("ChannelMask");
            if ("both".equalsIgnoreCase(channelMask) ||
                "control".equalsIgnoreCase(channelMask)) {
                command = "PROT P\r\n";
            } else {
                command = "PROT C\r\n";
            }

            writer.write(command);
            writer.flush();
            reply = getReply(reader, host);
            logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                host + "] is " + reply);

            command = "USER " + username + "\r\n";
            writer.write(command);
            writer.flush();
            reply = getReply(reader, host);
            logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                host + "] is " + reply);
            // A 1xx or 2xx reply is treated as success without sending a password, 3xx asks for
            // PASS, and everything else is reported as bad credentials.
            int replyCode = getReplyCode(reply, host);
            // Integer division keeps the first digit: 331 / 100 = 3 leads to PASS, while 230 / 100
            // = 2 returns at once.
            if (replyCode / 100 == 1 || replyCode / 100 == 2)
                return;
            else if (replyCode / 100 == 3) { // password required
                // PASS is sent only after a 3xx reply and travels over the TLS stream set up
                // above.
                command = "PASS " + password + "\r\n";
                writer.write(command);
                writer.flush();
                reply = getReply(reader, host);
                logger.log(LoggerService.Level.FINE, "Reply from host [" + 
                    host + "] is " + reply);
                replyCode = getReplyCode(reply, host);
                // Only a 2xx such as 230 counts as logged in; a 332 asking for an account, or a
                // 530, goes to the credentials error.
                if (replyCode / 100 == 2)
                    //credentials ok, send quit
                {
                    // QUIT ends the session before the finally block closes the streams; its reply
                    // is read and only logged, but if the server closes without replying, getReply
                    // throws and ping fails with a connection error even though the login
                    // succeeded.
                    command = "QUIT \r\n";
                    writer.write(command);
                    writer.flush();
                    reply = getReply(reader, host);
                    if (context != null &&
                        context.getServiceRegistry() != null) {
                        logger.log(LoggerService.Level.DEBUG, "Reply from [" + host + "] == [" + reply + "]");
 
                    }
                } else {
                    throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                            "ftp.connection.page.credentials.validation.error"));
                }
            } else {
                throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                        "ftp.connection.page.credentials.validation.error"));
            }
        } catch (FTPConnectionException ce) {
            // The two typed exceptions pass through unchanged so callers can tell an unreachable
            // host from a rejected login; only other failures, such as handshake or certificate
            // errors, are logged and replaced by the generic connection error.
            throw ce;
        } catch (FTPCredentialsException cse) {
            throw cse;
        } catch (Exception e) {
            if (context != null &&
                context.getServiceRegistry() != null) {
                logger.log(LoggerService.Level.SEVERE,
                             "Exception occured during ping() due to [" +
                             e.getMessage() + "]");
            }
            throw new Exception(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                      "ftp.connection.page.ftp.connection.error"));
        } finally {
            // Closing a socket stream closes its socket; after the handshake these are the TLS
            // streams, so controlSocket closes too. Close errors are swallowed, so the caller sees
            // the outcome of the try block.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ex) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                }
            }
        }

    }

    /**
     * Returns a socket connected, directly or through a tunnel, to the FTP server; getProxySocket
     * returns null when no proxy pair is complete or the host is exempt, and that leads to the
     * direct connection.
     */
    private Socket getControlSocket() throws Exception {
        Socket socket = getProxySocket();
        if (socket == null) {
            logger.log(LoggerService.Level.SEVERE,
                         "Proxy is not defined. Creating the direct connection to host");
            return new Socket(this.host, this.port);
        } else {
            // only used to detect the proxy; the tunnel opens its own socket
            try {
                socket.close();
            } catch (Exception ex) {
            }
            // makeProxyConnection calls getProxySocket again and opens its own connection to the
            // same proxy before sending CONNECT.
            return makeProxyConnection();
        }
    }

    /**
     * Puts the RSA JCE provider at position 1 and the RSA JSSE provider, built in FIPS 140 mode,
     * at position 2 of the JVM-wide provider list, so both take precedence for every later lookup
     * in the process, not only this connection. Any Throwable, including a missing class, is
     * logged with its stack trace instead of being thrown.
     */
    private void addFIPSProviders() throws FTPConnectionException {
        logger.log(LoggerService.Level.FINE,
                     "FIPSMode is enabled for FTP/S");
        //add the security providers at top
        //JSafeJCE
        try {
            Class providerClazz = Class.forName(RSA_JSSE_PROVIDER);
            Class FIPS140ModeClazz = Class.forName(RSA_JSSE_FIPS_MODE);
            Field FIPS140ModeField =
                FIPS140ModeClazz.getDeclaredField(RSA_JSSE_FIPS_MODE_FIELD);
            Class[] args = new Class[1];
            args[0] = FIPS140ModeClazz;

            Constructor ctor = providerClazz.getConstructor(args);

            // FIPS140_MODE is read as a static field (get(null)) and passed to the provider
            // constructor that takes a FIPS140Mode argument.
            Provider provider =
                (Provider)ctor.newInstance(FIPS140ModeField.get(null));
            Class jsafeJCE = Class.forName("com.rsa.jsafe.provider.JsafeJCE");
            // insertProviderAt returns the position actually used, or -1 when a provider of that
            // name is already installed, so a second call leaves the list unchanged and logs -1.
            int added =
                Security.insertProviderAt((Provider)jsafeJCE.newInstance(),
                                          1);
            logger.log(LoggerService.Level.FINE,
                         "Added [" + JSAFE_JCE + "] at [" + added + "]");
            //add JSSE
            added = Security.insertProviderAt(provider, 2);
            logger.log(LoggerService.Level.FINE,
                         "Added [" + RSA_JSSE_PROVIDER + "] at [" + added +
                         "]");
        } catch (Throwable t) {
            StringWriter str = new StringWriter();
            PrintWriter writer = new PrintWriter(str);
            t.printStackTrace(writer);
            String stackTrace = str.getBuffer().toString();
            logger.log(LoggerService.Level.SEVERE, stackTrace);
        }
    }

    /**
     * Opens a plain TCP connection to the proxy from http.proxyHost/http.proxyPort, falling back
     * to the https pair when either http value is missing, e.g. http.proxyHost set without a port.
     * Returns null when the host is exempt or no pair is complete; a non-numeric port throws
     * NumberFormatException.
     */
    private Socket getProxySocket() throws IOException {
        String httpProxyHost = System.getProperty("http.proxyHost");
        String httpProxyPort = System.getProperty("http.proxyPort");
        String httpsProxyHost = System.getProperty("https.proxyHost");
        String httpsProxyPort = System.getProperty("https.proxyPort");

        if (logger != null) {
            logger.log(LoggerService.Level.FINE, "http proxy host " + 
                httpProxyHost + " http proxy port " + httpProxyPort + 
                " https proxy host " + httpsProxyHost + " https proxy port " + 
                httpsProxyPort + " non proxy hosts " + nonProxyHosts);
        }

        Socket socket = null;

        // The exemption is checked before any socket is opened, so an excluded host never contacts
        // the proxy.
        if (FTPAdapterUtils.isNonProxyHost(host, nonProyHostList)) {
            return null;
        }

        if (httpProxyHost != null && httpProxyPort != null) {
            socket =
                    new Socket(httpProxyHost, Integer.parseInt(httpProxyPort));
        } else if ((httpsProxyHost != null) && (httpsProxyPort != null)) {
            socket =
                    new Socket(httpsProxyHost, Integer.parseInt(httpsProxyPort));
        }

        return socket;
    }
    
    /**
     * Sends an HTTP CONNECT asking the proxy for a TCP tunnel to host:port and, on a 200 reply,
     * returns the proxy socket, which then carries the FTP bytes unchanged. The request line and
     * Host header each end with CRLF, and a third CRLF ends the headers. On success the socket and
     * its streams stay open for the caller; when any step throws, the finally block closes them.
     */
    private Socket makeProxyConnection() throws Exception {
        boolean success = false;
        byte[] CRLF = "\r\n".getBytes("UTF-8");
        String connectHeader = "CONNECT " + host + ":" + port + " HTTP/1.1";
        String hostHeader = "Host: " + host + ":" + port;
        Socket proxySocket = null;
        InputStream is = null;
        OutputStream os = null;
        ByteArrayInputStream authInputStream = null;
        DataInputStream reader = null;
        try {
            proxySocket = getProxySocket();
            // Without this timeout a proxy that never answers the CONNECT would block readLine
            // indefinitely.
            proxySocket.setSoTimeout(DEFAULT_TIMEOUT);
            if (context != null &&
                context.getServiceRegistry() != null) {
                LoggerService logger =
                    (LoggerService)context.getServiceRegistry().getService(LoggerService.class);
                logger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + FtpSslConnection.DEFAULT_TIMEOUT +
                        "] for FTPS");
            } 
            is = proxySocket.getInputStream();
            os = proxySocket.getOutputStream();
            os.write(connectHeader.getBytes("UTF-8"));
            os.write(CRLF);
            os.write(hostHeader.getBytes("UTF-8"));
            os.write(CRLF);
            os.write(CRLF);
            String line;
            List<String> responses = new ArrayList<String>();
            reader = new DataInputStream(is);
            line = reader.readLine();
            // Headers of the CONNECT reply end at the first blank line; reading stops there, and
            // byte by byte, so that bytes after it, which belong to the tunnelled FTP stream, stay
            // in the socket.
            while (line != null && line.trim().length() > 0) {
                responses.add(line);
                line = reader.readLine();
            }
            // A proxy that closes at once yields a null first line and an empty list, reported as
            // a host/port error.
            if (responses.size() == 0) {
                if (logger != null) {
                    logger.log(LoggerService.Level.WARNING,
                                 "No response from proxy server. Host " + host +
                                 " Port " + port);
                }
                throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                       "ftp.connection.page.host.port.validation.error"));
            } else {
                String response = responses.get(0);

                if (logger != null) {
                    logger.log(LoggerService.Level.DEBUG,
                                 "Response from proxy server " + response);
                }

                /* HTTP/1.0 200 Connection Established*/
                String httpResponseCode = "";
                // The status line needs at least 12 characters so that characters 9 to 11 hold the
                // code: in "HTTP/1.1 200 Connection established", substring(9, 12) is "200", while
                // a 407 from a proxy asking for authentication fails below.
                if (!response.startsWith("HTTP/") || response.length() < 12) {
                    if (logger != null) {
                        logger.log(LoggerService.Level.WARNING, "Invalid response from proxy server " + response);
                    }
                    throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                           "ftp.connection.page.host.port.validation.error"));
                } else {
                    httpResponseCode = response.substring(9, 12);

                    if (!httpResponseCode.equals("200")) {
                        if (logger != null) {
                            logger.log(LoggerService.Level.WARNING,
                                         "Response code " + httpResponseCode +
                                         " is not valid");
                        }
                        throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                               "ftp.connection.page.host.port.validation.error"));
                    }
                }
            }
            // Set only after every check passes, so each exit that throws leaves success false and
            // the finally block closes the socket.
            success = true;
        } finally {
            if (authInputStream != null) {
                try {
                    authInputStream.close();
                } catch (Exception ex) {
                }
            }
            if (!success) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ex) {
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ex) {
                    }
                }
                if (proxySocket != null) {
                    try {
                        proxySocket.close();
                    } catch (Exception ex) {
                    }
                }
            }

        }
        return proxySocket;
    }

    /**
     * Reads lines until it reaches one that ends an FTP reply and returns all lines joined with no
     * separator; "230-Welcome" then "230 Done" become "230-Welcome230 Done", so the code taken
     * from the first three characters still holds. A read error, timeout or end of stream becomes
     * the host/port error.
     */
    private String getReply(BufferedReader reader,
                            String hostName) throws Exception {
        StringBuffer resp = new StringBuffer();
        String line = null;
        do{
            try {
                line = reader.readLine();
            } catch (IOException e) {
                throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                       "ftp.connection.page.host.port.validation.error"));
            }
            if (line == null) {
                throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                       "ftp.connection.page.host.port.validation.error"));
            }
            if (isReply(line)) {
                resp.append(line);
                return resp.toString();
            } else {
                resp.append(line);
            }
        } while (true);
    }

    /**
     * True only for lines longer than three characters whose first three are digits and whose
     * fourth is a space: "220 Ready" matches, but "220-Welcome" and a bare "220" do not.
     */
    private boolean isReply(String line) {
        if (line.length() > 3 && line.charAt(3) == ' ' &&
            Character.isDigit(line.charAt(0)) &&
            Character.isDigit(line.charAt(1)) &&
            Character.isDigit(line.charAt(2)))
            return true;
        else
            return false;
    }

    /**
     * Parses the first three characters as the numeric code; a null reply, one shorter than three
     * characters or one that is not numeric becomes the host/port error. A 421 (service not
     * available) at any step becomes that error too, so callers never receive 421.
     */
    private int getReplyCode(String replyStr,
                             String hostName) throws Exception {
        int replyCode = 0;
        try {
            String codeStr = replyStr.substring(0, 3);
            replyCode = Integer.valueOf(codeStr);
        } catch (Exception e) {
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                   "ftp.connection.page.host.port.validation.error"));
        }
        if (replyCode == 421) { //service not available
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
                                                   "ftp.connection.page.host.port.validation.error"));
        }
        return replyCode;
    }
}
