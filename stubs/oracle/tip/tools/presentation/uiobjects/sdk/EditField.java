// Stand-in for the host platform UI SDK's EditField: a named wizard field wrapping one UI object.
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class EditField {

    public enum LabelFieldLayout { ONE_ROW_LAYOUT, TWO_ROW_LAYOUT }

    public enum LabelFieldAlignment { LEFT_LEFT }

    private final String name;
    private final String label;
    private final String description;
    private final boolean required;
    private final boolean disabled;
    private final UIObject object;
    private final LabelFieldLayout layout;
    private String helpText;
    private int rowIdentifier = -1;
    private LabelFieldAlignment alignment;

    public EditField(String name, String label, String description, boolean required, boolean disabled,
                     UIObject object, LabelFieldLayout layout) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.required = required;
        this.disabled = disabled;
        this.object = object;
        this.layout = layout;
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

    public String getDescription() {
        return description;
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

    public LabelFieldLayout getLayout() {
        return layout;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    /** -1 = own row; fields sharing a non-negative value are laid out on one line. */
    public int getRowIdentifier() {
        return rowIdentifier;
    }

    public void setRowIdentifier(int rowIdentifier) {
        this.rowIdentifier = rowIdentifier;
    }

    public LabelFieldAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(LabelFieldAlignment alignment) {
        this.alignment = alignment;
    }
}
