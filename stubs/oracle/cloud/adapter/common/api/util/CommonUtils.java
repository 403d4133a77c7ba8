// Stand-in for the host platform's shared utility oracle.cloud.adapter.common.api.util.CommonUtils:
// only the members the FTP adapter calls. The environment flags come from system properties
// (all false unless set to "true"): adapter.fips.mode, adapter.onprem.context,
// adapter.internal.compute.
package oracle.cloud.adapter.common.api.util;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class CommonUtils {

    private static final String FIPS_MODE_PROPERTY = "adapter.fips.mode";
    private static final String ON_PREM_CONTEXT_PROPERTY = "adapter.onprem.context";
    private static final String INTERNAL_COMPUTE_PROPERTY = "adapter.internal.compute";

    private static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;

    /** True when the platform runs in FIPS 140 mode. */
    public static boolean isFIPSModeEnabled() {
        return Boolean.getBoolean(FIPS_MODE_PROPERTY);
    }

    /** True when the code runs inside an on-premises agent rather than in the cloud. */
    public static boolean isOnPremContext() {
        return Boolean.getBoolean(ON_PREM_CONTEXT_PROPERTY);
    }

    /** True on the platform's internal compute deployment. */
    public static boolean isInternalCompute() {
        return Boolean.getBoolean(INTERNAL_COMPUTE_PROPERTY);
    }

    /** True for null, "" and whitespace only. */
    public static boolean isNull(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Whether the native-format (NXSD) schema text describes a homogeneous file for the given
     * top-level element: at most one record type. Record types are the distinct complex-typed
     * elements of the element's content model (looked through sequence/choice/all, named groups
     * and type extension, not into the records themselves). A header/detail or choice-of-records
     * layout has several and is heterogeneous. Text that is no schema, or has no such element,
     * gives true (nothing shows several record types).
     */
    public static boolean isNXSDSchemaHomogeneous(String schema, String element) {
        if (isNull(schema) || isNull(element)) {
            return true;
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder builder = f.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler()); // fail quietly instead of printing
            Element root = builder.parse(new InputSource(new StringReader(schema))).getDocumentElement();
            Element decl = topLevel(root, "element", element);
            if (decl == null) {
                return true;
            }
            Set<String> records = new LinkedHashSet<String>();
            Element type = typeOf(root, decl);
            if (type != null) {
                collectRecords(root, type, records, 0);
            }
            return records.size() <= 1;
        } catch (Exception e) {
            return true;
        }
    }

    /** Adds the names of the complex-typed element particles under node to records. */
    private static void collectRecords(Element root, Element node, Set<String> records, int depth) {
        if (depth > 32) {
            return; // guards against recursive group/type references
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !XSD_NS.equals(n.getNamespaceURI())) {
                continue;
            }
            Element e = (Element) n;
            String kind = e.getLocalName();
            if (kind.equals("element")) {
                Element target = e.hasAttribute("ref") ? topLevel(root, "element", localPart(e.getAttribute("ref"))) : e;
                if (target != null && typeOf(root, target) != null) {
                    records.add(target.getAttribute("name"));
                }
            } else if (kind.equals("group") && e.hasAttribute("ref")) {
                Element g = topLevel(root, "group", localPart(e.getAttribute("ref")));
                if (g != null) {
                    collectRecords(root, g, records, depth + 1);
                }
            } else if (kind.equals("extension")) {
                Element base = topLevel(root, "complexType", localPart(e.getAttribute("base")));
                if (base != null) {
                    collectRecords(root, base, records, depth + 1);
                }
                collectRecords(root, e, records, depth + 1);
            } else if (kind.equals("restriction") || kind.equals("sequence") || kind.equals("choice") || kind.equals("all")
                       || kind.equals("complexContent") || kind.equals("complexType")) {
                collectRecords(root, e, records, depth + 1);
            }
        }
    }

    /** The element's complex type (inline or named in this schema), or null for simple content. */
    private static Element typeOf(Element root, Element decl) {
        for (Node n = decl.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && "complexType".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return decl.hasAttribute("type") ? topLevel(root, "complexType", localPart(decl.getAttribute("type"))) : null;
    }

    private static Element topLevel(Element root, String kind, String name) {
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI()) && kind.equals(n.getLocalName())
                && name.equals(((Element) n).getAttribute("name"))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localPart(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }
}
