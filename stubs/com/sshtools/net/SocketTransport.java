// Stand-in for the SSH library's SocketTransport: the host, port and socket options of a direct TCP connection.
// Apache SSHD opens the connection itself in SshConnector.connect, with these options.
package com.sshtools.net;

import com.maverick.ssh.SshTransport;

import java.net.SocketException;

public class SocketTransport implements SshTransport {

    private final String host;

    private final int port;

    private boolean tcpNoDelay;

    private int soTimeout;

    public SocketTransport(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public int getPort() {
        return port;
    }

    public void setTcpNoDelay(boolean on) throws SocketException {
        tcpNoDelay = on;
    }

    public boolean getTcpNoDelay() {
        return tcpNoDelay;
    }

    /** Read timeout in milliseconds, 0 for none. */
    public void setSoTimeout(int timeout) throws SocketException {
        soTimeout = timeout;
    }

    public int getSoTimeout() {
        return soTimeout;
    }
}
