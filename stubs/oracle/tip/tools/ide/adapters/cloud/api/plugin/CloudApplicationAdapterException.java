// Stand-in for the host platform SDK's CloudApplicationAdapterException: a plug-in failure reported to the host.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class CloudApplicationAdapterException extends Exception {

    private final String errorCode;

    public CloudApplicationAdapterException(ErrorDetail errorDetail) {
        super(errorDetail.getMessage(), errorDetail.getCause());
        this.errorCode = errorDetail.getErrorCode();
    }

    public CloudApplicationAdapterException(Throwable cause) {
        super(cause);
        this.errorCode = null;
    }

    /** The error code of the detail, null for a wrapped cause. */
    public String getErrorCode() {
        return errorCode;
    }
}
