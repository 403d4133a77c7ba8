// Stand-in for the host platform UI SDK's CheckBoxObject: a check box holding its checked state.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class CheckBoxObject implements UIObject {

    private boolean checked;
    private final boolean hasEvents;

    public CheckBoxObject(boolean checked, boolean hasEvents) {
        this.checked = checked;
        this.hasEvents = hasEvents;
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
