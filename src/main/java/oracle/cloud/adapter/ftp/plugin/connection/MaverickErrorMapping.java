/*
 * Maps numeric error codes to fixed English descriptions through a static table filled once when
 * the class loads; getErrorMessage is a plain lookup in it.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.util.HashMap;
import java.util.Map;

public class MaverickErrorMapping {
	
	/**
	 * Holds codes 1 through 20 only; it is filled once in the static block and never changed
	 * afterwards.
	 */
	private static Map<Integer, String> errorMessages = new HashMap<Integer, String>();
	
	static {
		// Integer keys compare by value, so the new Integer made in getErrorMessage finds the
		// entries stored here.
		errorMessages.put(new Integer(1), "Unexpected Termination");
		errorMessages.put(new Integer(2), "Remote Host Disconnected");
		errorMessages.put(new Integer(3), "Protocol Violation");
		errorMessages.put(new Integer(4), "Bad Api Usage");
		errorMessages.put(new Integer(5), "Internal Error");
		errorMessages.put(new Integer(6), "Channel Failure");
		errorMessages.put(new Integer(7), "Unsupported Algorithm");
		errorMessages.put(new Integer(8), "Cancelled Connection");
		errorMessages.put(new Integer(9), "Key Exchange Failed");
		errorMessages.put(new Integer(10), "Connect Failed");
		errorMessages.put(new Integer(11), "License Error");
		errorMessages.put(new Integer(12), "Connection Closed");
		errorMessages.put(new Integer(13), "Agent Error");
		errorMessages.put(new Integer(14), "Forwarding Error");
		errorMessages.put(new Integer(15), "Pseudo TTY Error or Shell Error or Session Stream Error");
		errorMessages.put(new Integer(16), "JCE Error");
		errorMessages.put(new Integer(17), "Possible Corrupt File");
		errorMessages.put(new Integer(18), "SCP Transfer Cancelled");
		errorMessages.put(new Integer(19), "Socket Timeout");
		errorMessages.put(new Integer(20), "Prompt Timeout");
	}
	
	/**
	 * Returns null for codes outside 1 to 20; for example, 19 gives "Socket Timeout" and 0 gives
	 * null.
	 */
	public static String getErrorMessage(int errorCode){
		return errorMessages.get(new Integer(errorCode));
	}

}
