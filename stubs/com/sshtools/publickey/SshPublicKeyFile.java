// Stand-in for the SSH library's SshPublicKeyFile: a public key file parsed by SshPublicKeyFileFactory with
// Apache SSHD's key decoders.
package com.sshtools.publickey;

import com.maverick.ssh.components.SshPublicKey;

public interface SshPublicKeyFile {

    SshPublicKey toPublicKey();
}
