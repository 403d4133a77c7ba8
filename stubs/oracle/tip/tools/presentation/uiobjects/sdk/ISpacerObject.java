// Stand-in for the host platform UI SDK's ISpacerObject: a blank gap between fields (its size only matters to a renderer).
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ISpacerObject extends UIObject {

    class Factory {
        public static ISpacerObject createSpacerObject(String width, String height) {
            return new ISpacerObject() {
            };
        }
    }
}
