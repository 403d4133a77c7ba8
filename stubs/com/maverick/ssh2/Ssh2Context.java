// Stand-in for the SSH library's Ssh2Context: holds the algorithm preferences and the host key verification, and
// hands them on to an Apache SSHD client. A preferred algorithm is moved to the front of SSHD's list; the others
// stay negotiable, so a server lacking the preferred one still connects.
package com.maverick.ssh2;

import com.maverick.ssh.HostKeyVerification;
import com.maverick.ssh.SshContext;
import com.maverick.ssh.components.ComponentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.sshd.client.ClientBuilder;
import org.apache.sshd.client.SshClient;
import org.apache.sshd.common.NamedResource;
import org.apache.sshd.common.OptionalFeature;
import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.compression.BuiltinCompressions;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.kex.KeyExchangeFactory;

public class Ssh2Context implements SshContext {

    private final ComponentFactory ciphersCS = new ComponentFactory();

    private final ComponentFactory ciphersSC = new ComponentFactory();

    private String preferredPublicKey;

    private String preferredMacCS;

    private String preferredMacSC;

    private String preferredCompressionCS;

    private String preferredCompressionSC;

    private String preferredKeyExchange;

    private String preferredCipherCS;

    private String preferredCipherSC;

    private HostKeyVerification hostKeyVerification;

    private boolean fipsMode;

    /** Algorithm name parts that are not FIPS-approved. */
    private static final Pattern NON_FIPS =
        Pattern.compile("chacha20|curve25519|curve448|x25519|sntrup|ed25519|ed448|diffie-hellman-group1-|md5|arcfour|" +
                        "blowfish|3des|cast128");

    public ComponentFactory supportedCiphersCS() {
        return ciphersCS;
    }

    public ComponentFactory supportedCiphersSC() {
        return ciphersSC;
    }

    public void setPreferredPublicKey(String name) {
        preferredPublicKey = name;
    }

    public void setPreferredMacCS(String name) {
        preferredMacCS = name;
    }

    public void setPreferredMacSC(String name) {
        preferredMacSC = name;
    }

    public void setPreferredCompressionCS(String name) {
        preferredCompressionCS = name;
    }

    public void setPreferredCompressionSC(String name) {
        preferredCompressionSC = name;
    }

    public void setPreferredKeyExchange(String name) {
        preferredKeyExchange = name;
    }

    public void setPreferredCipherCS(String name) {
        preferredCipherCS = name;
    }

    public void setPreferredCipherSC(String name) {
        preferredCipherSC = name;
    }

    /**
     * Offers only FIPS-approved algorithms on this context's connections. (SSHD's own FIPS switch is JVM-wide and
     * refuses to change once SSHD is in use, so the lists are filtered by name instead.)
     */
    public void enableFIPSMode() {
        fipsMode = true;
    }

    public void setHostKeyVerification(HostKeyVerification verification) {
        hostKeyVerification = verification;
    }

    public HostKeyVerification getHostKeyVerification() {
        return hostKeyVerification;
    }

    /** Puts the preferences on an SSHD client that is not started yet. */
    public void applyTo(SshClient client) {
        List<BuiltinCiphers> registered = new ArrayList<BuiltinCiphers>();
        for (ComponentFactory ciphers : Arrays.asList(ciphersCS, ciphersSC)) {
            for (String name : ciphers.names()) {
                registered.add(BuiltinCiphers.fromFactoryName(name));
            }
        }
        client.setCipherFactories(prefer(client.getCipherFactories(), registered, preferredCipherCS, preferredCipherSC));
        client.setMacFactories(prefer(client.getMacFactories(), null, preferredMacCS, preferredMacSC));
        client.setCompressionFactories(prefer(client.getCompressionFactories(), Arrays.asList(BuiltinCompressions.none),
                                              preferredCompressionCS, preferredCompressionSC));
        // OpenSSH 8.8 and later sign with an RSA key ("ssh-rsa" key type) only as rsa-sha2-512 or rsa-sha2-256
        String[] publicKeys = "ssh-rsa".equals(preferredPublicKey)
            ? new String[] { preferredPublicKey, "rsa-sha2-512", "rsa-sha2-256" } : new String[] { preferredPublicKey };
        client.setSignatureFactories(prefer(client.getSignatureFactories(), null, publicKeys));
        // the SSH library also offers the SHA-1 Diffie-Hellman groups, which SSHD leaves out by default
        List<KeyExchangeFactory> kex = new ArrayList<KeyExchangeFactory>();
        for (BuiltinDHFactories dh : Arrays.asList(BuiltinDHFactories.dhg14, BuiltinDHFactories.dhg1)) {
            if (dh.isSupported()) {
                kex.add(ClientBuilder.DH2KEX.apply(dh));
            }
        }
        client.setKeyExchangeFactories(prefer(client.getKeyExchangeFactories(), kex, preferredKeyExchange));
    }

    /** SSHD's list plus the supported extras it lacks, with the preferred names (first one first) moved to the front. */
    private <T extends NamedResource> List<T> prefer(List<T> base, List<? extends T> extras, String... preferred) {
        List<T> result = new ArrayList<T>(base);
        if (extras != null) {
            for (T extra : extras) {
                boolean supported = !(extra instanceof OptionalFeature) || ((OptionalFeature)extra).isSupported();
                if (extra != null && supported && NamedResource.findByName(extra.getName(), String::compareTo, result) == null) {
                    result.add(extra);
                }
            }
        }
        if (fipsMode) {
            result.removeIf(factory -> NON_FIPS.matcher(factory.getName()).find());
        }
        for (int i = preferred.length - 1; i >= 0; i--) {
            T match = preferred[i] == null ? null : NamedResource.findByName(preferred[i], String::compareTo, result);
            if (match != null) {
                result.remove(match);
                result.add(0, match);
            }
        }
        return result;
    }
}
