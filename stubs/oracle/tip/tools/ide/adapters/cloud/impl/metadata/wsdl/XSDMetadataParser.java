// Stand-in for the host platform SDK's XSDMetadataParser: reads an XML schema with plain DOM into the model, one
// CloudDataObjectReference per top-level element in document order. Parsed schemas are kept in the plug-in context
// under "schemaCollection" (target namespace -> schema element), so that a later schema's xs:import without
// schemaLocation resolves against them.
package oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParser;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.MetadataParserException;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.DataType;
import oracle.tip.tools.ide.adapters.cloud.api.model.ObjectCategory;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.BuiltInTypes;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudDataObjectReferenceImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.FieldImpl;

public class XSDMetadataParser implements MetadataParser {

    public static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;
    public static final String ANONYMOUS_TYPE_ELEMENT = "anonymousTypeElement";

    private final AdapterPluginContext context;
    private final List<Element> schemas = new ArrayList<Element>();
    private final Map<Element, CloudDataObjectNode> types = new HashMap<Element, CloudDataObjectNode>();

    /** A null context keeps nothing between parses. */
    public XSDMetadataParser(AdapterPluginContext context) {
        this.context = context;
    }

    public void parse(DefaultMetadataDataSource source, CloudApplicationModelImpl model, Object options)
        throws MetadataParserException {
        Element root;
        try {
            root = readXml(source.getBytes()).getDocumentElement();
        } catch (Exception e) {
            throw new MetadataParserException(source, e);
        }
        if (!isXs(root, "schema")) {
            throw new MetadataParserException(source,
                new IllegalArgumentException("Not an XML schema, root element is " + root.getNodeName()));
        }
        parseSchemas(Collections.singletonList(root), model);
    }

