/*
 * Checked exception that FtpConnection throws when the host, port or proxy cannot be reached or
 * gives an unexpected answer.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

public class FTPConnectionException extends Exception
{
    public FTPConnectionException(String message)
    {
        super(message);
    }
    
    public FTPConnectionException(Throwable t)
    {
        super(t);
    }
    
    public FTPConnectionException(String message, Throwable t)
    {
        super(message, t);
    }
}
