// Stand-in for the host platform SDK's PingStatus: the outcome of a connection test (kind, message, cause).
package oracle.tip.tools.ide.adapters.cloud.api.connection;

public class PingStatus {

    public enum Status {
        SUCCESS, HOST_UNREACHABLE, AUTHENTICATION_FAILURE, UNKNOWN_FAILURE, FAILURE
    }

    public static final PingStatus SUCCESS_STATUS = new PingStatus(Status.SUCCESS, null, null);

    private final Status status;
    private final String host;
    private final Throwable cause;

    /** A failure carrying its cause. */
    public PingStatus(Throwable cause) {
        this(Status.FAILURE, null, cause);
    }

    private PingStatus(Status status, String host, Throwable cause) {
        this.status = status;
        this.host = host;
        this.cause = cause;
    }

    public static PingStatus hostUnreachableFailure(String host, Throwable cause) {
        return new PingStatus(Status.HOST_UNREACHABLE, host, cause);
    }

    public static PingStatus authenticationFailure(Throwable cause) {
        return new PingStatus(Status.AUTHENTICATION_FAILURE, null, cause);
    }

    public static PingStatus unknownFailure(Throwable cause) {
        return new PingStatus(Status.UNKNOWN_FAILURE, null, cause);
    }

    public boolean isSuccess() {
        return status == Status.SUCCESS;
    }

    public Status getStatus() {
        return status;
    }

    /** The host named by a host-unreachable failure, else null. */
    public String getHost() {
        return host;
    }

    /** The cause's message for a failure, null for success. */
    public String getMessage() {
        return cause == null ? null : cause.getMessage();
    }

    @Override
    public String toString() {
        return status + (cause == null ? "" : ": " + getMessage());
    }
}
