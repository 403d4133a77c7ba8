// Stand-in for the host platform UI SDK's IMessageObject: an inline message shown on a page.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface IMessageObject extends UIObject {

    enum MessageType { WARNING }

    String getText();
}
