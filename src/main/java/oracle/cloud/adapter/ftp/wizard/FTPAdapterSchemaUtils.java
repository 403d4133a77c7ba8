/*
 * Builds the design-time metadata model for the adapter's FTP operations by attaching request and
 * response types to operation nodes and to the operation mappings of transformation model
 * builders. Most public methods take a builder from the context's UI_MODEL_BUILDER_MAP, read the
 * first operation mapping of the model it builds, set an interaction endpoint spec, and fetch an
 * operation node by name from the metadata browser. Types come from three sources: bundled XSD
 * resources read by getBytes and parsed by XSDMetadataParser, schema text generated in memory
 * around a chosen element, or header nodes assembled field by field. Context entries such as
 * fileSchemaRequired, schemaElementIndex and cloudDataObjectReferences decide between the generic
 * ICSFile element and a user-selected schema element, so the wizard must store them before these
 * methods run. addUIMetadadata serializes the UI plugin metadata map into the NxsdData context
 * entry.
 */
package oracle.cloud.adapter.ftp.wizard;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.EndpointSpec;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.OperationResponseImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.RequestParameterImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/**
 * Holds only static helpers and declares no fields; all state it changes lives in the context, the
 * model builders, their operation mappings and the operation nodes returned by the metadata
 * browser.
 */
public class FTPAdapterSchemaUtils  {
    /**
     * Method returns the default CloudDataObjectReference node in schema file
     *
     * @param context
     * @param schemaLocation 
     * @param elementName 
     * @return 
     */
    private static CloudDataObjectNode getNodeFromSchema(AdapterPluginContext context, String schemaLocation,
                                                         String elementName) {
        // Delegates with anonymous set to false, so the caller gets the parsed data object of the
        // named element as it is, or null when the element is not found or the schema cannot be
        // read.
        return getNodeFromSchema(context, schemaLocation, elementName, false);
    }
    
