/*
 * Drives the adapter's SFTP connection test against two SftpTestServer instances on ports the
 * servers choose. Both servers authorize the same user public key; "single" backs the ordinary
 * password and key tests, and "both", created with true, backs the multi-level tests. connection
 * builds a factory-made connection with host, port, UseSftp and user name, then applies extra
 * pairs. withKey adds the private-key file pairs in front of them. assertFailure checks both the
 * status and the exact localized message from FtpPingTest.TEXT.
 */
package oracle.cloud.adapter.ftp.plugin;

import static oracle.cloud.adapter.ftp.plugin.FtpPingTest.TEXT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.Base64;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.cloud.adapter.ftp.SftpTestServer;
import oracle.cloud.adapter.ftp.TestServers;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/** The SFTP connection test through the factory, against Apache SSHD servers on 127.0.0.1. */
class SftpPingTest {
    /**
     * The securityPolicy value that asks for two login steps, ordered by
     * MultilevelAuthenticationPreference.
     */
    static final String MULTI_LEVEL = "FTP_MULTI_LEVEL_AUTHENTICATION";
    static SftpTestServer single;
    static SftpTestServer both;
    static String userKey;
    static String unknownKey;

    @BeforeAll
    static void start() throws Exception {
        // userKey is the OpenSSH private key of the authorized pair, encrypted with "keypass";
        // unknownKey is an unencrypted key of a pair no server knows.
        KeyPair user = SftpTestServer.newKeyPair();
        userKey = base64(SftpTestServer.openSshPrivateKey(user, "keypass"));
        unknownKey = base64(SftpTestServer.openSshPrivateKey(SftpTestServer.newKeyPair(), null));
        // Port 0 lets each server bind a free port, which the tests read back with getPort.
        single = new SftpTestServer(0, false, user.getPublic());
        both = new SftpTestServer(0, true, user.getPublic());
    }

    @AfterAll
    static void stop() throws Exception {
        single.close();
        both.close();
    }

