// Stand-in for the host platform UI SDK's TextBoxObject: a one-line text box holding the value set on it.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextBoxObject implements UIObject {

    private String value;
    private final boolean readOnly;

    /** Width, hint and the last flag only matter to a renderer; they are not kept. */
    public TextBoxObject(String value, int width, boolean readOnly, String hint, boolean flag) {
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
