// Stand-in for the host platform UI SDK's ISeparatorObject: a horizontal rule between fields.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ISeparatorObject extends UIObject {
}
