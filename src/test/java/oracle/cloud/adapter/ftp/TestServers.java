package oracle.cloud.adapter.ftp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.ftplet.UserManager;

/**
 * Servers on 127.0.0.1 for the tests and for trying the example by hand: Apache FtpServer (plain FTP,
 * explicit or implicit FTPS) and a small HTTP CONNECT proxy.
 * By hand: {@code mvn -q exec:java -Dexec.mainClass=oracle.cloud.adapter.ftp.TestServers -Dexec.args="ftp"}
 * (or {@code ftps <p12> <password>}, {@code implicit <p12> <password>}, {@code proxy}); a missing p12 is made.
 */
public final class TestServers {
    public static final String USER = "alice";
    public static final String PASSWORD = "secret";

    private TestServers() {
    }

    public static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /** Starts Apache FtpServer; keystore null gives plain FTP, otherwise explicit or implicit FTPS. */
    public static FtpServer startFtp(int port, File keystore, String keystorePassword, boolean implicitSsl) throws Exception {
        FtpServerFactory serverFactory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        listener.setPort(port);
        if (keystore != null) {
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(keystore);
            ssl.setKeystorePassword(keystorePassword);
            ssl.setKeystoreType("PKCS12");
            listener.setSslConfiguration(ssl.createSslConfiguration());
            listener.setImplicitSsl(implicitSsl);
        }
        serverFactory.addListener("default", listener.createListener());
        PropertiesUserManagerFactory users = new PropertiesUserManagerFactory();
        users.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        File usersFile = File.createTempFile("ftpusers", ".properties");
        usersFile.deleteOnExit();
        users.setFile(usersFile);
        UserManager userManager = users.createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(Files.createTempDirectory("ftphome").toString());
        user.setAuthorities(java.util.List.of(new WritePermission()));
        userManager.save(user);
        serverFactory.setUserManager(userManager);
        FtpServer server = serverFactory.createServer();
        server.start();
        return server;
    }

    /** Makes a PKCS12 file with a self-signed key pair for CN=localhost, IP 127.0.0.1, using the JDK's keytool. */
    public static File makeKeystore(String password) throws Exception {
        return makeKeystore(password, "ip:127.0.0.1,dns:localhost");
    }

    /** The same for the host names of a keytool SAN extension (for example "dns:other.example"). */
    public static File makeKeystore(String password, String san) throws Exception {
        File dir = Files.createTempDirectory("ftpkeys").toFile();
        File p12 = new File(dir, "server.p12");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "30", "-dname", "CN=localhost", "-ext", "SAN=" + san,
                "-storetype", "PKCS12", "-keystore", p12.getPath(), "-storepass", password, "-keypass", password)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        return p12;
    }

    /** A minimal HTTP CONNECT proxy on 127.0.0.1; counts the tunnels it opened. */
    public static final class ConnectProxy implements AutoCloseable {
        public final AtomicInteger tunnels = new AtomicInteger();
        /** Sends the target's first bytes (its greeting) in the same write as the CONNECT reply. */
        public volatile boolean replyWithGreeting;
        private final ServerSocket server;

        public ConnectProxy() throws IOException {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(this::acceptLoop, "connect-proxy");
            t.setDaemon(true);
            t.start();
        }

        public int getPort() {
            return server.getLocalPort();
        }

        private void acceptLoop() {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    new Thread(() -> tunnel(client), "connect-tunnel").start();
                } catch (IOException e) {
                    return;
                }
            }
        }

        private void tunnel(Socket client) {
            try (client) {
                InputStream in = client.getInputStream();
                String request = readLine(in);
                String header = request;
                while (header != null && !header.isEmpty()) {
                    header = readLine(in);
                }
                String[] parts = request == null ? new String[0] : request.split(" ");
                OutputStream out = client.getOutputStream();
                if (parts.length < 2 || !"CONNECT".equals(parts[0])) {
                    out.write("HTTP/1.1 405 Method Not Allowed\r\n\r\n".getBytes());
                    return;
                }
                int colon = parts[1].lastIndexOf(':');
                try (Socket target = new Socket(parts[1].substring(0, colon), Integer.parseInt(parts[1].substring(colon + 1)))) {
                    tunnels.incrementAndGet();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    reply.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
                    if (replyWithGreeting) {
                        byte[] greeting = new byte[512];
                        reply.write(greeting, 0, Math.max(0, target.getInputStream().read(greeting)));
                    }
                    out.write(reply.toByteArray());
                    out.flush();
                    Thread up = new Thread(() -> pipe(in, target));
                    up.setDaemon(true);
                    up.start();
                    pipe(target.getInputStream(), client);
                } catch (IOException e) {
                    out.write("HTTP/1.1 502 Bad Gateway\r\n\r\n".getBytes());
                }
            } catch (IOException e) {
                // the client went away
            }
        }

        private static String readLine(InputStream in) throws IOException {
            StringBuilder sb = new StringBuilder();
            int c;
            while ((c = in.read()) != -1 && c != '\n') {
                if (c != '\r') {
                    sb.append((char)c);
                }
            }
            return c == -1 && sb.length() == 0 ? null : sb.toString();
        }

        private static void pipe(InputStream in, Socket to) {
            try {
                in.transferTo(to.getOutputStream());
                to.shutdownOutput();
            } catch (IOException e) {
                // tunnel closed
            }
        }

        @Override
        public void close() throws IOException {
            server.close();
        }
    }

    public static void main(String[] args) throws Exception {
        String kind = args.length > 0 ? args[0] : "ftp";
        if ("proxy".equals(kind)) {
            ConnectProxy proxy = new ConnectProxy();
            System.out.println("HTTP CONNECT proxy on 127.0.0.1:" + proxy.getPort());
        } else {
            int port = args.length > 3 ? Integer.parseInt(args[3]) : freePort();
            File keystore = "ftp".equals(kind) ? null : new File(args[1]);
            if (keystore != null && !keystore.exists()) {
                Files.copy(makeKeystore(args[2]).toPath(), keystore.toPath());
                System.out.println("made " + keystore + ", self-signed for 127.0.0.1, password " + args[2]);
            }
            startFtp(port, keystore, args.length > 2 ? args[2] : null, "implicit".equals(kind));
            System.out.println(kind + " server on 127.0.0.1:" + port + " user " + USER + " password " + PASSWORD);
        }
        Thread.currentThread().join();
    }
}
