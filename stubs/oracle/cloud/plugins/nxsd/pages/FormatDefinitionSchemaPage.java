// Stand-in for the schema (NXSD) plug-in's format definition page: an XSD is uploaded and one of
// its top-level elements chosen as the root element. What is chosen is recorded in the context
// ("schemaUri" = XSD text, "schemaElement", "SCHEMA_FILE_NAME", "cloudDataObjectReferences",
// "schemaElementIndex") and in the UI plug-in metadata map ("SCHEMA_FILE_KEY",
// "SELECT_SCHEMA_ROOT_ELEMENT"), which is also stored as JSON under "NxsdData".
package oracle.cloud.plugins.nxsd.pages;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.DefaultMetadataDataSource;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectReference;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.FileBrowserObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class FormatDefinitionSchemaPage extends AbstractCloudAdapterPage {

    public static final String PAGE_ID = "formatDefinitionSchemaPage";
    /** File browser: the XSD. */
    private static final String FILE_FIELD = "SELECT_SCHEMA_FILE_OBJECT";
    /** Select: the root element, one of the XSD's top-level elements. */
    private static final String ELEMENT_FIELD = "SELECT_SCHEMA_ROOT_ELEMENT";
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private final String helpId;

    public FormatDefinitionSchemaPage(AdapterPluginContext context, String helpId) {
        super(context);
        this.helpId = helpId;
    }

    @Override
    public String getPageId() {
        return PAGE_ID;
    }

    @Override
    public String getPageName() {
        return "Format Definition";
    }

    @Override
    public String getPageTitle() {
        return "Format Definition";
    }

    @Override
    public String getHelpId() {
        return helpId;
    }

    @Override
    public String getWelcomeText() {
        return "Select an XSD schema file that describes the file content, then choose its root element.";
    }

    /** The file browser (empty) and the root-element select listing the saved schema's elements. */
    @Override
    public LinkedList<EditField> getPageEditFields() {
        LinkedList<EditField> fields = new LinkedList<EditField>();
        UIObject browser = UIFactory.createFileBrowser(null, 0, true, 0, 0, true, true);
        fields.add(UIFactory.createEditField(FILE_FIELD, "Schema file (XSD)", null, true, false, browser,
                                             EditField.LabelFieldLayout.ONE_ROW_LAYOUT));
        fields.add(elementField(savedSchema(), savedElement()));
        return fields;
    }

    /** After an upload the root-element select is rebuilt from the uploaded XSD. */
    @Override
    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                     LinkedList<EditField> fields, String fieldName) {
        String uploaded = value(fields, FILE_FIELD);
        if (uploaded != null) {
            EditField select = elementField(uploaded, value(fields, ELEMENT_FIELD));
            for (int i = 0; i < fields.size(); i++) {
                if (ELEMENT_FIELD.equals(fields.get(i).getName())) {
                    fields.set(i, select);
                }
            }
        }
        return new CloudAdapterPageState(false, pages, fields);
    }

    @Override
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                         LinkedList<EditField> fields) {
        LinkedHashMap<String, UIError[]> errors = new LinkedHashMap<String, UIError[]>();
        String schema = schema(fields);
        List<String> names = topLevelElements(schema);
        UIError error = null;
        if (schema == null) {
            error = new UIError(FILE_FIELD, "Select an XSD schema file.");
        } else if (names.isEmpty()) {
            error = new UIError(FILE_FIELD, "The file is not an XSD schema with top-level elements.");
        } else if (element(fields, names) == null) {
            error = new UIError(ELEMENT_FIELD, "Select a root element declared at the top level of the schema.");
        }
        if (error != null) {
            errors.put(PAGE_ID, new UIError[] { error });
        }
        return errors;
    }

    /** Records the schema and root element; without a usable schema nothing is recorded. */
    @Override
    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                    LinkedList<EditField> fields) {
        String schema = schema(fields);
        List<String> names = topLevelElements(schema);
        String element = element(fields, names);
        if (element == null) {
            return new CloudAdapterPageState(false, pages, fields);
        }
        adapterPluginContext.setContextObject("schemaUri", schema);
        adapterPluginContext.setContextObject("schemaElement", element);
        FileBrowserObject browser =
            (FileBrowserObject) EditField.getObjectMap(fields.toArray(new EditField[fields.size()])).get(FILE_FIELD);
        if (browser != null && browser.getValue() != null) {
            adapterPluginContext.setContextObject("SCHEMA_FILE_NAME", browser.getFileName());
        }
        // The host parser's element references, from which the adapter takes the chosen one by index.
        adapterPluginContext.setContextObject("schemaCollection", null);
        CloudApplicationModelImpl model = new CloudApplicationModelImpl();
        try {
            new XSDMetadataParser(adapterPluginContext).parse(new DefaultMetadataDataSource(schema.getBytes()), model, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<CloudDataObjectReference> refs = model.getDataObjectReferences();
        int index = names.indexOf(element);
        for (int i = 0; i < refs.size(); i++) {
            if (element.equals(refs.get(i).getName())) {
                index = i;
                break;
            }
        }
        adapterPluginContext.setContextObject("cloudDataObjectReferences", refs);
        adapterPluginContext.setContextObject("schemaElementIndex", Integer.valueOf(index));

        Map<String, String> map = metadata();
        map.put("SCHEMA_FILE_KEY", schema);
        map.put("SELECT_SCHEMA_ROOT_ELEMENT", element);
        try {
            adapterPluginContext.setContextObject("NxsdData", new ObjectMapper().writeValueAsString(map));
        } catch (Exception e) {
            // a map of strings always serialises
        }
        return new CloudAdapterPageState(false, pages, fields);
    }

    private EditField elementField(String schema, String selected) {
        List<String> names = topLevelElements(schema);
        if (selected == null || !names.contains(selected)) {
            selected = names.isEmpty() ? "" : names.get(0);
        }
        String[] values = names.toArray(new String[names.size()]);
        UIObject select = UIFactory.createSelectObject(values, null, selected, 0, false);
        return UIFactory.createEditField(ELEMENT_FIELD, "Root element", null, true, false, select,
                                         EditField.LabelFieldLayout.ONE_ROW_LAYOUT);
    }

    /** The XSD uploaded in this round, else the one saved earlier. */
    private String schema(LinkedList<EditField> fields) {
        String uploaded = value(fields, FILE_FIELD);
        return uploaded != null ? uploaded : savedSchema();
    }

    /** The chosen element if the schema declares it; none chosen means the first one. */
    private String element(LinkedList<EditField> fields, List<String> names) {
        String chosen = value(fields, ELEMENT_FIELD);
        if (chosen == null || chosen.isEmpty()) {
            return names.isEmpty() ? null : names.get(0);
        }
        return names.contains(chosen) ? chosen : null;
    }

    private String savedSchema() {
        String schema = (String) adapterPluginContext.getContextObject("schemaUri");
        if (schema == null) {
            schema = metadata().get("SCHEMA_FILE_KEY");
        }
        return schema != null ? schema : metadata().get("SELECT_SCHEMA_FILE_OBJECT");
    }

    private String savedElement() {
        String element = (String) adapterPluginContext.getContextObject("schemaElement");
        if (element == null) {
            element = metadata().get("SELECT_SCHEMA_ROOT_ELEMENT");
        }
        return element != null ? element : metadata().get("RECORD_NAME_SET_KEY");
    }

    private static String value(LinkedList<EditField> fields, String name) {
        return UIFactory.getStringValue(EditField.getObjectMap(fields.toArray(new EditField[fields.size()])), name);
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> metadata() {
        Map<String, String> map = (Map<String, String>) adapterPluginContext.getContextObject("UiPluginMetadataMap");
        if (map == null) {
            map = new HashMap<String, String>();
            adapterPluginContext.setContextObject("UiPluginMetadataMap", map);
        }
        return map;
    }

    /** Names of the top-level xs:element declarations, in document order (DOM). */
    static List<String> topLevelElements(String schema) {
        List<String> names = new ArrayList<String>();
        if (schema == null) {
            return names;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setErrorHandler(new DefaultHandler());
            Element root = builder.parse(new InputSource(new StringReader(schema.replace("\uFEFF", "")))).getDocumentElement();
            if (XSD_NS.equals(root.getNamespaceURI()) && "schema".equals(root.getLocalName())) {
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element && XSD_NS.equals(n.getNamespaceURI())
                        && "element".equals(n.getLocalName()) && !((Element) n).getAttribute("name").isEmpty()) {
                        names.add(((Element) n).getAttribute("name"));
                    }
                }
            }
        } catch (Exception e) {
            // not XML: no elements
        }
        return names;
    }
}
