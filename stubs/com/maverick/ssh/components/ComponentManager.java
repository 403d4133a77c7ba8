// Stand-in for the SSH library's ComponentManager: records the per-context preference flag. Apache SSHD, which does
// the SSH work, keeps algorithm settings per client anyway.
package com.maverick.ssh.components;

public final class ComponentManager {

    private static volatile boolean perContextAlgorithmPreferences;

    private ComponentManager() {
    }

    public static void setPerContextAlgorithmPreferences(boolean enabled) {
        perContextAlgorithmPreferences = enabled;
    }
}
