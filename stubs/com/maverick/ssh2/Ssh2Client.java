// Stand-in for the SSH library's Ssh2Client: an authenticated-step-by-step SSH2 client over an Apache SSHD client
// session. authenticate answers 1 (complete), 3 (accepted, further authentication required) or 2 (failed), read from
// SSHD's per-method success/failure signals.
package com.maverick.ssh2;

import com.maverick.ssh.PasswordAuthentication;
import com.maverick.ssh.PublicKeyAuthentication;
import com.maverick.ssh.SshAuthentication;
import com.maverick.ssh.SshClient;
import com.maverick.ssh.SshException;

import java.io.IOException;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.List;

import org.apache.sshd.client.auth.UserAuthFactory;
import org.apache.sshd.client.auth.password.UserAuthPassword;
import org.apache.sshd.client.auth.password.UserAuthPasswordFactory;
import org.apache.sshd.client.auth.pubkey.UserAuthPublicKey;
import org.apache.sshd.client.auth.pubkey.UserAuthPublicKeyFactory;
import org.apache.sshd.client.future.AuthFuture;
import org.apache.sshd.client.session.ClientSession;
import org.apache.sshd.common.AttributeRepository.AttributeKey;
import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.signature.Signature;
import org.apache.sshd.common.util.buffer.Buffer;

public class Ssh2Client implements SshClient {

    /** The answer of the method tried last in the running authenticate call. */
    private static final AttributeKey<Integer> STEP_RESULT = new AttributeKey<Integer>();

    private final org.apache.sshd.client.SshClient client;

    private final ClientSession session;

    private final long timeoutMillis;

    public Ssh2Client(org.apache.sshd.client.SshClient client, ClientSession session, long timeoutMillis) {
        this.client = client;
        this.session = session;
        this.timeoutMillis = timeoutMillis;
    }

    /** The password and publickey methods, reporting their outcome to authenticate. */
    public static List<UserAuthFactory> userAuthFactories(List<NamedFactory<Signature>> signatures) {
        return Arrays.asList(new UserAuthPasswordFactory() {
            @Override
            public UserAuthPassword createUserAuth(ClientSession session) {
                return new UserAuthPassword() {
                    @Override
                    public void signalAuthMethodSuccess(ClientSession s, String service, Buffer buffer) throws Exception {
                        s.setAttribute(STEP_RESULT, 1);
                        super.signalAuthMethodSuccess(s, service, buffer);
                    }

                    @Override
                    public void signalAuthMethodFailure(ClientSession s, String service, boolean partial,
                                                        List<String> methods, Buffer buffer) throws Exception {
                        s.setAttribute(STEP_RESULT, partial ? 3 : 2);
                        super.signalAuthMethodFailure(s, service, partial, methods, buffer);
                    }
                };
            }
        }, new UserAuthPublicKeyFactory() {
            @Override
            public UserAuthPublicKey createUserAuth(ClientSession session) {
                return new UserAuthPublicKey(signatures) {
                    @Override
                    public void signalAuthMethodSuccess(ClientSession s, String service, Buffer buffer) throws Exception {
                        s.setAttribute(STEP_RESULT, 1);
                        super.signalAuthMethodSuccess(s, service, buffer);
                    }

                    @Override
                    public void signalAuthMethodFailure(ClientSession s, String service, boolean partial,
                                                        List<String> methods, Buffer buffer) throws Exception {
                        s.setAttribute(STEP_RESULT, partial ? 3 : 2);
                        super.signalAuthMethodFailure(s, service, partial, methods, buffer);
                    }
                };
            }
        });
    }

    /**
     * Runs one authentication round with only the given credentials offered: 1 when authentication is complete,
     * 3 when the server accepted them but wants another method, 2 when they were rejected.
     */
    public int authenticate(SshAuthentication auth) throws SshException {
        String password = null;
        KeyPair keyPair = null;
        if (auth instanceof PasswordAuthentication) {
            password = ((PasswordAuthentication)auth).getPassword();
        } else if (auth instanceof PublicKeyAuthentication) {
            PublicKeyAuthentication pka = (PublicKeyAuthentication)auth;
            if (pka.getPublicKey() == null || pka.getPrivateKey() == null) {
                throw new SshException("Public key authentication needs a public and a private key", 4);
            }
            keyPair = new KeyPair(pka.getPublicKey().getJCEPublicKey(), pka.getPrivateKey().getJCEPrivateKey());
        } else {
            // Only password and publickey credentials are handled here. Any other type throws with
            // reason 4, unlike the SSH library, which also accepts types such as
            // keyboard-interactive.
            throw new SshException("Unsupported authentication " + auth, 4);
        }
        if (password != null) {
            session.addPasswordIdentity(password);
        }
        if (keyPair != null) {
            session.addPublicKeyIdentity(keyPair);
        }
        session.removeAttribute(STEP_RESULT);
        try {
            AuthFuture future = session.auth();
            if (!future.await(timeoutMillis)) {
                throw new SshException("Authentication timed out after " + timeoutMillis + " ms", 19);
            }
            if (future.isSuccess()) {
                return 1;
            }
            Integer result = session.getAttribute(STEP_RESULT);
            if (result != null) {
                return result;
            }
            if (!session.isOpen()) {
                throw new SshException("Connection closed during authentication", 12, future.getException());
            }
            return 2;
        } catch (IOException e) {
            throw new SshException(e);
        } finally {
            if (password != null) {
                session.removePasswordIdentity(password);
            }
            if (keyPair != null) {
                session.removePublicKeyIdentity(keyPair);
            }
        }
    }

    public String getRemoteIdentification() {
        return session.getServerVersion();
    }

    @Override
    public void disconnect() {
        try {
            session.close(false).await(timeoutMillis);
        } catch (IOException e) {
            // closing anyway
        } finally {
            client.stop(); // the connector's session listener closes the proxy tunnel
        }
    }
}
