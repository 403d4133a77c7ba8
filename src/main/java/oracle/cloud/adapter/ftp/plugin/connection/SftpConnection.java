/*
 * Checks whether an SFTP server can be reached and logged into through the Maverick SSH library,
 * and reports failures as the adapter's own connection, credential and host-key exceptions. A
 * static initializer first detects which Maverick API is on the classpath, loads the matching
 * license resource and, in FIPS mode, registers a Bouncy Castle provider. The shared isNewMaverick
 * flag then steers connector creation, cipher class names and MAC names. The constructor captures
 * server, credential, proxy and algorithm settings, and ping drives the rest: FIPS algorithm
 * checks, then getSsh2Client (setContext, optional host key verification, a direct or HTTP-proxy
 * transport), then one or two authentication attempts judged by validateSftpAuthenticationStatus,
 * and on failure optional network diagnostics. The session ping opens is disconnected before ping
 * returns or throws.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import com.maverick.ssh.HostKeyVerification;
import com.maverick.ssh.LicenseManager;
import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshConnector;
import com.maverick.ssh.SshException;
import com.maverick.ssh.SshKeyFingerprint;
import com.maverick.ssh.SshTransport;
import com.maverick.ssh.components.ComponentManager;
import com.maverick.ssh.components.SshKeyPair;
import com.maverick.ssh.components.SshPublicKey;
import com.maverick.ssh.components.jce.JCEComponentManager;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.HttpProxyTransport;
import com.sshtools.net.SocketTransport;
import com.sshtools.publickey.SshPrivateKeyFile;
import com.sshtools.publickey.SshPrivateKeyFileFactory;
import com.sshtools.publickey.SshPublicKeyFile;
import com.sshtools.publickey.SshPublicKeyFileFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.connectivity.SecurityPolicy;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * An instance holds the settings for one server; each ping call opens and closes its own session,
 * so no SSH session is kept between calls.
 */
public class SftpConnection implements Connection {

    /**
     * Used by the static code, which runs before any instance has obtained a LoggerService, and by
     * the static helpers.
     */
    private static final Logger LOGGER = Logger.getLogger("oracle.soa.adapter.sftp");

    /**
     * Stays true unless checkMaverickVersion finds SshConnector without a no-argument
     * createInstance method; if SshConnector cannot be loaded at all, this default of true is
     * kept.
     */
    private static boolean isNewMaverick = true;

    /**
     * MAC name that setContext prefers in both directions when the newer Maverick API is detected.
     */
    private static final String HMAC_SHA2_256 = "hmac-sha2-256";

    /**
     * MAC name used for the older API; it is also the only SHA-256 MAC name that
     * validateDataIntegrityAlgorithmInFips accepts, so a preferred value of hmac-sha2-256 fails
     * that check.
     */
    private static final String HMAC_SHA_256 = "hmac-sha256";

    /**
     * Marker that isMFTServerOptimized searches for in the server's SSH identification string.
     */
    private static final String ORACLE_MFT = "ORAMFT-V";

    /**
     * True only when the license resource was found and LicenseManager.addLicense returned without
     * throwing.
     */
    private static boolean isLicenseLoaded;

    /**
     * Read timeout in milliseconds, set on whichever transport getSsh2Client creates; 90000 ms is
     * 90 seconds.
     */
    private int m_socketTimeout = 90000; 

    //Plugin context
    private AdapterPluginContext adapterPluginContext = null;

    //SFTP connection parameters
    private String m_host = null;

    /**
     * Stays -1 until the constructor sets it; setContext also uses the port to pick a default
     * cipher.
     */
    private int m_port = -1;

    /**
     * Passed to connect as the SSH user and put into the user@host argument of the diagnostic sftp
     * command.
     */
    private String m_username = null;

    /**
     * Read only by validatePasswordAuthentication.
     */
    private String m_password = null;

    /**
     * Base64 text of an SSH public key file; when null, getSsh2Client installs no host key
     * verification.
     */
    private String m_HostKey = null;

    /**
     * Only tested for null in ping, to choose public key authentication; getPrivateKeyFile reads
     * the key bytes from the plugin context instead.
     */
    private String m_privateKeyUrl = null;

    /**
     * Passed to toKeyPair only when the private key file reports that it is passphrase protected.
     */
    private String m_passphrase = null;

    //Logger Service
    private LoggerService m_logger = null;

    //proxy hostname
    private String m_proxyHost = null;

    //proxy port
    private String m_proxyPort = null;

    //proxy type such as https or http
    private String m_proxyType = null;

    //key exchange algorithm such as diffie-hellman-group1-sha1 or diffie-hellman-group14-sha1
    private String m_keyExchangeAlgorithm = null;

    //preferred cipher suite 
    private String m_preferredCipherSuite = null;

    //preferred Data Integrity  Algorithm
    private String m_preferredDataIntegrityAlgorithm = null;

    //preferred PKIAlgorithm
    private String m_preferredPKIAlgorithm = null;

    //Maximim time to wait for diagnostic commands to execute
    private long maxTimeToLive = 15 * 60 * 1000;

    /**
     * Raw http.nonProxyHosts value; the constructor parses it into nonProyHostList, which is what
     * the proxy checks use.
     */
    private String m_nonProxyHosts = null;

    //List of hosts that should be excluded from being proxied to
    private List<String> nonProyHostList = null;

    /**
     * Consulted only under the multi-level authentication policy: the value password makes
     * password authentication go first, and any other value puts the public key first.
     */
    private String m_authPreference = null;

