// Stand-in for the host platform UI SDK's Option: one value of a SelectObject.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class Option {

    private final String value;

    public Option(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