    static String base64(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** The adapter's connection, made through the factory, with SFTP to port as user alice and the given properties. */
    static AbstractCloudConnection connection(int port, String... keyValues) {
        DefaultAdapterPluginContext context = new DefaultAdapterPluginContext("ftp", "SftpTest");
        AbstractCloudConnection connection =
            (AbstractCloudConnection)new FTPCloudApplicationAdapterFactory().createAdapter(context).getConnection();
        Properties props = connection.getConnectionProperties();
        // Written straight into the connection's own property object, so later pairs can override
        // these, as the "-alice" user name test does.
        props.setProperty("Host", "127.0.0.1");
        props.setProperty("Port", String.valueOf(port));
        props.setProperty("UseSftp", "true");
        props.setProperty("username", TestServers.USER);
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return connection;
    }

    static PingStatus ping(int port, String... keyValues) {
        return connection(port, keyValues).ping();
    }

    static PingStatus withKey(int port, String key, String... more) {
        // ArrayUtils.addAll returns an array of the first array's component type, so the cast to
        // String[] holds; the key pairs come first and the extra pairs follow.
        return ping(port, (String[])ArrayUtils.addAll(new String[] { "PrivateKeyFile", "id_user", "PrivateKeyFilecontent",
                                                                      key }, more));
    }

    static void assertFailure(PingStatus.Status status, String bundleKey, PingStatus ping) {
        assertEquals(status, ping.getStatus(), String.valueOf(ping));
        // The message must equal the bundle text exactly, with nothing appended.
        assertEquals(TEXT.getString(bundleKey), ping.getMessage());
    }

    @Test
    void passwordLoginThroughFactory() throws Exception {
        AbstractCloudConnection connection = connection(single.getPort(), "password", TestServers.PASSWORD);
        PingStatus status = connection.ping();
        assertTrue(status.isSuccess(), String.valueOf(status));
        // The SFTP ping itself sets MftOptimization to "false" on the connection properties.
        assertEquals("false", connection.getConnectionProperties().get("MftOptimization"));

        // through an HTTP CONNECT proxy, the server's key checked against its SSH2 (RFC 4716) public key file
        String hostKey = SftpTestServer.ssh2PublicKey(single.hostKey.getPublic());
        try (TestServers.ConnectProxy proxy = new TestServers.ConnectProxy()) {
            // Setting the http proxy properties makes the next SFTP ping tunnel through this local
            // CONNECT proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
            status = ping(single.getPort(), "password", TestServers.PASSWORD, "HostKeyCertificate", "host_key.ssh2",
                          "HostKeyCertificatecontent", base64(hostKey.getBytes(StandardCharsets.US_ASCII)));
            assertTrue(status.isSuccess(), String.valueOf(status));
            // Exactly one tunnel shows that the ping went through the proxy and opened only one
            // connection.
            assertEquals(1, proxy.tunnels.get());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    void privateKeyLogin() {
        PingStatus status = withKey(single.getPort(), userKey, "PassPhrase", "keypass");
        assertTrue(status.isSuccess(), String.valueOf(status));
        // An authorized-looking but unknown key and bytes that are not a key at all give two
        // different messages.
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.sftp.private.key.validation.error",
                      withKey(single.getPort(), unknownKey));
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.sftp.incorrect.private.key.error",
                      withKey(single.getPort(), base64("not a key".getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    void multiLevelAuthenticationInEitherOrder() {
        // Both orders of the two login steps must succeed with correct credentials.
        for (String first : new String[] { "password", "publickey" }) {
            PingStatus status = withKey(both.getPort(), userKey, "PassPhrase", "keypass", "password", TestServers.PASSWORD,
                                        "securityPolicy", MULTI_LEVEL, "MultilevelAuthenticationPreference", first);
            assertTrue(status.isSuccess(), first + " first: " + status);
        }
        // password first: a wrong password fails the first step, an unknown key the second
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.sftp.credentials.validation.error",
                      withKey(both.getPort(), userKey, "PassPhrase", "keypass", "password", "wrong",
                              "securityPolicy", MULTI_LEVEL, "MultilevelAuthenticationPreference", "password"));
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.sftp.private.key.validation.error",
                      withKey(both.getPort(), unknownKey, "password", TestServers.PASSWORD,
                              "securityPolicy", MULTI_LEVEL, "MultilevelAuthenticationPreference", "password"));
    }

    @Test
    void failureStatusesCarryTheirMessages() throws Exception {
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.sftp.credentials.validation.error",
                      ping(single.getPort(), "password", "wrong"));

        String otherKey = SftpTestServer.openSshPublicKey(SftpTestServer.newKeyPair().getPublic());
        // A host key file holding some other key fails host key verification before login.
        assertFailure(PingStatus.Status.AUTHENTICATION_FAILURE, "ftp.connection.page.host.key.verification.error",
                      ping(single.getPort(), "password", TestServers.PASSWORD, "HostKeyCertificate", "host_key.pub",
                           "HostKeyCertificatecontent", base64(otherKey.getBytes(StandardCharsets.US_ASCII))));

        PingStatus nothingListening = ping(TestServers.freePort(), "password", TestServers.PASSWORD);
        assertEquals(PingStatus.Status.HOST_UNREACHABLE, nothingListening.getStatus());
        // The connection error text is followed by a newline and further detail.
        assertTrue(nothingListening.getMessage().startsWith(TEXT.getString("ftp.connection.page.sftp.connection.error") + "\n"),
                   nothingListening.getMessage());

        // the diagnostics run sftp with the user name after "--", so a name starting with "-" is no option
        String diagnosed = ping(TestServers.freePort(), "username", "-alice", "password", TestServers.PASSWORD,
                                "enableWSDLValidation", "true").getMessage();
        // Asserts that the command's response appears and sftp's usage text does not.
        assertTrue(diagnosed.contains("Response of the command sftp") && !diagnosed.contains("usage: sftp"), diagnosed);
    }
}
