package example;

import java.util.Properties;
import java.util.TreeSet;

import oracle.cloud.adapter.api.activation.HandlesActivation;
import oracle.cloud.adapter.ftp.plugin.FTPCloudApplicationAdapterFactory;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/**
 * {@code job=activate}: the host activating an integration that uses this adapter. The connection comes from the
 * {@code connection.NAME} / {@code upload.NAME} entries (as for the ping); the wizard's model is one operation
 * {@code operationName} (default WriteFile) whose operation properties are the {@code operation.NAME=value} entries;
 * {@code system.NAME=value} entries are set as JVM system properties first (e.g. {@code system.http.proxyHost}).
 * {@code newConnection.NAME=value} entries go into the connection page's new values only (over the {@code connection.}
 * ones), as when a connection is edited after it was stored, e.g. {@code newConnection.agent=group1}.
 * Prints the runtime connection properties, or the refusal with its error code.
 */
public final class ActivationRun {

    private ActivationRun() {
    }

    static int run(Properties input) throws Exception {
        // System properties are applied before the context and adapter are created, so they are
        // already set whenever the adapter reads them. The prefix is stripped:
        // system.http.proxyHost sets http.proxyHost.
        for (String name : input.stringPropertyNames()) {
            if (name.startsWith("system.")) {
                System.setProperty(name.substring("system.".length()), input.getProperty(name));
            }
        }
        DefaultAdapterPluginContext context = ExampleHost.newContext(input);
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        Properties connection = ExampleHost.connectionProperties(input);
        // The new values start as a copy of the stored ones. Without the clone, newConnection.*
        // entries would also overwrite the stored connection properties passed to activation.
        Properties newConnection = (Properties) connection.clone();
        for (String name : input.stringPropertyNames()) {
            if (name.startsWith("newConnection.")) {
                newConnection.setProperty(name.substring("newConnection.".length()), input.getProperty(name));
            }
        }
        // connection is the same object that activate prints afterwards, so whatever
        // handleActivation puts into it shows up in the output.
        return activate(context, adapter, connection, newConnection, model(context, input));
    }

    /**
     * Calls handleActivation as the host does: the stored connection properties as "connectionProperties" (updated in
     * place to the runtime ones), the connection page's values as "newConnectionProperties", and the model.
     */
    private static int activate(AdapterPluginContext context, CloudApplicationAdapter adapter,
                                Properties connectionProperties, Properties newConnectionProperties,
                                TransformationModel model) {
        // These keys are how handleActivation finds its inputs. All three must be set before the
        // call.
        context.setContextObject("connectionProperties", connectionProperties);
        context.setContextObject("newConnectionProperties", newConnectionProperties);
        context.setContextObject("transformationModel", model);
        try {
            ((HandlesActivation)adapter).handleActivation(context);
        } catch (CloudApplicationAdapterException e) {
            // A refusal exits with 1. Any other exception from handleActivation is not caught here
            // and propagates out of run.
            System.out.println("activation: REFUSED " + e.getErrorCode());
            System.out.println("message: " + e.getMessage());
            return 1;
        }
        System.out.println("activation: DONE");
        // Names are sorted so the printout has a stable order.
        for (String name : new TreeSet<String>(connectionProperties.stringPropertyNames())) {
            String value = connectionProperties.getProperty(name);
            // Long values are shortened to their first 40 characters plus their length. A
            // 100-character value prints as its first 40 characters followed by "... (100 chars)".
            if (value.length() > 60) {
                value = value.substring(0, 40) + "... (" + value.length() + " chars)";
            }
            System.out.println("  " + name + "=" + value);
        }
        return 0;
    }

    /** The model as the host has it after a wizard run: one operation mapping with the operation's properties. */
    private static TransformationModel model(AdapterPluginContext context, Properties input) {
        CloudOperationNodeImpl operation = new CloudOperationNodeImpl();
        // With no operationName entry, the operation is WriteFile.
        operation.setName(input.getProperty("operationName", "WriteFile"));
        OperationMapping mapping = new OperationMapping(operation);
        for (String name : input.stringPropertyNames()) {
            if (name.startsWith("operation.")) {
                // The prefix is stripped: operation.fileName=a.txt becomes operation property
                // fileName.
                mapping.getOperationProperties().setProperty(name.substring("operation.".length()), input.getProperty(name));
            }
        }
        TransformationModelBuilder builder = new TransformationModelBuilder(context);
        builder.addOperationMapping(mapping);
        return builder.build();
    }
}
