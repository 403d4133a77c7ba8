// Stand-in for the SSH library's PasswordAuthentication: holds the password that Ssh2Client hands to Apache SSHD's
// "password" method.
package com.maverick.ssh;

public class PasswordAuthentication implements SshAuthentication {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
