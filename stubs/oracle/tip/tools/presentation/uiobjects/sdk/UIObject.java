// Stand-in for the host platform UI SDK's UIObject: the common type of every control a wizard field holds.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface UIObject {
}
