// Stand-in for the host platform's shared utility oracle.cloud.adapter.common.api.util.StringUtils:
// only the member the FTP adapter calls.
package oracle.cloud.adapter.common.api.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmptyOrNull(String s) {
        return s == null || s.isEmpty();
    }
}