    /**
     * Method returns the default CloudDataObjectReference node in schema file
     *
     * @param context
     * @param schemaLocation 
     * @param elementName 
     * @return 
     */
    private static CloudDataObjectNode getNodeFromSchema(AdapterPluginContext context, String schemaLocation,
                                                         String elementName, boolean anonymous) {
        // A null reference here covers a missing resource, a parse error and a schema without an
        // element of that name; in all three cases this method returns null instead of throwing.
        CloudDataObjectReference dataObjectReference = getNodeRefFromSchema(context, schemaLocation, elementName);
        if(dataObjectReference != null){
            // With anonymous set, a new node is built from the element by
            // createAnonymousTypeFromReference instead of handing out the parsed type object
            // itself.
            if(anonymous){
                return createAnonymousTypeFromReference(dataObjectReference);
            }
            return dataObjectReference.getDataObject();
        }
        return null;
    }
    
    
    /**
     * Parses the XSD found at a class path location and returns the first data object reference
     * whose name equals elementName; every exception during reading or parsing is printed and
     * leaves the result null.
     */
    private static CloudDataObjectReference getNodeRefFromSchema(AdapterPluginContext context, String schemaLocation,
                                                         String elementName) {
        DefaultMetadataDataSource dataSource = null;
        CloudDataObjectReference dataObjectReference = null;
        try {
            // getBytes returns null when the resource is not on the class path, and reading errors
            // are swallowed there as well, so this call itself never throws.
            byte[] schema = getBytes(schemaLocation);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            // The application model is local to this call and discarded afterwards; only the
            // matching reference leaves the method.
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            for (CloudDataObjectReference obj : elementList) {
                // Matching uses String.equals, so it is exact and case sensitive; the break keeps
                // the first match when two references share a name.
                if (obj.getName().equals(elementName)) {
                    dataObjectReference = obj;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataObjectReference;
    }

    /**
     * Method to update the model for download operation
     * @param context 
     */
    public static void updateSchemaForDownload(AdapterPluginContext context){
        // The browser is used only to look up the DownloadFileToICS operation node that later
        // receives the request parameter and the response.
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        // Precondition: the context must already hold the builder map under UI_MODEL_BUILDER_MAP
        // with an entry keyed by the REQUEST artifact name; a missing map or entry ends in a
        // NullPointerException on the next lines.
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder downloadBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        
        CloudOperationNode downloadOperationNode =
            browser.getOperation("DownloadFileToICS");
        // build() is called here to reach the builder's current model; the code requires at least
        // one operation mapping, otherwise get(0) throws IndexOutOfBoundsException.
        TransformationModel model = downloadBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        // UI metadata is stored in the context before the schema is applied, so NxsdData reflects
        // the wizard state at this point.
        addUIMetadadata(context, opMapping);
        getNodeFromSchema(context, "xsd/icsfile.xsd", "ICSFile");
        // Hands on the mapping's current properties object so the updated mapping keeps them; the
        // request and response types are the DownloadRequest and DownloadResponse elements of the
        // bundled download schema, and the read interaction spec class becomes the endpoint.
        updateOperationMappingsWithSchema(downloadBuilder, context, opMapping.getOperationProperties(), opMapping,
                                              downloadOperationNode,
                                              "oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec",
                                              "DownloadRequest",
                                              "DownloadResponse",
                                              "xsd/downloadtoics.xsd");
    }
    
    /**
     * Method to update the model for download operation
     * @param context 
     */
    public static void updateTPMSchemaForDownload(AdapterPluginContext context, String tpmPhase) {
        // Follows the same sequence as updateSchemaForDownload: builder lookup, first mapping, UI
        // metadata, then schema update on the DownloadFileToICS node.
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder downloadBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());

        CloudOperationNode downloadOperationNode =
            browser.getOperation("DownloadFileToICS");
        TransformationModel model = downloadBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        addUIMetadadata(context, opMapping);
        getNodeFromSchema(context, "xsd/icsfile.xsd", "ICSFile");
        // The TPM download schema location is fixed here and does not vary with the phase
        // argument.
        String tpmPhaseXSD= "xsd/tpmdownloadtoics.xsd";
        
        // Differs from the plain download path only in the helper used, which rewrites the
        // schema's target namespace to the builder's type namespace before parsing.
        updateOperationMappingsWithSchemaTPM(downloadBuilder, context, opMapping.getOperationProperties(), opMapping,
                                          downloadOperationNode,
                                          "oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec",
                                          "DownloadRequest",
                                          "DownloadResponse",
                                          tpmPhaseXSD);
    }
    
    /**
     * Builds the WriteFile request from a header type plus either the generic file element or the
     * schema element chosen in the wizard, and gives the operation a fixed response type with
     * fileName, directory and Status fields.
     */
    public static void updateWriteOperationWithResponse(AdapterPluginContext context){
        String schemaRequired = (String)context.getContextObject("fileSchemaRequired");
        // A null value counts the same as fileSchemaRequiredNo: no user schema was chosen, and the
        // context's schemaCollection entry is cleared.
        if(schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")){
            context.setContextObject("schemaCollection", null);
        }
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder writeBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        CloudOperationNode writeOperationNode =
            browser.getOperation("WriteFile");
        TransformationModel model = writeBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        // The write interaction spec replaces whatever endpoint spec the mapping held before.
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec");
        opMapping.setEndpointSpec(spec); 
        // XPath that locates the FileReference child of ICSFile inside the WriteFile request
        // element; the request namespace embeds the context's normalized reference name, so the
        // expression differs per connection, e.g. a normalized name X yields a namespace ending in
        // X_REQUEST/types.
        String xpath = "//*[namespace-uri()='http://xmlns.oracle.com/cloud/adapter/ftp/"+context.getNormalizedReferenceName()+"_REQUEST/types' and local-name()='WriteFile']/*[namespace-uri()='http://xmlns.oracle.com/cloud/ics/file/v1/types' and local-name()='ICSFile']/*[namespace-uri()='http://xmlns.oracle.com/cloud/ics/file/v1/types' and local-name()='FileReference']";
        // Set before the branch below; the user-schema branch removes it again, so only the
        // no-schema case keeps the attachment XPath.
        opMapping.getOperationProperties().setProperty("attachmentXpathInfo",xpath);        
        addUIMetadadata(context, opMapping);
        
        // A single builtin string type node is shared by every header and response field built
        // below.
        CloudDataObjectNode fieldType = new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);
        Field fileName = new FieldImpl("fileName",fieldType, false, false,false);
        Field directory = new FieldImpl("directory",fieldType, false, false,false);
        // Status is used only in the response node; the request header carries just fileName and
        // directory.
        Field status = new FieldImpl("Status",fieldType, false, false,false);
        // Both QNames are fixed and do not depend on the connection, unlike the request namespace
        // in the XPath above.
        QName outboundHeader = new QName("http://xml.oracle.com/types", "OutboundFTPHeaderType");
        QName resHeader = new QName("http://xmlns.oracle.com/cloud/ftp/write/response/pull", "FTPWriteResponse");        
        // The header node is registered on the WriteFile operation under its own qualified name,
        // so it appears as a separate request parameter next to the body.
        CloudDataObjectNode headerNode = new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(fileName);
        headerNode.addField(directory);
        List<TypeMapping> typeMappings = null;
        RequestParameterImpl requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);
        writeOperationNode.getRequestParameters().add(requestParameter);
        typeMappings = new ArrayList<TypeMapping>();
        // The header mapping is built with two extra flags, unlike the plain body mappings below,
        // and it stays first in the request mapping list.
        TypeMapping typeMapping = new TypeMapping(requestParameter.getDataType(),false,true);
        typeMappings.add(typeMapping);
        // Same test as at the top of the method, so the schema collection clearing and this branch
        // always agree.
        if(schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")){
        /*Include only ICSFile*/
            CloudDataObjectNode reqObjectNode =
                getNodeFromSchema(context, "xsd/icsfile.xsd", "ICSFile", true);
            requestParameter = new RequestParameterImpl();
            // The body parameter is marked as an array, while the header parameter is left
            // unmarked.
            requestParameter.setArray(true);
            requestParameter.setDataType(reqObjectNode);
            writeOperationNode.getRequestParameters().add(requestParameter);
            typeMapping = new TypeMapping(requestParameter.getDataType());
            typeMappings.add(typeMapping);
            // The request mapping list now holds the header mapping followed by the ICSFile body
            // mapping.
            opMapping.setRequestObjectMappings(typeMappings);
            // Removes schema element properties so none set by an earlier schema choice remain on
            // the mapping.
            opMapping.getOperationProperties().remove("ICSUploadSchemaElement");
            opMapping.getOperationProperties().remove("ICSUploadSchemaElementNameSpace");
        } else {
            // A user schema replaces the attachment path, so the XPath property set above is
            // dropped in this branch.
            opMapping.getOperationProperties().remove("attachmentXpathInfo");
            /*Include specified schema element*/
            Integer schemaElementIndex = (Integer)context.getContextObject("schemaElementIndex");
            List dataObjectReferences = (List)context.getContextObject("cloudDataObjectReferences");
            CloudDataObjectReference ref = (CloudDataObjectReference)dataObjectReferences.get(schemaElementIndex);
            requestParameter = new RequestParameterImpl();
            requestParameter.setArray(true);
            // Non-anonymous references are wrapped by createAnonymousTypeFromReference; references
            // whose data object is already anonymous are used directly.
            if(!ref.getDataObject().isAnonymous()){
                CloudDataObjectNode newNode = createAnonymousTypeFromReference(ref);
                requestParameter.setDataType(newNode);
            } else{
                requestParameter.setDataType(ref.getDataObject());
            }
            writeOperationNode.getRequestParameters().add(requestParameter);
            typeMapping = new TypeMapping(requestParameter.getDataType());
            typeMappings.add(typeMapping);                     
            opMapping.setRequestObjectMappings(typeMappings);
            // Records the chosen element's name and its namespace URI, which the no-schema branch
            // removes instead.
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElement", ref.getName());
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElementNameSpace", ref.getQualifiedName().getNamespaceURI());
        }
        
        // The response node reuses the same Field objects as the request header and adds Status as
        // the third field.
        CloudDataObjectNode responseNode = new CloudDataObjectNodeImpl(resHeader);
        responseNode.addField(fileName);
        responseNode.addField(directory);
        responseNode.addField(status);
        // The response is set through CloudOperationNodeImpl, so the browser must return that
        // implementation or the cast throws ClassCastException.
        OperationResponseImpl operationResponse =new OperationResponseImpl();
        operationResponse.setName(resHeader.getLocalPart());
        operationResponse.setResponseObject(responseNode);
        ((CloudOperationNodeImpl)writeOperationNode).setResponse(operationResponse);
        // A new list is created for the response so the request mapping list set above is not
        // modified.
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(responseNode);
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
        
    }

