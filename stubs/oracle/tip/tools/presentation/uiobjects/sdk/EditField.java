// Stand-in for the host platform UI SDK's EditField: a named wizard field wrapping one UI object, with the help
// text, row and alignment set on it for the host's renderer.
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditField {

    public enum LabelFieldLayout { ONE_ROW_LAYOUT, TWO_ROW_LAYOUT }

    public enum LabelFieldAlignment { LEFT_LEFT }

    private final String name;
    private final String label;
    private final boolean required;
    private final boolean disabled;
    private final UIObject object;
    private String helpText;
    private int rowIdentifier = -1;
    private LabelFieldAlignment alignment;

    public EditField(String name, String label, boolean required, boolean disabled, UIObject object) {
        this.name = name;
        this.label = label;
        this.required = required;
        this.disabled = disabled;
        this.object = object;
    }

    /** Field name to that field's UI object, in field order. */
    public static Map<String, UIObject> getObjectMap(EditField[] fields) {
        Map<String, UIObject> map = new LinkedHashMap<String, UIObject>();
        if (fields != null) {
            for (EditField field : fields) {
                if (field != null) {
                    map.put(field.getName(), field.getObject());
                }
            }
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public UIObject getObject() {
        return object;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public void setRowIdentifier(int rowIdentifier) {
        this.rowIdentifier = rowIdentifier;
    }

    public void setAlignment(LabelFieldAlignment alignment) {
        this.alignment = alignment;
    }
}
