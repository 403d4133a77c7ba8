package oracle.cloud.adapter.ftp.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.commons.lang.ArrayUtils;
import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.cloud.adapter.ftp.TestServers;
import oracle.cloud.adapter.ftp.plugin.connection.NetworkDiagnostics;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/** The plain FTP connection test, through the factory as the host calls it. */
class FtpPingTest {
    static final ResourceBundle TEXT = ResourceBundle.getBundle("oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterBundle", Locale.getDefault());
    static FtpServer server;
    static int port;

    @BeforeAll
    static void start() throws Exception {
        port = TestServers.freePort();
        server = TestServers.startFtp(port, null, null, false);
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    /** Pings through FTPCloudApplicationAdapterFactory with the given connection properties (key, value, ...). */
    static PingStatus ping(String... keyValues) {
        DefaultAdapterPluginContext context = new DefaultAdapterPluginContext("ftp", "FTPTest");
        AbstractCloudConnection connection =
            (AbstractCloudConnection)new FTPCloudApplicationAdapterFactory().createAdapter(context).getConnection();
        Properties props = connection.getConnectionProperties();
        for (int i = 0; i < keyValues.length; i += 2) {
            props.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return connection.ping();
    }

    static PingStatus pingLocal(String port, String password, String... more) {
        return ping((String[])ArrayUtils.addAll(new String[] { "Host", "127.0.0.1", "Port", port, "username",
                                                               TestServers.USER, "password", password }, more));
    }

    @Test
    void pingSucceedsWithRightCredentials() {
        PingStatus status = pingLocal(String.valueOf(port), TestServers.PASSWORD);
        assertTrue(status.isSuccess(), String.valueOf(status));
    }

    @Test
    void pingReportsEachFailureKind() throws Exception {
        PingStatus wrongPassword = pingLocal(String.valueOf(port), "wrong");
        assertEquals(PingStatus.Status.AUTHENTICATION_FAILURE, wrongPassword.getStatus());
        assertEquals(TEXT.getString("ftp.connection.page.credentials.validation.error"), wrongPassword.getMessage());

        PingStatus badPort = pingLocal("abc", TestServers.PASSWORD);
        assertEquals(PingStatus.Status.HOST_UNREACHABLE, badPort.getStatus());
        assertEquals(TEXT.getString("ftp.connection.page.port.validation.error"), badPort.getMessage());

        PingStatus nothingListening = pingLocal(String.valueOf(TestServers.freePort()), TestServers.PASSWORD);
        assertEquals(PingStatus.Status.HOST_UNREACHABLE, nothingListening.getStatus());
        assertEquals(TEXT.getString("ftp.connection.page.host.port.validation.error") + "\n", nothingListening.getMessage());

        // with enableWSDLValidation the network diagnostics (here the output of ping) follow the message
        PingStatus diagnosed = pingLocal(String.valueOf(TestServers.freePort()), TestServers.PASSWORD,
                                         "enableWSDLValidation", "true");
        assertTrue(diagnosed.getMessage().startsWith(nothingListening.getMessage() + "Response of the command ping"),
                   diagnosed.getMessage());
    }

    @Test
    void pingGoesThroughHttpProxyUnlessHostIsExcluded() throws Exception {
        try (TestServers.ConnectProxy proxy = new TestServers.ConnectProxy()) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
            assertTrue(pingLocal(String.valueOf(port), TestServers.PASSWORD).isSuccess());
            assertEquals(1, proxy.tunnels.get());
            // the server's greeting arriving together with the proxy's reply is not lost
            proxy.replyWithGreeting = true;
            assertTrue(pingLocal(String.valueOf(port), TestServers.PASSWORD).isSuccess());
            assertEquals(2, proxy.tunnels.get());
            // the diagnostics' TLS check opens its tunnel too, and goes on once the proxy has answered
            assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> new NetworkDiagnostics.SSLAnalyzer(null, "127.0.0.1", port).analyze());
            assertEquals(3, proxy.tunnels.get());

            System.setProperty("http.nonProxyHosts", "127.0.0.1");
            assertTrue(pingLocal(String.valueOf(port), TestServers.PASSWORD).isSuccess());
            assertEquals(3, proxy.tunnels.get());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }
}
