// Stand-in for the host platform SDK's WSDLGenerator: writes a plain WSDL 1.1 for the model. Each operation gets
// a request element named after it, and a "<operation>Response" element when it has response mappings, in the
// model's type namespace; their children are the mapped data objects (the operation's request parameters where a
// mapping has no request type mappings), whose schemas (one per namespace) are written to the types section as well.
package oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;

public class WSDLGenerator implements ArtifactGenerator {

    public static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String XSD_NS = XSDMetadataParser.XSD_NS;
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    private Document document;
    private Element types;
    private final Map<String, Element> schemas = new LinkedHashMap<String, Element>();
    private final Map<String, Set<String>> imports = new HashMap<String, Set<String>>();
    private final Map<String, String> prefixes = new HashMap<String, String>();
    private final Set<QName> written = new HashSet<QName>();

    public void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException {
        ResourceCreationStrategy output = (ResourceCreationStrategy) context.getContextObject("wsdlOutputStrategy");
        TransformationModel model = context.getTransformationModel();
        if (output == null || model == null) {
            return;
        }
        schemas.clear();
        imports.clear();
        prefixes.clear();
        written.clear();
        String typeNamespace = model.getTypeNamespace();
        String targetNamespace = typeNamespace.endsWith("/types")
            ? typeNamespace.substring(0, typeNamespace.length() - "/types".length()) : typeNamespace;
        document = XSDMetadataParser.newDocument();
        Element definitions = document.createElementNS(WSDL_NS, "wsdl:definitions");
        document.appendChild(definitions);
        definitions.setAttribute("name", context.getArtifactBaseName());
        definitions.setAttribute("targetNamespace", targetNamespace);
        definitions.setAttributeNS(XMLNS_NS, "xmlns:tns", targetNamespace);
        definitions.setAttributeNS(XMLNS_NS, "xmlns:xs", XSD_NS);
        types = add(definitions, WSDL_NS, "wsdl:types");
        Element portType = document.createElementNS(WSDL_NS, "wsdl:portType");
        portType.setAttribute("name", portTypeName(context));
        for (OperationMapping mapping : model.getOperationMappings()) {
            String name = operationName(mapping);
            Element operation = add(portType, WSDL_NS, "wsdl:operation");
            operation.setAttribute("name", name);
            addMessage(definitions, operation, "wsdl:input", typeNamespace, name,
                       mapping.getRequestObjectMappings(), mapping.getTargetOperation());
            if (mapping.getResponseObjectMapping() != null && !mapping.getResponseObjectMapping().isEmpty()) {
                addMessage(definitions, operation, "wsdl:output", typeNamespace, name + "Response",
                           mapping.getResponseObjectMapping(), null);
            }
        }
        definitions.appendChild(portType);
        for (Map.Entry<String, Element> entry : schemas.entrySet()) {
            Element first = entry.getValue().getFirstChild() instanceof Element ? (Element) entry.getValue().getFirstChild() : null;
            for (String namespace : imports.getOrDefault(entry.getKey(), new HashSet<String>())) {
                Element importElement = document.createElementNS(XSD_NS, "xs:import");
                if (!namespace.isEmpty()) {
                    importElement.setAttribute("namespace", namespace);
                }
                entry.getValue().insertBefore(importElement, first);
            }
        }
        for (Map.Entry<String, String> entry : prefixes.entrySet()) {
            definitions.setAttributeNS(XMLNS_NS, "xmlns:" + entry.getValue(), entry.getKey());
        }
        try {
            output.createResource(context.getArtifactBaseName() + ".wsdl", XSDMetadataParser.writeXml(document));
        } catch (IOException e) {
            throw new CloudApplicationAdapterException(e);
        }
    }

    /** The port type: context "generatedPortType" when set, else "<artifact base name>_ptt". */
    public static String portTypeName(DefaultRuntimeGenerationContext context) {
        Object portType = context.getContextObject("generatedPortType");
        return portType != null ? portType.toString() : context.getArtifactBaseName() + "_ptt";
    }

    /** The mapping's new operation name, else its target operation's name. */
    public static String operationName(OperationMapping mapping) {
        if (mapping.getNewOperationName() != null) {
            return mapping.getNewOperationName();
        }
        return mapping.getTargetOperation() == null ? null : mapping.getTargetOperation().getName();
    }

