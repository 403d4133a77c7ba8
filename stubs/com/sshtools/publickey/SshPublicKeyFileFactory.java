// Stand-in for the SSH library's SshPublicKeyFileFactory: parses an OpenSSH one-line public key
// ("ssh-rsa AAAA... comment") or an SSH2/RFC 4716 file ("---- BEGIN SSH2 PUBLIC KEY ----") with Apache SSHD's
// decoders.
package com.sshtools.publickey;

import com.maverick.ssh.components.SshPublicKey;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.config.keys.AuthorizedKeyEntry;
import org.apache.sshd.common.config.keys.PublicKeyEntryResolver;
import org.apache.sshd.common.config.keys.loader.ssh2.Ssh2PublicKeyEntryDecoder;

public final class SshPublicKeyFileFactory {

    private SshPublicKeyFileFactory() {
    }

    public static SshPublicKeyFile parse(InputStream in) throws IOException, GeneralSecurityException {
        List<String> lines = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)).lines()
            .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toList());
        PublicKey key;
        if (lines.stream().anyMatch(line -> line.contains(Ssh2PublicKeyEntryDecoder.BEGIN_MARKER))) {
            key = Ssh2PublicKeyEntryDecoder.INSTANCE.readPublicKey(null, NamedResource.ofName("public key file"), lines);
        } else {
            String line = lines.stream().filter(l -> !l.startsWith("#")).findFirst()
                .orElseThrow(() -> new IOException("The public key file is empty"));
            key = AuthorizedKeyEntry.parseAuthorizedKeyEntry(line).resolvePublicKey(null, null,
                                                                                    PublicKeyEntryResolver.FAILING);
        }
        if (key == null) {
            throw new IOException("No public key found in the public key file");
        }
        SshPublicKey publicKey = new SshPublicKey(key);
        return () -> publicKey;
    }
}
