// Stand-in for the SSH library's SshException: a checked exception with a reason code (the codes that
// MaverickErrorMapping names). Failures of Apache SSHD, which does the SSH work, are kept as the cause and mapped
// to a reason.
package com.maverick.ssh;

import java.io.EOFException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.channels.InterruptedByTimeoutException;
import java.security.GeneralSecurityException;
import java.util.concurrent.TimeoutException;

import org.apache.sshd.common.SshConstants;

public class SshException extends Exception {

    private final int reason;

    public SshException(String message, int reason) {
        super(message);
        this.reason = reason;
    }

    public SshException(String message, int reason, Throwable cause) {
        super(message, cause);
        this.reason = reason;
    }

    public SshException(Throwable cause) {
        this(cause == null ? null : cause.getMessage(), cause);
    }

    public SshException(String message, Throwable cause) {
        super(message, cause);
        this.reason = reasonOf(cause);
    }

    public int getReason() {
        return reason;
    }

    /** Maps a failure (and its causes) to a reason code; 5 (internal error) when nothing more specific fits. */
    static int reasonOf(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof SshException) {
                return ((SshException)t).getReason();
            } else if (t instanceof ConnectException || t instanceof UnknownHostException ||
                       t instanceof NoRouteToHostException) {
                return 10;
            } else if (t instanceof SocketTimeoutException || t instanceof TimeoutException ||
                       t instanceof InterruptedByTimeoutException) {
                return 19;
            } else if (t instanceof org.apache.sshd.common.SshException) {
                int code = ((org.apache.sshd.common.SshException)t).getDisconnectCode();
                String message = String.valueOf(t.getMessage());
                if (message.contains("negotiate")) {
                    return 7;
                } else if (code == SshConstants.SSH2_DISCONNECT_KEY_EXCHANGE_FAILED ||
                           code == SshConstants.SSH2_DISCONNECT_HOST_KEY_NOT_VERIFIABLE) {
                    return 9;
                } else if (code == SshConstants.SSH2_DISCONNECT_PROTOCOL_ERROR) {
                    return 3;
                } else if (message.toLowerCase().contains("timeout")) {
                    return 19;
                } else if (message.toLowerCase().contains("closed")) {
                    return 12;
                }
            } else if (t instanceof EOFException) {
                return 1;
            } else if (t instanceof GeneralSecurityException) {
                return 16;
            }
        }
        return 5;
    }
}
