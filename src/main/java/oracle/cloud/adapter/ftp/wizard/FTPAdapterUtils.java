/*
 * Static helpers for an FTP adapter's configuration wizard. They read and write the operation
 * mapping held by a TransformationModelBuilder stored in the plugin context, and build property
 * sets for the read, list and delete operations. They also fill an FTP connection's Properties
 * with proxy, TLS, certificate and SSH defaults, and check PGP choices on a wizard page.
 * updateContextWithUIMetadata is the edit-mode entry point: it reads the saved "Operation"
 * property, sets the invocation style, rewrites connection properties, rebuilds the READ and LIST
 * model builders and puts schema details back into the context. Most state passes through context
 * objects and the connection's Properties, so steps that read a key must run after the steps that
 * write it.
 */
package oracle.cloud.adapter.ftp.wizard;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.common.api.util.StringUtils;
import oracle.cloud.adapter.ftp.plugin.FTPAdapterConstants;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.adapter.wsdl.localizer.UrlFactory;
import oracle.cloud.connectivity.SecurityPolicy;
import oracle.cloud.plugins.pgp.l10n.PgpPluginText;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifact;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParserException;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.AbstractCloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

import org.apache.commons.lang.text.StrSubstitutor;

/**
 * Declares no fields, and every method is static, so no call depends on an instance; any shared
 * state lives in the AdapterPluginContext or the connection passed in.
 */
public class FTPAdapterUtils {

    /**
     * Reads one property from the first operation mapping of the builder stored under
     * "_ui_ModelBuilder". It returns null when there is no mapping or the key is absent. The
     * builder is cast and used without a null check, so the context must already hold it.
     */
    public static String getPropertyFromTransformationModel(AdapterPluginContext adapterPluginContext, String propertyName) {
        String propertyValue = null;
        TransformationModelBuilder modelBuilder = (TransformationModelBuilder) adapterPluginContext.getContextObject("_ui_ModelBuilder");
        // The model is rebuilt on each call, so the result reflects whatever mappings the builder
        // holds at that moment.
        TransformationModel model = modelBuilder.build();
        if (model.getOperationMappings().size() > 0) {
            // Only index 0 is read; any later mappings are ignored here and in
            // getExistingOperationMapping.
            OperationMapping mapping = model.getOperationMappings().get(0);
            propertyValue = mapping.getOperationProperties().getProperty(propertyName);
        }
        
        return propertyValue;
    }

    
    /**
     * Sets the operationMapping fields for generator.
     * @param modelBuilder
     * @param connection
     * @param context
     * @param map
     * @param props
     * @param opMapping
     * @param selectedOperationNode
     */
    public static void setOperationMappingsForGenerator(final TransformationModelBuilder modelBuilder, final AbstractCloudConnection connection, AdapterPluginContext context, Map<String, UIObject> map, Properties props, OperationMapping opMapping, final CloudOperationNode selectedOperationNode) {


        // The opMapping argument is replaced at once by the builder's first existing mapping, so
        // the caller's value never reaches the code below.
        opMapping = getExistingOperationMapping(modelBuilder);

        // A new mapping is added only when the builder has none. Otherwise the existing one is
        // retargeted and renamed, so repeating this step updates a single mapping instead of
        // appending a second one.
        if (opMapping == null) {
            opMapping = new OperationMapping(selectedOperationNode);
            modelBuilder.addOperationMapping(opMapping);
        } else {
            opMapping.setTargetOperation(selectedOperationNode);
            opMapping.setNewOperationName(selectedOperationNode.getName());
        }

        // Replaces the mapping's whole property set with props; keys from an earlier call that are
        // not in props do not survive.
        opMapping.setOperationProperties(props);
        

        // Clears the target operation's path and drops the two context keys.
        // updateContextWithUIMetadata drops the same two keys before it regenerates mappings.
        opMapping.getTargetOperation().setOperationPath(null);
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("connectionFactoryLocation");
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("interactionSpecClass");

    }
    

    /**
     * Returns the first mapping of a freshly built model, or null when the model has none.
     */
    private static OperationMapping getExistingOperationMapping(TransformationModelBuilder modelBuilder) {
        TransformationModel model = modelBuilder.build();
        if (model.getOperationMappings().size() > 0) {
            return model.getOperationMappings().get(0);
        }
        return null;

    }
 
    /**
     * Caches the metadata browser under "UIMetadataBrowser". On the first call it asks the
     * "applicationAdapter" context object for a browser bound to the "CA_UI_connection"
     * connection, loads its metadata with false, and only then stores it. Later calls return the
     * cached browser without loading again.
     */
    public static CloudMetadataBrowser getMetadataBrowser(AdapterPluginContext context) {
        CloudMetadataBrowser browser = null;
        try {
            browser =
                    (CloudMetadataBrowser)context.getContextObject("UIMetadataBrowser");
            if (browser != null) {
                return browser;
            } else {
                AbstractCloudApplicationAdapter cloudApplicationAdapter =
                    (AbstractCloudApplicationAdapter)context.getContextObject("applicationAdapter");
                browser =
                        cloudApplicationAdapter.getMetadataBrowser((AbstractCloudConnection)context.getContextObject("CA_UI_connection"));
                browser.loadMetadata(false);
                context.setContextObject("UIMetadataBrowser",
                                         browser);
            }
        } catch (Exception ex) {

            // Any failure is printed and swallowed. If loadMetadata throws, the browser created
            // just before is still returned but was never cached, so the next call builds and
            // loads a new one.
            ex.printStackTrace();
        }
        // May be null when the lookup, the cast or getMetadataBrowser failed before an assignment.
        return browser;
    }

