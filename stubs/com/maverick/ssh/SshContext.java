// Stand-in for the SSH library's SshContext: the type SshConnector.getContext returns; Ssh2Context holds the
// algorithm preferences handed on to Apache SSHD.
package com.maverick.ssh;

public interface SshContext {
}
