// Stand-in for the host platform UI SDK's ILabelObject: static text, optionally with an icon.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ILabelObject extends UIObject {

    enum Alignment { LEFT }

    String getIconUrl();

    String getText();

    Alignment getAlignment();
}
