// Stand-in for the SSH library's SshPrivateKey: wraps a java.security.PrivateKey that Apache SSHD signs with.
package com.maverick.ssh.components;

import java.security.PrivateKey;

public class SshPrivateKey {

    private final PrivateKey key;

    public SshPrivateKey(PrivateKey key) {
        this.key = key;
    }

    public PrivateKey getJCEPrivateKey() {
        return key;
    }
}
