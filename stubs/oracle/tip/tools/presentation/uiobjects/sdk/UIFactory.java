// Stand-in for the host platform UI SDK's UIFactory: creates UI objects and edit fields and reads their current values.
package oracle.tip.tools.presentation.uiobjects.sdk;

import java.util.Map;

public class UIFactory {

    public static TextBoxObject createTextBox(String value, boolean readOnly) {
        return new TextBoxObject(value, 0, readOnly, null, false);
    }

    public static TextBoxObject createTextBox(String value, int width, String hint) {
        return new TextBoxObject(value, width, false, hint, false);
    }

    public static TextBoxObject createTextBox(String value, int width, boolean readOnly) {
        return new TextBoxObject(value, width, readOnly, null, false);
    }

    public static TextAreaObject createTextArea(String value, int columns, int rows, boolean readOnly) {
        return new TextAreaObject(value, readOnly);
    }

    public static TextAreaObject createTextArea(String value, int columns, int rows, boolean readOnly, String hint) {
        return new TextAreaObject(value, readOnly);
    }

    /** Labels and display mode only matter to a renderer; the options are the values. */
    public static SelectObject createSelectObject(String[] values, String[] labels, String selectedValue,
                                                  int displayMode, boolean hasEvents) {
        return new SelectObject(values, selectedValue, hasEvents);
    }

    /** The box's value string is not read back; its state is. */
    public static CheckBoxObject createCheckbox(String value, boolean checked, boolean hasEvents) {
        return new CheckBoxObject(checked, hasEvents);
    }

    public static PasswordObject createPassword(String value) {
        return new PasswordObject(value);
    }

    /** The rendering arguments' meanings are not known; the control starts with no file. */
    public static FileBrowserObject createFileBrowser(String a, int b, boolean c, int d, int e,
                                                      boolean f, boolean g) {
        return new FileBrowserObject();
    }

    public static ILabelObject createLabelObject(String iconUrl, String text, ILabelObject.Alignment alignment) {
        return () -> text;
    }

    public static ISeparatorObject createSeparatorObject() {
        return new ISeparatorObject() {
        };
    }

    public static IMessageObject createMessageObject(String text, IMessageObject.MessageType type) {
        return () -> text;
    }

    public static EditField createEditField(String name, String label, String description, boolean required,
                                            boolean disabled, UIObject object, EditField.LabelFieldLayout layout) {
        return new EditField(name, label, required, disabled, object);
    }

    public static EditField createEditField(String name, String label, String description, UIObject object) {
        return new EditField(name, label, false, false, object);
    }

    /**
     * Current value of the named object, null when the name is absent: text of a text box or area, the
     * selected value of a select, "true"/"false" for a check box, the uploaded content of a file browser
     * (null if none), the text of a label or message.
     */
    public static String getStringValue(Map<String, UIObject> map, String name) {
        UIObject object = map == null ? null : map.get(name);
        if (object instanceof TextBoxObject) {
            return ((TextBoxObject) object).getValue();
        } else if (object instanceof TextAreaObject) {
            return ((TextAreaObject) object).getValue();
        } else if (object instanceof SelectObject) {
            return ((SelectObject) object).getSelectedValue();
        } else if (object instanceof CheckBoxObject) {
            return String.valueOf(((CheckBoxObject) object).isChecked());
        } else if (object instanceof FileBrowserObject) {
            byte[] content = ((FileBrowserObject) object).getValue();
            return content == null ? null : new String(content);
        } else if (object instanceof ILabelObject) {
            return ((ILabelObject) object).getText();
        } else if (object instanceof IMessageObject) {
            return ((IMessageObject) object).getText();
        }
        return null;
    }
}
