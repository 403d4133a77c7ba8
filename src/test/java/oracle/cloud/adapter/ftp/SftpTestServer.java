package oracle.cloud.adapter.ftp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyEncryptionContext;
import org.apache.sshd.common.config.keys.writer.openssh.OpenSSHKeyPairResourceWriter;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.core.CoreModuleProperties;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

/**
 * An SFTP server on 127.0.0.1 for the tests and for trying the example by hand: Apache SSHD with sshd-sftp, user
 * {@link TestServers#USER} with password {@link TestServers#PASSWORD} or one authorised public key, or (requireBoth)
 * both of them, in either order. The host key is made at start and kept for the server's life; as OpenSSH 8.8 and
 * later, the server also has an ECDSA host key and signs with RSA only as rsa-sha2-512 / rsa-sha2-256.
 * By hand: {@code mvn -q -B -o exec:java -Dexec.mainClass=oracle.cloud.adapter.ftp.SftpTestServer
 * -Dexec.args="[dir] [port] [both]"}; it writes its keys to dir (a new temporary folder if none) and prints them.
 */
public final class SftpTestServer implements AutoCloseable {
    /** Needs both password and public key (either order), as an OpenSSH AuthenticationMethods value. */
    public static final String BOTH = "password,publickey publickey,password";

    public final KeyPair hostKey = newKeyPair();
    private final SshServer sshd = SshServer.setUpDefaultServer();

    /** Starts on port (0 for a free one) accepting authorizedKey for the user. */
    public SftpTestServer(int port, boolean requireBoth, PublicKey authorizedKey) throws IOException {
        sshd.setHost("127.0.0.1");
        sshd.setPort(port);
        sshd.setKeyPairProvider(KeyPairProvider.wrap(hostKey, newKeyPair("EC", 256)));
        sshd.setSignatureFactories(sshd.getSignatureFactories().stream()
            .filter(factory -> !"ssh-rsa".equals(factory.getName())).collect(Collectors.toList()));
        sshd.setPasswordAuthenticator((user, password, session) ->
                TestServers.USER.equals(user) && TestServers.PASSWORD.equals(password));
        sshd.setPublickeyAuthenticator((user, key, session) ->
                TestServers.USER.equals(user) && key.equals(authorizedKey));
        if (requireBoth) {
            CoreModuleProperties.AUTH_METHODS.set(sshd, BOTH);
        }
        sshd.setSubsystemFactories(List.of(new SftpSubsystemFactory()));
        sshd.setFileSystemFactory(new VirtualFileSystemFactory(Files.createTempDirectory("sftphome")));
        sshd.start();
    }

    public int getPort() {
        return sshd.getPort();
    }

    @Override
    public void close() throws IOException {
        sshd.stop(true);
    }

    public static KeyPair newKeyPair() {
        return newKeyPair("RSA", 2048);
    }

    private static KeyPair newKeyPair(String algorithm, int size) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            generator.initialize(size);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The OpenSSH one-line public key file ("ssh-rsa AAAA... comment"). */
    public static String openSshPublicKey(PublicKey key) {
        return PublicKeyEntry.toString(key) + " sftptest\n";
    }

    /** The SSH2 (RFC 4716) public key file. */
    public static String ssh2PublicKey(PublicKey key) {
        String line = PublicKeyEntry.toString(key);
        String body = line.substring(line.indexOf(' ') + 1).replaceAll("(.{70})", "$1\n");
        return "---- BEGIN SSH2 PUBLIC KEY ----\n" + body + "\n---- END SSH2 PUBLIC KEY ----\n";
    }

    /** The OpenSSH private key file, encrypted with AES-256-CTR when a passphrase is given. */
    public static byte[] openSshPrivateKey(KeyPair pair, String passphrase) throws IOException, GeneralSecurityException {
        OpenSSHKeyEncryptionContext encryption = null;
        if (passphrase != null) {
            encryption = new OpenSSHKeyEncryptionContext();
            encryption.setCipherName("AES");
            encryption.setCipherType("256");
            encryption.setCipherMode("CTR");
            encryption.setPassword(passphrase);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OpenSSHKeyPairResourceWriter.INSTANCE.writePrivateKey(pair, "sftptest", encryption, out);
        return out.toByteArray();
    }

    /** The unencrypted PKCS#8 PEM private key file ("BEGIN PRIVATE KEY"). */
    public static String pemPrivateKey(KeyPair pair) {
        return "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' })
            .encodeToString(pair.getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----\n";
    }

    /** Private key files readable by their owner only, as ssh tools want them. */
    private static Path ownerOnly(Path file) {
        file.toFile().setReadable(false, false);
        file.toFile().setReadable(true, true);
        return file;
    }

    public static void main(String[] args) throws Exception {
        Path dir = args.length > 0 ? Files.createDirectories(Paths.get(args[0])) : Files.createTempDirectory("sftpkeys");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        boolean both = args.length > 2 && "both".equals(args[2]);
        KeyPair user = newKeyPair();
        KeyPair other = newKeyPair();
        SftpTestServer server = new SftpTestServer(port, both, user.getPublic());
        Path hostPub = Files.writeString(dir.resolve("host_key.pub"), openSshPublicKey(server.hostKey.getPublic()));
        Path hostSsh2 = Files.writeString(dir.resolve("host_key.ssh2"), ssh2PublicKey(server.hostKey.getPublic()));
        Path userKey = ownerOnly(Files.write(dir.resolve("id_user"), openSshPrivateKey(user, "keypass")));
        Path userPem = ownerOnly(Files.writeString(dir.resolve("id_user.pem"), pemPrivateKey(user)));
        Path otherKey = ownerOnly(Files.write(dir.resolve("id_other"), openSshPrivateKey(other, null)));
        Path otherPub = Files.writeString(dir.resolve("id_other.pub"), openSshPublicKey(other.getPublic()));
        System.out.println("SFTP server on 127.0.0.1:" + server.getPort() + " user " + TestServers.USER + ", "
                           + (both ? "needs password " + TestServers.PASSWORD + " and key " : "password "
                              + TestServers.PASSWORD + " or key ") + userKey + " (passphrase keypass; same key "
                           + userPem + ")");
        System.out.println("host key: " + hostPub + " (SSH2 format " + hostSsh2 + ")");
        System.out.println("a key the server does not know: " + otherKey + " (public " + otherPub + ")");
        Thread.currentThread().join();
    }
}
