/*
 * Represents a connection to an FTP, SFTP or FTPS server and tests whether it can be reached. ping
 * first validates any uploaded PGP keys. It then either sends a "ping" command to the on-premises
 * agent through sendCommandToAgent or runs initFTPService in this process. remoteCall runs
 * initFTPService when it receives that same "ping" command. initFTPService reads the connection
 * properties and copies several of them into the shared plugin context, where ConnectionFactory
 * reads them. It then opens a connection, pings it, and writes the MftOptimization context value
 * back into the properties. Each exception type is mapped to a kind of PingStatus.
 */
package oracle.cloud.adapter.ftp.plugin;

import java.util.Set;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.plugin.connection.Connection;
import oracle.cloud.adapter.ftp.plugin.connection.ConnectionFactory;
import oracle.cloud.adapter.ftp.plugin.connection.FTPConnectionException;
import oracle.cloud.adapter.ftp.plugin.connection.FTPCredentialsException;
import oracle.cloud.adapter.ftp.plugin.connection.FTPHostKeyException;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractOnPremisesConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AuthenticationScheme;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.connection.UsernamePasswordScheme;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

/**
 * Implementation of FTP connection for cloud
 *
 */
public class FTPCloudConnection extends AbstractOnPremisesConnection {

    /**
     * Shared plugin context. initFTPService writes settings here that ConnectionFactory reads, so
     * values set by one ping stay visible to later ones.
     */
    private AdapterPluginContext context;
    /**
     * Created on the first call to getAuthenticationScheme and reused after that.
     */
    private UsernamePasswordScheme authenticationScheme;
    private LoggerService logger;

    public FTPCloudConnection(AdapterPluginContext context) {
        super(context.getReferenceBindingName());
        this.context = context;
        // The logger is looked up once, so the context passed in must already carry a service
        // registry.
        logger = (LoggerService)context.getServiceRegistry().getService(LoggerService.class);

    }


    /**
     * This method returns logger service.
     * @return LoggerService
     */
    public LoggerService getLogger() {
        return logger;
    }

    @Override
    public Set<String> getPersistentPropertyNames() {
        // Adds names to the set the superclass returns instead of building a new set, so the
        // result also keeps the superclass's own names.
        Set<String> persistent = super.getPersistentPropertyNames();
        persistent.add("ConnectionFactoryLocation");
        persistent.add("Host");
        persistent.add("Port");
        persistent.add("UseSftp");
        persistent.add("AuthenticationType");
        persistent.add("SftpBlockSize");
        persistent.add("PreferredCipherSuite");
        persistent.add("UseProxy");
        persistent.add("ProxyType");
        persistent.add("ProxyHost");
        persistent.add("ProxyPort");
        persistent.add("TransportProvider");
        persistent.add("ServerTimeZone");
        persistent.add("ListParserKey");
        persistent.add("DefaultDateFormat");
        persistent.add("RecentDateFormat");
        persistent.add("ChangeDirectory");
        persistent.add("UseFtps");
        persistent.add("SSLCertificateData");
        persistent.add("KeystoreType");
        persistent.add("KeystoreAlgorithm");
        persistent.add("SecurePort");
        persistent.add("SSLCERTIFICATE");
        persistent.add("HostKeyCertificate");
        persistent.add("HostKeyCertificateData");
        persistent.add("KeepConnections");
        persistent.add("MftOptimization");
        persistent.add("PreferredKeyExchangeAlgorithm");
        persistent.add("PreferredCompressionAlgorithm");
        persistent.add("PreferredDataIntegrityAlgorithm");
        persistent.add("PreferredPKIAlgorithm");
        persistent.add("MultilevelAuthenticationPreference");
        persistent.add("ChannelMask");
        persistent.add("EnableFIPSMode");
        persistent.add("FtpConnectionType");
        persistent.add("UsePassiveIpAsHostIp");
        persistent.add("UseImplicitSSL");
        persistent.add("IgnorePermissionsOnFile");
        return persistent;
    }


    public AuthenticationScheme getAuthenticationScheme() {
        // Every caller gets the same scheme instance, which is bound to this connection and
        // context.
        if(authenticationScheme == null) {
            authenticationScheme = new UsernamePasswordScheme(context, this);

        }
        return authenticationScheme;
    }


