// Stand-in for the host platform's oracle.cloud.connectivity.SecurityPolicy: the two SFTP security
// policies the FTP adapter compares with the "securityPolicy" connection property. The ids are the
// constant names (the real ids are not known); any other value means password authentication.
package oracle.cloud.connectivity;

public enum SecurityPolicy {
    FTP_PUBLIC_KEY_AUTHENTICATION,
    FTP_MULTI_LEVEL_AUTHENTICATION;

    public String getID() {
        return name();
    }
}
