/*
 * Plugs an FTP-family adapter into the cloud adapter framework. It hands out connection, metadata
 * browser and runtime metadata generator objects built on the shared plugin context, and on
 * activation it rewrites the runtime connection properties. Activation runs in a fixed order: PGP
 * key handling, generation details on the first operation mapping, proxy settings from JVM system
 * properties, the authentication policy, an agent/unzip check, then copying and deriving
 * connection settings. Both Properties objects come from the plugin context under
 * "connectionProperties" and "newConnectionProperties"; only the first is written to. The last
 * derived values decide FtpConnectionType, UseFtps and EnableFIPSMode.
 */
package oracle.cloud.adapter.ftp.plugin;

import java.util.Properties;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.connectivity.SecurityPolicy;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.EndpointSpec;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.ErrorDetail;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.AbstractCloudApplicationAdapter;

/**
 * Each getter builds a new helper object on every call, so the adapter itself caches no
 * connection, browser or generator state.
 */
public class FTPCloudAdapter extends AbstractCloudApplicationAdapter implements HandlesActivation {
    public FTPCloudAdapter(AdapterPluginContext pluginContext) {
        super(pluginContext);
    }
    
    @Override
    public CloudConnection getConnection() {
        return new FTPCloudConnection(getPluginContext());
    }

    @Override
    @SuppressWarnings("raw")
    public CloudMetadataBrowser getMetadataBrowser(CloudConnection connection) {
        return new FTPMetadataBrowser(connection, getPluginContext());
    }    

    @Override
    public RuntimeMetadataGenerator getRuntimeMetadataGenerator() {
        return new FTPRuntimeMetadataGenerator(getPluginContext());
    }

    @Override
    public QuerySupport getQuerySupport(CloudConnection connection) {
        // We do not currently support building queries for the FTP adapter
        return null;
    }