    /** Parses schemas that may refer to one another (e.g. those of a WSDL). */
    public void parseSchemas(List<Element> newSchemas, CloudApplicationModelImpl model) {
        schemas.addAll(newSchemas);
        Map<String, Element> collection = schemaCollection();
        for (Element schema : newSchemas) {
            if (collection != null) {
                collection.put(schema.getAttribute("targetNamespace"), schema);
            }
            for (Element element : children(schema, "element")) {
                QName name = new QName(schema.getAttribute("targetNamespace"), element.getAttribute("name"));
                model.addDataObjectReference(new CloudDataObjectReferenceImpl(name, elementType(element, name, true)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Element> schemaCollection() {
        if (context == null) {
            return null;
        }
        Object collection = context.getContextObject("schemaCollection");
        if (!(collection instanceof Map)) {
            collection = new HashMap<String, Element>();
            context.setContextObject("schemaCollection", collection);
        }
        return (Map<String, Element>) collection;
    }

    private CloudDataObjectNode elementType(Element element, QName elementName, boolean global) {
        CloudDataObjectNode node = types.get(element);
        if (node != null) {
            return node;
        }
        Element complexType = child(element, "complexType");
        Element simpleType = child(element, "simpleType");
        if (element.hasAttribute("type")) {
            node = namedType(resolve(element, element.getAttribute("type")));
        } else if (complexType != null) {
            node = new CloudDataObjectNodeImpl(null, elementName, ObjectCategory.CUSTOM, DataType.OBJECT, true);
            if (global) {
                node.getNodeAttributes().put(ANONYMOUS_TYPE_ELEMENT, elementName);
            }
            types.put(element, node);
            addFields(node, complexType);
        } else if (simpleType != null) {
            node = simpleBase(simpleType);
        } else {
            node = BuiltInTypes.getBuiltIn(new QName(XSD_NS, "anyType"));
        }
        types.put(element, node);
        return node;
    }

    private CloudDataObjectNode namedType(QName name) {
        if (XSD_NS.equals(name.getNamespaceURI())) {
            return BuiltInTypes.getBuiltIn(name);
        }
        Element definition = find(name, "complexType");
        if (definition == null) {
            Element simpleType = find(name, "simpleType");
            return simpleType != null ? simpleBase(simpleType) : new CloudDataObjectNodeImpl(name);
        }
        CloudDataObjectNode node = types.get(definition);
        if (node == null) {
            node = new CloudDataObjectNodeImpl(name);
            types.put(definition, node);
            addFields(node, definition);
        }
        return node;
    }

    private CloudDataObjectNode simpleBase(Element simpleType) {
        Element restriction = child(simpleType, "restriction");
        if (restriction != null && restriction.hasAttribute("base")) {
            return namedType(resolve(restriction, restriction.getAttribute("base")));
        }
        return BuiltInTypes.getBuiltIn(new QName(XSD_NS, "string"));
    }

    private void addFields(CloudDataObjectNode node, Element container) {
        for (Element particle : children(container, null)) {
            String kind = particle.getLocalName();
            if (kind.equals("element")) {
                addField(node, particle);
            } else if (kind.equals("extension") && particle.hasAttribute("base")) {
                CloudDataObjectNode base = namedType(resolve(particle, particle.getAttribute("base")));
                if (base.getObjectCategory() != ObjectCategory.BUILTIN) {
                    node.addFields(base.getFields());
                }
                addFields(node, particle);
            } else if (kind.matches("sequence|choice|all|complexContent|restriction")) {
                addFields(node, particle);
            }
        }
    }

    private void addField(CloudDataObjectNode node, Element element) {
        String maxOccurs = element.getAttribute("maxOccurs");
        boolean array = maxOccurs.equals("unbounded") || (maxOccurs.matches("\\d+") && Integer.parseInt(maxOccurs) > 1);
        if (element.hasAttribute("ref")) {
            QName ref = resolve(element, element.getAttribute("ref"));
            Element global = find(ref, "element");
            CloudDataObjectNode type = global == null ? null : elementType(global, ref, true);
            if (type == null || (!type.isAnonymous() && type.getObjectCategory() != ObjectCategory.BUILTIN)) {
                // a referenced element keeps its own name: an anonymous node tied to it, sharing the type's fields
                CloudDataObjectNode anonymous =
                    new CloudDataObjectNodeImpl(null, ref, ObjectCategory.CUSTOM, DataType.OBJECT, true);
                anonymous.getNodeAttributes().put(ANONYMOUS_TYPE_ELEMENT, ref);
                if (type != null) {
                    anonymous.addFields(type.getFields());
                }
                type = anonymous;
            }
            node.addField(new FieldImpl(ref.getLocalPart(), type, array, false, false));
        } else {
            String name = element.getAttribute("name");
            QName qualified = new QName(schemaOf(element).getAttribute("targetNamespace"), name);
            node.addField(new FieldImpl(name, elementType(element, qualified, false), array, false, false));
        }
    }

    /** A global component of the schemas of this parse, else of those kept in the context. */
    private Element find(QName name, String kind) {
        List<Element> candidates = new ArrayList<Element>(schemas);
        Map<String, Element> collection = schemaCollection();
        if (collection != null) {
            candidates.addAll(collection.values());
        }
        for (Element schema : candidates) {
            if (schema.getAttribute("targetNamespace").equals(name.getNamespaceURI())) {
                for (Element definition : children(schema, kind)) {
                    if (name.getLocalPart().equals(definition.getAttribute("name"))) {
                        return definition;
                    }
                }
            }
        }
        return null;
    }

    private static Element schemaOf(Element element) {
        Node node = element;
        while (node instanceof Element && !isXs((Element) node, "schema")) {
            node = node.getParentNode();
        }
        return node instanceof Element ? (Element) node : element.getOwnerDocument().getDocumentElement();
    }

    /** A prefixed name from an attribute value, resolved in the scope of the element. */
    public static QName resolve(Element scope, String value) {
        int colon = value.indexOf(':');
        String namespace = scope.lookupNamespaceURI(colon < 0 ? null : value.substring(0, colon));
        return new QName(namespace == null ? "" : namespace, value.substring(colon + 1));
    }

    private static boolean isXs(Element element, String localName) {
        return XSD_NS.equals(element.getNamespaceURI()) && localName.equals(element.getLocalName());
    }

    /** The XML-schema child elements of the parent, all of them when localName is null. */
    private static List<Element> children(Element parent, String localName) {
        List<Element> result = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && XSD_NS.equals(node.getNamespaceURI())
                && (localName == null || localName.equals(node.getLocalName()))) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Element child(Element parent, String localName) {
        List<Element> found = children(parent, localName);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Namespace-aware DOM parse of XML bytes. */
    public static Document readXml(byte[] bytes) throws Exception {
        if (bytes == null) {
            throw new IllegalArgumentException("No XML content");
        }
        return documentBuilder().parse(new ByteArrayInputStream(bytes));
    }

    public static Document newDocument() {
        return documentBuilder().newDocument();
    }

    private static DocumentBuilder documentBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Indented UTF-8 serialization of a document. */
    public static byte[] writeXml(Document document) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            transformer.transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
