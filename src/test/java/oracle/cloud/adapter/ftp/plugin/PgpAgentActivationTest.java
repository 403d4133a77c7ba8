/*
 * Starts one local FTP server and generates one passphrase-protected RSA PGP key pair for the
 * whole class, then drives the connection test and activation handler of adapters made by
 * FTPCloudApplicationAdapterFactory. props builds connection properties from the server's host,
 * port and test credentials plus extra pairs. ping puts those properties on a fresh connection and
 * pings. activate loads a plug-in context with a transformation model holding one operation
 * mapping, plus stored and new connection properties, then calls handleActivation. The static
 * server, port and keys are all set in start, which must finish before any test, and the server is
 * stopped once after all tests.
 */
package oracle.cloud.adapter.ftp.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import org.apache.ftpserver.FtpServer;
import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.ftp.TestServers;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/** Connection test with PGP keys and through an on-premises agent, and activation, as the host calls them. */
class PgpAgentActivationTest {
    /**
     * Shared by every test and stopped only in stop, so tests must not stop or reconfigure it.
     */
    static FtpServer server;
    /**
     * props writes this as the default Port, so a test that passes its own Port pair points away
     * from the running server.
     */
    static int port;
    /**
     * Base64 of the ASCII-armored public key, the form the PGP "…content" properties carry.
     */
    static String publicKey;
    /**
     * Base64 of the armored secret key, still encrypted with the passphrase "pw" that the ping
     * test passes as PGPPrivateKeyPassword.
     */
    static String privateKey;
    /**
     * Wrapped in Base64 like the good keys, so only the key parse fails; the ping test and the
     * activation test both expect this block to be reported as unreadable.
     */
    static final String BAD_KEY = base64("-----BEGIN PGP PUBLIC KEY BLOCK-----\n\nbm90IGEga2V5\n-----END PGP PUBLIC KEY BLOCK-----\n");

