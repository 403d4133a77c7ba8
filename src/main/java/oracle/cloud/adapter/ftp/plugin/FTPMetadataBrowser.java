/*
 * Builds the metadata model for FTP read and write operations from values the UI stores in the
 * plugin context; there is no service to parse. getAPINodes and getMetadataParsers return empty
 * lists, and getOperation creates operation nodes on demand. UIIsInbound chooses between Read and
 * Write. fileSchemaRequired chooses between an XSD element and an opaque base64 body. The XSD
 * element is picked by schemaElementIndex from the list parseSchema stores under
 * cloudDataObjectReferences, so parseSchema must run before any schema path.
 * updateExtraMappingElement is the main entry. It rebuilds the operation's request parameters,
 * then updates the first mapping from the UI's TransformationModelBuilder with schema properties,
 * type mappings, the UI metadata JSON and the OpaqueSchema flag.
 */
package oracle.cloud.adapter.ftp.plugin;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParserException;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudAPINode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.BuiltInTypes;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.RequestParameterImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.AbstractMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;

public class FTPMetadataBrowser extends AbstractMetadataBrowser {

    /**
     * Stays null when the context has no service registry, which is why addUIMetadadata checks it
     * before logging.
     */
    private LoggerService logger = null;

    public FTPMetadataBrowser(CloudConnection connection,
                              AdapterPluginContext context) {
        super(connection, context);
        if(context.getServiceRegistry() != null){
            logger = (LoggerService)context.getServiceRegistry().getService(LoggerService.class);
        }

    }

    @Override
    protected void preProcess() {
        super.preProcess();
    }

    protected String getVersion() {
        return "1.0";
    }

    protected List<CloudAPINode> getAPINodes() {
        return new ArrayList<CloudAPINode>();
    }

    @Override
    public List<CloudDataObjectNode> getDataObjectNodes(CloudOperationNode scope) {
        return super.getDataObjectNodes(scope);
    }

    @Override
    public void loadMetadata(boolean useCache) throws CloudApplicationAdapterException {
        new CloudApplicationModelImpl();


    }


    /**
     * Maps the name to an invocation style. "Read" and "Write" become ONEWAY, "ReadFile" becomes
     * PULL, and any other name, such as "List", becomes REQUEST_RESPONSE. The node is added to the
     * model so a later getOperation finds it instead of creating another.
     */
    private CloudOperationNode getCloudOperationNode(String name) {
        CloudOperationNodeImpl opNode = new CloudOperationNodeImpl();
        opNode.setName(name);



        if(name.equals("Read") || name.equals("Write")) {
            opNode.setInvocationStyle(InvocationStyle.ONEWAY);
        }
        else if(name.equals("ReadFile")){
            opNode.setInvocationStyle(InvocationStyle.PULL);
        } else {
            // Pessimistically associate this operation with non one way
            opNode.setInvocationStyle(InvocationStyle.REQUEST_RESPONSE);
        }
        getModel().addOperation(opNode);

        return opNode;
    }

    private RequestParameter getRequestParameter(String name, CloudDataObjectNode dataType) {
        RequestParameterImpl param = new RequestParameterImpl();
        param.setName(name);
        param.setDataType(dataType);
        return param;
    }


    protected boolean filterByAPINodes() {
        return false;
    }

    protected List<MetadataParser> getMetadataParsers() {
        return new ArrayList<MetadataParser>();
    }


    protected void parseMetadata(MetadataParser parser, AdapterPluginContext context)
            throws CloudApplicationAdapterException {

    }

    @Override
    public CloudOperationNode getOperation(String operationName) {
        List<CloudOperationNode> operations = getModel().findOperations(operationName);
        // Returns the first node with this name and creates one only when there is none, so
        // repeated calls share a single node.
        return operations.size() > 0 ? operations.get(0) : getCloudOperationNode(operationName);
    }


    /**
     * Parses the XSD bytes into a fresh model and stores the reference list in the context. It
     * returns the element names in list order, so index i of the array matches the reference at
     * schemaElementIndex i. Any failure is wrapped with the data source, which is null if its
     * constructor threw.
     */
    @Deprecated
    public String[] parseSchema(byte[] schemaBytes) throws MetadataParserException {
        DefaultMetadataDataSource dataSource = null;
        try{
            dataSource = new DefaultMetadataDataSource(schemaBytes);
            XSDMetadataParser parser = new XSDMetadataParser(getContext());
            CloudApplicationModelImpl model = new CloudApplicationModelImpl();
            parser.parse(dataSource, model, null);
            List<CloudDataObjectReference> elementList = model.getDataObjectReferences();
            String elementNames[] = null;
            getContext().setContextObject("cloudDataObjectReferences", elementList);
            elementNames = new String[elementList.size()];
            int elementIndex = 0;
            for(CloudDataObjectReference reference : elementList){
                   elementNames[elementIndex] = reference.getName();
                   elementIndex++;
            }
            return elementNames;
        } catch(Exception e){
            throw new MetadataParserException(dataSource, e);
        }
    }

