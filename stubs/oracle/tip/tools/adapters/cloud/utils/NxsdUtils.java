// Stand-in for the host platform UI SDK's NxsdUtils: the schema (NXSD) choice shown on an adapter
// page ("fileSchemaRequired", Yes/No), its effect on the schema plug-in's page and the schema rows
// of the summary page. The choice is kept in the context and in the UI plug-in metadata map
// ("UiPluginMetadataMap", key "SCHEMA_CONFIGURED"), which is stored as JSON under "NxsdData".
package oracle.tip.tools.adapters.cloud.utils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;

import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class NxsdUtils {

    private static final String FIELD = "fileSchemaRequired";
    private static final String YES = "fileSchemaRequiredYes";
    private static final String NO = "fileSchemaRequiredNo";
    private static final String SCHEMA_CONFIGURED = "SCHEMA_CONFIGURED";
    private static final String SCHEMA_PAGE = "formatDefinitionSchemaPage";

    /**
     * Schema support is on when the schema plug-in is installed (its class can be loaded).
     */
    public static boolean isNxsdRequired(AdapterPluginContext context) {
        try {
            Class.forName("oracle.cloud.plugins.nxsd.utils.SchemaPluginUtil", false,
                          NxsdUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Appends the Yes/No select "fileSchemaRequired". The saved choice (metadata map, then context)
     * is preselected; a new endpoint starts with Yes.
     */
    public static void addNxsdSchemaOptions(LinkedList<EditField> fields, AdapterPluginContext context) {
        String selected = metadata(context).get(SCHEMA_CONFIGURED);
        if (selected == null) {
            selected = (String) context.getContextObject(FIELD);
        }
        if (!NO.equals(selected)) {
            selected = YES;
        }
        UIObject select = UIFactory.createSelectObject(new String[] { YES, NO }, null, selected, 2, true);
        fields.add(UIFactory.createEditField(FIELD, "Do you want to define a schema for this endpoint?", null,
                                             true, false, select, EditField.LabelFieldLayout.ONE_ROW_LAYOUT));
    }

    /**
     * A change of "fileSchemaRequired" is kept in the metadata map, so a rebuilt page shows it.
     */
    public static void handleNxsdUIEvents(LinkedList<EditField> fields, String fieldName, AdapterPluginContext context) {
        if (FIELD.equals(fieldName)) {
            String value = selectedChoice(fields);
            if (value != null) {
                metadata(context).put(SCHEMA_CONFIGURED, value);
            }
        }
    }

    /**
     * Stores the choice in the context and the metadata map (and its JSON), and enables the schema
     * plug-in's page for Yes, disables it for No.
     */
    public static void updateBackendModelForNxsd(LinkedHashMap<String, ICloudAdapterPage> pages,
                                                 LinkedList<EditField> fields, AdapterPluginContext context) {
        String value = selectedChoice(fields);
        if (value == null) {
            return;
        }
        context.setContextObject(FIELD, value);
        Map<String, String> map = metadata(context);
        map.put(SCHEMA_CONFIGURED, value);
        try {
            context.setContextObject("NxsdData", new ObjectMapper().writeValueAsString(map));
        } catch (Exception e) {
            // a map of strings always serialises
        }
        ICloudAdapterPage page = pages == null ? null : pages.get(SCHEMA_PAGE);
        if (page instanceof AbstractCloudAdapterPage) {
            ((AbstractCloudAdapterPage) page).setDisablePage(NO.equals(value));
        }
    }

    /**
     * Appends the schema rows of the summary: whether a schema is used and, if so, the chosen
     * root element and the schema file name.
     */
    public static void populateSchemaDetails(LinkedList<EditField> fields, Locale locale, AdapterPluginContext context) {
        if (!isNxsdRequired(context)) {
            return;
        }
        String choice = (String) context.getContextObject(FIELD);
        boolean used = choice != null && !choice.equals(NO);
        fields.add(UIFactory.createEditField("SUMMARY_SCHEMA_CONFIGURED", "Schema defined", null,
                                             UIFactory.createTextBox(used ? "Yes" : "No", true)));
        if (used) {
            fields.add(UIFactory.createEditField("SUMMARY_SCHEMA_ELEMENT", "Schema element", null,
                UIFactory.createTextBox((String) context.getContextObject("schemaElement"), true)));
            fields.add(UIFactory.createEditField("SUMMARY_SCHEMA_FILE", "Schema file", null,
                UIFactory.createTextBox((String) context.getContextObject("SCHEMA_FILE_NAME"), true)));
        }
    }

    private static String selectedChoice(LinkedList<EditField> fields) {
        return UIFactory.getStringValue(EditField.getObjectMap(fields.toArray(new EditField[fields.size()])), FIELD);
    }

    /** The context's metadata map, created (empty) when missing. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> metadata(AdapterPluginContext context) {
        Map<String, String> map = (Map<String, String>) context.getContextObject("UiPluginMetadataMap");
        if (map == null) {
            map = new HashMap<String, String>();
            context.setContextObject("UiPluginMetadataMap", map);
        }
        return map;
    }
}
