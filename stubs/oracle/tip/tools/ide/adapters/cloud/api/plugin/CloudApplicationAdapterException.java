// Stand-in for the host platform SDK's CloudApplicationAdapterException: a plug-in failure reported to the host.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class CloudApplicationAdapterException extends Exception {

    private final transient ErrorDetail errorDetail;

    public CloudApplicationAdapterException(ErrorDetail errorDetail) {
        super(errorDetail.getMessage(), errorDetail.getCause());
        this.errorDetail = errorDetail;
    }

    public CloudApplicationAdapterException(String message) {
        super(message);
        this.errorDetail = new ErrorDetail(message, null);
    }

    public CloudApplicationAdapterException(Throwable cause) {
        super(cause);
        this.errorDetail = new ErrorDetail(cause == null ? null : cause.getMessage(), null, cause);
    }

    public ErrorDetail getErrorDetail() {
        return errorDetail;
    }

    /** The error code of the detail, may be null. */
    public String getErrorCode() {
        return errorDetail.getErrorCode();
    }
}