    /**
     * Needs schemaElementIndex and cloudDataObjectReferences in the context; an index outside the
     * list throws. A named element is replaced by an anonymous copy, while an already anonymous
     * one is used directly, and the parameter is marked as an array.
     */
    public void updateModelWithSchemaInfo(){
        CloudOperationNode opNode = getOperationNode();
        Integer elementIndex = (Integer)getContext().getContextObject("schemaElementIndex");
        List references = (List)getContext().getContextObject("cloudDataObjectReferences");
        CloudDataObjectReference ref = (CloudDataObjectReference)references.get(elementIndex);
        getModel().addDataObjectReference(ref);

        RequestParameterImpl parameter = new RequestParameterImpl();
        parameter.setArray(true);
        if(!ref.getDataObject().isAnonymous()){
            //clone and mark as anonymous
            CloudDataObjectNode newNode = createAnonymousTypeFromReference(ref);
            parameter.setDataType(newNode);
        } else {
            parameter.setDataType(ref.getDataObject());
        }
        opNode.getRequestParameters().add(parameter);
    }

    /**
     * Without a schema, the body is a parameter named "body" of the built-in base64 type, which is
     * also added to the model.
     */
    public void updateModelWithNoSchema() {
        CloudOperationNode opNode = getOperationNode();
        CloudDataObjectNode dataObject =
            BuiltInTypes.getBuiltIn(BuiltInTypes.BASE64B_TYPE);
        getModel().addDataObject(dataObject);
        opNode.getRequestParameters().add(getRequestParameter("body", dataObject));
    }

    public void updateExtraMappingElement(){
        CloudOperationNode operationNode = getOperationNode();
        // The header type has two string fields, fileName and directory, and is built anew on
        // every call.
        CloudDataObjectNode fieldType =
            new CloudDataObjectNodeImpl(null,
                                        new QName(DataType.STRING.getDataType()),
                                        ObjectCategory.BUILTIN);
        Field fileName =
            new FieldImpl("fileName", fieldType, false, false, false);
        Field directory =
            new FieldImpl("directory", fieldType, false, false, false);

        QName outboundHeader =
            new QName("http://xml.oracle.com/types", "OutboundFTPHeaderType");
        CloudDataObjectNode headerNode = new CloudDataObjectNodeImpl(outboundHeader);
        headerNode.addField(fileName);
        headerNode.addField(directory);

        RequestParameterImpl requestParameter = new RequestParameterImpl();
        requestParameter.setQualifiedName(outboundHeader);
        requestParameter.setDataType(headerNode);

        List<RequestParameter> requestParameters = operationNode.getRequestParameters();
        // All existing parameters are removed so repeated saves do not pile up. For Read, the
        // schema step calls getOperationNode again, which clears Read's parameters, so Read ends
        // with only the body; Write keeps the header followed by the body.
        while(requestParameters.size() > 0){
             requestParameters.remove(0);
        }
        operationNode.getRequestParameters().add(requestParameter);
        String schemaRequired =
            (String)getContext().getContextObject("fileSchemaRequired");
        CloudDataObjectReference uploadSchemaRef = null;
        // Any value other than "fileSchemaRequiredNo" selects a schema. A null selects the base64
        // body, and addOpaqueSchemaProperty later writes OpaqueSchema "true".
        if(schemaRequired != null && !schemaRequired.equals("fileSchemaRequiredNo")){
            updateModelWithSchemaInfo();
            // The same reference is read again so its name and namespace can be written into the
            // mapping below.
            Integer elementIndex = (Integer)getContext().getContextObject("schemaElementIndex");
            List references = (List)getContext().getContextObject("cloudDataObjectReferences");
            uploadSchemaRef = (CloudDataObjectReference)references.get(elementIndex);
        } else {
            updateModelWithNoSchema();
        }


            // The UI must have stored a model builder under _ui_ModelBuilder. It is built again
            // here.
            TransformationModelBuilder modelBuilder = (TransformationModelBuilder)getContext().getContextObject("_ui_ModelBuilder");
            OperationMapping mapping =
                getExistingOperationMapping(modelBuilder);
            // a model builder without an operation mapping has nothing to update
            if (mapping == null)
                return;
            // When there is no schema, the two properties are removed so a switch away from a
            // schema leaves no stale element name.
            if (uploadSchemaRef != null) {
                mapping.getOperationProperties().setProperty("ICSUploadSchemaElement",
                                                             uploadSchemaRef.getName());
                mapping.getOperationProperties().setProperty("ICSUploadSchemaElementNameSpace",
                                                                                     uploadSchemaRef.getQualifiedName().getNamespaceURI());
            } else {
                mapping.getOperationProperties().remove("ICSUploadSchemaElement");
                mapping.getOperationProperties().remove("ICSUploadSchemaElementNameSpace");
            }
            if(mapping != null){
                // Type mappings are rebuilt from the target operation's parameters. The parameter
                // named OutboundFTPHeaderType, in any case, gets the three-argument mapping
                // (false, true); every other parameter gets the default mapping.
                List<RequestParameter> requestParameters1 = mapping.getTargetOperation().getRequestParameters();
                if (requestParameters1 == null)
                    return;

                List<TypeMapping> typeMappings = new ArrayList<TypeMapping>();
                for (RequestParameter requestParameter1 : requestParameters1) {


                    if (requestParameter1.getName() != null &&
                        requestParameter1.getName().equalsIgnoreCase("OutboundFTPHeaderType")) {
                        TypeMapping typeMapping = new TypeMapping(requestParameter1.getDataType(), false, true);
                        typeMappings.add(typeMapping);

                    } else {
                        TypeMapping typeMapping = new TypeMapping(requestParameter1.getDataType());
                        typeMappings.add(typeMapping);

                    }
                }
                mapping.setRequestObjectMappings(typeMappings);
            }
            // Both helpers write into the same mapping and context, after the request mappings are
            // set.
            this.addUIMetadadata(mapping);
            this.addOpaqueSchemaProperty(mapping);
    }