    @Override
    public String getName() { 
        // The adapter name is the reference binding name from the plugin context rather than a
        // fixed string, so it differs from one binding to another.
        return this.getPluginContext().getReferenceBindingName();
    }
        
    
    /**
     * Called by the framework at activation time; a failure in PGP handling or in the agent unzip
     * check is raised as CloudApplicationAdapterException and stops the remaining steps.
     */
    public void handleActivation(AdapterPluginContext adapterPluginContext) throws CloudApplicationAdapterException{
        // The logger may be missing from the service registry, so every log call in this class is
        // guarded by a null check.
        LoggerService logger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
        if (logger != null) {
            logger.log(LoggerService.Level.DEBUG, "Handle Activation for FTP Adapter start");
        }
        
        try {
            //Call the PGP Handler class
            PGPUIUtils.handlePgpKeysDuringActivation(adapterPluginContext);
        }
        catch (Exception e) {
            if(logger != null){
                logger.log(LoggerService.Level.DEBUG, "PGP key check failed while activation");
        }
            // The wrapped error keeps the original message and cause and carries the PGP
            // activation error code, so callers can tell key problems apart from other activation
            // failures.
            ErrorDetail errorDetail =
                new ErrorDetail(e.getMessage(), FTPAdapterErrorCode.PGP_KEY_ACTIVATION_ERROR.getErrorCode(), e.getCause());
            throw new CloudApplicationAdapterException (errorDetail);
        }

        // Runs before the property updates: it rewrites the first operation mapping and replaces
        // the runtime factory and interaction spec class names in the context.
        addGnerationDetails(adapterPluginContext,logger);
        
        //Update proxy information from system properties
        Properties connectionProperties = (Properties) adapterPluginContext.getContextObject("connectionProperties");
        updateProxyInformation(connectionProperties);
        //Update security policy configurations
        Properties newConnectionProperties = (Properties) adapterPluginContext.getContextObject("newConnectionProperties");
        updateSecurityPolicyConfigurations(connectionProperties, newConnectionProperties);
        // Runs after the proxy and policy updates, so if it throws, those changes to
        // connectionProperties have already been made.
        checkUnzipUsedInAgent(adapterPluginContext, newConnectionProperties);
        
        // When newConnectionProperties is null both stay null and no certificate is read, so
        // UseFtps ends up "false".
        String implicitSsl = null;
        String port = null;
        
        // Each key is copied only when present, so a missing key leaves any value already in
        // connectionProperties unchanged.
        if ( newConnectionProperties != null ) {
            if (newConnectionProperties.getProperty("onPremise") != null) {
                connectionProperties.setProperty("onPremise", newConnectionProperties.getProperty("onPremise"));
            }
            if (newConnectionProperties.getProperty("agent") != null) {
                connectionProperties.setProperty("agent", newConnectionProperties.getProperty("agent"));
            }
            if (newConnectionProperties.getProperty("UseSftp") != null) {
                connectionProperties.setProperty("UseSftp", newConnectionProperties.getProperty("UseSftp"));
            }
            if(newConnectionProperties.getProperty("UsePassiveIpAsHostIp") != null){
                connectionProperties.setProperty("UsePassiveIpAsHostIp",  newConnectionProperties.getProperty("UsePassiveIpAsHostIp"));
            }
            String mftOptimization = newConnectionProperties.getProperty("MftOptimization");
            // Blank or absent values are skipped; any other value becomes exactly "true" or
            // "false". Example: "TRUE" fails the case-sensitive equals and becomes "false", while
            // "true" stays "true" unless the first target operation is named ListFile.
            if ( mftOptimization != null && mftOptimization.trim().length() > 0) {
                //first see if the flag says we can, then check if the operation can.
                if ("true".equals(mftOptimization) && shouldOptimizeMFT(adapterPluginContext, logger)) {
                    mftOptimization = "true";
                }
                else {
                    mftOptimization = "false";
                }
                connectionProperties.setProperty("MftOptimization", mftOptimization);
            }

            // Repeats the copy done in updateSecurityPolicyConfigurations, so a non-blank value
            // also applies under the password policy; for key-based policies a blank value keeps
            // the default set there.
            if(!StringUtils.isEmptyOrNull(newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"))){
                if(logger!=null){
                    logger.log(LoggerService.Level.FINE, "Preferred Key Exchange Algorithm " + newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"));
                }
                connectionProperties.setProperty("PreferredKeyExchangeAlgorithm", 
                      newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"));
            }
            
            if (newConnectionProperties.getProperty("ListParserKey") != null) {
                connectionProperties.setProperty("ListParserKey", newConnectionProperties.getProperty("ListParserKey"));
            }
            
            if (newConnectionProperties.getProperty("ChannelMask") != null) {
                connectionProperties.setProperty("ChannelMask", newConnectionProperties.getProperty("ChannelMask"));
            }
            // Provisional type only: the FTPS branch below overwrites it with FTPS whenever a
            // certificate or implicit SSL is configured, even when UseSftp is "true".
            if ( "true".equals(newConnectionProperties.getProperty("UseSftp")) ) {
                connectionProperties.setProperty("FtpConnectionType", "SFTP");
            }
            else {
                connectionProperties.setProperty("FtpConnectionType", "FTP");
            }

            updatePreferredCipherSuite(connectionProperties, newConnectionProperties);
            // Captured for the FTPS decision below; the port is copied to SecurePort only in the
            // implicit SSL case.
            implicitSsl = newConnectionProperties.getProperty("UseImplicitSSL");
            port        = newConnectionProperties.getProperty("Port");

        }

        String sslCertificateContent = null;
        if ( (newConnectionProperties != null) && (!CommonUtils.isNull(newConnectionProperties.getProperty("SSLCERTIFICATEcontent")))) {
            sslCertificateContent = newConnectionProperties.getProperty("SSLCERTIFICATEcontent");
        }
        //enable FTPS only if cert or implicit ssl has to be used.
        if ( CommonUtils.isNull(sslCertificateContent) && CommonUtils.isNull(implicitSsl) ) {
            connectionProperties.setProperty("UseFtps", "false");
        }
        else {
            connectionProperties.setProperty("UseFtps", "true");
            // Implicit SSL takes precedence over a certificate: when both are set,
            // SSLCertificateData is emptied and the certificate content goes unused.
            if ( !CommonUtils.isNull(implicitSsl)) {
                connectionProperties.setProperty("UseImplicitSSL", implicitSsl);
                connectionProperties.setProperty("SecurePort", port);
                connectionProperties.setProperty("SSLCertificateData", "");
            }
            else {
                connectionProperties.setProperty("SSLCertificateData", sslCertificateContent);
            }
            connectionProperties.setProperty("FtpConnectionType", "FTPS");
        }
        String hostKeyCertificateContent = null;
        if ( (newConnectionProperties != null) && (!CommonUtils.isNull(newConnectionProperties.getProperty("HostKeyCertificatecontent")))) {
            hostKeyCertificateContent = newConnectionProperties.getProperty("HostKeyCertificatecontent");
            // Written only when the content is non-null per CommonUtils.isNull; otherwise
            // HostKeyCertificateData keeps whatever value it already had.
            connectionProperties.setProperty("HostKeyCertificateData", hostKeyCertificateContent);
        }
        // Written on every activation, so EnableFIPSMode always matches the runtime's current FIPS
        // setting, whatever value it held before.
        if(CommonUtils.isFIPSModeEnabled()){
        	connectionProperties.setProperty("EnableFIPSMode", "true");
        }else{
        	connectionProperties.setProperty("EnableFIPSMode", "false");
        }
    }
    
    /**
     * Rejects activation when an agent is named and the first operation mapping has Unzip set to
     * "true" in any case; an empty agent string counts as no agent. The error text is localized
     * using the context's locale.
     */
    private void checkUnzipUsedInAgent(AdapterPluginContext adapterPluginContext, Properties newConnectionProperties) throws CloudApplicationAdapterException {
        if (newConnectionProperties.getProperty("agent") != null && !newConnectionProperties.getProperty("agent").equalsIgnoreCase("")) {
            TransformationModel model = (TransformationModel) adapterPluginContext.getContextObject("transformationModel");
            // Only the first operation mapping is inspected; the model must hold at least one
            // mapping.
            OperationMapping opMapping = model.getOperationMappings().get(0);
            Properties operationProperties = opMapping.getOperationProperties();
            if ("true".equalsIgnoreCase(operationProperties.getProperty("Unzip"))) {
                ErrorDetail errorDetail =
                    new ErrorDetail(FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.agent.unzip.error"), FTPAdapterErrorCode.UNZIP_AGENT_ACTIVATION_ERROR.getErrorCode());
                throw new CloudApplicationAdapterException(errorDetail);
            }
        }
    }
    
    /**
     * Copies the cipher suite only when it is non-blank. Because it is called after
     * updateSecurityPolicyConfigurations, a given value replaces the aes128-cbc default that
     * key-based policies set.
     */
    public void updatePreferredCipherSuite(Properties connectionProperties, Properties newConnectionProperties) {
        if(!StringUtils.isEmptyOrNull(newConnectionProperties.getProperty("PreferredCipherSuite"))) {
            connectionProperties.setProperty("PreferredCipherSuite", 
                    newConnectionProperties.getProperty("PreferredCipherSuite"));
        }
    }
    
    /**
     * Maps the policy ID to AuthenticationType: the public-key policy gives publicKey, the
     * multi-level policy gives multilevel, and any other or absent ID gives password. Only the two
     * key-based policies get the fixed SSH algorithm defaults; the password branch leaves those
     * keys untouched.
     */
    public void updateSecurityPolicyConfigurations(Properties connectionProperties, Properties newConnectionProperties) {
        if((newConnectionProperties.getProperty("securityPolicy") != null)
           && ((newConnectionProperties.getProperty("securityPolicy").equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID())) ||
           (newConnectionProperties.getProperty("securityPolicy").equals(SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID())))) {
        
            if(newConnectionProperties.getProperty("securityPolicy").equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID())) {
                connectionProperties.setProperty("AuthenticationType", "publicKey");
            } else {
                connectionProperties.setProperty("AuthenticationType", "multilevel");
            }
            if(!StringUtils.isEmptyOrNull(newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"))) {
                connectionProperties.setProperty("PreferredKeyExchangeAlgorithm", 
                      newConnectionProperties.getProperty("PreferredKeyExchangeAlgorithm"));
            }
            else {
                // Default for key-based policies when no preferred key exchange algorithm is
                // supplied.
                connectionProperties.setProperty("PreferredKeyExchangeAlgorithm", "diffie-hellman-group14-sha256");
            }
            connectionProperties.setProperty("PreferredCompressionAlgorithm", "none");
            connectionProperties.setProperty("PreferredDataIntegrityAlgorithm", "hmac-sha2-256");
            connectionProperties.setProperty("PreferredPKIAlgorithm", "ssh-rsa");
            connectionProperties.setProperty("PreferredCipherSuite", "aes128-cbc");
        } else {
            connectionProperties.setProperty("AuthenticationType", "password");
        }
    }
    
    /**
     * Returns true unless the first mapping's target operation is a CloudOperationNodeImpl named
     * exactly ListFile. A null model, mapping list, mapping or target operation also gives true.
     */
    private boolean shouldOptimizeMFT(AdapterPluginContext context, LoggerService logger) {
        
        boolean optimize = true;
        TransformationModel model = (TransformationModel) context.getContextObject("transformationModel"); 
        if ( (model != null) && (model.getOperationMappings() != null) ) {
            OperationMapping opMapping = model.getOperationMappings().get(0);
            if ( (opMapping != null) && (opMapping.getTargetOperation() != null) ) {
                CloudOperationNode operation = opMapping.getTargetOperation();
                if (operation instanceof CloudOperationNodeImpl) {
                    CloudOperationNodeImpl operationImpl  = (CloudOperationNodeImpl) operation;
                    String name = operationImpl.getName();

                    if ("ListFile".equals(name)) {
                        optimize = false;
                    }
                }
            }
        }
        
        if (logger != null) {
            logger.log(LoggerService.Level.FINE, "shouldOptimizeMFT returning " + optimize);
        }
        return optimize;
    }
    
    /**
     * Changes the first operation mapping: it clears the operation path and, when the operation
     * property ICSFilePull is exactly "true", attaches an INTERACTION endpoint spec. It then
     * always overwrites the context entries for inbound credentials, runtime connection factory
     * and interaction spec class.
     */
    public void addGnerationDetails(AdapterPluginContext context,LoggerService logger){
        
        TransformationModel model = (TransformationModel) context.getContextObject("transformationModel");
        if (logger != null) {
            logger.log(LoggerService.Level.FINE, "Adding Generation details");
        }
        OperationMapping opMapping = model.getOperationMappings().get(0);
        if (logger != null) {
            logger.log(LoggerService.Level.FINE, "Extracted the first operation mapping");
        }
        opMapping.getTargetOperation().setOperationPath(null);
        if (logger != null) {
            logger.log(LoggerService.Level.FINE, "Set Operation Path to null");
        }
        Properties operationProperties = opMapping.getOperationProperties();
        if(operationProperties!=null){
            if ((operationProperties.getProperty("ICSFilePull") != null) && 
                             (operationProperties.getProperty("ICSFilePull").equals("true"))) {
                if (logger != null) {
                    logger.log(LoggerService.Level.FINE, "ICS File pull property is true. Creating the Endpoint Spec");
                }
                // Read before the overwrite at the end of this method, so the spec uses the class
                // name the context held on entry, which may be null.
                String interactionSpec = (String) context.getContextObject("interactionSpecClass");
                if (logger != null) {
                    logger.log(LoggerService.Level.FINE, "Interaction spec class is " + interactionSpec);
                }
                EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, interactionSpec);
                opMapping.setEndpointSpec(spec);
            }
        }
        context.setContextObject("generateInboundCredentials", "true");
        context.setContextObject("runtimeConnectionFactory", "oracle.tip.adapter.ftp.FTPManagedConnectionFactory");
        context.setContextObject("interactionSpecClass", "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec");
    }

    /**
     * Tries the HTTP proxy pair first, then the HTTPS pair, and a pair counts only when both its
     * host and port are set. Example: http.proxyHost set without http.proxyPort falls through to
     * the HTTPS pair, or to no proxy.
     */
    private void updateProxyInformation(Properties connectionProperties) {
        String httpProxyHost = System.getProperty("http.proxyHost");
        String httpProxyPort = System.getProperty("http.proxyPort");
        String httpsProxyHost = System.getProperty("https.proxyHost");
        String httpsProxyPort = System.getProperty("https.proxyPort");

        //Set UseProxy to true
        connectionProperties.setProperty("UseProxy", "true");
        //Set TransportProvider to http
        connectionProperties.setProperty("TransportProvider", "http");
        //Host & Port
        if(( httpProxyHost != null ) && (httpProxyPort != null)) {
           connectionProperties.setProperty("ProxyHost", httpProxyHost);
           connectionProperties.setProperty("ProxyPort", httpProxyPort);           
        }
        else if(( httpsProxyHost != null ) && (httpsProxyPort != null)) {   
           connectionProperties.setProperty("ProxyHost", httpsProxyHost);
           connectionProperties.setProperty("ProxyPort", httpsProxyPort);
        }
        //No proxy configured: use socket transport, UseProxy false and empty proxy host and port.
        else{
            connectionProperties.setProperty("UseProxy", "false");
            connectionProperties.setProperty("TransportProvider", "socket");
            connectionProperties.setProperty("ProxyHost", "");
            connectionProperties.setProperty("ProxyPort", "");
            
        }
        
    }
}
