// Stand-in for the host platform SDK's ErrorDetail: message, error code and optional cause of a failure.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

public class ErrorDetail {

    private final String message;
    private final String errorCode;
    private final Throwable cause;

    public ErrorDetail(String message, String errorCode) {
        this(message, errorCode, null);
    }

    public ErrorDetail(String message, String errorCode, Throwable cause) {
        this.message = message;
        this.errorCode = errorCode;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public Throwable getCause() {
        return cause;
    }
}
