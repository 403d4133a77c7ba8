// Stand-in for the SSH library's HttpProxyTransport: opens an HTTP CONNECT tunnel through a proxy on its own socket.
// Apache SSHD has no HTTP CONNECT client, so SshConnector points SSHD at a loopback relay (startRelay) that copies
// bytes between SSHD and the tunnel.
package com.sshtools.net;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class HttpProxyTransport extends SocketTransport implements Closeable {

    private static final int CONNECT_TIMEOUT = 90000;

    private final Socket tunnel;

    private volatile Socket local;

    private HttpProxyTransport(String host, int port, Socket tunnel) {
        super(host, port);
        this.tunnel = tunnel;
    }

    /** Connects to the proxy and asks it (CONNECT host:port) for a tunnel to the SSH server. */
    public static HttpProxyTransport connectViaProxy(String host, int port, String proxyHost, int proxyPort,
                                                     String proxyUsername, String proxyPassword,
                                                     String userAgent) throws IOException {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(proxyHost, proxyPort), CONNECT_TIMEOUT);
            socket.setSoTimeout(CONNECT_TIMEOUT);
            String target = (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ":" + port;
            StringBuilder request = new StringBuilder();
            request.append("CONNECT ").append(target).append(" HTTP/1.0\r\n");
            request.append("Host: ").append(target).append("\r\n");
            if (userAgent != null) {
                request.append("User-Agent: ").append(userAgent).append("\r\n");
            }
            if (proxyUsername != null) {
                String credentials = proxyUsername + ":" + (proxyPassword == null ? "" : proxyPassword);
                request.append("Proxy-Authorization: Basic ")
                    .append(Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                    .append("\r\n");
            }
            request.append("\r\n");
            OutputStream out = socket.getOutputStream();
            out.write(request.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            InputStream in = socket.getInputStream();
            String status = readLine(in);
            String[] parts = status.split(" ");
            if (parts.length < 2 || !parts[0].startsWith("HTTP/") || !parts[1].startsWith("2")) {
                throw new IOException("Proxy " + proxyHost + ":" + proxyPort + " refused the tunnel to " + target +
                                      ": " + status);
            }
            while (!readLine(in).isEmpty()) {
                // skip the response headers
            }
            return new HttpProxyTransport(host, port, socket);
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
    }

    /** Reads one CRLF-terminated header line byte by byte, so that no SSH data is consumed. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("Proxy closed the connection during CONNECT");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        super.setTcpNoDelay(on);
        tunnel.setTcpNoDelay(on);
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        super.setSoTimeout(timeout);
        tunnel.setSoTimeout(timeout);
    }

    /**
     * Listens once on a free loopback port and relays the connection accepted there to the tunnel.
     * @return the loopback port
     */
    public int startRelay(int acceptTimeout) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(acceptTimeout);
        Thread acceptor = new Thread(() -> {
            try (ServerSocket s = server) {
                local = s.accept();
                local.setTcpNoDelay(getTcpNoDelay());
                Thread back = new Thread(() -> copy(tunnel, local), "ssh-proxy-relay-in");
                back.setDaemon(true);
                back.start();
                copy(local, tunnel);
            } catch (IOException e) {
                close();
            }
        }, "ssh-proxy-relay-out");
        acceptor.setDaemon(true);
        acceptor.start();
        return server.getLocalPort();
    }

    private void copy(Socket from, Socket to) {
        byte[] buffer = new byte[32768];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the connection ends
        } finally {
            close();
        }
    }

    @Override
    public void close() {
        for (Socket socket : new Socket[] { local, tunnel }) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
