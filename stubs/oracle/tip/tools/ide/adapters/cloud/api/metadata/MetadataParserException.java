// Stand-in for the host platform SDK's MetadataParserException: metadata that could not be parsed.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

public class MetadataParserException extends Exception {

    public MetadataParserException(DefaultMetadataDataSource dataSource, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
