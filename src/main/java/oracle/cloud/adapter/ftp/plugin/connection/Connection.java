package oracle.cloud.adapter.ftp.plugin.connection;

/**
 * A single check that a configured endpoint can be reached and logged into.
 */
public interface Connection {
	/**
	 * Connection ping() to help validate connection.
	 * @throws Exception
	 */
    public void ping() throws Exception;
    
}
