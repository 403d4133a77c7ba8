// Stand-in for the SSH library's SshPrivateKeyFileFactory: parses a private key file (PEM or OpenSSH, with or without
// passphrase) with Apache SSHD's key pair loaders. A first load without passphrase tells whether one is needed.
// Encrypted PKCS#8 ("BEGIN ENCRYPTED PRIVATE KEY") is decrypted with the JDK first, since SSHD would need bcpkix.
package com.sshtools.publickey;

import com.maverick.ssh.components.SshKeyPair;
import com.maverick.ssh.components.SshPrivateKey;
import com.maverick.ssh.components.SshPublicKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.config.keys.FilePasswordProvider;
import org.apache.sshd.common.util.security.SecurityUtils;

public final class SshPrivateKeyFileFactory {

    private static final NamedResource RESOURCE = NamedResource.ofName("private key file");

    private static final Pattern ENCRYPTED_PKCS8 =
        Pattern.compile("-----BEGIN ENCRYPTED PRIVATE KEY-----(.*?)-----END ENCRYPTED PRIVATE KEY-----", Pattern.DOTALL);

    private SshPrivateKeyFileFactory() {
    }

    public static SshPrivateKeyFile parse(InputStream in) throws IOException {
        byte[] data = in.readAllBytes();
        AtomicBoolean asked = new AtomicBoolean();
        KeyPair unprotected = null;
        try {
            unprotected = load(data, (session, resource, retry) -> {
                asked.set(true);
                return null;
            });
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            if (!asked.get()) {
                throw new IOException("Not a supported private key file: " + e.getMessage(), e);
            }
        }
        if (unprotected == null && !asked.get()) {
            throw new IOException("No private key found in the private key file");
        }
        boolean passphraseProtected = asked.get();
        KeyPair plain = unprotected;
        return new SshPrivateKeyFile() {
            @Override
            public boolean isPassphraseProtected() {
                return passphraseProtected;
            }

            @Override
            public SshKeyPair toKeyPair(String passphrase) throws IOException, GeneralSecurityException {
                KeyPair pair = plain;
                if (passphraseProtected) {
                    if (passphrase == null) {
                        throw new IOException("The private key file needs a passphrase");
                    }
                    pair = load(data, FilePasswordProvider.of(passphrase));
                    if (pair == null) {
                        throw new IOException("No private key found in the private key file");
                    }
                }
                return new SshKeyPair(new SshPublicKey(pair.getPublic()), new SshPrivateKey(pair.getPrivate()));
            }
        };
    }

    private static KeyPair load(byte[] data, FilePasswordProvider passwords) throws IOException,
                                                                                 GeneralSecurityException {
        Matcher pkcs8 = ENCRYPTED_PKCS8.matcher(new String(data, StandardCharsets.ISO_8859_1));
        if (pkcs8.find()) {
            String passphrase = passwords.getPassword(null, RESOURCE, 0);
            if (passphrase == null) {
                throw new IOException("The private key file needs a passphrase");
            }
            EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(Base64.getMimeDecoder().decode(pkcs8.group(1)));
            String algorithm = info.getAlgParameters() != null ? info.getAlgParameters().toString() : info.getAlgName();
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.DECRYPT_MODE,
                        SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(passphrase.toCharArray())),
                        info.getAlgParameters());
            data = ("-----BEGIN PRIVATE KEY-----\n" +
                    Base64.getMimeEncoder().encodeToString(info.getKeySpec(cipher).getEncoded()) +
                    "\n-----END PRIVATE KEY-----\n").getBytes(StandardCharsets.ISO_8859_1);
        }
        try {
            Iterable<KeyPair> pairs = SecurityUtils.loadKeyPairIdentities(null, RESOURCE, new ByteArrayInputStream(data),
                                                                          passwords);
            Iterator<KeyPair> it = pairs == null ? null : pairs.iterator();
            return it != null && it.hasNext() ? it.next() : null;
        } catch (LinkageError e) {
            throw new IOException("Unsupported private key format: " + e, e);
        }
    }
}
