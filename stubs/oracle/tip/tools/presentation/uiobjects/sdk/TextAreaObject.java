// Stand-in for the host platform UI SDK's TextAreaObject: a multi-line text box holding the value set on it.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextAreaObject implements UIObject {

    private String value;
    private final boolean readOnly;

    public TextAreaObject(String value, boolean readOnly) {
        this.value = value;
        this.readOnly = readOnly;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isReadOnly() {
        return readOnly;
    }
}