    private CloudOperationNode getOperationNode() {

        boolean isInbound = false;
        // With no UIIsInbound value the operation defaults to Write.
        Object obj = getContext().getContextObject("UIIsInbound");
        if(obj != null){
            isInbound = ((Boolean)obj).booleanValue();
        }

        CloudOperationNode opNode = null;
        if(!isInbound)
            opNode = this.getOperation("Write");
        else {
            opNode = this.getOperation("Read");
            // The body is Read's only request parameter: each save of a page sets it anew.
            opNode.getRequestParameters().clear();
        }

        return opNode;
    }


    private OperationMapping
    getExistingOperationMapping(TransformationModelBuilder modelBuilder) {
        // Builds the model on every call and returns its first operation mapping, or null when
        // there is none.
        TransformationModel model = modelBuilder.build();
        if (model.getOperationMappings().size() > 0)
            return model.getOperationMappings().get(0);
        else
            return null;
    }
    /**
     * Serializes the map to JSON with Jackson and stores it under NxsdData. If serialization
     * fails, a warning is logged and null is stored. If the map itself is absent, NxsdData is left
     * untouched.
     */
    private void addUIMetadadata(OperationMapping mapping){
        Map<String, String> pluginMetadataMap =
            (Map<String, String>)getContext().getContextObject("UiPluginMetadataMap");
        ObjectMapper mapper = new ObjectMapper();
        if(pluginMetadataMap != null){
            String pluginMetadta = null;
            try{
                pluginMetadta = mapper.writeValueAsString(pluginMetadataMap);
            } catch(IOException e){
                if(logger != null){
                    logger.logWarning("Error in parsing the ui metadata. Some selections will not be available in reedit mode");
                }
            }
            getContext().setContextObject("NxsdData", pluginMetadta);
        }
    }

    /**
     * Refreshes only NxsdData without rebuilding parameters or mappings, and does nothing when the
     * builder yields no mapping.
     */
    public void updateUIMetadata(){
        TransformationModelBuilder modelBuilder = (TransformationModelBuilder)getContext().getContextObject("_ui_ModelBuilder");
        OperationMapping mapping =
            getExistingOperationMapping(modelBuilder);
        if(mapping != null){
            addUIMetadadata(mapping);
        }
    }

    private void addOpaqueSchemaProperty(OperationMapping mapping){
        String schemaRequired =
            (String)getContext().getContextObject("fileSchemaRequired");
        // Uses the same fileSchemaRequired test as updateExtraMappingElement, so OpaqueSchema is
        // "false" exactly when a schema element was added.
        if(schemaRequired != null && !schemaRequired.equals("fileSchemaRequiredNo")){
            mapping.getOperationProperties().setProperty("OpaqueSchema", "false");
        } else {
            mapping.getOperationProperties().setProperty("OpaqueSchema", "true");
        }
    }
    /**
     * The copy keeps the original's parent, category and data type, is named by the reference's
     * qualified name, and is passed true, which marks it anonymous. It records that name under
     * anonymousTypeElement and takes over the original's fields. Any exception is rethrown
     * unchecked.
     */
    private CloudDataObjectNode  createAnonymousTypeFromReference(CloudDataObjectReference ref){
            CloudDataObjectNode newNode = null;
            try{
            CloudDataObjectNode dataObjectNode = ref.getDataObject();
            newNode =
                    new CloudDataObjectNodeImpl(dataObjectNode.getParent(), ref.getQualifiedName(), dataObjectNode.getObjectCategory(),
                                            dataObjectNode.getDataType(), true);
            newNode.getNodeAttributes().put("anonymousTypeElement", ref.getQualifiedName());
            newNode.addFields(dataObjectNode.getFields());
            } catch(Exception exp){
                throw new RuntimeException(exp);
            }
            return newNode;
    }

}