    /**
     * Converts the certificate to a base64 encoded binary string so it can be stored in the connection properties.
     * @param certificateUrl
     * @return
     * @throws CloudApplicationAdapterException
     * @throws IOException
     */
    public static String getCertificateAsString(String certificateUrl) throws CloudApplicationAdapterException,
                                                                              IOException {

        // Opens the certificate location through UrlFactory and copies every byte into memory
        // before encoding. Failures to resolve or read surface as the declared exceptions, which
        // setNonManagedConnectionProperties wraps in CloudAdapterException.
        URL url = UrlFactory.getUrl(certificateUrl);
        URLConnection conn = url.openConnection();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Reads one byte per call until read() returns -1 at end of stream, so the whole resource
        // is buffered regardless of its size.
        for (int intVal = in.read(); intVal != -1; intVal = in.read()) {
            out.write(intVal);
        }
        
        // Standard base64 with no line breaks; for example the three bytes 77, 97, 110 encode to
        // the four characters TWFu. An empty resource encodes to an empty string, which
        // setNonManagedConnectionProperties treats as no certificate.
        return DatatypeConverter.printBase64Binary(out.toByteArray());

    }
    
    /**
     * Builds a fresh property set for the read operation. Only FileType is copied from the input
     * and the other three values are fixed.
     */
    public static Properties getReadOperationProperties(Properties properties) {
        Properties props = new Properties();
        props.setProperty("AsAttachment", "true");
        props.setProperty("UseRenewableStream", "true");
        // Properties rejects null values, so a missing FileType raises NullPointerException here
        // instead of leaving the key out.
        props.setProperty("FileType", properties.getProperty("FileType"));
        props.setProperty("ICSFilePull", "true");
        return props;
    }

    /**
     * Builds list-operation properties from the user's settings. The directory comes from
     * ReadPhysicalDirectory, and IncludeFiles, MaxRaiseSize and MinimumAge are copied as given, so
     * each of them must be present or the call throws NullPointerException. Files are always
     * ordered by last modified time.
     */
    public static Properties getListOperationProperties(Properties properties, String refBindingName) {
        Properties props = new Properties();
        //The include files select file wildcard expression (such as "xxxxx*.csv") but internally we use regex expression hence the conversion
        props.setProperty("IncludeFiles", convertWildcardToRegex(properties.getProperty("IncludeFiles")));
        props.setProperty("PhysicalDirectory", properties.getProperty("ReadPhysicalDirectory"));
        
        // Recursive keeps any value the user supplied, even "false", and defaults to "true" only
        // when the key is absent.
        if (properties.getProperty("Recursive") != null) {
            props.setProperty("Recursive", properties.getProperty("Recursive"));
        } else {
            props.setProperty("Recursive", "true");
        }
        
        props.setProperty("MaxRaiseSize", properties.getProperty("MaxRaiseSize"));
        props.setProperty("OrderByLastModifiedTime", "true");       
        props.setProperty("MinimumAge", properties.getProperty("MinimumAge"));
        
        
        // The four XPath expressions share one prefix whose outer namespace embeds refBindingName
        // followed by _LIST/types. Each step matches on namespace-uri() and local-name(), so the
        // expressions work whatever prefixes the response document uses.
        String xpathToItem = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/" + refBindingName 
                             + "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='Payload']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='File']";
        // Differs from the item path only in its last step, which selects position instead of
        // File.
        String xpathToPosition = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/" + refBindingName 
                                 + "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='position']";
        // Last step selects pullContext under PullResponse.
        String xpathToPullContext = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/" + refBindingName 
                                    + "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='pullContext']";
        // Last step selects ItemCount under PullResponse.
        String xpathToItemCount = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/" + refBindingName 
                                  + "_LIST/types' and local-name()='ListResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='PullResponse']/*[namespace-uri()='http://xmlns.oracle.com/cloud/list/pull' and local-name()='ItemCount']";
        props.setProperty("XpathToItem", xpathToItem);
        props.setProperty("XpathToPosition", xpathToPosition);
        props.setProperty("XpathToPullContext", xpathToPullContext);
        props.setProperty("XpathToItemCount", xpathToItemCount);
        // ICSFilePull is "true" for the read and list property sets and "false" for delete.
        props.setProperty("ICSFilePull", "true");

        return props;
    }

    /**
     * The input properties are not read; a delete always gets the same two fixed values.
     */
    public static Properties getDeleteOperationProperties(Properties properties) {
        Properties props = new Properties();
        props.setProperty("Type", "Delete");
        props.setProperty("ICSFilePull", "false");
        return props;
    }
    

    public static boolean isBlank(String in) {
        
        // Whitespace-only input counts as blank: "  " gives true, " a " gives false.
        if (in == null || in.trim().length() == 0)
            return true;
        
        return false;    
    }
    

