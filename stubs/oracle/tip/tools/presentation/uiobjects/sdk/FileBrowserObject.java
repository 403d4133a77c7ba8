// Stand-in for the host platform UI SDK's FileBrowserObject: an upload control holding the uploaded file.
package oracle.tip.tools.presentation.uiobjects.sdk;

public class FileBrowserObject implements UIObject {

    private byte[] value;
    private String fileName;

    /** Bytes uploaded in this round, null if none. */
    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
