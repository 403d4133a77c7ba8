// Stand-in for the host platform SDK's DefaultMetadataDataSource: metadata (e.g. XSD) bytes handed to a parser.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

public class DefaultMetadataDataSource {

    private final byte[] bytes;

    public DefaultMetadataDataSource(byte[] bytes) {
        this.bytes = bytes;
    }

    /** May be null when the resource was missing. */
    public byte[] getBytes() {
        return bytes;
    }
}