    @BeforeAll
    static void start() throws Exception {
        // The port is picked before the server starts so that props can use it.
        port = TestServers.freePort();
        server = TestServers.startFtp(port, null, null, false);
        // An RSA key without key flags may encrypt and sign: one pair serves all four PGP properties.
        RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
        // Public exponent 65537, a 1024-bit modulus and a prime certainty of 25, per the
        // generator's parameter order.
        rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 25));
        // Self-certifies the key pair under the user id "partner" with no signature subpackets
        // (the two nulls), and encrypts the secret part with AES-128 under "pw".
        PGPSecretKey secret = new PGPSecretKey(PGPSignature.DEFAULT_CERTIFICATION,
            new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), new Date()), "partner",
            new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1), null, null,
            new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
            new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_128).build("pw".toCharArray()));
        ByteArrayOutputStream pub = new ByteArrayOutputStream();
        ByteArrayOutputStream sec = new ByteArrayOutputStream();
        // Closing both armored streams writes their END lines, which is why toByteArray is read
        // only after the try block.
        try (ArmoredOutputStream armoredPub = new ArmoredOutputStream(pub);
             ArmoredOutputStream armoredSec = new ArmoredOutputStream(sec)) {
            secret.getPublicKey().encode(armoredPub);
            secret.encode(armoredSec);
        }
        publicKey = Base64.getEncoder().encodeToString(pub.toByteArray());
        privateKey = Base64.getEncoder().encodeToString(sec.toByteArray());
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    static DefaultAdapterPluginContext context() {
        // A fresh context each time keeps context objects such as PgpRequired from leaking between
        // pings.
        return new DefaultAdapterPluginContext("ftp", "FTPTest");
    }

    /** The local server's connection properties, then the given key, value pairs. */
    static Properties props(String... keyValues) {
        Properties props = new Properties();
        // The base pairs are applied first, so a later pair with the same key (for example "Port",
        // "1") overrides them.
        String[] base = { "Host", "127.0.0.1", "Port", String.valueOf(port), "username", TestServers.USER,
                          "password", TestServers.PASSWORD };
        for (String[] kv : new String[][] { base, keyValues }) {
            // Pairs are read two at a time, so an odd number of arguments throws
            // ArrayIndexOutOfBoundsException on the last key.
            for (int i = 0; i < kv.length; i += 2) {
                props.setProperty(kv[i], kv[i + 1]);
            }
        }
        return props;
    }

    static PingStatus ping(DefaultAdapterPluginContext context, String... keyValues) {
        // A new adapter per call, so each ping starts from default connection properties.
        CloudConnection connection = new FTPCloudApplicationAdapterFactory().createAdapter(context).getConnection();
        connection.getConnectionProperties().putAll(props(keyValues));
        return connection.ping();
    }

    @Test
    void pingChecksPgpKeysBeforeConnecting() {
        // The same key pair fills all four PGP properties; the file names only label the key in
        // messages, as the failure message below shows.
        PingStatus good = ping(context(), "PGPPUBLICKEY", "partner.asc", "PGPPUBLICKEYcontent", publicKey,
                               "PGPPRIVATEKEY", "partner-sec.asc", "PGPPRIVATEKEYcontent", privateKey,
                               "PGPPrivateKeyPassword", "pw", "PGPSignPublicKey", "partner.asc",
                               "PGPSignPublicKeycontent", publicKey, "PGPSignPrivateKey", "partner-sec.asc",
                               "PGPSignPrivateKeycontent", privateKey);
        assertTrue(good.isSuccess(), String.valueOf(good));
        // Nothing listens on this port: the failure is the key's, so no connection was tried.
        PingStatus bad = ping(context(), "Port", "1", "PGPPUBLICKEY", "bad.asc", "PGPPUBLICKEYcontent", BAD_KEY);
        assertEquals(PingStatus.Status.FAILURE, bad.getStatus());
        // The message names the property and then the file name in parentheses.
        assertTrue(bad.getMessage().startsWith("The PGP key PGPPUBLICKEY (bad.asc) could not be read"), bad.getMessage());
    }

    @Test
    void onPremisePingRunsOnTheAgent() throws Exception {
        DefaultAdapterPluginContext context = context();
        PingStatus status = ping(context, "onPremise", "true");
        assertTrue(status.isSuccess(), String.valueOf(status));
        // The agent pinged in its own context; a direct ping marks the caller's context.
        assertNull(context.getContextObject("PgpRequired"));
        DefaultAdapterPluginContext direct = context();
        assertTrue(ping(direct).isSuccess());
        assertEquals("false", direct.getContextObject("PgpRequired"));
        // With an agent group set, a port with nothing listening gives HOST_UNREACHABLE, and the
        // status still reports the configured host.
        PingStatus down = ping(context(), "agent", "agentGroup1", "Port", String.valueOf(TestServers.freePort()));
        assertEquals(PingStatus.Status.HOST_UNREACHABLE, down.getStatus());
        assertEquals("127.0.0.1", down.getHost());
    }

    /**
     * Activates with stored and new connection properties props(...) ("op.X" entries go to the operation, "new.X"
     * entries to the new connection properties only).
     */
    static Properties activate(String operation, String... keyValues) throws CloudApplicationAdapterException {
        DefaultAdapterPluginContext context = context();
        Properties stored = props(keyValues);
        CloudOperationNodeImpl node = new CloudOperationNodeImpl();
        node.setName(operation);
        OperationMapping mapping = new OperationMapping(node);
        Properties changed = new Properties();
        // stringPropertyNames returns a set not backed by the Properties, so removing entries from
        // stored inside this loop is allowed.
        for (String name : stored.stringPropertyNames()) {
            if (name.startsWith("op.")) {
                // "op.X" moves out of stored into the operation's properties as X, so it is never
                // seen as a connection property.
                mapping.getOperationProperties().setProperty(name.substring(3), (String)stored.remove(name));
            } else if (name.startsWith("new.")) {
                // "new.X" leaves stored as well, so X appears only in the new connection
                // properties and the handler sees it as newly set.
                changed.setProperty(name.substring(4), (String)stored.remove(name));
            }
        }
        // Cloned after the removals, so newProps equals stored plus the changed entries.
        Properties newProps = (Properties)stored.clone();
        newProps.putAll(changed);
        TransformationModelBuilder builder = new TransformationModelBuilder(context);
        builder.addOperationMapping(mapping);
        context.setContextObject("transformationModel", builder.build());
        context.setContextObject("connectionProperties", stored);
        context.setContextObject("newConnectionProperties", newProps);
        ((HandlesActivation)new FTPCloudApplicationAdapterFactory().createAdapter(context)).handleActivation(context);
        // The handler writes the runtime properties into the stored object, so callers check its
        // contents after activation.
        return stored;
    }

    static void assertProps(Properties actual, String... expected) {
        for (String e : expected) {
            // Expected entries have the form "Name=value"; comparing whole strings makes a missing
            // property fail as "Name=null", and "ProxyHost=" asks for an empty string rather than
            // null.
            String name = e.substring(0, e.indexOf('='));
            assertEquals(e, name + "=" + actual.getProperty(name), String.valueOf(actual));
        }
    }

    @Test
    void activationGivesRuntimeConnectionProperties() throws Exception {
        // A plain FTP WriteFile keeps MftOptimization as given and fills in defaults for the
        // secure, proxy and FIPS settings.
        assertProps(activate("WriteFile", "MftOptimization", "true"), "FtpConnectionType=FTP", "UseFtps=false",
                    "AuthenticationType=password", "MftOptimization=true", "UseProxy=false", "TransportProvider=socket",
                    "ProxyHost=", "EnableFIPSMode=false");
    }

    @Test
    void activationBranches() throws Exception {
        // SFTP with public-key login turns MftOptimization off, fills the default algorithm
        // choices, and copies HostKeyCertificatecontent into HostKeyCertificateData.
        assertProps(activate("ListFile", "UseSftp", "true", "securityPolicy", "FTP_PUBLIC_KEY_AUTHENTICATION",
                             "MftOptimization", "true", "HostKeyCertificatecontent", "AAAA"),
                    "FtpConnectionType=SFTP", "AuthenticationType=publicKey", "MftOptimization=false",
                    "PreferredKeyExchangeAlgorithm=diffie-hellman-group14-sha256", "PreferredCompressionAlgorithm=none",
                    "PreferredDataIntegrityAlgorithm=hmac-sha2-256", "PreferredPKIAlgorithm=ssh-rsa",
                    "PreferredCipherSuite=aes128-cbc", "HostKeyCertificateData=AAAA", "UseFtps=false");
        // A key exchange algorithm that is already set is kept instead of the default.
        assertProps(activate("WriteFile", "UseSftp", "true", "securityPolicy", "FTP_MULTI_LEVEL_AUTHENTICATION",
                             "PreferredKeyExchangeAlgorithm", "ecdh-sha2-nistp256"),
                    "AuthenticationType=multilevel", "PreferredKeyExchangeAlgorithm=ecdh-sha2-nistp256");
        // An SSL certificate alone turns the connection into FTPS and copies its content into
        // SSLCertificateData.
        assertProps(activate("WriteFile", "SSLCERTIFICATE", "wallet.p12", "SSLCERTIFICATEcontent", "MIIK"),
                    "FtpConnectionType=FTPS", "UseFtps=true", "SSLCertificateData=MIIK");
        // Implicit SSL copies Port into SecurePort, and with no certificate the certificate data
        // is empty rather than null.
        assertProps(activate("WriteFile", "UseImplicitSSL", "true", "Port", "990"), "FtpConnectionType=FTPS",
                    "UseFtps=true", "UseImplicitSSL=true", "SecurePort=990", "SSLCertificateData=");
    }

    @Test
    void activationTakesProxyAndFipsFromSystemProperties() throws Exception {
        try {
            // With only the https proxy set, the transport becomes http and proxy host and port
            // come from the https properties.
            System.setProperty("adapter.fips.mode", "true");
            System.setProperty("https.proxyHost", "proxy.example");
            System.setProperty("https.proxyPort", "8443");
            assertProps(activate("WriteFile"), "UseProxy=true", "TransportProvider=http", "ProxyHost=proxy.example",
                        "ProxyPort=8443", "EnableFIPSMode=true");
            // Once the http proxy is also set, its host and port are used instead of the https
            // ones.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "3128");
            assertProps(activate("WriteFile"), "UseProxy=true", "ProxyHost=127.0.0.1", "ProxyPort=3128");
        } finally {
            // Cleared in finally so a failed assertion cannot leave a proxy or FIPS mode set for
            // later tests in the same JVM.
            for (String p : new String[] { "http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
                                          "adapter.fips.mode" }) {
                System.clearProperty(p);
            }
        }
    }

    @Test
    void activationRefusals() throws Exception {
        CloudApplicationAdapterException unzip = assertThrows(CloudApplicationAdapterException.class,
            () -> activate("DownloadFileToICS", "new.agent", "agentGroup1", "op.Unzip", "true")); // agent newly set
        assertEquals("FTPAdapter-10002", unzip.getErrorCode());
        assertEquals(FTPAdapterText.getString(Locale.getDefault(), "ftp.agent.unzip.error"), unzip.getMessage());
        // The same operation and Unzip with no agent activates normally.
        assertProps(activate("DownloadFileToICS", "op.Unzip", "true"), "FtpConnectionType=FTP"); // no agent: allowed
        CloudApplicationAdapterException pgp = assertThrows(CloudApplicationAdapterException.class,
            () -> activate("WriteFile", "PGPSignPrivateKey", "bad.asc", "PGPSignPrivateKeycontent", BAD_KEY));
        assertEquals("FTPAdapter-10001", pgp.getErrorCode());
        assertTrue(pgp.getMessage().contains("PGPSignPrivateKey (bad.asc)"), pgp.getMessage());
    }
}
