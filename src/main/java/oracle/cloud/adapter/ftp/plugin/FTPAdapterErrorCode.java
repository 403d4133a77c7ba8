/*
 * Pairs each FTP adapter failure with a fixed code string; toString and getErrorCode both return
 * that code, so printing a constant prints its code rather than its name.
 */
package oracle.cloud.adapter.ftp.plugin;

public enum FTPAdapterErrorCode 
{
    PGP_KEY_ACTIVATION_ERROR("FTPAdapter-10001"),
    UNZIP_AGENT_ACTIVATION_ERROR("FTPAdapter-10002");
    
    String errorCode;
    
    FTPAdapterErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }
    
    @Override
    public String toString()
    {
        return errorCode;
    }
    
    public String getErrorCode()
    {
        return errorCode;
    }

}
