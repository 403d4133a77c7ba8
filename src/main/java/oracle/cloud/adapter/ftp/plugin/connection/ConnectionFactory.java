/*
 * Picks and builds the Connection implementation that matches the transport flags and passes each
 * one only the settings it uses. Callers then call ping() on the result to check the settings.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class ConnectionFactory {
	public static Connection getConnection(
			AdapterPluginContext adapterPluginContext,
			final String host, 
            final int port,
            final String username,
            final String userPassword,
            final String isSFTP,
            final String isFTPS,
            final String trustedCertificate,
            final String sslCertificateKey,
            String hostKeyCertificateData,
	   		String privateKeyUrl,
	   		String passphrase,
	   		String preferredKeyExchangeAlgorithm,
	   		String authePreference
			) 
  	{
		Connection conn = null;
			
		// SFTP wins when both flags are set. isSFTP matches "true" in any letter case, while
		// isFTPS below must be exactly lowercase "true".
		if (isSFTP != null && isSFTP.equalsIgnoreCase("true"))
		{
			// Establish SFTP connection
			conn = new SftpConnection(adapterPluginContext, 
    				host, port, username, userPassword, 
    				hostKeyCertificateData, privateKeyUrl,
    				passphrase, preferredKeyExchangeAlgorithm, authePreference);
		}
		else if (isFTPS != null && isFTPS.equals("true"))
		{
			String useImplicitSSL = (String)adapterPluginContext.getContextObject
								                            ("UseImplicitSSL");
					
			// Any non-empty UseImplicitSSL value in the plugin context, whatever its text, selects
			// the implicit SSL connection, which gets no certificate arguments.
			if (useImplicitSSL != null && !useImplicitSSL.equals("")) 
			{
		        // Establish FTP/S Implicit SSL connection
				conn = new FtpSslConnection(adapterPluginContext,
		                host, port, username, userPassword);
			} else {
				conn = new FtpsConnection(adapterPluginContext,
                        host, port, username, userPassword,
                        trustedCertificate, sslCertificateKey);
			}
    				
		}
		else
		{
			// Plain FTP is the fallback for null flags or any other flag values.
			conn = new FtpConnection(adapterPluginContext,
                    host, port, username, userPassword);
    			
		}
		return conn;
		
	}   
}
