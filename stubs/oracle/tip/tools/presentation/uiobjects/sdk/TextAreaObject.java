// Stand-in for the host platform UI SDK's TextAreaObject: a multi-line text box holding the value set on it.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class TextAreaObject implements UIObject {

    private String value;
    private final int columns;
    private final int rows;
    private final boolean readOnly;
    private final String hint;

    public TextAreaObject(String value, int columns, int rows, boolean readOnly, String hint) {
        this.value = value;
        this.columns = columns;
        this.rows = rows;
        this.readOnly = readOnly;
        this.hint = hint;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public String getHint() {
        return hint;
    }
}
