/*
 * Checks a set of FTPS connection settings by running one explicit-TLS FTP login and then closing
 * the connection. ping decodes a base64 PKCS12 store and builds an SSLContext from it, adding FIPS
 * providers, algorithms and cipher suites when FIPS mode is on. It opens the control socket
 * directly or through an HTTP CONNECT tunnel taken from the system proxy properties, then walks
 * the FTP dialogue (greeting, AUTH TLS, in-place TLS upgrade, PBSZ, PROT, USER, PASS, QUIT),
 * reading each answer through getReply and getReplyCode. Network and protocol failures surface as
 * FTPConnectionException, a refused login as FTPCredentialsException, and anything else as a plain
 * Exception with a localized message. addFIPSProviders changes the JVM-wide security provider
 * list.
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
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService.Level;

/**
 * A class that implements FTP connection using explicit TLS
 */
public class FtpsConnection implements Connection {
	
	//ssl connection properties
	private static final int DEFAULT_TIMEOUT = 45000;
	
	/**
	 * Protocol name passed to SSLContext.getInstance in ping.
	 */
	private String PROTOCOL = "TLS";
	/**
	 * Factory algorithm used when FIPS mode is off; FIPS_ALGORITHM below replaces it when FIPS
	 * mode is on.
	 */
	private String ALGORITHM = "SunX509";
	private String FIPS_ALGORITHM = "X509";
	/**
	 * The certificate data must decode to a store of this type, or wallet.load fails and ping
	 * reports a generic error.
	 */
	private String KEYSTORE_TYPE = "PKCS12";
	
	private String m_host = null;
	private int m_port = -1;
	private String m_username = null;
	private String m_password = null;
	/**
	 * Supplies the logger, the locale for error messages and the ChannelMask context object read
	 * during ping.
	 */
	private AdapterPluginContext adapterPluginContext = null;
	/**
	 * Base64 text of the PKCS12 store; it serves both as key store and as trust store.
	 */
	private String m_certificateData = null;
	/**
	 * One password both unlocks the store and recovers its private keys.
	 */
	private String m_sslCertificateKey = null;
	private LoggerService m_logger = null;
	private String m_nonProxyHosts = null;
	/**
	 * Parsed once in the constructor and consulted by getProxySocket to decide whether the host
	 * bypasses the proxy.
	 */
	private List<String> nonProyHostList = null;
	
	public static final String RSA_JSSE_PROVIDER = "com.rsa.jsse.JsseProvider";
    private static final String RSA_JSSE_FIPS_MODE = "com.rsa.jsse.FIPS140Mode";
    private static final String RSA_JSSE_FIPS_MODE_FIELD = "FIPS140_MODE";
    public static final String JSAFE_JCE = "com.rsa.jsafe.provider.JsafeJCE";
    
    /**
     * Set as the socket's complete enabled list, and only in FIPS mode; otherwise the provider
     * defaults stay in force.
     */
    public static final String[] fipsEnabledCipherSuites =
    	{ "TLS_DHE_RSA_WITH_AES_128_CBC_SHA", "TLS_RSA_WITH_AES_256_CBC_SHA",
    	"TLS_DHE_DSS_WITH_AES_256_CBC_SHA", "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
    	"TLS_ECDH_RSA_WITH_AES_128_CBC_SHA", "TLS_ECDH_RSA_WITH_AES_256_CBC_SHA",
    	"TLS_RSA_WITH_AES_128_CBC_SHA", "TLS_DHE_DSS_WITH_AES_128_CBC_SHA",
    	"TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA", "TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA",
    	"TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA", "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA",
    	"TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA", "TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA" };

