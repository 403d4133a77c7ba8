// Stand-in for the host platform UI SDK's Option: one value/label entry of a SelectObject.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class Option {

    private final String value;
    private final String label;

    public Option(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