    public PingStatus ping() {
        LoggerService logger = (LoggerService)context.getServiceRegistry().getService(LoggerService.class);

        try{
            // PGP validation runs before any network work. If validatePgpKeys throws, that
            // exception becomes the failed status and no connection is attempted.
            if(isPGPKeyUploaded()){
                PGPUIUtils.validatePgpKeys(context, getConnectionProperties());
            }
        } catch(Exception e){
            return new PingStatus(e);
        }

        PingStatus status = null;
        // The agent's reply is either an Exception, which is wrapped in a failed PingStatus, or a
        // PingStatus, which is returned as is.
        if (isOnPremise() && isCloudContext()) {
            logger.logInfo("*** OnPremise ping  ping");//Calling OnPremisesConnection's sendCommandToAgent to make agent's side ping call
            Object returnedStatus = sendCommandToAgent(context.getPluginID(), "ping", null);
            if(returnedStatus instanceof Exception)
                status = new PingStatus((Throwable)returnedStatus);
            else
                status = (PingStatus)returnedStatus;
        } else{ //Cloud,   Fusion Agent ping- agent's side ping call
            // Otherwise the connection is tested directly from this process.
            status = initFTPService();
        }
        return status;
    }


    private PingStatus initFTPService() {
        // Status starts as success and is replaced only in the catch blocks, so success means
        // connection.ping() returned without throwing.
        PingStatus status = PingStatus.SUCCESS_STATUS;
        String host = null;
        int port=-1;
        try {
            host = getConnectionProperties().getProperty("Host");
            // A missing or non-numeric Port makes parseInt throw NumberFormatException. That is
            // reported as host unreachable with the localized port-validation message. For
            // example, Port "21a" fails here, before anything is written to the context.
            port = Integer.parseInt(getConnectionProperties().getProperty("Port"));
            String useSftp = getConnectionProperties().getProperty("UseSftp");
            String username = getConnectionProperties().getProperty("username");
            String password = getConnectionProperties().getProperty("password");
            //Multilevel authentication preference null/publickey/password/publickey,password
            String authPreference = getConnectionProperties().getProperty("MultilevelAuthenticationPreference");
            // useFtps stays null unless SSLCERTIFICATE or UseImplicitSSL is non-empty. A null
            // useFtps is what the factory receives for a non-FTPS connection.
            String useFtps = null; // certificate input is the indicator of an ftps connection
            String certificateUrl = getConnectionProperties().getProperty("SSLCERTIFICATE");
            String sslCertificateKey = getConnectionProperties().getProperty("WalletPassword");

            String hostKeyCertificate = getConnectionProperties().getProperty("HostKeyCertificate");
            String preferredKeyExchangeAlgorithm = getConnectionProperties().getProperty("PreferredKeyExchangeAlgorithm");
            String channelMask = getConnectionProperties().getProperty("ChannelMask");
            String preferredCipherSuite = getConnectionProperties().getProperty("PreferredCipherSuite");
            String preferredPKIAlgorithm = getConnectionProperties().getProperty("PreferredPKIAlgorithm");
            String preferredDataIntegrityAlgorithm = getConnectionProperties().getProperty("PreferredDataIntegrityAlgorithm");
            //these parameters need to be set into context for the connection factory to pick up
            String implicitSsl = getConnectionProperties().getProperty("UseImplicitSSL");


            // Only non-empty preferences are written. An empty one leaves any value an earlier
            // call put in the shared context unchanged.
            if(!StringUtils.isEmptyOrNull(preferredCipherSuite)) {
                context.setContextObject("PreferredCipherSuite", preferredCipherSuite);
            }
            if(!StringUtils.isEmptyOrNull(preferredPKIAlgorithm)) {
                context.setContextObject("PreferredPKIAlgorithm", preferredPKIAlgorithm);
            }
            if(!StringUtils.isEmptyOrNull(preferredDataIntegrityAlgorithm)) {
                context.setContextObject("PreferredDataIntegrityAlgorithm", preferredDataIntegrityAlgorithm);
            }

            // PgpRequired is always set, to "true" or "false", so each ping overwrites the
            // previous value.
            if(isPGPKeyUploaded()){
                context.setContextObject("PgpRequired", "true");
            } else {
                context.setContextObject("PgpRequired", "false");
            }

            String hostKeyCertificateData = null;
            String certificateData = null;

            // A certificate takes precedence. If SSLCERTIFICATE and UseImplicitSSL are both
            // non-empty, certificateData comes from SSLCERTIFICATEcontent and UseImplicitSSL is
            // not copied into the context.
            if ( certificateUrl != null && !certificateUrl.equals(""))
            {
                useFtps = "true";
                certificateData = getConnectionProperties().getProperty("SSLCERTIFICATEcontent");
            } else if (implicitSsl != null && !implicitSsl.equals("")) {
                useFtps = "true";
                context.setContextObject("UseImplicitSSL", implicitSsl);
            }
            // The base key only shows that a file was given. Its data is read from the same key
            // with "content" appended.
            if ( hostKeyCertificate != null && !hostKeyCertificate.equals(""))
            {
                hostKeyCertificateData = getConnectionProperties().getProperty("HostKeyCertificatecontent");
            }

            //getting private key file uploded content
            String privateKeyUrl = getConnectionProperties().getProperty("PrivateKeyFile");

            // The uploaded key data goes through the context, while privateKeyUrl itself is passed
            // to the factory as an argument.
            if(privateKeyUrl != null){
                context.setContextObject("PrivateKeyFilecontent", getConnectionProperties().getProperty("PrivateKeyFilecontent"));
            }
            String passphrase = getConnectionProperties().getProperty("PassPhrase");
            // String.valueOf turns a missing key into "null" and a Boolean TRUE into "true". Only
            // the latter makes EnableDiagnostic "true".
            String wsdlValidation = String.valueOf(getConnectionProperties().get("enableWSDLValidation"));
            String securityPolicy = getConnectionProperties().getProperty("securityPolicy");
            if(securityPolicy!= null){
                context.setContextObject("securityPolicy", securityPolicy);
            }
            if("true".equals(wsdlValidation)){
                context.setContextObject("EnableDiagnostic", "true");
            } else {
                context.setContextObject("EnableDiagnostic", "false");
            }
            if(channelMask != null){
                context.setContextObject("ChannelMask", channelMask);
            }

            // The factory gets some settings as arguments and the rest from the context writes
            // above, so those writes must happen before this call.
            Connection connection =
                ConnectionFactory.getConnection(context, host, port, username, password,
                                                useSftp, useFtps, certificateData,
                                                sslCertificateKey,
                                                hostKeyCertificateData,privateKeyUrl,passphrase, preferredKeyExchangeAlgorithm,authPreference);
            connection.ping(); // call is will make a connection

            // store may have changed the mft optimization to true so save the value
            String mftOptimization = (String)context.getContextObject("MftOptimization");
            if(mftOptimization == null) {
                mftOptimization = "false"; // use false to reset if switched from true
            }
            getConnectionProperties().put("MftOptimization", mftOptimization);

        }  catch (NumberFormatException e) {
            status = PingStatus.hostUnreachableFailure(host, new FTPConnectionException(FTPAdapterText.getString(CloudAdapterUtils.getLocale(context), "ftp.connection.page.port.validation.error")));
        } catch (FTPConnectionException connectionException) {
            // Connection problems map to host unreachable, credential and host-key problems to
            // authentication failure, and any other exception to a generic failure.
            status = PingStatus.hostUnreachableFailure(host, connectionException);
        } catch (FTPCredentialsException credentialsException) {
            status = PingStatus.authenticationFailure(credentialsException);
        } catch (FTPHostKeyException hostKeyException) {
            status = PingStatus.authenticationFailure(hostKeyException);
        } catch (Exception e) {
            status = new PingStatus(e);
        }
        return status;
    }

    public Object remoteCall(String command, Object input ) {
        PingStatus status = PingStatus.SUCCESS_STATUS;

        try {
            // Only "ping" does any work. Every other command returns SUCCESS_STATUS without
            // touching the server.
            if ("ping".equalsIgnoreCase(command)) {
            status = initFTPService();
            }
        }
        catch (Exception ex) {
            status = PingStatus.unknownFailure(ex);
        }
        return status;
    }

    private boolean isPGPKeyUploaded() {
        String pgpPublicKey = getConnectionProperties().getProperty("PGPPUBLICKEY");
        String pgpPrivateKey = getConnectionProperties().getProperty("PGPPRIVATEKEY");
        String pgpSignPublicKey  = getConnectionProperties().getProperty("PGPSignPublicKey");
        String pgpSignPrivateKey  = getConnectionProperties().getProperty("PGPSignPrivateKey");

        // Returns true when at least one of the four PGP key properties is present, as judged by
        // CommonUtils.isNull.
        if(CommonUtils.isNull(pgpPublicKey) && CommonUtils.isNull(pgpPrivateKey) &&
           CommonUtils.isNull(pgpSignPublicKey) && CommonUtils.isNull(pgpSignPrivateKey)){
            return false;
        }
        return true;
    }

}
