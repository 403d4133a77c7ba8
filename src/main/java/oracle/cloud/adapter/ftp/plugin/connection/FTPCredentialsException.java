/*
 * Checked exception that FtpConnection.ping throws when the server rejects the user name or
 * password, kept separate from connection failures.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

public class FTPCredentialsException extends Exception
{
    public FTPCredentialsException(String message)
    {
        super(message);
    }
    
    public FTPCredentialsException(Throwable t)
    {
        super(t);
    }
    
    public FTPCredentialsException(String message, Throwable t)
    {
        super(message, t);
    }
}
