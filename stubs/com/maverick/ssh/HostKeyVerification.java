// Stand-in for the SSH library's HostKeyVerification: called by the connector, through Apache SSHD's
// ServerKeyVerifier, with the server's host key during key exchange.
package com.maverick.ssh;

import com.maverick.ssh.components.SshPublicKey;

public interface HostKeyVerification {

    boolean verifyHost(String hostname, SshPublicKey key) throws SshException;
}
