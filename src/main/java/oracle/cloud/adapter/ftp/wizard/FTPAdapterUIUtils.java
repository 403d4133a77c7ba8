package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Edits a page's field list by field name: a name stays tied to one field, so populate code can run
 * again on the live list and replace fields in place.
 */
public class FTPAdapterUIUtils {

    /**
     * Builds the field and puts it where the field of that name is now, or at the end when there is
     * none. Label, description, object, help text and alignment may be null.
     */
    public static void createOrUpdateField(LinkedList<EditField> fields, String name, String label,
                                           String description, boolean required, boolean disabled,
                                           UIObject object, EditField.LabelFieldLayout layout,
                                           String helpText, int rowIdentifier,
                                           EditField.LabelFieldAlignment alignment) {
        EditField field = UIFactory.createEditField(name, label, description, required, disabled, object, layout);
        field.setHelpText(helpText);
        field.setRowIdentifier(rowIdentifier);
        field.setAlignment(alignment);
        if (!replace(fields, field)) {
            fields.add(field);
        }
    }

    /**
     * Same as the long form with defaults: optional, enabled, one row, no help text, own row, no
     * alignment.
     */
    public static void createOrUpdateField(LinkedList<EditField> fields, String name, String label,
                                           String description, UIObject object) {
        createOrUpdateField(fields, name, label, description, false, false, object,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
    }

    /**
     * Replaces the field of that name in place, or else inserts it right after the field named
     * afterName (at the end when that field is absent).
     */
    public static void insertOrUpdateFieldAfterAnotherField(LinkedList<EditField> fields, String afterName,
                                                            String name, String label, String description,
                                                            boolean required, UIObject object,
                                                            EditField.LabelFieldLayout layout,
                                                            int rowIdentifier) {
        EditField field = UIFactory.createEditField(name, label, description, required, false, object, layout);
        field.setRowIdentifier(rowIdentifier);
        if (replace(fields, field)) {
            return;
        }
        int anchor = indexOf(fields, afterName);
        if (anchor < 0) {
            fields.add(field);
        } else {
            fields.add(anchor + 1, field);
        }
    }

    /** Removes the field of that name; nothing happens when there is none. */
    public static void removeField(LinkedList<EditField> fields, String name) {
        int index = indexOf(fields, name);
        if (index >= 0) {
            fields.remove(index);
        }
    }

    private static boolean replace(LinkedList<EditField> fields, EditField field) {
        int index = indexOf(fields, field.getName());
        if (index < 0) {
            return false;
        }
        fields.set(index, field);
        return true;
    }

    private static int indexOf(LinkedList<EditField> fields, String name) {
        int index = 0;
        for (EditField current : fields) {
            if (current != null && name != null && name.equals(current.getName())) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
