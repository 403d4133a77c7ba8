// Stand-in for the SSH library's JCEComponentManager: records the JCE provider it is given. The cryptography is
// done by Apache SSHD, which picks its own providers (BouncyCastle when present).
package com.maverick.ssh.components.jce;

import java.security.Provider;

public final class JCEComponentManager {

    private static volatile Provider defaultProvider;

    private JCEComponentManager() {
    }

    public static void initializeDefaultProvider(Provider provider) {
        defaultProvider = provider;
    }
}