    /**
     * Method to update the model for TPM write operation
     * @param context
     */
    public static void updateTPMWriteOperationWithResponse(AdapterPluginContext context, String tpmPhase) {
        // Shapes the WriteFile request and response like updateWriteOperationWithResponse, but the
        // body is always the B2B element of the TPM write schema; fileSchemaRequired only decides
        // whether schemaCollection is cleared.
        DefaultMetadataDataSource dataSource = null;
        String schemaRequired = (String)context.getContextObject("fileSchemaRequired");
        if (schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")) {
            context.setContextObject("schemaCollection", null);
        }
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder writeBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        CloudOperationNode writeOperationNode =
            browser.getOperation("WriteFile");
        TransformationModel model = writeBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        // No attachment XPath and no schema element properties are set in this variant; only the
        // endpoint spec and UI metadata.
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec");
        opMapping.setEndpointSpec(spec);
        
        addUIMetadadata(context, opMapping);
        
        CloudDataObjectReference reqDataObjectReference = null;
        RequestParameterImpl requestParameter = null;
        // One list collects the header mapping first and the B2B body mapping second.
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = null;

        CloudDataObjectNode fieldType =
            new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);
        Field fileName = new FieldImpl("fileName", fieldType, false, false, false);
        Field directory = new FieldImpl("directory", fieldType, false, false, false);
        Field status = new FieldImpl("Status", fieldType, false, false, false);
        QName outboundHeader = new QName("http://xml.oracle.com/types", "OutboundFTPHeaderType");
        QName resHeader = new QName("http://xmlns.oracle.com/cloud/ftp/write/response/pull", "FTPWriteResponse");
        CloudDataObjectNode headerNode = new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(fileName);
        headerNode.addField(directory);
        requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);
        writeOperationNode.getRequestParameters().add(requestParameter);
        // Same flagged header mapping as in the plain write path, added ahead of the body.
        typeMapping = new TypeMapping(requestParameter.getDataType(), false, true);
        typeMappings.add(typeMapping);

        try {
            byte[] schema = getBytes("xsd/tpm_write.xsd");
            // build() is called again only to read the model's type namespace, which is passed
            // with the schema bytes to FTPAdapterUtils.updateTargetNamespace before parsing.
            String tnsType = writeBuilder.build().getTypeNamespace(); 
            schema = FTPAdapterUtils.updateTargetNamespace(schema, tnsType);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            // There is no break, so if several references are named B2B the last one found is
            // kept.
            for (CloudDataObjectReference obj : elementList) {
                if (obj.getName().equals("B2B")) {
                    reqDataObjectReference = obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Precondition: the TPM write schema must be on the class path and declare B2B, because
        // the reference is dereferenced here without a check after errors were only printed.
        requestParameter = new RequestParameterImpl();
        requestParameter.setArray(true);
        requestParameter.setDataType(reqDataObjectReference.getDataObject());
        writeOperationNode.getRequestParameters().add(requestParameter);
        typeMapping = new TypeMapping(requestParameter.getDataType());
        typeMappings.add(typeMapping);
        // Request mappings replace those of the mapping; the order is header, then B2B body.
        opMapping.setRequestObjectMappings(typeMappings);

        // The response is built exactly as in the plain write path with fileName, directory and
        // Status.
        CloudDataObjectNode responseNode = new CloudDataObjectNodeImpl(resHeader);
        responseNode.addField(fileName);
        responseNode.addField(directory);
        responseNode.addField(status);
        OperationResponseImpl operationResponse = new OperationResponseImpl();
        operationResponse.setName(resHeader.getLocalPart());
        operationResponse.setResponseObject(responseNode);
        ((CloudOperationNodeImpl)writeOperationNode).setResponse(operationResponse);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(responseNode);
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);

        }
    
    
    /**
     * Points the builder's first operation mapping at the given operation, creating and
     * registering one when the model has none, applies properties and the interaction spec, and
     * types the operation's request and response from two named elements of the schema at
     * schemaLocation.
     */
    public static void updateOperationMappingsWithSchema(TransformationModelBuilder modelBuilder, AdapterPluginContext context,
                                                         Properties props,
                                                         OperationMapping opMapping,
                                                         CloudOperationNode selectedOperationNode,
                                                         String interactionSpec, String reqObjectName, String resObjectName,String schemaLocation) {
        // The mapping worked on is the builder's own first mapping, looked up afresh from a new
        // build.
        opMapping = getExistingOperationMapping(modelBuilder);
        if (opMapping == null) {
            // With an empty model a new mapping for the selected operation is created and added to
            // the builder, so later builds contain it.
            opMapping = new OperationMapping(selectedOperationNode);
            modelBuilder.addOperationMapping(opMapping);
        } else {
            // An existing mapping is retargeted and renamed to the selected operation's name
            // rather than replaced.
            opMapping.setTargetOperation(selectedOperationNode);
            opMapping.setNewOperationName(selectedOperationNode.getName());
        }
        opMapping.setOperationProperties(props);
        // Clears the target operation's path; the two removals that follow go through
        // DefaultAdapterPluginContext's backing map, so the context must be that class or the cast
        // throws.
        opMapping.getTargetOperation().setOperationPath(null);
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("connectionFactoryLocation");
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("interactionSpecClass");
        // The interaction spec class name passed in becomes the mapping's endpoint spec.
        EndpointSpec endpointSpec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, interactionSpec);
        opMapping.setEndpointSpec(endpointSpec);
        
        DefaultMetadataDataSource dataSource = null;
        CloudDataObjectReference reqDataObjectReference = null;
        CloudDataObjectReference resDataObjectReference = null;
        try {
            byte[] schema = getBytes(schemaLocation);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            // else-if means one reference cannot fill both roles; without a break, a later
            // reference with the same name overrides an earlier one.
            for (CloudDataObjectReference obj : elementList) {
                if (obj.getName().equals(reqObjectName)) {
                    reqDataObjectReference = obj;
                } else if(obj.getName().equals(resObjectName)){
                    resDataObjectReference = obj;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        // Precondition: both named elements must have been found, because the request and response
        // references are used below without null checks after errors were only printed.
        RequestParameterImpl parameter = new RequestParameterImpl();
        // The request body parameter is marked as an array and becomes the only request mapping.
        parameter.setArray(true);
        parameter.setDataType(reqDataObjectReference.getDataObject());
        selectedOperationNode.getRequestParameters().add(parameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
        OperationResponseImpl operationResponse =new OperationResponseImpl();
        // The response is named after resObjectName as passed, not after the element's qualified
        // name.
        operationResponse.setName(resObjectName);
        operationResponse.setResponseObject(resDataObjectReference.getDataObject());
        ((CloudOperationNodeImpl)selectedOperationNode).setResponse(operationResponse);
        // A separate list holds the single response mapping.
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(resDataObjectReference.getDataObject());
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
    }

    /**
     * Same steps as updateOperationMappingsWithSchema, except that the schema bytes pass through
     * FTPAdapterUtils.updateTargetNamespace with the builder model's type namespace before
     * parsing.
     */
    public static void updateOperationMappingsWithSchemaTPM(TransformationModelBuilder modelBuilder,
                                                            AdapterPluginContext context,
                                                            Properties props, OperationMapping opMapping,
                                                            CloudOperationNode selectedOperationNode,
                                                            String interactionSpec, String reqObjectName,
                                                            String resObjectName, String schemaLocation) {
        opMapping = getExistingOperationMapping(modelBuilder);
        if (opMapping == null) {
            opMapping = new OperationMapping(selectedOperationNode);
            modelBuilder.addOperationMapping(opMapping);
        } else {
            opMapping.setTargetOperation(selectedOperationNode);
            opMapping.setNewOperationName(selectedOperationNode.getName());
        }
        opMapping.setOperationProperties(props);
        opMapping.getTargetOperation().setOperationPath(null);
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("connectionFactoryLocation");
        ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("interactionSpecClass");
        EndpointSpec endpointSpec =
            new EndpointSpec(EndpointSpec.SpecType.INTERACTION, interactionSpec);
        opMapping.setEndpointSpec(endpointSpec);

        DefaultMetadataDataSource dataSource = null;
        CloudDataObjectReference reqDataObjectReference = null;
        CloudDataObjectReference resDataObjectReference = null;
        try {
            byte[] schema = getBytes(schemaLocation);
            // build() runs after the mapping was retargeted above, so the namespace is read from
            // the updated model.
            String tnsType = modelBuilder.build().getTypeNamespace(); 
            schema = FTPAdapterUtils.updateTargetNamespace(schema, tnsType);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            // Same matching rules as the non-TPM variant: exact names, else-if, and the last
            // duplicate wins.
            for (CloudDataObjectReference obj : elementList) {
                if (obj.getName().equals(reqObjectName)) {
                    reqDataObjectReference = obj;
                } else if (obj.getName().equals(resObjectName)) {
                    resDataObjectReference = obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Precondition: both elements must exist in the rewritten schema, since the references are
        // used without null checks.
        RequestParameterImpl parameter = new RequestParameterImpl();
        parameter.setArray(true);
        parameter.setDataType(reqDataObjectReference.getDataObject());
        selectedOperationNode.getRequestParameters().add(parameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
        OperationResponseImpl operationResponse = new OperationResponseImpl();
        operationResponse.setName(resObjectName);
        operationResponse.setResponseObject(resDataObjectReference.getDataObject());
        ((CloudOperationNodeImpl)selectedOperationNode).setResponse(operationResponse);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(resDataObjectReference.getDataObject());
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
    }
    
    /**
     * Method updates the model for Read operation
     * @param context 
     */
    public static void updateModelForReadOperation(AdapterPluginContext context){
        // Configures three builders in turn: LIST gets the List operation's types, READ gets the
        // SynchRead request and a generated response, and REQUEST gets the same response list plus
        // a ReadFile header request.
        String schemaRequired = (String)context.getContextObject("fileSchemaRequired");
        if(schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")){
            context.setContextObject("schemaCollection", null);
        }
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        // The LIST builder's first mapping receives PullRequest and PullResponse from the bundled
        // list schema on the List operation.
        TransformationModelBuilder modelBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
        TransformationModel model = modelBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        updateOperationWithDefaultSchema(context,"xsd/list.xsd", "PullRequest", "PullResponse",
                                        "List", opMapping);

        // The READ builder is handled next; its first mapping receives the SynchRead request and
        // response.
        modelBuilder =
                modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
        model = modelBuilder.build();
        opMapping = model.getOperationMappings().get(0);
        CloudOperationNode readOperationNode =
            browser.getOperation("SynchRead");
        // The request body is the FileReadRequest element of the bundled read schema, used as
        // parsed and not turned into a new node.
        CloudDataObjectNode readRequestNode =
            getNodeFromSchema(context,
                              "xsd/read.xsd", "FileReadRequest");
        RequestParameterImpl parameter = new RequestParameterImpl();
        parameter.setArray(true);
        parameter.setDataType(readRequestNode);
        readOperationNode.getRequestParameters().add(parameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
        CloudDataObjectNode readResponseNode = null;
        CloudDataObjectReference ref = null;
        // No user schema: the response wraps the generic ICSFile element, all three schema
        // properties are dropped, and UseRenewableStream and AsAttachment are set to the string
        // true.
        if(schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")){
            ref = getNodeRefFromSchema(context, "xsd/icsfile.xsd", "ICSFile");
            opMapping.getOperationProperties().remove("ICSUploadSchema");
            opMapping.getOperationProperties().remove("ICSUploadSchemaElement");
            opMapping.getOperationProperties().remove("ICSUploadSchemaElementNameSpace");
            opMapping.getOperationProperties().setProperty("UseRenewableStream", "true");
            opMapping.getOperationProperties().setProperty("AsAttachment", "true");
        } else{
            // User schema: the selected reference comes from the context list at
            // schemaElementIndex, its name and namespace become properties, and the two stream
            // properties are removed; ICSUploadSchema is left untouched in this branch.
            Integer schemaElementIndex = (Integer)context.getContextObject("schemaElementIndex");
            List dataObjectReferences = (List)context.getContextObject("cloudDataObjectReferences");
            ref = (CloudDataObjectReference)dataObjectReferences.get(schemaElementIndex);
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElement", ref.getName());
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElementNameSpace", ref.getQualifiedName().getNamespaceURI());
            opMapping.getOperationProperties().remove("UseRenewableStream");
            opMapping.getOperationProperties().remove("AsAttachment");
        }

        // The response is a generated FileReadResponse element that wraps a header and an optional
        // reference to the chosen element.
        readResponseNode = getReadOperationResponse(context, ref);
        OperationResponseImpl operationResponse = new OperationResponseImpl();
        // The response name is taken from the generated node rather than given as a literal.
        operationResponse.setName(readResponseNode.getName());
        operationResponse.setResponseObject(readResponseNode);
        ((CloudOperationNodeImpl)readOperationNode).setResponse(operationResponse);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(readResponseNode);
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
        
        // The REQUEST builder's first mapping receives the very list object built for READ, so
        // both mappings share one response mapping list.
        modelBuilder =
                modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        model = modelBuilder.build();
        opMapping = model.getOperationMappings().get(0);
        opMapping.setResponseObjectMapping(typeMappings);
        
        // UI metadata is attached while the REQUEST mapping is current, after the response was
        // shared.
        addUIMetadadata(context, opMapping);
        
        // Detect heterogeneity based on input schema element and schema url
        String schema = (String)context.getContextObject("schemaUri");
        String schemaElement = (String)context.getContextObject("schemaElement");
        // When either value is missing, HeterogeneousSchema keeps whatever the properties already
        // held; otherwise it stores the negated result as text, e.g. a homogeneous result of true
        // stores false.
        if (schema != null && schemaElement != null) {
            boolean isHomogeneous =
                CommonUtils.isNXSDSchemaHomogeneous(schema, schemaElement);
            opMapping.getOperationProperties().setProperty("HeterogeneousSchema",
                                                           String.valueOf(!isHomogeneous));
        }

        CloudDataObjectNode fieldType = new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);
        Field directory = new FieldImpl("directory",fieldType, false, false,false);
        Field fileNamePattern = new FieldImpl("fileNamePattern",fieldType, false, false,false);
        // The header namespace embeds the reference binding name unchanged, unlike the sync read
        // response schema, which turns hyphens into underscores.
        String namespace = "http://xmlns.oracle.com/cloud/read/pull/"+context.getReferenceBindingName()+"/request";
        QName outboundHeader = new QName(namespace, "FTPRequestHeader");
        CloudDataObjectNode headerNode = new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(directory);
        headerNode.addField(fileNamePattern);
        RequestParameterImpl requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);
        // The header parameter is added to the ReadFile operation while the mapping updated is the
        // REQUEST one, whose request list then holds only this header mapping.
        CloudOperationNode selectedOperationNode = browser.getOperation("ReadFile");
        selectedOperationNode.getRequestParameters().add(requestParameter);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(requestParameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
    }
    
    /**
     * Method updates the model for SyncReadFile operation
     * @param context 
     */
    public static void updateModelForSyncReadFileOperation(AdapterPluginContext context) {
        // Applies the same no-schema versus user-schema split as the read path, but on the REQUEST
        // builder and the SyncReadFile operation, with the read interaction spec and a request
        // from the bundled readfile schema.
        String schemaRequired = (String)context.getContextObject("fileSchemaRequired");
        if (schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")) {
            context.setContextObject("schemaCollection", null);
        }
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        TransformationModelBuilder modelBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        TransformationModel model = modelBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec");
        opMapping.setEndpointSpec(spec);
        addUIMetadadata(context, opMapping);
        CloudOperationNode syncReadFileOperationNode = browser.getOperation("SyncReadFile");
        // FileReadRequest here comes from the readfile schema, not from the read schema used by
        // the SynchRead path.
        CloudDataObjectNode readRequestNode =
            getNodeFromSchema(context, "xsd/readfile.xsd",
                              "FileReadRequest");
        RequestParameterImpl parameter = new RequestParameterImpl();
        parameter.setArray(true);
        parameter.setDataType(readRequestNode);
        syncReadFileOperationNode.getRequestParameters().add(parameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
        CloudDataObjectNode readResponseNode = null;
        CloudDataObjectReference ref = null;
        // Same property rules as the read path: generic ICSFile with stream properties set, or the
        // selected element with its name and namespace recorded.
        if (schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")) {
            ref = getNodeRefFromSchema(context, "xsd/icsfile.xsd", "ICSFile");
            opMapping.getOperationProperties().remove("ICSUploadSchema");
            opMapping.getOperationProperties().remove("ICSUploadSchemaElement");
            opMapping.getOperationProperties().remove("ICSUploadSchemaElementNameSpace");
            opMapping.getOperationProperties().setProperty("UseRenewableStream", "true");
            opMapping.getOperationProperties().setProperty("AsAttachment", "true");
        } else {
            Integer schemaElementIndex = (Integer)context.getContextObject("schemaElementIndex");
            List dataObjectReferences = (List)context.getContextObject("cloudDataObjectReferences");
            ref = (CloudDataObjectReference)dataObjectReferences.get(schemaElementIndex);
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElement", ref.getName());
            opMapping.getOperationProperties().setProperty("ICSUploadSchemaElementNameSpace",
                                                           ref.getQualifiedName().getNamespaceURI());
            opMapping.getOperationProperties().remove("UseRenewableStream");
            opMapping.getOperationProperties().remove("AsAttachment");
        }

        // Re-entrant mode is on only when the stored value is Boolean true; an absent entry counts
        // as off, and a value of another type fails the cast.
        boolean editMode = (context.getContextObject("UIReEntrantMode") == null) ? false :((Boolean)context.getContextObject("UIReEntrantMode")).booleanValue();

        // Re-editing an operation whose properties lack DynamicSyncReadNamespace=true keeps the
        // response with the fixed namespace; a new operation, or one already marked, gets the
        // per-binding namespace and is marked. Example: editMode true with the marker absent takes
        // the first branch, and editMode false always takes the second.
        if (editMode && !"true".equals(opMapping.getOperationProperties().getProperty("DynamicSyncReadNamespace"))) {
            readResponseNode = getReadOperationResponse(context, ref);
        } else {
            opMapping.getOperationProperties().setProperty("DynamicSyncReadNamespace", "true");
            readResponseNode = getSyncReadOperationResponse(context, ref);
        }
        // The response is wired to the SyncReadFile node and its mapping exactly as in the read
        // path, using the generated node's name.
        OperationResponseImpl operationResponse = new OperationResponseImpl();
        operationResponse.setName(readResponseNode.getName());
        operationResponse.setResponseObject(readResponseNode);
        ((CloudOperationNodeImpl)syncReadFileOperationNode).setResponse(operationResponse);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(readResponseNode);
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
    }
    
    /**
     * Looks up the named operation on the metadata browser, parses the schema at schemaLocation,
     * and gives that operation the reqObjectName element as an array request and resObjectName as
     * its response, writing both type mappings into the given mapping; endpoint spec, properties
     * and the builder's mapping list are left as they are.
     */
    private static void updateOperationWithDefaultSchema(AdapterPluginContext context, String schemaLocation, String reqObjectName, String resObjectName,String operation, OperationMapping opMapping){
        DefaultMetadataDataSource dataSource = null;
        CloudDataObjectReference reqDataObjectReference = null;
        CloudDataObjectReference resDataObjectReference = null;
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        CloudOperationNode selectedOperationNode = browser.getOperation(operation);
        try {
            byte[] schema = getBytes(schemaLocation);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            // Same matching rules as the other schema helpers: exact names, else-if so one element
            // fills one role, and the last duplicate wins.
            for (CloudDataObjectReference obj : elementList) {
                if (obj.getName().equals(reqObjectName)) {
                    reqDataObjectReference = obj;
                } else if(obj.getName().equals(resObjectName)){
                    resDataObjectReference = obj;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        // Precondition: both elements must be in the schema, since parse errors were only printed
        // and the references are used here without checks.
        RequestParameterImpl parameter = new RequestParameterImpl();
        parameter.setArray(true);
        parameter.setDataType(reqDataObjectReference.getDataObject());
        selectedOperationNode.getRequestParameters().add(parameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
        OperationResponseImpl operationResponse =new OperationResponseImpl();
        operationResponse.setName(resObjectName);
        operationResponse.setResponseObject(resDataObjectReference.getDataObject());
        ((CloudOperationNodeImpl)selectedOperationNode).setResponse(operationResponse);
        typeMappings = new ArrayList<TypeMapping>();
        typeMapping = new TypeMapping(resDataObjectReference.getDataObject());
        typeMappings.add(typeMapping);
        opMapping.setResponseObjectMapping(typeMappings);
    }
    
    /**
     * Works like updateOperationWithDefaultSchema, but passes the schema bytes through
     * FTPAdapterUtils.updateTargetNamespace with the given namespace, and on a parse failure also
     * logs at SEVERE through the context's LoggerService when one is registered.
     */
    private static void updateTPMOperationWithDefaultSchema(AdapterPluginContext context, String schemaLocation,
                                                         String reqObjectName, String resObjectName,
                                                         String operation, OperationMapping opMapping, String targetNameSpace) {
        DefaultMetadataDataSource dataSource = null;
        CloudDataObjectReference reqDataObjectReference = null;
        CloudDataObjectReference resDataObjectReference = null;
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(context);
        CloudOperationNode selectedOperationNode = browser.getOperation(operation);
        try {
            byte[] schema = getBytes(schemaLocation);
            schema = FTPAdapterUtils.updateTargetNamespace(schema, targetNameSpace);
            dataSource = new DefaultMetadataDataSource(schema);
            XSDMetadataParser parser = new XSDMetadataParser(context);
            CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
            parser.parse(dataSource, appModel, null);
            List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
            for (CloudDataObjectReference obj : elementList) {
                if (obj.getName().equals(reqObjectName)) {
                    reqDataObjectReference = obj;
                } else if (obj.getName().equals(resObjectName)) {
                    resDataObjectReference = obj;
                }
            }
        } catch (Exception e) {
            // Context, registry and logger are each checked for null, so logging is skipped
            // silently when any of them is missing, while the stack trace is still printed.
            if(context != null && context.getServiceRegistry()!= null) {
                LoggerService logger = (LoggerService)context.getServiceRegistry().getService(LoggerService.class);
                if (logger != null) {
                    logger.log(LoggerService.Level.SEVERE,
                               "Error in parsing the xsd metadata. " +
                               e.getLocalizedMessage());
                }
            }

           e.printStackTrace();
       }

       // The failure above is not rethrown, so execution reaches here and needs both references to
       // have been found.
       RequestParameterImpl parameter = new RequestParameterImpl();
       parameter.setArray(true);
       parameter.setDataType(reqDataObjectReference.getDataObject());
       selectedOperationNode.getRequestParameters().add(parameter);
       List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
       TypeMapping typeMapping = new TypeMapping(parameter.getDataType());
       typeMappings.add(typeMapping);
       opMapping.setRequestObjectMappings(typeMappings);
       OperationResponseImpl operationResponse = new OperationResponseImpl();
       operationResponse.setName(resObjectName);
       operationResponse.setResponseObject(resDataObjectReference.getDataObject());
       ((CloudOperationNodeImpl)selectedOperationNode).setResponse(operationResponse);
       typeMappings = new ArrayList<TypeMapping>();
       typeMapping = new TypeMapping(resDataObjectReference.getDataObject());
       typeMappings.add(typeMapping);
       opMapping.setResponseObjectMapping(typeMappings);
   }
    /**
     * Method updates the model for move operation
     * @param context 
     */
    public static void updateSchemaForMoveOperation(AdapterPluginContext context){
        // Sets the Io interaction spec on the REQUEST builder's first mapping and types the
        // MoveFile operation with FileMoveRequest and FileMoveResponse from the bundled move
        // schema.
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder moveBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        TransformationModel model = moveBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPIoInteractionSpec");
        opMapping.setEndpointSpec(spec);
        updateOperationWithDefaultSchema(context,"xsd/move.xsd", "FileMoveRequest", "FileMoveResponse",
                                         "MoveFile", opMapping);
    }
    
    /**
     * Method updates the model delete operation
     * @param context 
     */
    public static void updateSchemaForDeleteOperation(AdapterPluginContext context){
        // Same steps as the move case, with the DeleteFile operation and the FileDeleteRequest and
        // FileDeleteResponse elements of the bundled delete schema.
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder deleteBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        TransformationModel model = deleteBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPIoInteractionSpec");
        opMapping.setEndpointSpec(spec);
        updateOperationWithDefaultSchema(context,"xsd/delete.xsd", "FileDeleteRequest", "FileDeleteResponse",
                                         "DeleteFile", opMapping);
    }
    
    /**
     * Method updates the model for list file operation
     * @param context 
     */
    public static void updateSchemaForListFileOperation(AdapterPluginContext context){
        // Same steps as the move case, but with the list interaction spec, the ListFile operation,
        // and ListRequest and ListResponse from the bundled list file schema.
        Map<String, TransformationModelBuilder> modelBuilderMap =
            (Map<String, TransformationModelBuilder>)context.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder listFileBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        TransformationModel model = listFileBuilder.build();
        OperationMapping opMapping = model.getOperationMappings().get(0);
        EndpointSpec spec = new EndpointSpec(EndpointSpec.SpecType.INTERACTION, "oracle.tip.adapter.ftp.outbound.FTPListInteractionSpec");
        opMapping.setEndpointSpec(spec);
        updateOperationWithDefaultSchema(context,"xsd/ftp_listfile.xsd", "ListRequest", "ListResponse",
                                         "ListFile", opMapping);
    }
    
    
    /**
     * Add extra mapping for request generator
     *
     * @param modelBuilder 
     * @param context 
     * @param selectedOperationNode 
     */
      public static void addExtraMappingForRequestGenerator(TransformationModelBuilder modelBuilder, AdapterPluginContext context,
                                                          CloudOperationNode selectedOperationNode) {
        // Ensures the builder has a mapping for the selected operation, creating one when the
        // model is empty or retargeting the first one otherwise, then replaces its request
        // mappings with one header type holding a single string field named element.
        OperationMapping opMapping = null;
        opMapping = getExistingOperationMapping(modelBuilder);
        if(opMapping == null){
            opMapping = new OperationMapping(selectedOperationNode);
            modelBuilder.addOperationMapping(opMapping);
        } else{
            opMapping.setTargetOperation(selectedOperationNode);
            opMapping.setNewOperationName(selectedOperationNode.getName());
        }
        CloudDataObjectNode fieldType = new CloudDataObjectNodeImpl(null, new QName(DataType.STRING.getDataType()), ObjectCategory.BUILTIN);
        Field element = new FieldImpl("element",fieldType, false, false,false);
        // Shares its namespace with the write header QName but uses a different local name.
        QName outboundHeader = new QName("http://xml.oracle.com/types", "FTPRequestHeader");
        CloudDataObjectNode headerNode = new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(element);
        RequestParameterImpl requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);
        // The header is added to the operation node, and setting the request list replaces any
        // earlier request mappings of the mapping.
        selectedOperationNode.getRequestParameters().add(requestParameter);
        List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
        TypeMapping typeMapping = new TypeMapping(requestParameter.getDataType());
        typeMappings.add(typeMapping);
        opMapping.setRequestObjectMappings(typeMappings);
    }
    
    
    /**
     * Builds an XML Schema as text: a FileReadResponse element with a required FTPResponseHeader
     * holding optional fileName and directory strings, followed by an optional reference to
     * refNode's element; it parses that text and returns the FileReadResponse data object.
     */
    private static CloudDataObjectNode getReadOperationResponse(AdapterPluginContext context, CloudDataObjectReference refNode){
        StringBuilder sb = new StringBuilder();
        sb.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"http://xmlns.oracle.com/cloud/read/pull\" ");
        sb.append("targetNamespace=\"http://xmlns.oracle.com/cloud/read/pull\" xmlns:tns1=\"");        
        // tns1 is bound to the referenced element's namespace URI, and the import below declares
        // that namespace so the element ref can point into it.
        sb.append(refNode.getQualifiedName().getNamespaceURI());
        sb.append("\">\n");
        sb.append("<xs:import namespace=\"").append(refNode.getQualifiedName().getNamespaceURI()).append("\"/>");
        sb.append("<xs:element name=\"FileReadResponse\">\n");        
        sb.append("   <xs:complexType>\n");        
        sb.append("      <xs:sequence>\n");        
        sb.append("         <xs:element type=\"tns:FTPResponseHeader\" name=\"FTPResponseHeader\"/>\n");        
        // Example: a reference named Order in namespace N yields ref="tns1:Order" with tns1 bound
        // to N; minOccurs 0 and maxOccurs 1 make the body optional.
        sb.append("         <xs:element maxOccurs=\"1\" minOccurs=\"0\" ref=\"tns1:").append(refNode.getName()).append("\"/>\n");        
        sb.append("      </xs:sequence>\n");        
        sb.append("   </xs:complexType>\n");        
        sb.append("</xs:element>\n");        
        sb.append("<xs:complexType name=\"FTPResponseHeader\">\n");        
        sb.append("   <xs:sequence>\n");        
        sb.append("      <xs:element name=\"fileName\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"1\"/>\n");        
        sb.append("      <xs:element name=\"directory\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"1\"/>\n");        
        sb.append("   </xs:sequence>\n");        
        sb.append("</xs:complexType>\n");        
        sb.append("</xs:schema>");
        // String.getBytes without an argument encodes with the platform default charset.
        byte[] schema = sb.toString().getBytes();
        DefaultMetadataDataSource dataSource = new DefaultMetadataDataSource(schema);
        CloudDataObjectReference dataObjectReference = null;
        XSDMetadataParser parser = new XSDMetadataParser(context);
        CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
        // Parse failures are rethrown unchecked here, unlike the bundled schema helpers, which
        // only print them.
        try {
            parser.parse(dataSource, appModel, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
        // FileReadResponse is the only top-level element the generated text declares, so the
        // search finds it whenever parsing succeeded.
        for (CloudDataObjectReference obj : elementList) {
            if (obj.getName().equals("FileReadResponse")) {
                dataObjectReference = obj;
                break;
            }
        }

        return dataObjectReference.getDataObject();
    }
    
    /**
     * Generates the same response schema as getReadOperationResponse; only the tns and target
     * namespace differ, being built from the reference binding name.
     */
    private static CloudDataObjectNode getSyncReadOperationResponse(AdapterPluginContext context,
                                                                    CloudDataObjectReference refNode) {
        StringBuilder sb = new StringBuilder();
        sb.append("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"http://xmlns.oracle.com/cloud/adapter/ftp/");
        // Hyphens in the binding name become underscores, e.g. a binding named my-ftp gives the
        // path segment my_ftp_REQUEST/types/dynamicftp in both the tns and target namespace.
        sb.append(context.getReferenceBindingName().replaceAll("-","_"));
        sb.append("_REQUEST/types/dynamicftp\" ");
        sb.append("targetNamespace=\"http://xmlns.oracle.com/cloud/adapter/ftp/");
        sb.append(context.getReferenceBindingName().replaceAll("-","_"));
        sb.append("_REQUEST/types/dynamicftp\" ");
        sb.append("xmlns:tns1=\"");
        sb.append(refNode.getQualifiedName().getNamespaceURI());
        sb.append("\">\n");
        sb.append("<xs:import namespace=\"").append(refNode.getQualifiedName().getNamespaceURI()).append("\"/>");
        sb.append("<xs:element name=\"FileReadResponse\">\n");
        sb.append("   <xs:complexType>\n");
        sb.append("      <xs:sequence>\n");
        sb.append("         <xs:element type=\"tns:FTPResponseHeader\" name=\"FTPResponseHeader\"/>\n");
        // The element reference and optional body follow the same rules as in the fixed-namespace
        // version.
        sb.append("         <xs:element maxOccurs=\"1\" minOccurs=\"0\" ref=\"tns1:").append(refNode.getName()).append("\"/>\n");
        sb.append("      </xs:sequence>\n");
        sb.append("   </xs:complexType>\n");
        sb.append("</xs:element>\n");
        sb.append("<xs:complexType name=\"FTPResponseHeader\">\n");
        sb.append("   <xs:sequence>\n");
        sb.append("      <xs:element name=\"fileName\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"1\"/>\n");
        sb.append("      <xs:element name=\"directory\" type=\"xs:string\" minOccurs=\"0\" maxOccurs=\"1\"/>\n");
        sb.append("   </xs:sequence>\n");
        sb.append("</xs:complexType>\n");
        sb.append("</xs:schema>");
        byte[] schema = sb.toString().getBytes();
        DefaultMetadataDataSource dataSource = new DefaultMetadataDataSource(schema);
        CloudDataObjectReference dataObjectReference = null;
        XSDMetadataParser parser = new XSDMetadataParser(context);
        CloudApplicationModelImpl appModel = new CloudApplicationModelImpl();
        try {
            // As in getReadOperationResponse, a parse failure becomes a RuntimeException rather
            // than a null result.
            parser.parse(dataSource, appModel, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        List<CloudDataObjectReference> elementList = appModel.getDataObjectReferences();
        for (CloudDataObjectReference obj : elementList) {
            if (obj.getName().equals("FileReadResponse")) {
                dataObjectReference = obj;
                break;
            }
        }

        return dataObjectReference.getDataObject();
    }
    
      /**
         * Add/Update the properties and request object in operation mapping for operation
         *
         * @param modelBuilder 
         * @param context 
         * @param props 
         * @param interactionSpec 
         * @param selectedOperationNode 
         */
        public static void setOperationMappingsForGenerator(TransformationModelBuilder modelBuilder,
                                                          AdapterPluginContext context, Properties props,
                                                          String interactionSpec,
                                                          CloudOperationNode selectedOperationNode) {
            // Ensures the first mapping targets the selected operation, then sets properties and
            // the interaction spec; unlike the schema variants it attaches no request or response
            // types.
            OperationMapping opMapping = null;
            opMapping = getExistingOperationMapping(modelBuilder);
            if(opMapping == null){
                opMapping = new OperationMapping(selectedOperationNode);
                modelBuilder.addOperationMapping(opMapping);
            } else{
                opMapping.setTargetOperation(selectedOperationNode);
                opMapping.setNewOperationName(selectedOperationNode.getName());
            }
            // The given Properties object replaces the mapping's properties instead of being
            // merged into them.
            opMapping.setOperationProperties(props);
            EndpointSpec endpointSpec =
                new EndpointSpec(EndpointSpec.SpecType.INTERACTION, interactionSpec);
            opMapping.setEndpointSpec(endpointSpec);
            // Clears the operation path and removes the same two context entries as the schema
            // variants, which again requires a DefaultAdapterPluginContext.
            opMapping.getTargetOperation().setOperationPath(null);
            ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("connectionFactoryLocation");
            ((DefaultAdapterPluginContext)context).getContextObjectsMap().remove("interactionSpecClass");
        }
    
    /**
     * Serializes the context's UiPluginMetadataMap to a JSON string with Jackson and stores the
     * result in the context under NxsdData.
     */
    private static void addUIMetadadata(AdapterPluginContext context,
                                 OperationMapping mapping) {
        Map<String,String> pluginMetadataMap = (Map<String,String>)context.getContextObject("UiPluginMetadataMap");
        ObjectMapper mapper = new ObjectMapper();
        String pluginMetadta = null;
        // When the map is absent nothing is written, so an earlier NxsdData value stays in the
        // context.
        if(pluginMetadataMap != null){
            try {
                // Example: a map holding key a with value b becomes the JSON text {"a":"b"}.
                pluginMetadta = mapper.writeValueAsString(pluginMetadataMap);
            } catch (IOException e) {                
                // On a serialization failure a warning and the full stack trace are logged when a
                // LoggerService is registered; NxsdData is then set to null because the string was
                // never assigned.
                if(context != null && context.getServiceRegistry()!= null) {
                    LoggerService logger = (LoggerService)context.getServiceRegistry().getService(LoggerService.class);
                    if (logger != null) {
                        logger.log(LoggerService.Level.WARNING,
                                   "Error in parsing the ui metadata. Some selections will not be available in reedit mode " +
                                   e.getLocalizedMessage());
                    }
                    // The stack trace is written into a string buffer so it can be logged as one
                    // message through the logger.
                    StringWriter stackTraceWriter = new StringWriter();
                    PrintWriter writer = new PrintWriter(stackTraceWriter);
                    e.printStackTrace(writer);
                    String stackTrace = stackTraceWriter.getBuffer().toString();
                    if (logger != null) {
                        logger.log(LoggerService.Level.WARNING,stackTrace);
                    }
                }
            }
            context.setContextObject("NxsdData", pluginMetadta);
        }
    }
    
    /**
     * Returns the first operation mapping of a newly built model, or null when the model has none;
     * callers use null to decide whether to create and add a mapping.
     */
    private static OperationMapping getExistingOperationMapping(TransformationModelBuilder modelBuilder){
        TransformationModel model = modelBuilder.build();
        if(model.getOperationMappings().size() > 0){
        return model.getOperationMappings().get(0);
        } else{
            return null;
        }
    }
    
    /**
     * Read file contents and covert to array of bytes
     *
     * @param schemaLocation 
     * @return 
     */
    public static byte[] getBytes(String schemaLocation) {
        // Loads a class path resource and returns its text with every line trimmed, blank lines
        // dropped and each kept line ending in CRLF, encoded in the platform default charset; a
        // missing resource or any read error yields null.
        InputStream inputStream = null;
        BufferedReader reader = null;
        byte[] schema = null;
        try {
            // The resource is looked up through the class loader of FTPAdapterUtils, so the
            // location is relative to the class path root without a leading slash.
            inputStream = FTPAdapterUtils.class.getClassLoader().getResourceAsStream(schemaLocation);
            if (inputStream != null) {
                // InputStreamReader without a charset argument decodes with the platform default
                // charset.
                reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer fileContents = new StringBuffer("");
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // Example: the lines "  <a>", "" and " </a> " become "<a>\r\n</a>\r\n";
                    // trimming also removes leading and trailing spaces inside multi-line text
                    // content.
                    if (line.trim().length() > 0) {
                        fileContents.append(line.trim());
                        fileContents.append("\r\n");
                    }
                }
                // The bytes are assigned only after the whole resource was read, so a failure in
                // the middle still leaves the result null.
                schema = fileContents.toString().getBytes();
            }
        } catch (Throwable t) {
            // a failed read leaves the result unset
        } finally {
            // Closing the BufferedReader also closes the wrapped stream; the second close below
            // and any failure of either close are ignored.
            try {
                if (reader != null)
                    reader.close();
            } catch (Exception ce) {
                //ignore
            }
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception ce) {
                //ignore
            }
        }
        return schema;
    }

    /**
     * Creates a new data object node from the reference's qualified name and the original node's
     * parent, category and data type, records the qualified name under the anonymousTypeElement
     * node attribute, and adds the original's fields; any failure is rethrown unchecked.
     */
    private static CloudDataObjectNode createAnonymousTypeFromReference(CloudDataObjectReference ref) {
        CloudDataObjectNode newNode = null;
        try {
            CloudDataObjectNode dataObjectNode = ref.getDataObject();
            // The node takes the element's qualified name rather than the name of the original
            // type, and true is passed as the last constructor argument.
            newNode =
                    new CloudDataObjectNodeImpl(dataObjectNode.getParent(), ref.getQualifiedName(), dataObjectNode.getObjectCategory(),
                                                dataObjectNode.getDataType(), true);
            newNode.getNodeAttributes().put("anonymousTypeElement", ref.getQualifiedName());
            // The fields are added after the attribute is set, so the new node ends up with the
            // same fields as the referenced element.
            newNode.addFields(dataObjectNode.getFields());
        } catch (Exception exp) {
            throw new RuntimeException(exp);
        }
        return newNode;
    }

        
}
