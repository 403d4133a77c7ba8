// Stand-in for the SSH library's SshPrivateKeyFile: a private key file parsed by SshPrivateKeyFileFactory with
// Apache SSHD's key pair loaders.
package com.sshtools.publickey;

import com.maverick.ssh.components.SshKeyPair;

import java.io.IOException;
import java.security.GeneralSecurityException;

public interface SshPrivateKeyFile {

    boolean isPassphraseProtected();

    /** The key pair; the passphrase is needed (and checked) only when the file is passphrase protected. */
    SshKeyPair toKeyPair(String passphrase) throws IOException, GeneralSecurityException;
}