	/**
	 * Constructor to initialize necessary parameters
	 * to establish FTPS connection
	 * 
	 * @param host host name
	 * @param port port no
	 * @param username user name
	 * @param password password
	 * @param certificateData base 64 encoded certificate data 
	 * @param sslCertificateKey Key to access to certificate data
	 */
	FtpsConnection(AdapterPluginContext context, String host, int port, String username, String password,
			String certificateData, String sslCertificateKey) {
		// Only stores the settings and opens no connection; that is left to ping.
		this.adapterPluginContext = context;		
		m_host = host;
		m_port = port;
		m_username = username;
		m_password = password;
		m_certificateData = certificateData;
		m_sslCertificateKey = sslCertificateKey;

		// m_logger stays null when there is no context or registry, which is why each later
		// m_logger call is guarded.
		if (this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null) {
			m_logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);

		}
		// The non-proxy list is read once here, so changes to http.nonProxyHosts made after
		// construction do not affect this object.
		m_nonProxyHosts = System.getProperty("http.nonProxyHosts");
		nonProyHostList = FTPAdapterUtils.parseNonProxyHost(m_nonProxyHosts);
	}
	
	/* (non-Javadoc)
	 * @see oracle.cloud.adapter.ftp.plugin.connection.Connection#ping()
	 */
	@Override
	public void ping() throws FTPConnectionException, FTPCredentialsException, Exception {
		// Declared outside the try so the finally block can close whichever streams were opened
		// last, the plain ones or the TLS ones.
		InputStream is = null;
		OutputStream os = null;
		try{
			/*
	 		 * Load the keystore
			 */
			if(m_logger != null){
				m_logger.log(Level.FINE, "Certificate Data length=" + (m_certificateData == null ? 0 : m_certificateData.length()));
			}
			byte[] certByte = DatatypeConverter.parseBase64Binary(m_certificateData);
			if(m_logger != null){
				m_logger.log(Level.FINE, "Base64 Decoded of Certificate Data");
			}
			InputStream byteArrayInputStream = new ByteArrayInputStream(certByte);
			if(m_logger != null){
				m_logger.log(Level.FINE, "Loading keystore type");
			}
			KeyStore wallet = KeyStore.getInstance(KEYSTORE_TYPE);
			if(m_logger != null){
				m_logger.log(Level.FINE, "Loading the certificate in wallet");
			}
			// The decoded bytes are read as a PKCS12 store protected by m_sslCertificateKey.
			wallet.load(byteArrayInputStream, m_sslCertificateKey.toCharArray());
			
			
			 //Find the keymanagers and trustmanagers for the keystore
			 
			if(m_logger != null){
				m_logger.log(Level.FINE, "Getting KeyManager instance");
			}
			KeyManagerFactory kmf = null;
			TrustManagerFactory tmf = null; 
			// In FIPS mode the RSA providers are inserted first so that the X509 factories and the
			// TLS context can be served by them.
			if(CommonUtils.isFIPSModeEnabled()){
				addFIPSProviders();				
				kmf = KeyManagerFactory.getInstance(FIPS_ALGORITHM);
				tmf = TrustManagerFactory.getInstance(FIPS_ALGORITHM);
			}
			else{
				kmf= KeyManagerFactory.getInstance(ALGORITHM);				
				tmf = TrustManagerFactory.getInstance(ALGORITHM);
			}			
			if(m_logger != null){
				m_logger.log(Level.FINE, "Initializing certificate in Key Manager");
			}
			kmf.init(wallet, m_sslCertificateKey.toCharArray());
			
			if(m_logger != null){
				m_logger.log(Level.FINE, "Initializing TrsutManaget with wallet");
			}
			tmf.init(wallet);
			TrustManager[] tmgrs = tmf.getTrustManagers();

			/*
			 * Initialize an SSLContext
			 */

			SSLContext ctx = SSLContext.getInstance(PROTOCOL);
			if(m_logger != null){
				m_logger.log(Level.FINE, "Initialzing SSL context");
			}
			// A null SecureRandom makes the context use its default source of randomness.
			ctx.init(kmf.getKeyManagers(), tmgrs, null);
			 
			SSLSocketFactory sslSocketFactory = ctx.getSocketFactory();
			Socket controlSocket = null;
			try{
				controlSocket = getControlSocket();
			}catch(Exception e){
				if(m_logger != null){
					m_logger.log(Level.FINE, "Error in creating control socket");
				}
				// Any failure to open the socket, whether direct, via the proxy, or from a bad
				// proxy port number, is reported as the same host/port validation error.
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}
			//set timeout to default timeout - 45 seconds
			controlSocket.setSoTimeout(DEFAULT_TIMEOUT);
			// The logger is fetched again from the registry here rather than taken from m_logger.
			if(this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null){
				LoggerService logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
				logger.log(Level.DEBUG, "Setting timeout of [" + DEFAULT_TIMEOUT + "] for FTPS");
			}
			is = controlSocket.getInputStream();
			os = controlSocket.getOutputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			OutputStreamWriter writer = new OutputStreamWriter(os);
			String reply = getReply(reader,m_host);	
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);
			// 220 is the FTP "service ready" greeting; any other code, or 421 via getReplyCode,
			// means the host and port do not serve FTP as expected.
			if(getReplyCode(reply,m_host) != 220){
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}
			//Resolve the host name used for the SSL socket
			InetAddress iaddr = InetAddress.getByName(m_host);
			//To make upgrade from plain connection to SSL connection. 
			String command = "AUTH TLS\r\n";
			// AUTH TLS asks the server to switch the still-plain control channel to TLS; the reply
			// is logged but its code is not checked.
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);
			/**
			 * The user name and password should be send in encrypted form, so
			 *  make full connection to secure the socket.
			 */
			
			SSLSocket socket = (SSLSocket) sslSocketFactory.createSocket(controlSocket, iaddr.getHostName(), 21, true);

			// The TLS socket above is layered over the open control socket, with autoClose true,
			// so the host name and port given to it do not open a new connection.
			if(CommonUtils.isFIPSModeEnabled()){
				socket.setEnabledCipherSuites(fipsEnabledCipherSuites);
			}
			if(m_logger != null)
				m_logger.log(Level.FINE, "Created SSL Socket");
			socket.setUseClientMode(true);
			// the server's certificate must be issued for the host connected to
			SSLParameters sslParameters = socket.getSSLParameters();
			// Setting "HTTPS" identification makes the handshake check that the server certificate
			// matches the host name resolved from m_host.
			sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
			socket.setSSLParameters(sslParameters);
			// The handshake runs before any credentials are sent, so USER and PASS travel
			// encrypted.
			socket.startHandshake();
			if(m_logger != null)
				m_logger.log(Level.FINE, "Handshake completed");
			is = socket.getInputStream();
			os = socket.getOutputStream();
			// New reader and writer are built on the TLS streams; the old ones would bypass the
			// encryption.
			reader = new BufferedReader(new InputStreamReader(is));
			writer = new OutputStreamWriter(os);
			//need to send PBSZ
			command = "PBSZ 0\r\n";
			// PBSZ 0 must come before PROT in FTP over TLS; its reply code is not checked.
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);

			//need to send PROT
			String channelMask = (String) this.adapterPluginContext.getContextObject("ChannelMask");
			// ChannelMask "both" or "control" (any case) gives PROT P, a private data channel; any
			// other value, including null, gives PROT C, a clear data channel.
			if("both".equalsIgnoreCase(channelMask) || "control".equalsIgnoreCase(channelMask)){
				command = "PROT P\r\n";
			}else{
				command = "PROT C\r\n";
			}		
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);
			// The USER reply decides whether a password is needed.
			command = "USER "+ m_username + "\r\n";
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);
			int replyCode = getReplyCode(reply,m_host);
			// Only the first digit of the reply is checked. For example, 331 gives 3, which means
			// a password is needed. A 1xx or 2xx reply (230: logged in without a password) ends the
			// ping early as a success.
			if(replyCode / 100 == 1 || replyCode / 100 == 2){ //Reply code in 100 is not an error
				// Ends without sending QUIT; the finally block still closes the streams.
				return;
			}else if(replyCode / 100 != 3) { 
				throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.credentials.validation.error"));
			}
			command = "PASS "+ m_password + "\r\n";
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(m_logger != null)
				m_logger.log(Level.FINE, "Reply from host [" + m_host + "] is " + reply);
			replyCode = getReplyCode(reply,m_host);
			// Only a 2xx answer to PASS, such as 230, counts as logged in; 530, for example,
			// becomes a credentials error.
			if(replyCode / 100 != 2){
				throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.credentials.validation.error"));
			}
			// The QUIT reply is read and logged but not checked, since login has already
			// succeeded.
			command = "QUIT \r\n";
			writer.write(command);
			writer.flush();
			reply = getReply(reader,m_host);
			if(this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null){
				LoggerService logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
				logger.log(Level.DEBUG, "Reply from [" + m_host + "] == [" + reply + "]");
			}
		}catch (FTPConnectionException connectionException){
			// These two catches must come before the catch-all so the specific exception types
			// reach the caller unchanged.
			throw connectionException; //already processed from included methods
		}catch (FTPCredentialsException credentialException){
			throw credentialException; //already processed from included methods
		}catch (Exception e) {
			if(this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null){
				LoggerService logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
				logger.log(Level.SEVERE, "Exception occured during ping() due to [" + e.getMessage() + "]");
			}
			// The original exception appears only in the log; the caller receives a new Exception
			// with a localized generic message.
			throw new Exception(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.ftp.connection.error"));
		}finally{
			// Closing a socket's stream also closes that socket; close errors are ignored so they
			// do not hide the outcome of ping.
			if(is != null){
				try{
					is.close();
				}catch(Exception e){}
			}
			if(os != null){
				try{
					os.close();
				}catch(Exception e){}
			}			
		}		
	}

	
	/**
	 * getProxySocket is called here only to learn whether a proxy applies; when it returns a
	 * socket, that socket is closed and makeProxyConnection opens a fresh one.
	 */
	private Socket getControlSocket() throws Exception{
		Socket socket = getProxySocket();
		if(socket == null){
			if(m_logger != null)
				m_logger.log(Level.SEVERE, "Proxy is not defined. Creating the direct connection to host");
			return new Socket(m_host,m_port);
		}else{
			//the probe socket is not reused, a fresh proxy connection is made
			try{
				socket.close();
			}catch(Exception e){}
			return makeProxyConnection();
		}
	}
	
	/**
	 * Loads the RSA provider classes by reflection and builds the JSSE provider with the value of
	 * the static FIPS140_MODE field.
	 */
	private void addFIPSProviders() throws FTPConnectionException {
		m_logger.log(Level.FINE, "FIPSMode is enabled for FTP/S");
		try {
			Class providerClazz = Class.forName(RSA_JSSE_PROVIDER);
			Class FIPS140ModeClazz = Class.forName(RSA_JSSE_FIPS_MODE);
			Field FIPS140ModeField = FIPS140ModeClazz.getDeclaredField(RSA_JSSE_FIPS_MODE_FIELD);
			Class[] args = new Class[1];
			args[0] = FIPS140ModeClazz;

			Constructor ctor = providerClazz.getConstructor(args);
			Provider provider = (Provider) ctor.newInstance(FIPS140ModeField.get(null));

			Class jsafeJCE = Class.forName(JSAFE_JCE);
			// insertProviderAt returns the position used, or -1 when a provider of that name is
			// already installed, as on a second FIPS ping.
			int added = Security.insertProviderAt((Provider) jsafeJCE.newInstance(), 1);
			m_logger.log(Level.FINE, "Added [" + JSAFE_JCE + "] at [" + added + "]");
			added = Security.insertProviderAt(provider, 2);
			m_logger.log(Level.FINE, "Added [" + RSA_JSSE_PROVIDER + "] at [" + added + "]");

			
		} catch (Throwable t) {
			// Any Throwable, including a missing RSA class, is logged as a stack trace and not
			// rethrown, so ping goes on with whatever providers are installed.
			StringWriter stringWriter = new StringWriter();
			PrintWriter writer = new PrintWriter(stringWriter);
			t.printStackTrace(writer);
			String stackTrace = stringWriter.getBuffer().toString();
			m_logger.log(Level.SEVERE, stackTrace);
		}
	}
	
	
	/**
	 * Returns null for hosts in the non-proxy list or when no complete proxy host and port pair is
	 * set; otherwise it returns a socket already connected to the proxy.
	 */
	private Socket getProxySocket() throws IOException {
		String httpProxyHost = System.getProperty("http.proxyHost");
		String httpProxyPort = System.getProperty("http.proxyPort");
		String httpsProxyHost = System.getProperty("https.proxyHost");
		String httpsProxyPort = System.getProperty("https.proxyPort");
		if (m_logger != null) {
			m_logger.log(Level.FINE, "http proxy host " + httpProxyHost
					+ " http proxy port " + httpProxyPort + " https proxy host " + httpsProxyHost + " https proxy port "
					+ httpsProxyPort + " non proxy hosts " + m_nonProxyHosts);
		}
		Socket socket = null;
		if (FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {
			return null;
		} else {
			// The http pair wins over the https pair; for example, an http host without an http
			// port falls through to the https pair. A non-numeric port throws
			// NumberFormatException.
			if (httpProxyHost != null && httpProxyPort != null) {
				socket = new Socket(httpProxyHost, Integer.parseInt(httpProxyPort));
			} else if (httpsProxyHost != null && httpsProxyPort != null) {
				socket = new Socket(httpsProxyHost, Integer.parseInt(httpsProxyPort));
			}
		}
		return socket;
	}
	
	
	/**
	 * Opens an HTTP CONNECT tunnel through the proxy to m_host:m_port and returns the open socket,
	 * positioned at the start of the FTP greeting.
	 */
	private Socket makeProxyConnection() throws Exception{
		boolean success = false;
		byte[] CRLF = "\r\n".getBytes("UTF-8");
		// For host h and port 21 this yields "CONNECT h:21 HTTP/1.1".
		String connectHeader = "CONNECT " + m_host + ":" + m_port + " HTTP/1.1";
		String hostHeader = "Host: " + m_host + ":" + m_port;
		Socket proxySocket = null;
		InputStream is = null;
		OutputStream os = null;
		ByteArrayInputStream authInputStream = null;
		DataInputStream reader = null;
		try {
			proxySocket = getProxySocket();
			//set timeout to default timeout - 45 seconds
			proxySocket.setSoTimeout(DEFAULT_TIMEOUT);
			if(this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null){
				LoggerService logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
				logger.log(Level.DEBUG, "Setting timeout of [" + DEFAULT_TIMEOUT + "] for FTPS");
			}
			is = proxySocket.getInputStream();
			os = proxySocket.getOutputStream();
			// write the connect header
			os.write(connectHeader.getBytes("UTF-8"));
			os.write(CRLF);
			// write the Host header
			os.write(hostHeader.getBytes("UTF-8"));
			os.write(CRLF);
			// The second CRLF forms the empty line that ends the request headers.
			os.write(CRLF);
			// read the response from proxy server
			List<String> responses = new ArrayList<String>();
			reader = new DataInputStream(is);
			// The headers are read byte by byte up to the first empty line, which leaves the tunnel
			// positioned at the FTP greeting.
			String line = reader.readLine();
			// Stops at the first blank line or at end of stream, so responses holds the status
			// line followed by the headers.
			while (line != null && line.trim().length() > 0) {
				responses.add(line);
				line = reader.readLine();
			}

			// A proxy that closes at once or sends only a blank line leaves the list empty.
			if (responses.size() == 0) {
				if (m_logger != null) {
					m_logger.log(Level.WARNING, "No response from proxy server. Host " + m_host + " Port " + m_port);
				}
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}

			String response = responses.get(0);
			if (m_logger != null) {
				m_logger.log(Level.DEBUG, "Response from proxy server " + response);
			}
			String httpResponseCode = "";
			if (response.startsWith("HTTP/") && response.length() >= 12) {
				// For "HTTP/1.1 200 Connection established", characters 9 to 11 are "200".
				httpResponseCode = response.substring(9, 12);
			} else {
				if (m_logger != null) {
					m_logger.log(Level.WARNING, "Invalid response from proxy server " + response);
				}
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}

			// Only exactly 200 opens the tunnel; for example, 407 for proxy authentication or 403
			// is rejected.
			if (!httpResponseCode.equals("200")) {
				if (m_logger != null) {
					m_logger.log(Level.WARNING, "Response code " + httpResponseCode + " is not valid");
				}
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}
			// On success the finally block leaves the socket and its streams open for the caller;
			// on any failure it closes them.
			success = true;
		} finally {
			if (authInputStream != null) {
				try {
					authInputStream.close();
				} catch (Exception e) {
				}
			}
			if (!success) {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (Exception e) {
					}
				}
				if (proxySocket != null) {
					try {
						proxySocket.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return proxySocket;
	}
	
	/**
	 * Get the FTP reply
	 * @param reader reader of the control connection
	 * @return String
	 * @throws Exception 
	 */
	private String getReply(BufferedReader reader, String hostName) throws Exception {		
		// Lines are appended without separators, so a multi-line reply such as "220-Hello" then
		// "220 Ready" becomes "220-Hello220 Ready", and its code is still read from the first
		// line.
		StringBuffer resp = new StringBuffer();
		for (;;) {
			String line = null;
			try {
				line = reader.readLine();				
			} catch (IOException e) {								
				// A read error, including a timeout after DEFAULT_TIMEOUT milliseconds with no
				// data, is reported as a connection error.
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));				
			}
			// readLine returns null when the server has closed the connection before completing a
			// reply.
			if(line == null){
				throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
			}
			if (isReply(line)) {
				resp.append(line);
				break;
			}
			resp.append(line);
		}
		return resp.toString();
	}
	
	
	/**
	 * A line ends a reply when it has three digits followed by a space: "230 OK" does, while
	 * "230-More" and a bare "230" do not.
	 */
	private boolean isReply(String line) {
        if (line.length() > 3 && line.charAt(3) == ' ' && 
                Character.isDigit(line.charAt(0)) && 
                    Character.isDigit(line.charAt(1)) &&
                        Character.isDigit(line.charAt(2)))
            return true;
        return false;
    }
	/**
	 * Gets the reply code from the reply string, 
	 * Throws error if the reply code is 421
	 * @param String replyStr
	 * @return int replyCode
	 * throws Exception
	 */
	private int getReplyCode(String replyStr, String hostName) throws Exception {
		int replyCode = 0;
		try {
			// Fewer than three characters or a non-numeric prefix, such as "ab1 x", throws inside
			// this try and becomes a connection error; "331 Password required" gives 331.
			String codeStr = replyStr.substring(0, 3);
			replyCode = Integer.valueOf(codeStr);
		} catch (Exception e) {
			throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));		
		}
		// 421 means the service is not available and the server is closing the connection, so it
		// is treated as a connection failure whichever command was sent.
		if (replyCode == 421) {			
			throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.connection.page.host.port.validation.error"));
		}
		return replyCode;
	}

	
}
