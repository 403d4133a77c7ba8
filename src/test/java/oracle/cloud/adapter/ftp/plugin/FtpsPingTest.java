package oracle.cloud.adapter.ftp.plugin;

import static oracle.cloud.adapter.ftp.plugin.FtpPingTest.TEXT;
import static oracle.cloud.adapter.ftp.plugin.FtpPingTest.ping;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.ftpserver.FtpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import oracle.cloud.adapter.ftp.TestServers;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;

/** The FTPS connection test: explicit AUTH TLS with an uploaded wallet, and implicit SSL trusted through the JVM. */
class FtpsPingTest {
    static final String WALLET_PASSWORD = "changeit";
    static File wallet;
    static FtpServer explicitServer;
    static FtpServer implicitServer;
    static int explicitPort;
    static int implicitPort;

    @BeforeAll
    static void start() throws Exception {
        wallet = TestServers.makeKeystore(WALLET_PASSWORD);
        explicitPort = TestServers.freePort();
        explicitServer = TestServers.startFtp(explicitPort, wallet, WALLET_PASSWORD, false);
        implicitPort = TestServers.freePort();
        implicitServer = TestServers.startFtp(implicitPort, wallet, WALLET_PASSWORD, true);
    }

    @AfterAll
    static void stop() {
        explicitServer.stop();
        implicitServer.stop();
    }

    static PingStatus pingWithWallet(String password, String walletPassword) throws Exception {
        return pingWithWallet(wallet, explicitPort, password, walletPassword);
    }

    static PingStatus pingWithWallet(File keystore, int port, String password, String walletPassword)
        throws Exception {
        return ping("Host", "127.0.0.1", "Port", String.valueOf(port), "username", TestServers.USER,
                    "password", password, "SSLCERTIFICATE", keystore.getName(),
                    "SSLCERTIFICATEcontent", Base64.getEncoder().encodeToString(Files.readAllBytes(keystore.toPath())),
                    "WalletPassword", walletPassword);
    }

    static PingStatus pingImplicit(int port, String useImplicitSsl, String password) {
        return ping("Host", "127.0.0.1", "Port", String.valueOf(port), "username", TestServers.USER,
                    "password", password, "UseImplicitSSL", useImplicitSsl);
    }

    /** Runs the implicit-SSL pings with the JVM's default SSL context trusting the test server's certificate. */
    static void withServerTrusted(ThrowingRunnable body) throws Exception {
        withServerTrusted(wallet, body);
    }

    static void withServerTrusted(File keystore, ThrowingRunnable body) throws Exception {
        SSLContext original = SSLContext.getDefault();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            trust.load(in, WALLET_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext trusting = SSLContext.getInstance("TLS");
        trusting.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(trusting);
        try {
            body.run();
        } finally {
            SSLContext.setDefault(original);
        }
    }

    interface ThrowingRunnable {
        void run() throws Exception;
    }

    @Test
    void explicitFtpsWithWallet() throws Exception {
        assertTrue(pingWithWallet(TestServers.PASSWORD, WALLET_PASSWORD).isSuccess());

        PingStatus wrongPassword = pingWithWallet("wrong", WALLET_PASSWORD);
        assertEquals(PingStatus.Status.AUTHENTICATION_FAILURE, wrongPassword.getStatus());
        assertEquals(TEXT.getString("ftp.connection.page.credentials.validation.error"), wrongPassword.getMessage());

        PingStatus wrongWalletPassword = pingWithWallet(TestServers.PASSWORD, "wrong");
        assertEquals(TEXT.getString("ftp.connection.page.ftp.connection.error"), wrongWalletPassword.getMessage());
    }

    @Test
    void implicitSslAndExplicitThroughTheSslConnection() throws Exception {
        withServerTrusted(() -> {
            assertTrue(pingImplicit(implicitPort, "true", TestServers.PASSWORD).isSuccess());
            // another non-empty UseImplicitSSL value sends AUTH TLS first
            assertTrue(pingImplicit(explicitPort, "explicit", TestServers.PASSWORD).isSuccess());

            PingStatus wrongPassword = pingImplicit(implicitPort, "true", "wrong");
            assertEquals(PingStatus.Status.AUTHENTICATION_FAILURE, wrongPassword.getStatus());
            assertEquals(TEXT.getString("ftp.connection.page.credentials.validation.error"), wrongPassword.getMessage());
        });

        PingStatus untrusted = pingImplicit(implicitPort, "true", TestServers.PASSWORD);
        assertEquals(TEXT.getString("ftp.connection.page.ftp.connection.error"), untrusted.getMessage());
    }

    @Test
    void certificateOfAnotherHostIsRefused() throws Exception {
        File otherWallet = TestServers.makeKeystore(WALLET_PASSWORD, "dns:ftp.example.invalid");
        int port = TestServers.freePort();
        FtpServer other = TestServers.startFtp(port, otherWallet, WALLET_PASSWORD, false);
        try {
            String refused = TEXT.getString("ftp.connection.page.ftp.connection.error");
            assertEquals(refused, pingWithWallet(otherWallet, port, TestServers.PASSWORD, WALLET_PASSWORD).getMessage());
            withServerTrusted(otherWallet,
                () -> assertEquals(refused, pingImplicit(port, "explicit", TestServers.PASSWORD).getMessage()));
        } finally {
            other.stop();
        }
    }

    @Test
    void greetingSentWithTheProxyReplyIsRead() throws Exception {
        try (TestServers.ConnectProxy proxy = new TestServers.ConnectProxy()) {
            proxy.replyWithGreeting = true;
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getPort()));
            assertTrue(pingWithWallet(TestServers.PASSWORD, WALLET_PASSWORD).isSuccess());
            withServerTrusted(() -> assertTrue(pingImplicit(explicitPort, "explicit", TestServers.PASSWORD).isSuccess()));
            assertEquals(2, proxy.tunnels.get());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
