// Stand-in for the SSH library's SshConnector: connects with Apache SSHD's client. connect opens the TCP connection
// (directly or through the HTTP proxy tunnel), runs version and key exchange with the context's preferences and the
// context's HostKeyVerification, and returns a client ready for authentication.
package com.maverick.ssh;

import com.maverick.ssh.components.SshPublicKey;
import com.maverick.ssh2.Ssh2Client;
import com.maverick.ssh2.Ssh2Context;
import com.sshtools.net.HttpProxyTransport;
import com.sshtools.net.SocketTransport;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.sshd.client.config.hosts.HostConfigEntryResolver;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.client.session.ClientSession.ClientSessionEvent;
import org.apache.sshd.common.keyprovider.KeyIdentityProvider;
import org.apache.sshd.common.session.Session;
import org.apache.sshd.common.session.SessionListener;
import org.apache.sshd.core.CoreModuleProperties;

/**
 * connect ignores its buffered argument, which the SSH library uses to choose whether a background
 * thread buffers incoming data. Each call here starts its own Apache SSHD client instead. That
 * client uses one timeout for connecting, authentication and key exchange: the socket transport's
 * read timeout, or 90 seconds when the transport sets none.
 */
public class SshConnector {

    /** Used when the transport sets no read timeout. */
    private static final int DEFAULT_TIMEOUT = 90000;

    private final Ssh2Context context = new Ssh2Context();

    private SshConnector() {
    }

    public static SshConnector createInstance() {
        return new SshConnector();
    }

    /** The SSH2 context (version 2); other protocol versions are not supported. */
    public SshContext getContext(int version) throws SshException {
        if (version != 2) {
            throw new SshException("Only SSH protocol version 2 is supported", 4);
        }
        return context;
    }

    public SshClient connect(SshTransport transport, String username, boolean buffered,
                             SshContext sshContext) throws SshException {
        if (!(sshContext instanceof Ssh2Context)) {
            throw new SshException("Only SSH2 contexts are supported", 4);
        }
        Ssh2Context ctx = (Ssh2Context)sshContext;
        String host = transport.getHost();
        int soTimeout = transport instanceof SocketTransport ? ((SocketTransport)transport).getSoTimeout() : 0;
        boolean tcpNoDelay = transport instanceof SocketTransport && ((SocketTransport)transport).getTcpNoDelay();
        int timeout = soTimeout > 0 ? soTimeout : DEFAULT_TIMEOUT;

        org.apache.sshd.client.SshClient client = org.apache.sshd.client.SshClient.setUpDefaultClient();
        client.setUserAuthFactories(Ssh2Client.userAuthFactories(new ArrayList<>(client.getSignatureFactories())));
        ctx.applyTo(client);
        client.setHostConfigEntryResolver(HostConfigEntryResolver.EMPTY);
        client.setKeyIdentityProvider(KeyIdentityProvider.EMPTY_KEYS_PROVIDER);
        CoreModuleProperties.TCP_NODELAY.set(client, tcpNoDelay);
        CoreModuleProperties.IO_CONNECT_TIMEOUT.set(client, Duration.ofMillis(timeout));
        CoreModuleProperties.AUTH_TIMEOUT.set(client, Duration.ofMillis(timeout));
        if (soTimeout > 0) {
            CoreModuleProperties.NIO2_READ_TIMEOUT.set(client, Duration.ofMillis(soTimeout));
        }

        AtomicReference<SshException> rejected = new AtomicReference<SshException>();
        AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        HostKeyVerification verification = ctx.getHostKeyVerification();
        client.setServerKeyVerifier((session, address, key) -> {
            if (verification == null) {
                return true;
            }
            try {
                if (verification.verifyHost(host, new SshPublicKey(key))) {
                    return true;
                }
                rejected.set(new SshException("The host key of " + host + " was not accepted", 9));
            } catch (SshException e) {
                rejected.set(e);
            } catch (RuntimeException e) {
                rejected.set(new SshException("Host key verification failed", 9, e));
            }
            return false;
        });
        HttpProxyTransport tunnel = transport instanceof HttpProxyTransport ? (HttpProxyTransport)transport : null;
        client.addSessionListener(new SessionListener() {
            @Override
            public void sessionException(Session session, Throwable t) {
                failure.compareAndSet(null, t);
            }

            @Override
            public void sessionDisconnect(Session session, int reason, String msg, String language, boolean initiator) {
                if (!initiator) {
                    failure.compareAndSet(null, new SshException("Remote host disconnected: " + msg, 2));
                }
            }

            @Override
            public void sessionClosed(Session session) {
                // a client left without disconnect() still frees its threads once its session ends
                client.close(true);
                if (tunnel != null) {
                    tunnel.close();
                }
            }
        });

        ClientSession session = null;
        try {
            client.start();
            if (tunnel != null) {
                int relayPort = tunnel.startRelay(timeout);
                session = client.connect(username, "127.0.0.1", relayPort).verify(timeout).getSession();
            } else {
                session = client.connect(username, host, transport.getPort()).verify(timeout).getSession();
            }
            Set<ClientSessionEvent> events =
                session.waitFor(EnumSet.of(ClientSessionEvent.WAIT_AUTH, ClientSessionEvent.AUTHED,
                                           ClientSessionEvent.CLOSED), timeout);
            if (rejected.get() != null) {
                throw rejected.get();
            }
            if (events.contains(ClientSessionEvent.CLOSED)) {
                Throwable cause = failure.get();
                if (cause instanceof SshException) {
                    throw (SshException)cause;
                }
                throw new SshException("Connection closed during key exchange with " + host,
                                       cause == null ? 12 : SshException.reasonOf(cause), cause);
            }
            if (events.contains(ClientSessionEvent.TIMEOUT)) {
                throw new SshException("Key exchange with " + host + " timed out after " + timeout + " ms", 19);
            }
            return new Ssh2Client(client, session, timeout);
        } catch (SshException e) {
            close(client, tunnel);
            throw e;
        } catch (IOException | RuntimeException e) {
            close(client, tunnel);
            if (rejected.get() != null) {
                throw rejected.get();
            }
            throw new SshException("Cannot connect to " + host + ":" + transport.getPort() + ": " + e.getMessage(),
                                   e);
        }
    }

    private static void close(org.apache.sshd.client.SshClient client, HttpProxyTransport tunnel) {
        client.stop();
        if (tunnel != null) {
            tunnel.close();
        }
    }
}