    private void addMessage(Element definitions, Element operation, String direction, String typeNamespace,
                            String elementName, List<TypeMapping> mappings, CloudOperationNode target) {
        Element schema = schema(typeNamespace);
        Element wrapper = xs(schema, "element");
        wrapper.setAttribute("name", elementName);
        Element sequence = xs(xs(wrapper, "complexType"), "sequence");
        if ((mappings == null || mappings.isEmpty()) && target != null) {
            // no request type mappings (an inbound endpoint): the operation's own request parameters
            for (RequestParameter parameter : target.getRequestParameters()) {
                addElement(sequence, typeNamespace, parameter.getDataType(), parameter.getName(), parameter.isArray());
            }
        } else if (mappings != null) {
            for (TypeMapping mapping : mappings) {
                if (mapping.getDataObject() != null) {
                    RequestParameter parameter = parameterOf(target, mapping.getDataObject());
                    addElement(sequence, typeNamespace, mapping.getDataObject(),
                               parameter == null ? null : parameter.getName(), parameter != null && parameter.isArray());
                }
            }
        }
        Element message = document.createElementNS(WSDL_NS, "wsdl:message");
        message.setAttribute("name", elementName + "_msg");
        definitions.appendChild(message);
        Element part = add(message, WSDL_NS, "wsdl:part");
        part.setAttribute("name", "body");
        part.setAttribute("element", qualified(typeNamespace, elementName));
        add(operation, WSDL_NS, direction).setAttribute("message", "tns:" + elementName + "_msg");
    }

    private static RequestParameter parameterOf(CloudOperationNode operation, CloudDataObjectNode type) {
        if (operation != null) {
            for (RequestParameter parameter : operation.getRequestParameters()) {
                if (parameter.getDataType() == type) {
                    return parameter;
                }
            }
        }
        return null;
    }

    /** Writes a child element of the given type into a sequence of a schema of namespace "namespace". */
    private void addElement(Element sequence, String namespace, CloudDataObjectNode type, String name, boolean array) {
        Element element = xs(sequence, "element");
        QName globalElement = (QName) type.getNodeAttributes().get(XSDMetadataParser.ANONYMOUS_TYPE_ELEMENT);
        if (type.getObjectCategory() == ObjectCategory.BUILTIN) {
            element.setAttribute("name", name != null ? name : type.getName());
            element.setAttribute("type", "xs:" + type.getName());
        } else if (type.isAnonymous() && globalElement != null) {
            element.setAttribute("ref", reference(namespace, globalElement));
            if (written.add(globalElement)) {
                Element declaration = xs(schema(globalElement.getNamespaceURI()), "element");
                declaration.setAttribute("name", globalElement.getLocalPart());
                addFields(xs(declaration, "complexType"), globalElement.getNamespaceURI(), type);
            }
        } else if (type.isAnonymous()) {
            element.setAttribute("name", name != null ? name : type.getName());
            addFields(xs(element, "complexType"), namespace, type);
        } else {
            element.setAttribute("name", name != null ? name : type.getName());
            element.setAttribute("type", reference(namespace, type.getQualifiedName()));
            if (written.add(type.getQualifiedName())) {
                Element complexType = xs(schema(type.getQualifiedName().getNamespaceURI()), "complexType");
                complexType.setAttribute("name", type.getName());
                addFields(complexType, type.getQualifiedName().getNamespaceURI(), type);
            }
        }
        if (array) {
            element.setAttribute("maxOccurs", "unbounded");
        }
    }

    private void addFields(Element complexType, String namespace, CloudDataObjectNode type) {
        Element sequence = xs(complexType, "sequence");
        for (Field field : type.getFields()) {
            if (field.getFieldType() != null) {
                addElement(sequence, namespace, field.getFieldType(), field.getName(), field.isArray());
            }
        }
    }

    /** A prefixed reference to a component of namespace "target", importing it into the schema of "from". */
    private String reference(String from, QName target) {
        schema(target.getNamespaceURI());
        if (!from.equals(target.getNamespaceURI())) {
            imports.computeIfAbsent(from, k -> new HashSet<String>()).add(target.getNamespaceURI());
        }
        return qualified(target.getNamespaceURI(), target.getLocalPart());
    }

    private String qualified(String namespace, String localName) {
        if (namespace.isEmpty()) {
            return localName;
        }
        String prefix = prefixes.computeIfAbsent(namespace, k -> "ns" + prefixes.size());
        return prefix + ":" + localName;
    }

    private Element schema(String namespace) {
        Element schema = schemas.get(namespace);
        if (schema == null) {
            schema = xs(types, "schema");
            if (!namespace.isEmpty()) {
                schema.setAttribute("targetNamespace", namespace);
            }
            schema.setAttribute("elementFormDefault", "qualified");
            schemas.put(namespace, schema);
        }
        return schema;
    }

    private Element xs(Element parent, String localName) {
        return add(parent, XSD_NS, "xs:" + localName);
    }

    private Element add(Element parent, String namespace, String name) {
        Element child = document.createElementNS(namespace, name);
        parent.appendChild(child);
        return child;
    }
}