    /**
     * checks the timestamp pattern is valid
     * @param timestampPattern
     * @return
     */    
    public static boolean isTimestampPattern(String timestampPattern) {
        
        // A pattern is valid when SimpleDateFormat accepts it. For example, "yyyyMMdd" passes,
        // while a pattern with an unknown letter such as "Q" throws IllegalArgumentException and
        // gives false. A null pattern throws NullPointerException, which is also caught and gives
        // false.
        boolean success = true;
 
        try {

            // The formatter is built only to trigger pattern checking; it is never used
            // afterwards.
            SimpleDateFormat formatter = new SimpleDateFormat(timestampPattern);
        } catch (Exception e) {
            success = false;
        }

        return success;
    }
    
    /**
     * Converts a file wildcard into a regex one character at a time. For example, "data*.csv"
     * becomes "data.*\.csv" and "a?.txt" becomes "a.\.txt". Null input throws at length() and
     * empty input gives an empty string.
     */
    public static String convertWildcardToRegex(String wildcardExpression) {
        String outstr = "";
        int strlen = wildcardExpression.length();
            for(int ii=0; ii < strlen; ii++) {
                    char testch = wildcardExpression.charAt(ii);
                    if (testch == '.') {
                            // Only '.', '*' and '?' are translated. Any other character is copied
                            // as is, so characters such as '+' or '(' keep their regex meaning in
                            // the result.
                            outstr = outstr + "\\.";
                    } else if (testch == '*') {
                            outstr = outstr + ".*";
                    } else if (testch == '?') {
                            outstr = outstr + ".";
                    } else {
                            outstr = outstr + testch;
                    }
            }
            return outstr;
    }  


    /**
     * Updates the context(passed to the wizard pages) with metadata parsed from the cloud access
     * endpoint based on the selected operation.
     *
     * @param context
     * @param editPages
     */
    public static void updateContextWithUIMetadata(AdapterPluginContext context, LinkedHashMap<String, ICloudAdapterPage> editPages) {

        // A missing "UIReEntrantMode" value counts as false, so the rebuild below runs only when
        // the wizard is reopened on an existing endpoint.
        boolean editMode =
            context.getContextObject("UIReEntrantMode") == null ? false : (Boolean)context.getContextObject("UIReEntrantMode");
        if (!editMode) {
            return;
        }
        
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("connectionFactoryLocation");
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("interactionSpecClass");
       
        // Uses CloudAdapterUtils.getMetadataBrowser, not the getMetadataBrowser helper in this
        // class.
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        // The saved operation name drives the steps below, which run in this order: invocation
        // style, connection properties, READ/LIST builders, then schema details and page status.
        String operation = getPropertyFromTransformationModel(context, "Operation");
        // The connection is cast without a null check; setNonManagedConnectionProperties
        // dereferences it at once, so the context must hold an FTPCloudConnection here.
        FTPCloudConnection connection = (FTPCloudConnection)context.getContextObject("CA_UI_connection");
        
        // The three pulling operations switch the target invocation style to PULL; any other
        // operation leaves the existing context value unchanged.
        updateInvocationStyle(context,operation);
        setNonManagedConnectionProperties(connection);
        updateOrchestrationModelBuilderMap(context,browser, operation);
        updateNXSDDetails(context,editPages,browser, operation);
    
    }

    private static void updateInvocationStyle(AdapterPluginContext context , String operation) {
        // A null operation is checked before equals, so it simply matches nothing.
        if (operation != null && (operation.equals("SyncReadFile") || operation.equals("DownloadFileToICS") || operation.equals("ReadFile"))) { 
            context.setContextObject("targetInvocationStyle", InvocationStyle.PULL);                   
        }
     
    }  
    
