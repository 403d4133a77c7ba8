// Stand-in for the SSH library's SshPublicKeyFile: a public key file parsed by SshPublicKeyFileFactory.
package com.sshtools.publickey;

import com.maverick.ssh.components.SshPublicKey;

public interface SshPublicKeyFile {

    SshPublicKey toPublicKey();
}
