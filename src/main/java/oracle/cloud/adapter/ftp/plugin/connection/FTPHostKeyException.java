package oracle.cloud.adapter.ftp.plugin.connection;

import com.maverick.ssh.SshException;

/**
 * Lets host key failures travel as SshException, so SSH-aware callers catch them unchanged.
 */
public class FTPHostKeyException extends SshException {

	/**
	 * A SshException for a Host Key exception that occurred during connection ping.
	 * @see SshException
	 */
	public FTPHostKeyException(String message) {
		// The message constructor passes a fixed reason code of 5 to SshException.
		super(message, 5);
	}
	
	public FTPHostKeyException(Throwable t) {
		super(t);
	}

	public FTPHostKeyException(String message, Throwable t) {
		super(message, t);
	}
	
}
