// Stand-in for the host platform SDK's TransformationModelBuilder: keeps the operation mappings added to it and
// builds the TransformationModel from them; rebuild reads back a WSDL and JCA pair written by WSDLGenerator and
// CACFileGenerator (operations, request/response types, spec class, every operation property; an inbound endpoint's
// request body is left to the wizard, which sets it on the operation again).
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.EndpointSpec;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl.WSDLGenerator;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;

public class TransformationModelBuilder {

    private static final String WSDL_NS = WSDLGenerator.WSDL_NS;

    private final AdapterPluginContext context;
    private final List<OperationMapping> operationMappings = new ArrayList<OperationMapping>();

    public TransformationModelBuilder(AdapterPluginContext context) {
        this.context = context;
    }

    public void addOperationMapping(OperationMapping mapping) {
        operationMappings.add(mapping);
    }

    /** The mappings added (or rebuilt), same instances in order, and the type namespace. */
    public TransformationModel build() {
        return new TransformationModel(Collections.unmodifiableList(operationMappings), getTypeNamespace());
    }

    /**
     * "http://xmlns.oracle.com/cloud/adapter/<plug-in id>/<normalized reference name>_<KEY>/types", KEY being this
     * builder's key in the context's "UI_MODEL_BUILDER_MAP", REQUEST when it is not there.
     */
    private String getTypeNamespace() {
        String key = "REQUEST";
        Object builders = context == null ? null : context.getContextObject("UI_MODEL_BUILDER_MAP");
        if (builders instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) builders).entrySet()) {
                if (entry.getValue() == this) {
                    key = String.valueOf(entry.getKey());
                }
            }
        }
        String plugin = context == null || context.getPluginID() == null ? "adapter" : context.getPluginID();
        String reference = context == null ? null : context.getNormalizedReferenceName();
        return "http://xmlns.oracle.com/cloud/adapter/" + plugin + "/" + (reference == null ? "" : reference + "_") + key
            + "/types";
    }

    /** Replaces the mappings with those described by a generated WSDL and JCA pair. */
    public void rebuild(byte[] wsdl, byte[] jca) throws IOException {
        Document wsdlDocument;
        Document jcaDocument;
        try {
            wsdlDocument = XSDMetadataParser.readXml(wsdl);
            jcaDocument = XSDMetadataParser.readXml(jca);
        } catch (Exception e) {
            throw new IOException("Cannot read the generated artifacts: " + e.getMessage(), e);
        }
        List<Element> schemas = elements(wsdlDocument.getElementsByTagNameNS(XSDMetadataParser.XSD_NS, "schema"));
        CloudApplicationModelImpl types = new CloudApplicationModelImpl();
        new XSDMetadataParser(null).parseSchemas(schemas, types);
        Map<QName, CloudDataObjectReference> elements = new HashMap<QName, CloudDataObjectReference>();
        for (CloudDataObjectReference reference : types.getDataObjectReferences()) {
            elements.put(reference.getQualifiedName(), reference);
        }
        Map<String, CloudDataObjectReference> messages = new HashMap<String, CloudDataObjectReference>();
        for (Element message : elements(wsdlDocument.getElementsByTagNameNS(WSDL_NS, "message"))) {
            for (Element part : elements(message.getElementsByTagNameNS(WSDL_NS, "part"))) {
                messages.put(message.getAttribute("name"),
                             elements.get(XSDMetadataParser.resolve(part, part.getAttribute("element"))));
            }
        }
        List<Element> endpoints = elements(jcaDocument.getElementsByTagName("endpoint-interaction"));
        endpoints.addAll(elements(jcaDocument.getElementsByTagName("endpoint-activation")));
        operationMappings.clear();
        for (Element operation : elements(wsdlDocument.getElementsByTagNameNS(WSDL_NS, "operation"))) {
            CloudOperationNodeImpl node = new CloudOperationNodeImpl();
            node.setName(operation.getAttribute("name"));
            OperationMapping mapping = new OperationMapping(node);
            // an inbound endpoint's request is its body, which the wizard sets on the operation again
            boolean activation = readEndpoint(mapping, node.getName(), endpoints);
            List<TypeMapping> request = new ArrayList<TypeMapping>();
            for (Field field : activation ? Collections.<Field>emptyList() : wrapperFields(operation, "input", messages)) {
                RequestParameterImpl parameter = new RequestParameterImpl();
                parameter.setName(field.getName());
                parameter.setDataType(field.getFieldType());
                parameter.setArray(field.isArray());
                node.getRequestParameters().add(parameter);
                request.add(new TypeMapping(field.getFieldType()));
            }
            mapping.setRequestObjectMappings(request);
            List<TypeMapping> response = new ArrayList<TypeMapping>();
            for (Field field : wrapperFields(operation, "output", messages)) {
                if (response.isEmpty()) {
                    OperationResponseImpl operationResponse = new OperationResponseImpl();
                    operationResponse.setName(field.getName());
                    operationResponse.setResponseObject(field.getFieldType());
                    node.setResponse(operationResponse);
                }
                response.add(new TypeMapping(field.getFieldType()));
            }
            mapping.setResponseObjectMapping(response);
            boolean oneWay = operation.getElementsByTagNameNS(WSDL_NS, "output").getLength() == 0;
            node.setInvocationStyle(oneWay ? InvocationStyle.ONEWAY : InvocationStyle.REQUEST_RESPONSE);
            operationMappings.add(mapping);
        }
    }

    private static List<Field> wrapperFields(Element operation, String direction,
                                             Map<String, CloudDataObjectReference> messages) {
        NodeList found = operation.getElementsByTagNameNS(WSDL_NS, direction);
        if (found.getLength() == 0) {
            return Collections.emptyList();
        }
        String message = ((Element) found.item(0)).getAttribute("message");
        CloudDataObjectReference wrapper = messages.get(message.substring(message.indexOf(':') + 1));
        return wrapper == null ? Collections.<Field>emptyList() : wrapper.getDataObject().getFields();
    }

    /**
     * Spec class and operation properties of the JCA endpoint of this operation (the only one, if unnamed); true when
     * it is an activation (inbound) endpoint.
     */
    private static boolean readEndpoint(OperationMapping mapping, String operationName, List<Element> endpoints) {
        Element endpoint = null;
        for (Element candidate : endpoints) {
            if (operationName.equals(candidate.getAttribute("operation")) || (endpoint == null && endpoints.size() == 1)) {
                endpoint = candidate;
            }
        }
        if (endpoint == null) {
            return false;
        }
        boolean activation = endpoint.getTagName().equals("endpoint-activation");
        List<Element> specs = elements(endpoint.getElementsByTagName(activation ? "activation-spec" : "interaction-spec"));
        Properties properties = new Properties();
        for (Element spec : specs) {
            if (spec.hasAttribute("className")) {
                mapping.setEndpointSpec(new EndpointSpec(activation ? EndpointSpec.SpecType.ACTIVATION
                                                         : EndpointSpec.SpecType.INTERACTION, spec.getAttribute("className")));
            }
            for (Element property : elements(spec.getElementsByTagName("property"))) {
                properties.setProperty(property.getAttribute("name"), property.getAttribute("value"));
            }
        }
        mapping.setOperationProperties(properties);
        return activation;
    }

    private static List<Element> elements(NodeList nodes) {
        List<Element> result = new ArrayList<Element>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }
}
