package example;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Properties;

import oracle.cloud.adapter.ftp.plugin.FTPCloudApplicationAdapterFactory;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.connection.PingStatus;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/**
 * Plays the host platform's part for one job, read from an input properties file:
 * <ul>
 * <li>{@code job=ping}: the connection test. Every {@code connection.NAME=value} entry becomes connection property NAME
 * (Host, Port, UseSftp, username, password, ...), as the host's connection page stores it.
 * An entry {@code upload.NAME=path} is an uploaded file: NAME holds its location and NAMEcontent the base64 of
 * its bytes (SSLCERTIFICATE, PrivateKeyFile, HostKeyCertificate, ...).</li>
 * </ul>
 * Run: {@code mvn -q exec:java -Dexec.args=input.properties}
 */
public final class ExampleHost {

    private ExampleHost() {
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleHost <input.properties>");
            // Exit codes: 2 for bad usage or an unknown job, 1 for a failed job, 0 for success.
            System.exit(2);
        }
        Properties input = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            input.load(in);
        }
        // Without a job entry, the connection test runs.
        String job = input.getProperty("job", "ping");
        int exit;
        switch (job) {
        case "ping":
            exit = ping(input);
            break;
        case "wizard": exit = WizardRun.run(input); break;
        case "activate": exit = ActivationRun.run(input); break;
        case "xpath": exit = XPathRun.run(input); break;
        default:
            System.err.println("unknown job: " + job);
            exit = 2;
        }
        // The job's result becomes the process exit status.
        System.exit(exit);
    }

    /** A plug-in context as the host builds it for this adapter's endpoint. */
    public static DefaultAdapterPluginContext newContext(Properties input) {
        // Without a referenceName entry, the endpoint is named FTPEndpoint.
        return new DefaultAdapterPluginContext("ftp", input.getProperty("referenceName", "FTPEndpoint"));
    }

    /** The adapter's connection with the input's connection properties stored on it. */
    public static AbstractCloudConnection connection(CloudApplicationAdapter adapter, Properties input) throws Exception {
        AbstractCloudConnection connection = (AbstractCloudConnection)adapter.getConnection();
        // The input's properties are added on top of whatever the connection already holds.
        // Existing names that are not in the input stay.
        connection.getConnectionProperties().putAll(connectionProperties(input));
        return connection;
    }

    public static Properties connectionProperties(Properties input) throws Exception {
        Properties props = new Properties();
        // The iteration order of stringPropertyNames is unspecified. If connection.X and upload.X
        // both exist, either may set X last.
        for (String name : input.stringPropertyNames()) {
            String value = input.getProperty(name);
            if (name.startsWith("connection.")) {
                props.setProperty(name.substring("connection.".length()), value);
            } else if (name.startsWith("upload.")) {
                String key = name.substring("upload.".length());
                Path file = Paths.get(value);
                props.setProperty(key, value);
                props.setProperty(key + "content", Base64.getEncoder().encodeToString(Files.readAllBytes(file)));
            }
        }
        return props;
    }

    static int ping(Properties input) throws Exception {
        DefaultAdapterPluginContext context = newContext(input);
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        PingStatus status = connection(adapter, input).ping();
        if (status.isSuccess()) {
            System.out.println("ping: SUCCESS");
            return 0;
        }
        // A failed ping prints the status and its message and exits with 1.
        System.out.println("ping: " + status.getStatus());
        System.out.println("message: " + status.getMessage());
        return 1;
    }
}