    /**
     * For ReadFile it makes sure READ and LIST builders exist and fills them from the REQUEST
     * builder's first mapping. For every other operation it removes both. When the filter reports
     * orchestration, the REQUEST builder then becomes the context's "_ui_ModelBuilder". Nothing
     * happens when the map is absent.
     */
    private static void updateOrchestrationModelBuilderMap(AdapterPluginContext context , CloudMetadataBrowser browser , String operation) {

        Map<String, TransformationModelBuilder> modelBuilderMap = (Map<String, TransformationModelBuilder>) context.getContextObject("UI_MODEL_BUILDER_MAP");

        if (modelBuilderMap != null) {
            TransformationModelBuilder modelBuilder = modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
            if (operation != null && operation.equals("ReadFile")) { 
            // Throws if the REQUEST builder is missing or has no mapping. Its properties supply
            // FileType for the read set and IncludeFiles, ReadPhysicalDirectory and the size and
            // age limits for the list set.
            final Properties props  = modelBuilder.build().getOperationMappings().get(0).getOperationProperties();

            //Handle the operation mapping for ReadFile
            CloudOperationNode readNode = ((FTPMetadataBrowser)browser).getOperation("SynchRead");;
            TransformationModelBuilder readBuilder  =
                modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
           
            // An existing READ builder is reused; a new one is created and registered only when
            // absent, and the LIST builder below is handled the same way.
            if(readBuilder == null) {
                readBuilder = new TransformationModelBuilder(context);
                modelBuilderMap.put(FTPAdapterUIBinding.ARTIFACT_ID.READ.name(),readBuilder);
            }
            Properties readProperties = getReadOperationProperties(props);
            // The read mapping is generated with the FTP read interaction spec and the fixed read
            // properties built from the user's FileType.
            FTPAdapterSchemaUtils.setOperationMappingsForGenerator(readBuilder,context,readProperties,"oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec",readNode);
            //Handle the operationmapping for ListFile Operation
            CloudOperationNode listNode = ((FTPMetadataBrowser)browser).getOperation("List");;
            TransformationModelBuilder listBuilder =
                modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            if(listBuilder == null) {                
                listBuilder = new TransformationModelBuilder(context);
                modelBuilderMap.put(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name(),listBuilder);
            }
            // The reference binding name feeds the XPath expressions built inside
            // getListOperationProperties.
            Properties listProperties = getListOperationProperties(props,context.getReferenceBindingName());
            // The list mapping is given a schema from xsd/list.xsd with PullRequest and
            // PullResponse as request and response elements, plus the FTP list interaction spec.
            FTPAdapterSchemaUtils.updateOperationMappingsWithSchema(listBuilder,context,listProperties,null,listNode,"oracle.tip.adapter.ftp.outbound.FTPListInteractionSpec","PullRequest","PullResponse","xsd/list.xsd");
            
            
                    
            } else {
                
                // Removing both entries means READ and LIST builders left from an earlier ReadFile
                // selection do not stay in the map.
                modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());  
                modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());  
                
            }
            // The filter is cast and dereferenced without a null check, so it must be present
            // whenever the builder map is.
            CloudAdapterFilter filter = (CloudAdapterFilter)context.getContextObject("UICloudAdapterFilter");
            if(filter.isOrchestration())
                context.setContextObject("_ui_ModelBuilder",modelBuilder);
    

            }

        }
     
    /**
     * Only disables pages and never re-enables them. Both lookups must find a page or the call
     * throws NullPointerException.
     */
    private static void updatePageStatus(LinkedHashMap<String, ICloudAdapterPage> editPages,String operation,String fileSchemaRequired ) {

        // These four operations take no file schema, so both schema-related pages are switched
        // off.
        if (operation != null && (operation.equals("DownloadFileToICS") || operation.equals("MoveFile") || operation.equals("DeleteFile")||  operation.equals("ListFile"))) { 
         AbstractCloudAdapterPage schemaPage =(AbstractCloudAdapterPage) editPages.get("formatDefinitionSchemaPage");
         AbstractCloudAdapterPage schemaOptionPage =(AbstractCloudAdapterPage) editPages.get("OperationProcessing");
        schemaPage.setDisablePage(true);
        schemaOptionPage.setDisablePage(true);
                          
        }
        // The format page is also disabled when the saved metadata says no schema was configured,
        // even for operations that could use one.
        if (fileSchemaRequired != null && fileSchemaRequired.equals("fileSchemaRequiredNo")) {            
            AbstractCloudAdapterPage schemaPage =(AbstractCloudAdapterPage) editPages.get("formatDefinitionSchemaPage");
            schemaPage.setDisablePage(true);
        }
     
    }        
    
    /**
     * Restores schema details when the wizard is reopened. Metadata JSON comes from the
     * "IcsUiPluginMetadata" mapping property, or else from the "nxsdmetadata.properties" artifact.
     * It is parsed into a flat string map, which supplies the root element, the schema-required
     * flag and the schema text. The schema is then parsed to find the index of the root element
     * among the data object references.
     */
    private static void updateNXSDDetails(AdapterPluginContext context,LinkedHashMap<String, ICloudAdapterPage> editPages,CloudMetadataBrowser browser, String operation) {
        
        LoggerService m_logger =
            (LoggerService)context.getServiceRegistry().getService(LoggerService.class);

        String pluginMetadata = getPropertyFromTransformationModel(context,"IcsUiPluginMetadata");
        
        // The generated artifact is consulted only when the mapping carries no metadata property.
        if (pluginMetadata == null) {
           pluginMetadata =  getNXSDDataFromArtifact(context); 
        }
 
        Map<String,String> pluginMetadataMap = new HashMap<String,String>();
        if (pluginMetadata != null) {
            // Jackson parses the JSON as a flat String-to-String map; nested objects or non-string
            // values fail parsing and take the warning path.
            ObjectMapper mapper = new ObjectMapper();
            try {
                pluginMetadataMap =
                        mapper.readValue(pluginMetadata, new TypeReference<HashMap<String, String>>() {
                        });

            } catch (IOException e) {
                // A parse failure leaves the map empty, so every lookup below yields null and the
                // method returns before any schema is parsed.
                if (m_logger != null) {
                    m_logger.logWarning("Error in parsing UIMetadta. Some selections will not be available");
                }
            }
        }
        
        // Stored even when empty, so later readers always find a map under this key.
        context.setContextObject("UiPluginMetadataMap", pluginMetadataMap);
        // Prefers SELECT_SCHEMA_ROOT_ELEMENT and falls back to RECORD_NAME_SET_KEY.
        String schemaElement=pluginMetadataMap.get("SELECT_SCHEMA_ROOT_ELEMENT");
        if(schemaElement==null)
        schemaElement=pluginMetadataMap.get("RECORD_NAME_SET_KEY");
        // SCHEMA_FILE_NAME holds a localized label for the summary page link, not a file name
        // taken from the metadata.
        context.setContextObject("SCHEMA_FILE_NAME", CloudAdapterText.getString(CloudAdapterUtils.getLocale(context),"summary.page.schema.file.link"));
        context.setContextObject("schemaElement", schemaElement);
        
        //Update the page status based on the fileSchemaRequired property
        String fileSchemaRequired =  pluginMetadataMap.get("SCHEMA_CONFIGURED");   
        // Stored before updatePageStatus reads it, so the context and the page state agree.
        context.setContextObject("fileSchemaRequired", fileSchemaRequired);
        updatePageStatus(editPages,operation,fileSchemaRequired);
        
        String schema=pluginMetadataMap.get("SCHEMA_FILE_KEY");
        
        // Schema text prefers SCHEMA_FILE_KEY and falls back to SELECT_SCHEMA_FILE_OBJECT. With
        // neither present, schemaUri and schemaElementIndex are left unset.
        if(schema==null)
            schema=pluginMetadataMap.get("SELECT_SCHEMA_FILE_OBJECT");
        
        //no NXSD exists
        if(schema==null)
            return; 
    
        // The same string stored here is the one parsed as schema bytes just below.
        context.setContextObject("schemaUri", schema); 

       
        try {
            ((FTPMetadataBrowser)browser).parseSchema(schema.getBytes());
          
            // The reference list is read only after parseSchema. It must be present, since the
            // loop dereferences it without a check.
            List dataObjectReferences = (List)context.getContextObject("cloudDataObjectReferences");
        
            // The index is the position of the first reference whose name equals schemaElement.
            // With references A, B and C, "B" gives 1; a name that is not found, or a null
            // schemaElement, gives 3, the list size.
            int index = 0;
            for (Object obj : dataObjectReferences) {
                CloudDataObjectReference ref = (CloudDataObjectReference)obj;
               
                if (ref.getName().equals(schemaElement)) {
                    break;
                }
       
                index++;
            }
            
            context.setContextObject("schemaElementIndex",index);

            
        } catch (MetadataParserException e) {
        
            // The stack trace is captured as text and logged at WARNING. In this path
            // schemaElementIndex is not set, but schemaUri already is.
            StringWriter str = new StringWriter();
            PrintWriter writer = new PrintWriter(str);
            e.printStackTrace(writer);
            String stackTrace = str.getBuffer().toString();
        
            if (m_logger != null) {
                m_logger.log(LoggerService.Level.WARNING,
                             stackTrace);
            }

           
            }
        }
 
    /**
     * Returns the UTF-8 text of the "nxsdmetadata.properties" artifact among the filter's
     * generated MISC artifacts. It returns null when there is no filter, no artifacts or no match.
     */
    public static String getNXSDDataFromArtifact(AdapterPluginContext context) {      
        
        CloudAdapterFilter filter = (CloudAdapterFilter)context.getContextObject("UICloudAdapterFilter");
        String pluginMetadata =null;
        
        if (filter != null && filter.getCloudAdapterArtifacts() != null) {
            List<CloudAdapterArtifact> miscArtifactList = (List) filter.getCloudAdapterArtifacts()
                    .getGeneratedArtifacts().get("MISC");
            // Every entry is checked with no break, so if several artifacts share the name, the
            // last one's content is returned.
            for (CloudAdapterArtifact artifact : miscArtifactList) {
                if (artifact.getInternalRefName().equals("nxsdmetadata.properties")) {
                    try {
                        // UTF-8 is a charset every JVM must support, so the empty catch below is
                        // not reached in practice.
                        pluginMetadata = new String(artifact.getBytes(),"UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        
                    }
                }
               
            }
        }
         return pluginMetadata;

    }


    /**
     * Writes the connection properties used at runtime. It chooses between proxy and socket
     * transport from JVM proxy settings, sets fixed FTP listing and keystore defaults, and fetches
     * and encodes any SSL or host key certificate. It also switches authentication and SSH
     * algorithms for key-based security policies. It writes over the connection's own Properties,
     * so values set earlier for these keys are replaced.
     */
    public static void setNonManagedConnectionProperties(FTPCloudConnection connection) {
        
        
        String httpProxyHost =
            System.getProperty("http.proxyHost");
        String httpProxyPort =
            System.getProperty("http.proxyPort");

        String httpsProxyHost =
            System.getProperty("https.proxyHost");
        String httpsProxyPort =
            System.getProperty("https.proxyPort");
        
        // UseProxy and TransportProvider are set optimistically here and reset to false and socket
        // below when no JVM proxy is configured.
        connection.getConnectionProperties().setProperty("UseProxy",
                                                         "true");
        connection.getConnectionProperties().setProperty("TransportProvider",
                                                         "http");
        // A proxy is used only when both host and port are set. The http pair wins over the https
        // pair: with http.proxyHost set but http.proxyPort unset and both https values set, the
        // https proxy is used.
        if (httpProxyHost != null && httpProxyPort != null) {
            connection.getConnectionProperties().setProperty("ProxyHost",
                                                             httpProxyHost);
            connection.getConnectionProperties().setProperty("ProxyPort",
                                                             httpProxyPort);
        } else if (httpsProxyHost != null && httpsProxyPort != null) {
            connection.getConnectionProperties().setProperty("ProxyHost",
                                                             httpsProxyHost);
            connection.getConnectionProperties().setProperty("ProxyPort",
                                                             httpsProxyPort);
        }else {
            
        // Proxy is not set in JVM. Turn off client side proxy. 
        connection.getConnectionProperties().setProperty("UseProxy",
                                                         "false");
        // Without a proxy the connection goes directly over sockets.
        connection.getConnectionProperties().setProperty("TransportProvider",
                                                         "socket"); 
        }
 
        // Concatenation turns the boolean into the string "true" or "false".
        connection.getConnectionProperties().setProperty("EnableFIPSMode", "" + CommonUtils.isFIPSModeEnabled());
        // ProxyType is always "http", even when the https proxy pair was chosen or no proxy is
        // used.
        connection.getConnectionProperties().setProperty("ProxyType", "http"); 
        
        
        // Set Preferred cipher suite default.
        connection.getConnectionProperties().setProperty("PreferredCipherSuite", "aes128-cbc");
        
        //Set default SFTP block size (32K)
        connection.getConnectionProperties().setProperty("SftpBlockSize",FTPAdapterConstants.SFTP_BLOCK_SIZE_VAL);
        // Password authentication is the default; the security-policy block at the end overrides
        // it for public-key and multi-level policies.
        connection.getConnectionProperties().setProperty("AuthenticationType","password");
         // ListParserKey keeps any user value and defaults to UNIX. The date formats,
         // ChangeDirectory, SecurePort, keystore settings and KeepConnections below are
         // overwritten on every call.
         if(connection.getConnectionProperties().getProperty("ListParserKey") == null )
             connection.getConnectionProperties().setProperty("ListParserKey","UNIX");     
                        connection.getConnectionProperties().setProperty("DefaultDateFormat","MMM d yyyy");
  connection.getConnectionProperties().setProperty("RecentDateFormat","MMM d HH:mm");
  connection.getConnectionProperties().setProperty("ChangeDirectory","true");
  // SecurePort gets its default here and is replaced by Port in the implicit SSL branch.
  connection.getConnectionProperties().setProperty("SecurePort",FTPAdapterConstants.SECURE_PORT_DEFAULT_VALUE);

  // Keystore type and algorithm are fixed values, not taken from user input.
  connection.getConnectionProperties().setProperty("KeystoreType","PKCS12");
  connection.getConnectionProperties().setProperty("KeystoreAlgorithm","SunX509");
        
    // Set KeepConnections flag to false so that connections are not pooled
        
        connection.getConnectionProperties().setProperty("KeepConnections","false");
       
      // Set SSL certificate for FTPS connections

        String sslCertificate = connection.getConnectionProperties().getProperty("SSLCERTIFICATE");
        String implicitSsl = connection.getConnectionProperties().getProperty("UseImplicitSSL");
        String port = connection.getConnectionProperties().getProperty("Port");
        
        String hostKeyCertificate = connection.getConnectionProperties().getProperty("HostKeyCertificate");
        
        // A non-empty SSLCERTIFICATE is treated as a location, downloaded and base64-encoded.
        // Failures become CloudAdapterException carrying only the message, so the original stack
        // trace is lost.
        if (sslCertificate != null && !sslCertificate.equals("")) {
             
            String certificateData= null;
            try {
                certificateData= getCertificateAsString(sslCertificate);
            } catch (CloudApplicationAdapterException adapterException) {
                throw new CloudAdapterException(adapterException.getMessage());
            } catch (IOException ioException) {
                throw new CloudAdapterException(ioException.getMessage());
            }
            
            
            // FTPS is enabled only when the download produced data; empty content leaves UseFtps
            // unset.
            if (!StringUtils.isEmptyOrNull(certificateData)) {
                   // This is an FTPS secure connection
                   connection.getConnectionProperties().setProperty("UseFtps",
                               "true");    
                   connection.getConnectionProperties().setProperty("SSLCertificateData",
                                   certificateData);

            }
        }
            //Check if Implicit SSL is provided by user
            else if (implicitSsl != null && !implicitSsl.equalsIgnoreCase("")) {
                // Checked only when no SSL certificate is given. Any non-empty UseImplicitSSL
                // value enables FTPS and makes the user's Port the secure port.
                connection.getConnectionProperties().setProperty("UseFtps","true");
                connection.getConnectionProperties().setProperty("SecurePort",port);
                
            }

        if (hostKeyCertificate != null && !hostKeyCertificate.equals("")) {
             
            String hostKeyCertificateData= null;
            try {
                hostKeyCertificateData= getCertificateAsString(hostKeyCertificate);
            } catch (CloudApplicationAdapterException adapterException) {
                throw new CloudAdapterException(adapterException.getMessage());
            } catch (IOException ioException) {
                throw new CloudAdapterException(ioException.getMessage());
            }
            
            // The host key certificate is fetched the same way; its data is stored whenever the
            // call returns a value.
            if (hostKeyCertificateData != null) {
                   connection.getConnectionProperties().setProperty("HostKeyCertificateData",
                                                                    hostKeyCertificateData);
            }

         }
        
        

        if (connection.getConnectionProperties().getProperty("securityPolicy") != null &&
            (connection.getConnectionProperties().getProperty("securityPolicy").equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID()) || connection.getConnectionProperties().getProperty("securityPolicy").equals(SecurityPolicy.FTP_MULTI_LEVEL_AUTHENTICATION.getID()))) {
           
            // Public-key policy gives "publicKey"; the only other policy that reaches here is
            // multi-level, which gives "multilevel".
            if(connection.getConnectionProperties().getProperty("securityPolicy").equals(SecurityPolicy.FTP_PUBLIC_KEY_AUTHENTICATION.getID())){
                connection.getConnectionProperties().setProperty("AuthenticationType","publicKey"); 
            }   
            else{           
             connection.getConnectionProperties().setProperty("AuthenticationType","multilevel"); 
            } 
        // A key exchange algorithm the user already chose is kept. Compression, integrity, PKI
        // algorithm and cipher suite are always set to fixed values.
        if (StringUtils.isEmptyOrNull(connection.getConnectionProperties().getProperty("PreferredKeyExchangeAlgorithm"))) 
        connection.getConnectionProperties().setProperty("PreferredKeyExchangeAlgorithm","diffie-hellman-group14-sha256");
        connection.getConnectionProperties().setProperty("PreferredCompressionAlgorithm","none");
         connection.getConnectionProperties().setProperty("PreferredDataIntegrityAlgorithm","hmac-sha2-256"); 
         connection.getConnectionProperties().setProperty("PreferredPKIAlgorithm","ssh-rsa"); 
        // Set Preferred cipher suite default.
         connection.getConnectionProperties().setProperty("PreferredCipherSuite", "aes128-cbc");
        }
    
    }
    
    /**
     * Validate page for encrypt/verify/decrypt/sign selection and give error if user has selected both.
     * @param wizardPages
     * @param currentPageFields
     * @param uiErrors
     * @param adapterPluginContext
     */
	public static void validatePgpSelection(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields, LinkedHashMap<String, UIError[]> uiErrors, AdapterPluginContext adapterPluginContext) {
		// Reads pgpAction and SignOperation from the current page. A contradictory pair (Encrypt
		// with Verify, or Decrypt with Sign) gives one error and returns at once, skipping the key
		// checks. Otherwise each chosen action checks its required key, and any exception from a
		// check is turned into an error instead of being thrown.
		String pgpSelection = null;
		String pgpSignSelection = null;
		List<UIError> errorList = new ArrayList<UIError>();
		Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
		Map<String, UIObject> fieldMap = EditField.getObjectMap(currentPageFields.toArray(new EditField[(currentPageFields.size())]));
		pgpSelection = UIFactory.getStringValue(fieldMap, "pgpAction");
		pgpSignSelection = UIFactory.getStringValue(fieldMap, "SignOperation");
		if(pgpSelection!=null && pgpSignSelection!=null && (("Encrypt".equals(pgpSelection) && "Verify".equals(pgpSignSelection)) || ("Decrypt".equals(pgpSelection) && "Sign".equals(pgpSignSelection)))) {
			UIError error = new UIError("pgpSelectionLabel", FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.encrypt.verify.decrypt.sign.error"));
			errorList.add(error);
			// Errors go under the "operations" key, replacing any array already stored there.
			uiErrors.put("operations", errorList.toArray(new UIError[(errorList.size())]));
			return;
		}
		if("Encrypt".equals(pgpSelection)) {
			try {
	            // Encrypt needs an uploaded public key.
	            if (!PGPUIUtils.isPublicKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.public.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.public.key.upload.error.msg"));
            	errorList.add(error);			}
		}	
		else if("Decrypt".equals(pgpSelection)) {
			try {
				// Decrypt reports the common message when both the private key and its password
				// are missing. It reports the upload message when only the key is missing. An
				// uploaded key passes whether or not a password was given.
				if (!PGPUIUtils.isPrivateKeyUploaded(adapterPluginContext) && !PGPUIUtils.isPrivateKeyPasswordProvided(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
	            	errorList.add(error);
	            }
	            else if (!PGPUIUtils.isPrivateKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
            	errorList.add(error);			}
		}
		// The sign check runs independently of the encrypt or decrypt check above, so one call can
		// report two errors.
		if("Sign".equals(pgpSignSelection)) {
			try {
	            if (!PGPUIUtils.isSignPrivateKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.sign.private.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
            	errorList.add(error);
			}
		}	
		else if("Verify".equals(pgpSignSelection)) {
			try {
				if (!PGPUIUtils.isSignPublicKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.sign.public.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
            	errorList.add(error);
			}
		}
		// Errors are written only when some exist, so a clean page leaves the "operations" entry
		// untouched.
		if (!errorList.isEmpty()) {
			uiErrors.put("operations", errorList.toArray(new UIError[(errorList.size())]));
		}
	}

    /**
     * Validate page for download Decrypt/Verify Sign selection .
     * @param wizardPages
     * @param currentPageFields
     * @param uiErrors
     * @param adapterPluginContext
     */
	public static void validateDownloadPgpSelection(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields, LinkedHashMap<String, UIError[]> uiErrors, AdapterPluginContext adapterPluginContext) {
		// Download variant: DecryptFile and SignOperation are treated as flags equal to "true",
		// with no conflict check between them. Decrypt follows the same key-and-password rules as
		// validatePgpSelection, and verify needs the signing public key.
		String decryptSelection = null;
		String verifySignSelection = null;
		List<UIError> errorList = new ArrayList<UIError>();
		Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
		Map<String, UIObject> fieldMap = EditField.getObjectMap(currentPageFields.toArray(new EditField[(currentPageFields.size())]));
		decryptSelection = UIFactory.getStringValue(fieldMap, "DecryptFile");
		verifySignSelection = UIFactory.getStringValue(fieldMap, "SignOperation");
	
		if("true".equals(decryptSelection)) {
			try {
				if (!PGPUIUtils.isPrivateKeyUploaded(adapterPluginContext) && !PGPUIUtils.isPrivateKeyPasswordProvided(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
	            	errorList.add(error);
	            }
	            else if (!PGPUIUtils.isPrivateKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
            	errorList.add(error);			}
		}
	
		// Verify is checked independently of decrypt, so both errors can be reported together.
		if("true".equals(verifySignSelection)) {
			try {
				if (!PGPUIUtils.isSignPublicKeyUploaded(adapterPluginContext)) {
	            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.sign.public.key.upload.error.msg"));
	            	errorList.add(error);
	            }
			}
			catch(Exception ex) {
            	UIError error = new UIError("pgpSelectionLabel", PgpPluginText.getString(locale, "pgp.crypt.private.key.common.error.msg"));
            	errorList.add(error);
			}
		}
		if (!errorList.isEmpty()) {
			uiErrors.put("operations", errorList.toArray(new UIError[(errorList.size())]));
		}
	}
	
	/**
	 * Check whether the http proxy exclude hosts from system property match with the target host.
	 * @param host
	 * @param noProxyHosts
	 * @return true if target host is present in excluded host
	 */
	public static boolean isNonProxyHost(String host, List<String> noProxyHosts) {
        // Each entry is trimmed, turned into a regex by createPattern, and must match the whole
        // host through matches(). For example, "*.local" becomes "(.*?\.local)", which matches
        // "ftp.local" but not "local". A null list gives false.
        String nph = null;
        Pattern pat = null;
        Matcher mat = null;
        for ( int i = 0; noProxyHosts != null && i < noProxyHosts.size(); i++ ) {
            nph = (noProxyHosts.get(i)).trim();
            pat = createPattern(nph);
            // Entries that yield no pattern, such as blank strings or regex that will not compile,
            // are skipped instead of failing the check.
            if (pat != null) {
                mat = pat.matcher(host);
                if (mat.matches()) {
                    return true;
                }
            }
        }
        return false;
	}
	
	/**
	 * Asks the connection stored under "adapterConnection" whether it is on premise. It returns
	 * false when that object is absent or when any exception occurs, including a failed cast.
	 */
	public static boolean onPremiseConnection(AdapterPluginContext context) {
		try {
			AbstractCloudConnection cloudConnection = (AbstractCloudConnection)context.getContextObject("adapterConnection");
			if(cloudConnection!=null) {
				return cloudConnection.isOnPremise();
			}
			return Boolean.FALSE;
		}
		catch(Exception ex) {
			return Boolean.FALSE;
		}		
	}
	
	private static Pattern createPattern(String nonProxyHost) {
        if ((nonProxyHost == null) || (nonProxyHost.equals(""))) 
            return null;
        // Dots are escaped and each '*' becomes the lazy ".*?", so "a.b" matches only the literal
        // text a.b.
        nonProxyHost = nonProxyHost.replaceAll("\\.", "\\\\.").replaceAll("\\*", ".*?");
        // Each '|'-separated alternative is wrapped in its own group; for example, "a.b|*.c"
        // becomes "(a\.b)|(.*?\.c)".
        nonProxyHost = "(" + nonProxyHost.replaceAll("\\|", ")|(") + ")";
        try {
        	// A pattern that fails to compile yields null, which isNonProxyHost treats as no
        	// match.
        	return Pattern.compile(nonProxyHost);
        } catch (Exception e) {
			return null;
		}
    }
	
	
    public static List<String> parseNonProxyHost(String nonProxyHosts) { 
        List<String> excludeList = null;
        // Null or blank input gives null instead of an empty list; isNonProxyHost accepts null and
        // returns false.
        if (nonProxyHosts != null && !nonProxyHosts.trim().equals("")) {
            // Entries are not trimmed here, since isNonProxyHost trims them. "a||b" gives a, an
            // empty entry and b, and the empty entry is later skipped. The result is a modifiable
            // ArrayList.
            excludeList = new ArrayList(Arrays.asList(nonProxyHosts.split("\\|")));
        }
        return excludeList;
    }

    /**
     * Replaces the ${tns} placeholder in the schema with the given target namespace.
     * @param schema
     * @param tns
     * @return
     */
    public static byte[] updateTargetNamespace(byte[] schema ,String tns) throws Exception {
         
        // Only ${tns} is given a value; StrSubstitutor leaves other ${...} variables in the text
        // unchanged.
        Map<String, String> valuesMap = new HashMap<String, String>();
        valuesMap.put("tns", tns);
        StrSubstitutor sub = new StrSubstitutor(valuesMap);
        // Both the String constructor and getBytes use the platform default charset, so non-ASCII
        // schema text round-trips correctly only when that charset matches the schema's encoding.
        String resolvedString = sub.replace(new String(schema));        
        return  resolvedString.getBytes();
    }
  
}
