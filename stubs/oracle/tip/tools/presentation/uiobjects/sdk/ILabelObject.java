// Stand-in for the host platform UI SDK's ILabelObject: static text (its icon and alignment only matter to a renderer).
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ILabelObject extends UIObject {

    enum Alignment { LEFT }

    String getText();
}
