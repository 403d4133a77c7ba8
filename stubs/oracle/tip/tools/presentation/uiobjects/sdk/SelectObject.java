// Stand-in for the host platform UI SDK's SelectObject: a choice list holding the selected value.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class SelectObject implements UIObject {

    private final Option[] options;
    private String selectedValue;
    private final int displayMode;
    private final boolean hasEvents;

    /** Values and labels are parallel arrays; either may be null (no options). A missing label shows the value. */
    public SelectObject(String[] values, String[] labels, String selectedValue, int displayMode, boolean hasEvents) {
        int count = values == null ? 0 : values.length;
        this.options = new Option[count];
        for (int i = 0; i < count; i++) {
            String label = labels != null && i < labels.length ? labels[i] : values[i];
            options[i] = new Option(values[i], label);
        }
        this.selectedValue = selectedValue;
        this.displayMode = displayMode;
        this.hasEvents = hasEvents;
    }

    public Option[] getOptions() {
        return options.clone();
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean hasEvents() {
        return hasEvents;
    }
}
