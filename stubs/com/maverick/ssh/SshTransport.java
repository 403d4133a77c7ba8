// Stand-in for the SSH library's SshTransport: where to connect. Apache SSHD opens the connection itself (directly,
// or through the HTTP proxy tunnel of HttpProxyTransport).
package com.maverick.ssh;

public interface SshTransport {

    String getHost();

    int getPort();
}
