// Stand-in for the host platform UI SDK's ISpacerObject: a blank gap of a given size.
package oracle.tip.tools.presentation.uiobjects.sdk;

public interface ISpacerObject extends UIObject {

    String getWidth();

    String getHeight();

    class Factory {
        public static ISpacerObject createSpacerObject(String width, String height) {
            return new ISpacerObject() {
                public String getWidth() {
                    return width;
                }

                public String getHeight() {
                    return height;
                }
            };
        }
    }
}
