// Stand-in for the SSH library's SshKeyFingerprint: sets the digest of Apache SSHD's key fingerprints ("SHA256", ...).
package com.maverick.ssh;

import java.util.Locale;

import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.digest.BuiltinDigests;

public final class SshKeyFingerprint {

    private SshKeyFingerprint() {
    }

    public static void setDefaultHashAlgorithm(String algorithm) {
        BuiltinDigests digest = BuiltinDigests.fromFactoryName(algorithm.replace("-", "").toLowerCase(Locale.ROOT));
        if (digest == null) {
            throw new IllegalArgumentException("Unsupported fingerprint hash algorithm " + algorithm);
        }
        KeyUtils.setDefaultFingerPrintFactory(digest);
    }
}
