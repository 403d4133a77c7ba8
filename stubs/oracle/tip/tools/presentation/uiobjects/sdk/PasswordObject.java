// Stand-in for the host platform UI SDK's password control: a masked text box.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class PasswordObject extends TextBoxObject {

    public PasswordObject(String value) {
        super(value, 0, false, null, false);
    }
}
