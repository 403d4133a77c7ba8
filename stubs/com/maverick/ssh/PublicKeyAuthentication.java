// Stand-in for the SSH library's PublicKeyAuthentication: holds the key pair that Ssh2Client hands to Apache SSHD's
// "publickey" method.
package com.maverick.ssh;

import com.maverick.ssh.components.SshPrivateKey;
import com.maverick.ssh.components.SshPublicKey;

public class PublicKeyAuthentication implements SshAuthentication {

    private SshPrivateKey privateKey;

    private SshPublicKey publicKey;

    public void setPrivateKey(SshPrivateKey privateKey) {
        this.privateKey = privateKey;
    }

    public SshPrivateKey getPrivateKey() {
        return privateKey;
    }

    public void setPublicKey(SshPublicKey publicKey) {
        this.publicKey = publicKey;
    }

    public SshPublicKey getPublicKey() {
        return publicKey;
    }
}
