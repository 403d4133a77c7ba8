// Stand-in for the host platform UI SDK's CloudAdapterArtifact: one saved artifact (key name, file name, content).
package oracle.tip.tools.adapters.cloud.api;

public class CloudAdapterArtifact {

    private final String keyName;
    private final String internalRefName;
    private final byte[] bytes;

    public CloudAdapterArtifact(String keyName, String internalRefName, byte[] bytes) {
        this.keyName = keyName;
        this.internalRefName = internalRefName;
        this.bytes = bytes;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getInternalRefName() {
        return internalRefName;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
