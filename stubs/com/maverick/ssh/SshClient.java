// Stand-in for the SSH library's SshClient: the type SshConnector.connect returns; Ssh2Client implements it on top of
// an Apache SSHD client session.
package com.maverick.ssh;

public interface SshClient {

    void disconnect();
}
