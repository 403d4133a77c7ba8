// Stand-in for the host platform UI SDK's SelectObject: a choice list holding the selected value.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class SelectObject implements UIObject {

    private final Option[] options;
    private String selectedValue;
    private final boolean hasEvents;

    /** One option per value (values may be null: no options). */
    public SelectObject(String[] values, String selectedValue, boolean hasEvents) {
        int count = values == null ? 0 : values.length;
        this.options = new Option[count];
        for (int i = 0; i < count; i++) {
            options[i] = new Option(values[i]);
        }
        this.selectedValue = selectedValue;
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

    public boolean hasEvents() {
        return hasEvents;
    }
}