    //pgp required
    private String m_pgpRequired = null;

    static {
        // Every path that fails to register the license leaves this false; it becomes true only
        // after addLicense succeeds.
        isLicenseLoaded = false;
        BufferedReader buffis = null;
        InputStream is = null;
        // Must run first, because the license file name below depends on the detected Maverick
        // version.
        checkMaverickVersion();
        try {
            //license file depends on the Maverick version on the classpath
            String licenseFile = isNewMaverick ? "SshImplLicense.lic" : "SshImplLicense_old.lic";
            LOGGER.log(Level.INFO, "Maverick License file used " + licenseFile);
            is = SftpConnection.class.getClassLoader().getResourceAsStream(licenseFile);
            if (is != null) {
                buffis = new BufferedReader(new InputStreamReader(is));
                StringBuffer fileContents = new StringBuffer("");
                String line = null;
                while ((line = buffis.readLine()) != null) {
                    // Blank lines are dropped, and each kept line is trimmed and ended with CRLF.
                    // For example, lines A, blank, B become A CRLF B CRLF before being handed to
                    // LicenseManager.
                    if (line.trim().length() > 0) {
                        fileContents.append(line.trim());
                        fileContents.append("\r\n");
                    }
                }
                String license = fileContents.toString();
                LicenseManager.addLicense(license);
                isLicenseLoaded = true;
            } else {
                isLicenseLoaded = false;
            }
        } catch (Throwable t) {
            // Any failure, including errors thrown by the library, is swallowed so that loading
            // this class still completes; only the flag records it.
            isLicenseLoaded = false;
        } finally {
            if (buffis != null) {
                try {
                    buffis.close();
                } catch (Exception e) {
                    //ignore
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }
        // FIPS setup tries the FIPS provider class first and falls back to the regular Bouncy
        // Castle provider only if that attempt throws.
        if (CommonUtils.isFIPSModeEnabled()) {
            LOGGER.log(Level.INFO, "FIPS mode enabled. Try to add Bouncy castle FIPS provider.");
            String providerClassName = "org.bouncycastle.jcajce.provider.BouncyCastleFipsProvider";
            Provider provider = null;
            try {
                // Created by reflection, so this class still loads when neither provider class is
                // on the classpath; each failure is only logged at INFO.
                provider = (Provider)Class.forName(providerClassName).newInstance();
                Security.addProvider(provider);
            } catch (Throwable t) {
                LOGGER.log(Level.INFO, "Exception in adding provider", t);
                LOGGER.log(Level.INFO, "Trying to add Bouncy Castle Provider in security");
                providerClassName = "org.bouncycastle.jce.provider.BouncyCastleProvider";
                try {
                    provider = (Provider)Class.forName(providerClassName).newInstance();
                    Security.addProvider(provider);
                } catch (Throwable th) {
                    LOGGER.log(Level.INFO, "Exception in adding provider", th);
                }
            }
            // If neither provider could be created, provider stays null and both the
            // default-provider and SHA256 fingerprint steps are skipped.
            if (provider != null) {
                LOGGER.log(Level.INFO, "Setting default provider for Maverick as [" + provider.getName() + "]");
                JCEComponentManager.initializeDefaultProvider(provider);
                LOGGER.log(Level.INFO, "Setting default HASH algorithm as [SHA256]");
                SshKeyFingerprint.setDefaultHashAlgorithm("SHA256");
            }
            // Per-context algorithm preferences are switched on whenever FIPS mode is enabled,
            // whether or not a provider was installed.
            ComponentManager.setPerContextAlgorithmPreferences(true);
            LOGGER.log(Level.INFO, "FTPAdapter SSHSession initialization complete");
        } else {
            LOGGER.log(Level.INFO ,"FIPS mode not enabled");
        }
    }

    /**
     * Creates an SFTP connection with the given server, credential and proxy settings.
     */
    public SftpConnection(AdapterPluginContext context, String host, int port, String username, String password,
                          String hostKeyCertificateData, String privateKeyUrl, String passphrase,
                          String keyExchangeAlgorithm, String authPreference) {
        this.adapterPluginContext = context;
        this.m_host = host;
        this.m_port = port;
        this.m_username = username;
        this.m_password = password;
        this.m_HostKey = hostKeyCertificateData;
        this.m_privateKeyUrl = privateKeyUrl;
        this.m_passphrase = passphrase;
        this.m_keyExchangeAlgorithm = keyExchangeAlgorithm;
        // Without a service registry the logger stays null, so later log calls in this class guard
        // on m_logger.
        if (this.adapterPluginContext != null && this.adapterPluginContext.getServiceRegistry() != null) {
            this.m_logger =
                    (LoggerService)this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
        }
        // Proxy settings come from JVM system properties. The http pair wins over the https pair,
        // and each pair needs both host and port to count. getSsh2Client reads the same properties
        // again when it connects.
        if (System.getProperty("http.proxyHost") != null && System.getProperty("http.proxyPort") != null) {
            m_proxyHost = System.getProperty("http.proxyHost");
            m_proxyPort = System.getProperty("http.proxyPort");
            m_proxyType = "http";
        } else if (System.getProperty("https.proxyHost") != null && System.getProperty("https.proxyPort") != null) {
            m_proxyHost = System.getProperty("https.proxyHost");
            m_proxyPort = System.getProperty("https.proxyPort");
            m_proxyType = "https";
        }
        // The exclusion list is read only from the http property, but it applies to both proxy
        // types.
        m_nonProxyHosts = System.getProperty("http.nonProxyHosts");
        nonProyHostList = FTPAdapterUtils.parseNonProxyHost(m_nonProxyHosts);

        if (m_logger != null) {
            m_logger.log(LoggerService.Level.DEBUG,
                         "ProxyType=" + m_proxyType + " ProxyHost=" + m_proxyHost + " ProxyPort=" +
                         m_proxyPort);
        }
        this.m_authPreference = authPreference;
        // m_preferredCipherSuite is applied by setContext, while the data integrity and PKI
        // preferences are only validated in ping; setContext sets its own MAC and public key
        // preferences. A null value skips the matching FIPS check.
        m_preferredCipherSuite = (String)context.getContextObject("PreferredCipherSuite");
        m_pgpRequired = (String)context.getContextObject("PgpRequired");
        m_preferredDataIntegrityAlgorithm = (String)context.getContextObject("PreferredDataIntegrityAlgorithm");
        m_preferredPKIAlgorithm = (String)context.getContextObject("PreferredPKIAlgorithm");
    }

    /**
     * Check if the connectivity to the SFTP server is valid or not with following information :
     * <ul>
     * <li>Server credentials are valid</li>
     * <li>Network interruption</li>
     * <li>Validity of the SSH client certificate in case of public/private key authentication</li>
     * </ul>
     * @throws Exception
     */
    @Override
    public void ping() throws Exception {
        String enabaleDiagnostic = null;
        Ssh2Client ssh2Client = null;
        try {
            // The FIPS rules apply unless PGP is explicitly "false" and the context is
            // on-premises. Under them, a missing key exchange algorithm is rejected along with
            // diffie-hellman-group1-sha1, even though setContext would otherwise fall back to
            // group14-sha256.
            if (CommonUtils.isFIPSModeEnabled() &&
                (!"false".equals(m_pgpRequired) || !CommonUtils.isOnPremContext()) &&
                (m_keyExchangeAlgorithm == null ||
                 // diffie-hellman-group1-sha1 key exchange algorithm is not compatible in FIPS mode
                 "diffie-hellman-group1-sha1".equals(m_keyExchangeAlgorithm))) {
                throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                          "ftp.connection.page.sftp.fips.allowed.algorithm.error"));
            }
            // Runs before any network call, so a disallowed cipher, MAC or PKI name fails at once
            // with FTPConnectionException and no socket is opened.
            if (CommonUtils.isFIPSModeEnabled() && (!"false".equals(m_pgpRequired) || !CommonUtils.isOnPremContext())) {
                validateCipherSuiteInFips(m_preferredCipherSuite);
                validateDataIntegrityAlgorithmInFips(m_preferredDataIntegrityAlgorithm);
                validatePKIAlgorithmInFips(m_preferredPKIAlgorithm);
            }
            // Read before connecting, so that the catch blocks below can decide whether to run
            // diagnostics.
            enabaleDiagnostic = (String)this.adapterPluginContext.getContextObject("EnableDiagnostic");
            ssh2Client = getSsh2Client();
            String securityPolicy = (String)adapterPluginContext.getContextObject("securityPolicy");
            // Under multi-level authentication both methods must run in order: the first must
            // return 3 (more required) and the second 1 (complete). With preference password, a
            // password result of 3 followed by a key result of 1 passes. A password result of 1
            // fails, because the server asked for nothing more.
            if (SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID().equals(securityPolicy)) {
                int status = 0;
                if (m_authPreference.equals("password")) {
                    status = validatePasswordAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                                                     false);
                    status = validatePublicKeyAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                                                     true);

                } else {
                    status = validatePublicKeyAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                                                     false);
                    status = validatePasswordAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                                                     true);
                }
            } else {
                int status = 0;
                // Otherwise a single method must complete on its own. A non-null private key URL
                // selects public key authentication; if it is null, the password is tried.
                if (m_privateKeyUrl != null) {
                    status = validatePublicKeyAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.private.key.validation.error",
                                                     true);

                } else {
                    status = validatePasswordAuthentication(ssh2Client);
                    validateSftpAuthenticationStatus(status, "ftp.connection.page.sftp.credentials.validation.error",
                                                     true);
                }
            }
        } catch (FTPConnectionException e) {
            //This is already a connection exception
            throw e;
        } catch (FTPHostKeyException hostKeyException) {
            // Host key mismatches pass through unchanged, so the caller sees the host-key message
            // rather than the generic connection error.
            throw hostKeyException;
        } catch (SshException sshException) {
            // SSH-level failures are logged with host, port, proxy details and the library reason
            // code mapped to text. They are then turned into an FTPConnectionException whose
            // message carries the cause text and any diagnostics.
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.SEVERE,
                             "Connection to SFTP server failed. Host " + m_host + " Port " + m_port + " Proxy Type " +
                             m_proxyType + " Proxy Host " + m_proxyHost + " Proxy Port " + m_proxyPort + " Reason is " +
                             sshException.getLocalizedMessage() + ".");
                m_logger.log(LoggerService.Level.SEVERE,
                             "Maverick Code " + sshException.getReason() + " Error message is " +
                             MaverickErrorMapping.getErrorMessage(sshException.getReason()));
                // The full stack trace goes only to the log; the user-facing message gets just the
                // cause message.
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                sshException.printStackTrace(writer);
                String stackTrace = stringWriter.getBuffer().toString();
                m_logger.log(LoggerService.Level.SEVERE, stackTrace);
            }
            String diagnosticText = "";
            // Diagnostics run only when the EnableDiagnostic context object is exactly "true", and
            // they can delay the throw by up to maxTimeToLive.
            if (enabaleDiagnostic != null && enabaleDiagnostic.equals("true")) {
                diagnosticText = startNetworkDiagnostics();
            }
            String maverickError = "";
            // When the cause has a message, it goes on its own line between the localized error
            // and the diagnostic text.
            if (sshException.getCause() != null && sshException.getCause().getMessage() != null) {
                maverickError = sshException.getCause().getMessage() + "\n";
            }
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                      "ftp.connection.page.sftp.connection.error") +
                                             "\n" + maverickError + diagnosticText);

        } catch (FTPCredentialsException credentialsException) {
            // Credential failures from the validate methods are rethrown as they are, so the
            // generic catch below does not relabel them as connection errors.
            throw credentialsException;
        } catch (Exception e) {
            // Any other failure, such as a non-numeric proxy port or a cipher class that cannot be
            // found, is logged as a warning and becomes FTPConnectionException without the cause
            // text.
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING,
                             "Connection to SFTP server failed. Host " + m_host + " Port " + m_port + " Proxy Type " +
                             m_proxyType + " Proxy Host " + m_proxyHost + " Proxy Port " + m_proxyPort + " Reason is " +
                             e.getLocalizedMessage() + ".");
            }
            String diagnosticText = "";
            if (enabaleDiagnostic != null && enabaleDiagnostic.equals("true")) {
                diagnosticText = startNetworkDiagnostics();
            }
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                      "ftp.connection.page.sftp.connection.error") +
                                             "\n" + diagnosticText);
        } finally {
            // a failed authentication check closes the session too
            if (ssh2Client != null) {
                // Runs on both success and failure; a null client means connecting itself failed
                // before a session existed.
                ssh2Client.disconnect();
            }
        }
    }

    /**
     * Start the ping and sftp command diagnostics
     * @return diagnostic string to append with the regular error message
     */
    private String startNetworkDiagnostics() {
        // sb is handed to NetworkDiagnostics and also serves as the monitor this thread waits on;
        // its text when the wait ends is the returned result.
        StringBuffer sb = new StringBuffer();
        List<NetworkDiagnostics.Analyzer> analyzerList = new ArrayList<NetworkDiagnostics.Analyzer>();
        NetworkDiagnostics.Analyzer ping = new NetworkDiagnostics.PingAnalyzer(adapterPluginContext, m_host);
        NetworkDiagnostics.Analyzer command =
            new NetworkDiagnostics.CommandAnalyzer(adapterPluginContext, getCommandToConnect());
        // When a full proxy is configured and the host is not excluded, only the sftp command
        // analyzer runs, since getCommandToConnect routes that command through the proxy.
        // Otherwise a ping of the host is added before the command.
        if (m_proxyType != null && m_proxyHost != null && m_proxyPort != null &&
            !FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {
            analyzerList.add(command);

        } else {
            analyzerList.add(ping);
            analyzerList.add(command);
        }
        NetworkDiagnostics diagnostics = new NetworkDiagnostics(adapterPluginContext, analyzerList, sb);
        // The thread is started while this thread holds sb's lock, so a notify on sb cannot happen
        // before wait begins. The wait ends on notify, after maxTimeToLive (15*60*1000 = 900000
        // ms, 15 minutes), or on interrupt, which is ignored.
        synchronized (sb) {
            try {
                diagnostics.start();
                sb.wait(maxTimeToLive);
            } catch (InterruptedException e) {
                // do nothing
            }
        }
        // Interrupts the diagnostics thread whether it finished or timed out, and returns whatever
        // text was gathered by then.
        diagnostics.interrupt();
        return sb.toString();
    }

    /**
     * Get the command to run depending on whether a proxy is configured or not
     * @return
     */
    private String[] getCommandToConnect() {
        // Example without a proxy, with user u, host h and port 2222: sftp -oPort=2222 -- u@h.
        // With a proxy, a ProxyCommand option using nc is inserted before the port. The -- ends
        // option parsing, so user@host is never read as an option.
        String[] commandArray = null;
        if (m_proxyHost != null && m_proxyPort != null &&
            !FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {
            commandArray =
                    new String[] { "sftp", "-o",
                        "ProxyCommand /usr/bin/nc -X connect -x " + m_proxyHost + ":" + m_proxyPort + " %h %p",
                        "-oPort=" + m_port, "--", m_username + "@" + m_host };
        } else {
            commandArray = new String[] { "sftp", "-oPort=" + m_port, "--", m_username + "@" + m_host };
        }
        return commandArray;
    }

    /**
     * Returns the raw status code from authenticate; ping leaves judging it to
     * validateSftpAuthenticationStatus.
     */
    private int validatePasswordAuthentication(Ssh2Client ssh2Client) throws Exception {
        PasswordAuthentication passwordAuthentication = new PasswordAuthentication();
        passwordAuthentication.setPassword(m_password);
        return ssh2Client.authenticate(passwordAuthentication);
    }

    /**
     * Any exception while loading the key pair is logged with its stack trace and becomes
     * FTPCredentialsException with the incorrect-key text. The authenticate call is outside the
     * try, so its exceptions reach ping unchanged.
     */
    private int validatePublicKeyAuthentication(Ssh2Client ssh2Client) throws Exception {
        PublicKeyAuthentication pka = new PublicKeyAuthentication();
        try {
            SshPrivateKeyFile privateKeyFile = getPrivateKeyFile();
            SshKeyPair keyPair = null;
            // An unprotected key is converted with a null passphrase, so m_passphrase is ignored
            // for it.
            if (privateKeyFile.isPassphraseProtected()) {
                keyPair = privateKeyFile.toKeyPair(m_passphrase);
            } else {
                keyPair = privateKeyFile.toKeyPair(null);
            }
            pka.setPrivateKey(keyPair.getPrivateKey());
            pka.setPublicKey(keyPair.getPublicKey());
        } catch (Exception e) {
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            e.printStackTrace(writer);
            String stackTrace = stringWriter.getBuffer().toString();
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING, stackTrace);
            }
            throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                       "ftp.connection.page.sftp.incorrect.private.key.error"));
        }
        return ssh2Client.authenticate(pka);
    }

    /**
     * When complete is true, only status 1 passes; when complete is false, only status 3 passes.
     * This lets the first step of multi-level authentication demand that the server still wants
     * more.
     */
    private void validateSftpAuthenticationStatus(int status, String text,
                                                  boolean complete) throws FTPCredentialsException {
        if (adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null) {
            LoggerService logger =
                (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
            logger.log(LoggerService.Level.DEBUG, "SFTP authentication returned [" + status + "]");
        }
        // 1 means authentication complete, 3 means further authentication required
        if (((status != 1) && complete) ||
            ((status != 3) && !complete)) {
            // Reached, for example, when status is 3 but complete is true, when status is 1 but
            // complete is false, or when any other code comes back.
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING, "Credentials validation to SFTP sserver failed.");
            }
            throw new FTPCredentialsException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                       text));
        }
    }

    /**
     * Returns a connected but not yet authenticated client; the caller owns it and must disconnect
     * it, as ping does in its finally block.
     */
    private Ssh2Client getSsh2Client() throws Exception {
        // Properties are read again here rather than taken from the constructor's fields, so a
        // property changed after construction affects the transport chosen. http still wins when
        // both pairs are set.
        String httpProxyHost = System.getProperty("http.proxyHost");
        String httpProxyPort = System.getProperty("http.proxyPort");
        String httpsProxyHost = System.getProperty("https.proxyHost");
        String httpsProxyPort = System.getProperty("https.proxyPort");
        SshConnector connector = getOrCreateSshConnector();
        // 2 selects the SSH2 protocol context
        Ssh2Context ssh2Context = (Ssh2Context)connector.getContext(2);
        // setContext runs on this context before connect, so its ciphers, MACs and key exchange
        // preference are in place for the handshake.
        setContext(ssh2Context);
        if (m_HostKey != null) {
            //verify hostkey/certificate
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.FINE, "Starting Host Key Verification");
            }
            // Built before connecting, so a configured key that cannot be parsed raises
            // FTPHostKeyException without opening a socket.
            HostKeyVerification hostKeyVerification = getHostKeyVerification();
            ssh2Context.setHostKeyVerification(hostKeyVerification);
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.FINE, "Host Key Verification completed");
            }
        }
        SshTransport transport = null;
        if (m_logger != null) {
            m_logger.log(LoggerService.Level.FINE,
                         "Connecting to Host " + m_host + " Port " + m_port + " http proxy host " + httpProxyHost +
                         " http proxy port " + httpProxyPort + " https proxy host " + httpsProxyHost +
                         " https proxy port " + httpsProxyPort);
        }
        // The proxy port text goes through Integer.parseInt, so a non-numeric value raises
        // NumberFormatException, which ping reports as a generic connection error.
        if (httpProxyHost != null && httpProxyPort != null &&
            !FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {
            transport =
                    HttpProxyTransport.connectViaProxy(m_host, m_port, httpProxyHost, Integer.parseInt(httpProxyPort),
                                                       null, null, "Ftp Adapter");
        } else if (httpsProxyHost != null && httpsProxyPort != null &&
                   !FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {
            transport =
                    HttpProxyTransport.connectViaProxy(m_host, m_port, httpsProxyHost, Integer.parseInt(httpsProxyPort),
                                                       null, null, "Ftp Adapter");
        } else {
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.DEBUG, "Proxy is not defined. Creating the direct connection to host");
            }
            transport = new SocketTransport(m_host, m_port);
        }

        if (m_logger != null) {
            m_logger.log(LoggerService.Level.FINE, "Socket Transport created");
        }
        // Both transport kinds get TCP no-delay and the 90-second read timeout; the branches
        // differ only in the cast.
        if (transport instanceof HttpProxyTransport) {
            ((HttpProxyTransport)transport).setTcpNoDelay(true);
            ((HttpProxyTransport)transport).setSoTimeout(m_socketTimeout);
        } else if (transport instanceof SocketTransport) {
            ((SocketTransport)transport).setTcpNoDelay(true);
            ((SocketTransport)transport).setSoTimeout(m_socketTimeout);
        }
        if (m_logger != null) {
            m_logger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + m_socketTimeout + "] for SFTP");
        }

        // The cast relies on the SSH2 context passed here producing an SSH2 client.
        SshClient sshClient = connector.connect(transport, m_username, false, ssh2Context);
        Ssh2Client ssh2Client = (Ssh2Client)sshClient;
        try {
            // On success, MftOptimization is set in the plugin context to the string true or
            // false. Failure to read the identification is only logged and leaves that context
            // value as it was.
            String remoteIdentifier = ssh2Client.getRemoteIdentification();
            adapterPluginContext.setContextObject("MftOptimization", String.valueOf(isMFTServerOptimized(remoteIdentifier)));
        } catch (Exception e) {
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING, "Unable to read remote identifier from SFTP server due to [" + e.getMessage() + "]");
            }
        }
        return ssh2Client;
    }

    /**
     * Gets the private key file from the base64 encoded key content in the plugin context
     * @return SshPrivateKeyFile object 
     * @throws Exception
     */
    private SshPrivateKeyFile getPrivateKeyFile() throws Exception {
        // Reads base64 text from the context key PrivateKeyFilecontent, not from m_privateKeyUrl.
        // The stream wraps an in-memory array, and the finally block closes it while ignoring
        // errors.
        InputStream inputStream = null;
        try {
            //decode private key content stored in the plugin context
            String privateKey = (String)adapterPluginContext.getContextObject("PrivateKeyFilecontent");
            inputStream = new ByteArrayInputStream(DatatypeConverter.parseBase64Binary(privateKey));
            return SshPrivateKeyFileFactory.parse(inputStream);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Validate PKIAlgorithm when Fips is enabled.
     * Supported PKI Algorithm
     *  3. ssh-rsa
     *  4. ecdsa-sha2-nistp256
     *  5. ecdsa-sha2-nistp384
     *  6. ecdsa-sha2-nistp521
     * 
     * @param preferredPKIAlgorithm
     * @throws FTPConnectionException
     */
    private void validatePKIAlgorithmInFips(String preferredPKIAlgorithm) throws FTPConnectionException {
        // Null means no preference and passes. Otherwise the name must match one of four entries
        // exactly, case included, so ecdsa-sha2-nistp384 passes while SSH-RSA throws.
        if (preferredPKIAlgorithm != null &&
            !("ssh-rsa".equals(preferredPKIAlgorithm) || "ecdsa-sha2-nistp256".equals(preferredPKIAlgorithm) ||
              "ecdsa-sha2-nistp384".equals(preferredPKIAlgorithm) ||
              "ecdsa-sha2-nistp521".equals(preferredPKIAlgorithm))) {
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                      "ftp.connection.page.sftp.fips.pki.algorithm.error"));
        }
    }

    /**
     * Validate Data Integrity Algorithm when Fips is enabled.
     * Supported Data Integrity Algorithm
     * 
     * 2. hmac-sha1
     * 3. hmac-sha256
     * 4. hmac-sha256@ssh.com
     * 
     * @param preferredDataIntegrityAlgorithm
     * @throws FTPConnectionException
     */
    private void validateDataIntegrityAlgorithmInFips(String preferredDataIntegrityAlgorithm) throws FTPConnectionException {
        if (preferredDataIntegrityAlgorithm != null &&
            !("hmac-sha1".equals(preferredDataIntegrityAlgorithm) ||
              HMAC_SHA_256.equals(preferredDataIntegrityAlgorithm) ||
              "hmac-sha256@ssh.com".equals(preferredDataIntegrityAlgorithm))) {
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                      "ftp.connection.page.sftp.fips.data.integrity.algorithm.error"));
        }
    }

    /**
     * Validate preferred cipher suite when Fips is enabled.
     * Supported cipher suite
     * 
     * 1. aes128-cbc
     * 2. aes192-cbc
     * 3. aes256-cbc
     * 4. aes128-ctr
     * 5. aes192-ctr
     * 6. aes256-ctr
     * 
     *  7. 3des-cbc
     *  8. 3des-ctr
     * 
     * @param preferredCipherSuite
     * @throws FTPConnectionException
     */
    private void validateCipherSuiteInFips(String preferredCipherSuite) throws FTPConnectionException {
        // Null passes; eight exact names are accepted. For example, aes256-ctr passes, while
        // blowfish-cbc or AES128-CBC throws the cipher suite error.
        if (preferredCipherSuite != null &&
            !("aes128-cbc".equals(preferredCipherSuite) || "aes192-cbc".equals(preferredCipherSuite) ||
              "aes256-cbc".equals(preferredCipherSuite) || "aes128-ctr".equals(preferredCipherSuite) ||
              "aes192-ctr".equals(preferredCipherSuite) || "aes256-ctr".equals(preferredCipherSuite) ||
              "3des-cbc".equals(preferredCipherSuite) || "3des-ctr".equals(preferredCipherSuite))) {
            throw new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                      "ftp.connection.page.sftp.fips.cipher.suite.error"));
        }
    }

    private boolean isMFTServerOptimized(String remoteIdentifier) {
        // check if MFT SFTP server optimization is true or false
        // based on that we can disable certain attributes like list contents and validate destination
        boolean optimized = false;
        // Gives true only when the identification contains ORACLE_MFT followed by at least one
        // more character; an identification that ends right at the marker, or lacks it, gives
        // false.
        if (remoteIdentifier != null && remoteIdentifier.indexOf(ORACLE_MFT) != -1) {
            String mftIdentifier = remoteIdentifier.trim().substring(remoteIdentifier.indexOf(ORACLE_MFT) + ORACLE_MFT.length());
            if (mftIdentifier != null && mftIdentifier.length() > 0) {
                optimized = true;
            }
        }
        return optimized;
    }

    /**
     * Sets algorithms to use for connection.
     * @param ssh2Context
     * @throws Exception
     */
    private void setContext(Ssh2Context ssh2Context) throws Exception {
        // The same six AES ciphers are registered client-to-server here and server-to-client
        // below. Class names differ only in package: jce for the newer library, standalone for the
        // older. A class that cannot be loaded aborts setContext and therefore the whole connect.
        ssh2Context.supportedCiphersCS().add("aes128-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES128Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES128Cbc"));
        ssh2Context.supportedCiphersCS().add("aes192-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES192Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES192Cbc"));
        ssh2Context.supportedCiphersCS().add("aes256-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES256Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES256Cbc"));
        ssh2Context.supportedCiphersCS().add("aes128-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES128Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES128Ctr"));
        ssh2Context.supportedCiphersCS().add("aes192-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES192Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES192Ctr"));
        ssh2Context.supportedCiphersCS().add("aes256-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES256Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES256Ctr"));

        ssh2Context.supportedCiphersSC().add("aes128-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES128Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES128Cbc"));
        ssh2Context.supportedCiphersSC().add("aes192-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES192Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES192Cbc"));
        ssh2Context.supportedCiphersSC().add("aes256-cbc",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES256Cbc" :
                                                             "com.maverick.ssh.components.standalone.AES256Cbc"));
        ssh2Context.supportedCiphersSC().add("aes128-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES128Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES128Ctr"));
        ssh2Context.supportedCiphersSC().add("aes192-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES192Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES192Ctr"));
        ssh2Context.supportedCiphersSC().add("aes256-ctr",
                                             loadCipherClass(isNewMaverick ?
                                                             "com.maverick.ssh.components.jce.AES256Ctr" :
                                                             "com.maverick.ssh.components.standalone.AES256Ctr"));

        //set algorithms to use
        ssh2Context.setPreferredPublicKey("ssh-rsa");
        // MAC names follow the detected library: hmac-sha2-256 on the newer API, hmac-sha256 on
        // the older.
        ssh2Context.setPreferredMacCS(isNewMaverick ? HMAC_SHA2_256 : HMAC_SHA_256);
        ssh2Context.setPreferredMacSC(isNewMaverick ? HMAC_SHA2_256 : HMAC_SHA_256);
        ssh2Context.setPreferredCompressionSC("none");
        ssh2Context.setPreferredCompressionCS("none");
        if (m_logger != null) {
            m_logger.log(LoggerService.Level.FINE, "Selected keyExchangeAlgorithm is = " + m_keyExchangeAlgorithm);
        }
        // Uses the same FIPS condition as ping, so the checks ping ran are the ones enforced here;
        // FIPS mode is enabled before the preferences below are set.
        if (CommonUtils.isFIPSModeEnabled() && (!"false".equals(m_pgpRequired) || !CommonUtils.isOnPremContext())) {
            ssh2Context.enableFIPSMode();
        }
        //if no key exchange algorithm is selected, fall back to diffie-hellman-group14-sha256
        if (!StringUtils.isEmptyOrNull(m_keyExchangeAlgorithm)) {
            ssh2Context.setPreferredKeyExchange(m_keyExchangeAlgorithm);
        } else {
            ssh2Context.setPreferredKeyExchange("diffie-hellman-group14-sha256");
        }
        // An explicit cipher preference is applied to both directions without further checks here;
        // outside FIPS mode it was not validated either.
        if (!StringUtils.isEmptyOrNull(m_preferredCipherSuite)) {
            ssh2Context.setPreferredCipherSC(m_preferredCipherSuite);
            ssh2Context.setPreferredCipherCS(m_preferredCipherSuite);
        } else {
            // With no preferred cipher, ports 5001 through 5064 get aes128-ctr and all others get
            // aes128-cbc. For example, port 5022 uses ctr and port 22 uses cbc.
            if ((m_port >= 5001) && (m_port <= 5064)) {
                ssh2Context.setPreferredCipherSC("aes128-ctr");
                ssh2Context.setPreferredCipherCS("aes128-ctr");
            } else {
                ssh2Context.setPreferredCipherSC("aes128-cbc");
                ssh2Context.setPreferredCipherCS("aes128-cbc");
            }
        }
    }

    /**
     * Load cipher class
     * @param className
     * @return class object
     * @throws Exception
     */
    private Class loadCipherClass(String className) throws Exception {
        // Passing false loads the class without running its static initializers. The thread
        // context class loader must be able to see it; otherwise ClassNotFoundException propagates
        // out of setContext.
        Class cls = Class.forName(className, false, Thread.currentThread().getContextClassLoader());
        LOGGER.log(Level.FINE, "Cipher class loaded " + cls);
        return cls;
    }

    /**
     * Builds a host key verification that matches the server key against the configured host key.
     * @return host key verification
     * @throws Exception
     */
    public HostKeyVerification getHostKeyVerification() throws Exception {
        // The configured key is parsed once, up front. Any decode or parse failure is logged and
        // turned into FTPHostKeyException.
        HostKeyVerification hkv = null;
        InputStream inputStream = null;
        try {
            SshPublicKeyFile pkfile = null;
            byte[] certByte = DatatypeConverter.parseBase64Binary(m_HostKey);
            inputStream = new ByteArrayInputStream(certByte);
            pkfile = SshPublicKeyFileFactory.parse(inputStream);

            // pk is captured by the anonymous verifier and compared each time verifyHost is
            // called.
            SshPublicKey pk = pkfile.toPublicKey();
            hkv = new HostKeyVerification() {
                public boolean verifyHost(String hostname, SshPublicKey key) throws SshException {
                    String keyFingerPrint = null;
                    String configuredFingerPrint = null;
                    try {
                        keyFingerPrint = key.getFingerprint();
                        configuredFingerPrint = pk.getFingerprint();
                    } catch (SshException sshe) {
                        throw sshe;
                    }
                    // Both the algorithm and the fingerprint must match before the host name is
                    // checked; a matching key still fails if the name cannot be tied to m_host.
                    if ((pk.getAlgorithm().equals(key.getAlgorithm())) &&
                        (configuredFingerPrint.equals(keyFingerPrint))) {
                        // When the reported name is longer and contains m_host, it is cut with
                        // substring(indexOf(m_host), m_host.length()+1). For example, m_host h1
                        // and hostname [h1]:2222 give substring(1, 3), which is h1.
                        if (hostname != null && m_host != null && (hostname.length() > m_host.length()) &&
                            hostname.contains(m_host)) {
                            hostname =
                                    hostname.substring(hostname.indexOf(m_host), m_host.length() + 1);
                        }
                        // A name equal to m_host is accepted at once. Otherwise both names are
                        // resolved and compared as addresses, so a host configured as an address
                        // still matches a server name that resolves to it.
                        if (hostname.equals(m_host)) {
                            return true;
                        } else {
                            //match InetAddress instead of Hostname
                            try {
                                InetAddress serverAddress = InetAddress.getByName(hostname);
                                InetAddress configuredAddress = InetAddress.getByName(m_host);
                                if (serverAddress.equals(configuredAddress)) {
                                    return true;
                                } else {
                                    // Two names that resolve to different addresses return false
                                    // rather than throwing, leaving the rejection to the library.
                                    return false;
                                }

                            } catch (UnknownHostException e) {
                                // A name that cannot be resolved counts as a verification failure
                                // and raises the localized host-key error.
                                if (m_logger != null) {
                                    m_logger.log(LoggerService.Level.WARNING,
                                                 "Host address does not match with the Host Key. Error is " +
                                                 e.getLocalizedMessage());
                                }
                                throw new FTPHostKeyException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                                       "ftp.connection.page.host.key.verification.error"));
                            }
                        }
                    }
                    // Reached only on an algorithm or fingerprint mismatch. The log records both
                    // sides, while the thrown message is only the generic localized text.
                    StringBuilder sb = new StringBuilder("");
                    sb.append("HostKeyVerification failed for [" + hostname + "] since keys do not match. ").append(System.getProperty("line.separator"));
                    sb.append("Algorithm specified in public key configured with adapter is [" +
                              pk.getAlgorithm() + "] where as the sftp server is configured with [" +
                              key.getAlgorithm() + "]").append(System.getProperty("line.separator"));
                    sb.append("Fingerprint specified in public key configured with adapter is [" +
                              configuredFingerPrint + "] where as the sftp server is configured with [" +
                              keyFingerPrint + "]").append(System.getProperty("line.separator"));
                    if (m_logger != null) {
                        m_logger.log(LoggerService.Level.WARNING, sb.toString());
                    }
                    throw new FTPHostKeyException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                           "ftp.connection.page.host.key.verification.error"));
                }
            };
        } catch (Exception ie) {
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING,
                             "Exception during host key verification. Error message is " +
                             ie.getLocalizedMessage());
            }
            throw new FTPHostKeyException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                   "ftp.connection.page.host.key.verification.error"));
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        return hkv;
    }

    /**
     * Get the SSH Connector instance.
     *
     * @return SshConnector instance.
     */
    private static SshConnector getOrCreateSshConnector() throws Exception {
        // Calls the factory by reflection so one build runs against either API: createInstance on
        // the newer library, getInstance on the older. invoke(null) requires a static method, and
        // any lookup or invoke failure reaches ping as a generic connection error.
        Class clazz = Class.forName("com.maverick.ssh.SshConnector", false, Thread.currentThread().getContextClassLoader());
        String methodName = isNewMaverick ? "createInstance" : "getInstance";
        LOGGER.log(Level.FINE, "Maverick method name " + methodName);
        Method method = clazz.getMethod(methodName);
        LOGGER.log(Level.FINE, "Maverick method " + method);
        SshConnector connector = (SshConnector) method.invoke(null);
        LOGGER.log(Level.FINE, "Maverick connector " + connector);
        return connector;
    }

    /**
     * Check if latest or older Maverick version is configured
     */
    private static void checkMaverickVersion() {
        // Called from the static initializer before the license is chosen. A public no-argument
        // createInstance marks the newer API, and any failure to find it marks the older one. If
        // SshConnector itself cannot be found, the default of true stays and only an INFO log
        // records the error.
        try {
            Class clazz = Class.forName("com.maverick.ssh.SshConnector", false, Thread.currentThread().getContextClassLoader());
            try {
                clazz.getMethod("createInstance", null);
                isNewMaverick = true;
            } catch (Exception e) {
                isNewMaverick = false;
            }
        } catch (Exception ex) {
            LOGGER.log(Level.INFO, "Error while checking Maverick version due to " + ex.getMessage(), ex);
        }
        LOGGER.log(Level.FINE, "Latest Maverick Configured ? " + isNewMaverick);
    }
}
