// Stand-in for the host platform UI SDK's TextBoxObject: a one-line text box holding the value set on it.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextBoxObject implements UIObject {

    private String value;
    private final int width;
    private final boolean readOnly;
    private final String hint;
    private final boolean flag;

    /** The meaning of the last flag is not known; it is only kept. */
    public TextBoxObject(String value, int width, boolean readOnly, String hint, boolean flag) {
        this.value = value;
        this.width = width;
        this.readOnly = readOnly;
        this.hint = hint;
        this.flag = flag;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getWidth() {
        return width;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getHint() {
        return hint;
    }

    public boolean getFlag() {
        return flag;
    }
}
