// Stand-in for the SSH library's LicenseManager: only records the text it is given. Apache SSHD, which does the SSH
// work, needs no licence.
package com.maverick.ssh;

public final class LicenseManager {

    private static volatile String license;

    private LicenseManager() {
    }

    public static void addLicense(String text) {
        license = text;
    }
}
