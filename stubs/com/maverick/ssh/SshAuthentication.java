// Stand-in for the SSH library's SshAuthentication: the common type of the credentials handed to
// Ssh2Client.authenticate, which passes them on to Apache SSHD.
package com.maverick.ssh;

public interface SshAuthentication {
}
