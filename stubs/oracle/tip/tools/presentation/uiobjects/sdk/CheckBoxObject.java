// Stand-in for the host platform UI SDK's CheckBoxObject: a check box holding its checked state.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class CheckBoxObject implements UIObject {

    private final String value;
    private boolean checked;
    private final boolean hasEvents;

    public CheckBoxObject(String value, boolean checked, boolean hasEvents) {
        this.value = value;
        this.checked = checked;
        this.hasEvents = hasEvents;
    }

    /** The value string the box was made with (not its state). */
    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean hasEvents() {
        return hasEvents;
    }
}
