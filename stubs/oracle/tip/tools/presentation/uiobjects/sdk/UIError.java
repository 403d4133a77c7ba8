// Stand-in for the host platform UI SDK's UIError: a validation message for one field.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class UIError {

    private final String fieldName;
    private final String message;

    public UIError(String fieldName, String message) {
        this.fieldName = fieldName;
        this.message = message;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return fieldName + ": " + message;
    }
}
