// Stand-in for the SSH library's SshPublicKey: wraps a java.security.PublicKey; Apache SSHD gives the SSH key type
// and the fingerprint (its default digest, "SHA256:<base64>").
package com.maverick.ssh.components;

import com.maverick.ssh.SshException;

import java.security.PublicKey;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.digest.DigestUtils;
import org.apache.sshd.common.util.buffer.Buffer;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;

public class SshPublicKey {

    private final PublicKey key;

    public SshPublicKey(PublicKey key) {
        this.key = key;
    }

    public PublicKey getJCEPublicKey() {
        return key;
    }

    public String getAlgorithm() {
        return KeyUtils.getKeyType(key);
    }

    public String getFingerprint() throws SshException {
        try {
            Buffer buffer = new ByteArrayBuffer();
            buffer.putRawPublicKey(key);
            return DigestUtils.getFingerPrint(KeyUtils.getDefaultFingerPrintFactory(), buffer.array(), 0, buffer.wpos());
        } catch (Exception e) {
            throw new SshException("Cannot compute the fingerprint of the " + getAlgorithm() + " key", 16, e);
        }
    }
}
