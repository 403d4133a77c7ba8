/*
 * Checks FTP settings by opening a TCP control connection and walking through the greeting, USER,
 * PASS and QUIT exchange with read timeouts. The connection is either direct or tunnelled through
 * an HTTP CONNECT request to the proxy named in JVM system properties. ping drives the sequence:
 * getControlSocket chooses direct or proxied transport, getReply collects a complete, possibly
 * multi-line server reply, and getReplyCode turns it into a number. Reachability problems become
 * FTPConnectionException and rejected logins become FTPCredentialsException. When the context
 * enables diagnostics, a network diagnostic report is appended to connection failure messages.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import oracle.cloud.adapter.ftp.wizard.FTPAdapterUtils;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

public class FtpConnection  implements Connection {
	/**
	 * Read timeout in milliseconds (45 seconds), set on both the control socket and the proxy
	 * socket so that a silent server fails the check instead of blocking.
	 */
	private static final int DEFAULT_TIMEOUT = 45000;
	private String m_host = null;
	private int m_port = -1;
	private String m_username = null;
	private String m_password = null;
	private AdapterPluginContext adapterPluginContext = null;
	/**
	 * Stays null when the context has no service registry; every use of this field checks for null
	 * first.
	 */
	private LoggerService m_logger = null;
	/**
	 * Upper bound in milliseconds (300000, five minutes) on how long startNetworkDiagnostics waits
	 * for its report.
	 */
	private long maxTimeToLive = 300000;

	/**
	 * Proxy settings are captured once, at construction. They only decide whether network
	 * diagnostics include a ping; getProxySocket reads the system properties again on each call.
	 */
	private String m_proxyHost = null;
	private String m_proxyPort = null;
	private String m_proxyType = null;
	private String  m_nonProxyHosts = null;
	/**
	 * Parsed from http.nonProxyHosts. It is checked both when choosing a direct connection and
	 * when choosing diagnostics.
	 */
	private List<String> nonProyHostList = null;
	
	/**
	 * Package-private, so instances are created within this package, as ConnectionFactory does.
	 * The constructor only stores settings and reads proxy properties; it opens no network
	 * connection.
	 */
	FtpConnection(AdapterPluginContext adapterPluginContext,
            final String host, 
            final int port,
            final String username,
            final String userPassword)
	{
		this.adapterPluginContext = adapterPluginContext;
    	this.m_host = host;
    	this.m_port = port;
    	this.m_username = username;
    	this.m_password = userPassword;

        if(adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null) {
        	this.m_logger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
        }
    	
    	// check if proxy is set
        if (System.getProperty("http.proxyHost") != null 
        		&& System.getProperty("http.proxyPort") != null)
        {
        	m_proxyHost = System.getProperty("http.proxyHost");
        	m_proxyPort = System.getProperty("http.proxyPort");
        	m_proxyType = "http";
        	
        }else if (System.getProperty("https.proxyHost") != null 
        		&& System.getProperty("https.proxyPort") != null)
        {
        	m_proxyHost = System.getProperty("https.proxyHost");
        	m_proxyPort = System.getProperty("https.proxyPort");
        	m_proxyType = "https";
        	
        }
        
        // Only the http.nonProxyHosts property is read, and it applies to both proxy types.
        m_nonProxyHosts = System.getProperty("http.nonProxyHosts");
        
        nonProyHostList = FTPAdapterUtils.parseNonProxyHost(m_nonProxyHosts);
        
	}
	
    public void ping() throws FTPConnectionException,
    FTPCredentialsException, Exception
    {
        InputStream in = null;
        OutputStream out = null;
        String enabaleDiagnostic = null;
        
        try
        {
            // Only the exact string "true" enables diagnostics. It is read before any network work
            // so that every catch block below can see it.
            enabaleDiagnostic = (String)adapterPluginContext.getContextObject("EnableDiagnostic");
            
            Socket controlSocket = null;
            try {
               controlSocket = getControlSocket();
            } catch (Exception ex) {
            
                if (m_logger != null) {
                      m_logger.log(LoggerService.Level.WARNING,"Exception in creating connection to proxy server " + ex.getLocalizedMessage());
                      
                      StringWriter stringWriter = new StringWriter();
                      PrintWriter writer = new PrintWriter(stringWriter);
                      ex.printStackTrace(writer);
                      String stackTrace = stringWriter.getBuffer().toString();
                      m_logger.log(LoggerService.Level.WARNING,stackTrace);
                        
                 }
                // Any failure to open the socket, including an unknown host or a non-numeric proxy
                // port, becomes the host/port validation error; the original exception is kept
                // only in the log.
                throw new FTPConnectionException(
                            FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                            "ftp.connection.page.host.port.validation.error"));
            }

            // With this timeout, readLine in getReply throws on a silent server, and getReply
            // turns that into FTPConnectionException.
            controlSocket.setSoTimeout(DEFAULT_TIMEOUT);
            
            // log the timeout
            if(adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null){
                LoggerService tmpLogger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
                tmpLogger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + DEFAULT_TIMEOUT + "]");
            }
            
            String reply = null;
            in = controlSocket.getInputStream();
            out = controlSocket.getOutputStream();
            
            BufferedReader rptr = new BufferedReader(new InputStreamReader(in));
            OutputStreamWriter wptr = new OutputStreamWriter(out);
            String cmd;
            
            // The server speaks first, and only a 220 greeting lets the login go on. A 120
            // greeting fails here, and a 421 has already failed inside getReplyCode.
            reply = getReply(rptr, m_host);
            if (m_logger != null)
            {
            	m_logger.log(LoggerService.Level.DEBUG, "Reply from [" + m_host + "] == [" + reply + "]");
            }
            if(getReplyCode(reply,m_host) != 220)
            {
            	throw new FTPConnectionException(
            			FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
            					"ftp.connection.page.host.port.validation.error"));
            }
            cmd = "USER " + m_username + "\r\n";
            

            /*Send username*/
            wptr.write(cmd); 
            wptr.flush(); 
            reply = getReply(rptr, m_host);
            if (m_logger != null)
            {
            	m_logger.log(LoggerService.Level.DEBUG, "Reply from [" + m_host + "] == [" + reply + "]");
            }
            // Example: "331 Password required" gives 331, and 331/100 == 3, so PASS is sent; "230
            // Logged in" gives 2 and goes straight to QUIT; "530 Not logged in" gives 5 and raises
            // the credentials error.
            int replyCode = getReplyCode(reply,m_host);
            // A 1xx reply to USER ends the check as success without sending a password; a 2xx reply
            // logs the user in without one.
            if(replyCode / 100  == 1)
            {
            	// positive preliminary reply, nothing more to check
            	return;
            }
            else if (replyCode / 100 != 3 && replyCode / 100 != 2)
            {
            	if (m_logger != null)
                {
            		m_logger.log(LoggerService.Level.WARNING, "Invalid user. Reply from " + m_host + " is " + reply);
                }
                throw new FTPCredentialsException(
                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                		"ftp.connection.page.credentials.validation.error"));
            }else if (replyCode / 100 == 3) {
	            /* SEND Password*/
	            cmd = "PASS " + m_password + "\r\n";
	            wptr.write(cmd); 
	            wptr.flush();
	            reply = getReply(rptr, m_host);
	            if (m_logger != null)
	            {
	            	m_logger.log(LoggerService.Level.DEBUG, "Reply from [" + m_host + "] == [" + reply + "]");
	            }
	            replyCode = getReplyCode(reply,m_host);
	            // Any answer to PASS that is not 2xx counts as bad credentials, including another
	            // 3xx such as 332.
	            if (replyCode / 100 != 2)
	            {
	           	 	if (m_logger != null)
	                {
	            		m_logger.log(LoggerService.Level.WARNING, "Invalid credentials. Reply from " + m_host + " is " + reply);
	                }
	                throw new FTPCredentialsException(
	                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
	                		"ftp.connection.page.credentials.validation.error"));
	            }
            }
            /*Send QUIT*/
            cmd = "QUIT \r\n";
            // QUIT's reply is read and logged but its code is not checked. Only a missing reply or
            // a timeout can still fail the ping at this point.
            wptr.write(cmd); 
            wptr.flush();
            reply = getReply(rptr, m_host);
            if(adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null){
                LoggerService tmpLogger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
                tmpLogger.log(LoggerService.Level.DEBUG, "Reply from [" + m_host + "] == [" + reply + "]");
            }
        }
        catch (FTPConnectionException ex)
        {    
        	// Connection failures keep their message and get the diagnostic report after a
        	// newline. With diagnostics off, an empty string is appended, which leaves a trailing
        	// newline.
        	String diagStr = "";        
        	if (enabaleDiagnostic != null && enabaleDiagnostic.equals("true")) {
        		diagStr = startNetworkDiagnostics();
        	}
        	
        	 throw new FTPConnectionException(ex.getMessage()+"\n"+diagStr);
        }
        catch(FTPCredentialsException ex)
        {    
        	// Credential failures are rethrown unchanged, without any diagnostic report.
        	throw ex;
        }
        catch (Exception ex)
        {    
        	String diagStr = "";    //append error from network diagnostics if enabled    
        	if (enabaleDiagnostic != null && enabaleDiagnostic.equals("true")) {
        		diagStr = startNetworkDiagnostics();
        	}
        	// Any other exception, such as a socket error on write, is logged here and replaced by
        	// a generic localized connection error; the original is not attached as a cause.
        	if(adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null){
                LoggerService tmpLogger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
                tmpLogger.log(LoggerService.Level.SEVERE, "Exception occured during ping() due to [" + ex.getMessage() + "]" );
            }
            
            throw new Exception(
            		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
            		"ftp.connection.page.ftp.connection.error") +"\n" + diagStr);
        }
        finally{
            
            // This finally block closes the streams on success, on the early 1xx return and on
            // every failure.
            if ( in != null) {
                try {
                	in.close();
                } catch (Exception e) { }
            }
            if (out != null) {
                try {
                	out.close();
                } catch (Exception e) { }
            }
         
        }
    }
    
    /**
     * Builds a text report by handing the analyzer list and a shared buffer to NetworkDiagnostics,
     * starting it, and then waiting on the buffer's monitor.
     */
    private String startNetworkDiagnostics() {
		                  		     
    	StringBuffer sb = new StringBuffer();
		
    	List<NetworkDiagnostics.Analyzer> analyzerList = new ArrayList<NetworkDiagnostics.Analyzer>();
    	
    	// A ping analyzer is added only when traffic would go direct: either no complete proxy
    	// setting exists or the host is in the non-proxy list. Behind a proxy the list stays
    	// empty.
    	if (m_proxyType == null || m_proxyHost == null || m_proxyPort== null || FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList)) {	    	    	
	    	NetworkDiagnostics.Analyzer ping = new NetworkDiagnostics.PingAnalyzer (adapterPluginContext, m_host);
	    	analyzerList.add(ping);	    		    	
    	}
    	
    	NetworkDiagnostics nd = new NetworkDiagnostics(adapterPluginContext, analyzerList, sb);
    	// wait must be called while holding sb's monitor, so this synchronized block is required.
    	// wait returns after maxTimeToLive milliseconds, on a notify on sb, or on interruption,
    	// which is ignored.
    	synchronized (sb) {     	 
        	 try {
				nd.start();
				sb.wait(maxTimeToLive);
			} catch (InterruptedException ex) { 
				//ignore
			}     	 
         }
        // nd is interrupted whether or not it has finished, and the buffer's current, possibly
        // partial, contents are returned.
        nd.interrupt();
        //get the output
        return sb.toString();
	}
    
    /**
     * Returns either a direct socket to the FTP host or a socket already tunnelled through the
     * proxy. Exceptions propagate to ping, which reports them as host/port errors.
     */
    private Socket getControlSocket () throws Exception{
    	Socket proxySocket = null;
        proxySocket = getProxySocket();
        
    	if (proxySocket == null) {
    		if(m_logger != null) {
    			m_logger.log(LoggerService.Level.SEVERE, "Proxy is not defined. Creating the direct connection to host");
    		}	    		    			
    		// Reached when there is no proxy or the host is exempt: the socket connects straight
    		// to m_host:m_port.
    		return new Socket(m_host, m_port);
    	}
    	
    	// the probe socket is only used to detect the proxy; makeProxyConnection opens its own
    	try {
    		proxySocket.close();
    	} catch (Exception ex) { }
    		
    	return makeProxyConnection();
    	 
    }
 
    /**
     * Opens a plain TCP socket to the configured proxy, or returns null when the host is exempt or
     * no complete proxy setting exists. HTTP settings win over HTTPS, as in the constructor, and a
     * non-numeric port throws NumberFormatException.
     */
    private Socket getProxySocket() throws IOException
    {
    	String http_proxy_host = System.getProperty("http.proxyHost");
		String http_proxy_port = System.getProperty("http.proxyPort");
		String https_proxy_host = System.getProperty("https.proxyHost");
		String https_proxy_port = System.getProperty("https.proxyPort");
		
		
		if (m_logger != null) {
			m_logger.log(LoggerService.Level.FINE,
					"http proxy host " + http_proxy_host + " http proxy port "
							+ http_proxy_port + " https proxy host "
							+ https_proxy_host + " https proxy port "
							+ https_proxy_port + " non proxy hosts " + m_nonProxyHosts);
		}
				
		Socket proxySocket = null;
		
	    // The exemption check runs before any proxy property is used, so an exempt host never
	    // contacts the proxy.
	    if (FTPAdapterUtils.isNonProxyHost(m_host, nonProyHostList))
		 	return null;
			
		if (http_proxy_host != null && http_proxy_port != null)
		{		
	    	proxySocket = new Socket(http_proxy_host, Integer.parseInt(http_proxy_port));
	    		    
		}			
		else if (https_proxy_host != null && https_proxy_port != null)
		{					
			proxySocket = new Socket(https_proxy_host, Integer.parseInt(https_proxy_port));
		
		}            	
		
		return proxySocket;
				
    }
    
    /**
     * Asks the proxy for a tunnel with an HTTP CONNECT request and returns the connected socket,
     * positioned just after the proxy's header block, so ping reads the FTP greeting from it next.
     * Any failure closes the socket and rethrows.
     */
    private Socket makeProxyConnection() throws Exception
    {
    	boolean success = false;
    	
    	 byte[] CRLF = {(byte)'\r', (byte)'\n'};
    	 
    	 // Example: host h and port 21 give "CONNECT h:21 HTTP/1.1" and "Host: h:21"; the extra
    	 // CRLF after the Host line ends the header block.
    	 String header1 = "CONNECT " + m_host + ":" + m_port + " HTTP/1.1";
    	 String header2 = "Host: " + m_host + ":" + m_port;
     
    	 Socket s = null;
    	 InputStream is = null;
    	 OutputStream os = null;
    	 ByteArrayInputStream bis = null;
    	 DataInputStream reader = null;
    	    
    	 try {
	    	 // This depends on getProxySocket returning non-null, which getControlSocket checked
	    	 // just before calling this method.
	    	 s = getProxySocket();
	
	    	 s.setSoTimeout(DEFAULT_TIMEOUT);
	    	 // log the timeout
	            if(adapterPluginContext != null && adapterPluginContext.getServiceRegistry() != null){
	                LoggerService tmpLogger = (LoggerService) adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
	                tmpLogger.log(LoggerService.Level.DEBUG, "Setting timeout of [" + DEFAULT_TIMEOUT + "]");
	            }
	    	 is = s.getInputStream();
	    	 os = s.getOutputStream();
	
	    	 os.write(header1.getBytes("UTF-8"));
	    	 os.write(CRLF);
	    	 os.write(header2.getBytes("UTF-8"));
	    	 os.write(CRLF);
	    	 os.write(CRLF); 
	
	    	 List<String> responses = new ArrayList<String>();
	    	 // read byte by byte, so that the FTP greeting after the reply stays in the socket
	    	 reader = new DataInputStream(is);
	    	 String response = reader.readLine();
	    	 // Header lines are collected up to the blank line that ends the response, or up to
	    	 // end of stream; only the status line is examined below.
	    	 while (response != null && response.trim().length() > 0)
	    	 {
	    		responses.add(response);
	    		response = reader.readLine();
	    	 }
	    	 
	    	 if (responses.size() == 0)
	    	 {
	    		 if (m_logger != null)
	    		 {
	    			 m_logger.log(LoggerService.Level.WARNING, "No response from proxy server. Host " + m_host + " Port " + m_port);
	    		 }
	    		 throw new FTPConnectionException(
	                 		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
	                 		"ftp.connection.page.host.port.validation.error"));
	    	 }
	
	    	 response = responses.get(0);
	    	 if (m_logger != null)
	    	 {
	    		 m_logger.log(LoggerService.Level.DEBUG, "Response from proxy server " + response);
	    	 }
	    	 
	    	 String responsCode = "";
	    	 // The status line must start with "HTTP/" and have at least 12 characters, so that
	    	 // the three-digit code at positions 9 to 11 exists.
	    	 if (!response.startsWith("HTTP/")
	    			 || response.length() < 12)
	    	 {
	    		 if (m_logger != null)
	    		 {
	    			 m_logger.log(LoggerService.Level.WARNING, "Invalid response from proxy server " + response);
	    		 }
	    		 throw new FTPConnectionException(
	                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
	                		"ftp.connection.page.host.port.validation.error"));
	    	 }
	    	 
	    	 // For "HTTP/1.1 200 Connection established", characters 9 to 11 are "200". Any other
	    	 // code, such as 407 for proxy authentication, fails the check.
	    	 responsCode = response.substring(9, 12);
	    	 if (!responsCode.equals("200"))
	    	 {
	    		 if (m_logger != null)
	    		 {
	    			 m_logger.log(LoggerService.Level.WARNING, "Response code " + responsCode + " is not valid");
	    		 }
	    		 throw new FTPConnectionException(
	                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
	                		"ftp.connection.page.host.port.validation.error"));
	    	 }
	    	 
	    	 success = true;
    	 }
    	 finally
    	 {
    		 if (bis != null)
    		 {
    			 try
    			 {
    				 bis.close();
    			 }
    			 catch (Exception ex)
    			 {
    				 
    			 }
    		 }
    		 
    		 // On success the streams and socket stay open, because the returned socket becomes
    		 // ping's control connection.
    		 if (success == false)
    		 {
    			 
    			 if (is != null)
    			 {
    				 try
    				 {
    				 	is.close();
    				 } catch (Exception ex)
    				 {
    					 
    				 }
    			 }
    			 
    			 if (os != null)
    			 {
    				 try
    				 {
    					 os.close();
    				 } catch (Exception ex)
    				 {
    					 
    				 }
    			 }
    			 
    			 if (s != null)
    			 {
    				 try
    				 {
    					 s.close();
    				 } catch (Exception ex)
    				 {
    					 
    				 }
    			 }
    		 }
    	 }
    	 
    	 return s;
    }
    
    /**
     * Reads lines until one has a three-digit code followed by a space, which marks the final line
     * of an FTP reply; continuation lines are appended without separators. For example,
     * "220-Welcome" then "220 Ready" returns "220-Welcome220 Ready", whose first three characters
     * still give code 220.
     */
    private String getReply(BufferedReader rptr, String hostName) throws Exception
    {
        StringBuffer resp = new StringBuffer();
        String line = null;
        for (;;)
        {
            try
            {
                line = rptr.readLine();
            }
            catch (IOException e)
            {
                throw new FTPConnectionException(
                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                		"ftp.connection.page.host.port.validation.error"));
            }

            // End of stream before a final line means the server dropped the connection, so it is
            // reported as a host/port error, the same as a read error or timeout.
            if (line != null)
            {
                /*  Test for Last Line */
                if (isReply(line))
                {
                    resp.append(line);
                    return resp.toString();
                }
                else
                {
                    resp.append(line);
                }
            }      
            else {
            	throw new FTPConnectionException(
                		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                		"ftp.connection.page.host.port.validation.error"));
            }
        }
    }
    
    /**
     * @return  true if the line is a final line of result
     */
    private boolean isReply(String lastLine)
    {
        // The line needs more than three characters, so a bare "220" with no text is not taken as
        // final and reading continues.
        if (lastLine.length() > 3
            && lastLine.charAt(3) == ' '
            && Character.isDigit(lastLine.charAt(0))
            && Character.isDigit(lastLine.charAt(1))
            && Character.isDigit(lastLine.charAt(2)))
        {
            return true;
        }
        return false;
    }
   /**
    * Parses the first three characters as the reply code. A reply shorter than three characters or
    * with non-digits there raises FTPConnectionException, so callers only ever get numeric codes.
    */
   private int getReplyCode(String replyStr, String hostName)throws Exception
    {
        int replyCode = 0;
        try{
            String codeStr = replyStr.substring(0,3);
            replyCode = Integer.valueOf(codeStr); 
        }catch (Exception ex)
        {
            throw new FTPConnectionException(
            		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
            		"ftp.connection.page.host.port.validation.error"));
        } 
        
        // 421: service not available
        if(replyCode == 421)
        {
            throw new FTPConnectionException(
            		FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
            		"ftp.connection.page.host.port.validation.error"));
        }
        return replyCode;
        
    }
 
    
}
