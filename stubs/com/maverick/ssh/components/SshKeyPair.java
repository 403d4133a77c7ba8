// Stand-in for the SSH library's SshKeyPair: the public and private half of a key loaded by Apache SSHD.
package com.maverick.ssh.components;

public class SshKeyPair {

    private final SshPublicKey publicKey;

    private final SshPrivateKey privateKey;

    public SshKeyPair(SshPublicKey publicKey, SshPrivateKey privateKey) {
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public SshPublicKey getPublicKey() {
        return publicKey;
    }

    public SshPrivateKey getPrivateKey() {
        return privateKey;
    }
}
