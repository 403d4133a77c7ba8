// Stand-in for the host platform SDK's CloudAdapterErrorCode: the SDK's own error codes.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public enum CloudAdapterErrorCode {
    ERR_ADAPTER_SPECIFIC_ERROR;

    public String getErrorCode() {
        return name();
    }
}
