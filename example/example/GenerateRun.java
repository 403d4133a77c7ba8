package example;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifact;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifacts;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterUIBinding;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

/**
 * The host's part around a wizard run, hooked into {@link WizardRun}:
 * <ul>
 * <li>{@code artifacts.out=dir}: after the wizard, the adapter's runtime metadata generator writes the artifacts
 * (one WSDL/JCA pair per model, MISC files such as {@code nxsdmetadata.properties}); they are saved as
 * {@code dir/<KEY>/<file>} (KEY = REQUEST, READ, LIST, DELETE; earlier key folders are replaced) and their names
 * printed. The endpoint description goes to {@code dir/description.txt}.</li>
 * <li>{@code artifacts.in=dir}: the wizard reopens on the artifacts saved there (edit mode): the filter holds them,
 * the basic flow's model builder is rebuilt by the host from the REQUEST pair, and the summary page comes first.</li>
 * </ul>
 */
public final class GenerateRun {

    private GenerateRun() {
    }

    /** The saved artifacts of {@code artifacts.in}, null when the input names none. */
    public static CloudAdapterArtifacts readArtifacts(Properties input) throws IOException {
        String dir = input.getProperty("artifacts.in");
        // Without artifacts.in there are no saved artifacts, and the wizard runs in create mode.
        return dir == null ? null : read(Paths.get(dir));
    }

    /** Generates and saves the artifacts when the input has {@code artifacts.out}. */
    public static void writeArtifacts(Properties input, DefaultAdapterPluginContext context) throws Exception {
        String dir = input.getProperty("artifacts.out");
        if (dir != null) {
            // The description is whatever the wizard left in the context. If it is null, the old
            // description.txt is only removed.
            write(generate(context), (String) context.getContextObject("cloudAdapterDescriptionArtifact"), Paths.get(dir));
        }
    }

    /**
     * Edit mode, before the pages are asked for. Orchestration rebuilds its models from the filter's artifacts
     * itself; the basic flow does not, so the host rebuilds "_ui_ModelBuilder" from the REQUEST pair, restores the
     * saved description and marks the wizard re-entered.
     */
    public static void seedEditMode(Properties input, CloudAdapterArtifacts artifacts, DefaultAdapterPluginContext context)
        throws Exception {
        byte[] wsdl = bytes(artifacts, "WSDL", "REQUEST_WSDL");
        byte[] jca = bytes(artifacts, "JCA", "REQUEST_JCA");
        // Seeding needs both REQUEST_WSDL and REQUEST_JCA. If either is missing, or for
        // orchestration, the context keeps its empty builder. A missing filter.orchestration
        // counts as false.
        if (wsdl != null && jca != null && !Boolean.parseBoolean(input.getProperty("filter.orchestration"))) {
            TransformationModelBuilder builder = new TransformationModelBuilder(context);
            builder.rebuild(wsdl, jca);
            context.setContextObject("_ui_ModelBuilder", builder);
            context.setContextObject("UIReEntrantMode", Boolean.TRUE);
            // The saved description replaces the context's one, even when none was saved (null).
            context.setContextObject("cloudAdapterDescriptionArtifact", artifacts.getDescription());
        }
    }

    /** The page keys in the order the host shows them: the summary first when reopening saved artifacts. */
    public static List<String> pageOrder(ICloudAdapterUIBinding binding, Map<String, ICloudAdapterPage> pages,
                                         CloudAdapterArtifacts artifacts) {
        // The copy keeps the map's page order.
        List<String> order = new LinkedList<String>(pages.keySet());
        if (artifacts != null && binding.showSummaryPageFirstInEditMode() && pages.containsKey("summary")) {
            // The summary key is inserted at the front without being removed from its own place.
            // In edit mode the summary page therefore runs first and again in its turn.
            order.add(0, "summary");
        }
        return order;
    }

    /** The adapter's runtime artifacts for the models of the plug-in context. */
    public static List<ByteArrayResourceCreationStrategy> generate(DefaultAdapterPluginContext context) throws Exception {
        CloudApplicationAdapter adapter = (CloudApplicationAdapter) context.getContextObject("applicationAdapter");
        return adapter.getRuntimeMetadataGenerator().generate();
    }

    /** The generated resources as the host hands them back to the wizard: by type, each with its key. */
    public static CloudAdapterArtifacts artifacts(List<ByteArrayResourceCreationStrategy> outputs, String description) {
        CloudAdapterArtifacts artifacts = new CloudAdapterArtifacts();
        // All three types are created up front, so looking up WSDL, JCA or MISC gives a list
        // (possibly empty), never null. Any other type is added when first met.
        for (String type : new String[] { "WSDL", "JCA", "MISC" }) {
            artifacts.getGeneratedArtifacts().put(type, new ArrayList<CloudAdapterArtifact>());
        }
        for (ByteArrayResourceCreationStrategy output : outputs) {
            for (Map.Entry<String, byte[]> resource : output.getResources().entrySet()) {
                // Each resource becomes its own artifact, and all of them carry their output's key
                // name.
                artifacts.getGeneratedArtifacts().computeIfAbsent(output.getResourceType(), k -> new ArrayList<CloudAdapterArtifact>())
                    .add(new CloudAdapterArtifact(output.getKeyName(), resource.getKey(), resource.getValue()));
            }
        }
        artifacts.setDescription(description);
        return artifacts;
    }

    /** Saves every resource as dir/KEY/name (KEY = the key without its _WSDL/_JCA suffix) and prints its name. */
    private static void write(List<ByteArrayResourceCreationStrategy> outputs, String description, Path dir) throws IOException {
        // Only subfolders are cleared, and only one level deep. Files.delete fails on a folder
        // that still contains a nonempty subfolder. Loose files in dir other than description.txt
        // are left as they are.
        Files.createDirectories(dir);
        try (Stream<Path> old = Files.list(dir)) {
            for (Path folder : (Iterable<Path>) old.filter(Files::isDirectory)::iterator) {
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        Files.delete(file);
                    }
                }
                Files.delete(folder);
            }
        }
        Files.deleteIfExists(dir.resolve("description.txt"));
        if (description != null) {
            Files.write(dir.resolve("description.txt"), description.getBytes(StandardCharsets.UTF_8));
        }
        for (ByteArrayResourceCreationStrategy output : outputs) {
            // The key loses a trailing _TYPE: REQUEST_WSDL of type WSDL gives REQUEST. A MISC key
            // has no such suffix and stays as it is. read() rebuilds the suffix from the file
            // extension.
            String key = output.getKeyName().replaceFirst("_" + output.getResourceType() + "$", "");
            for (Map.Entry<String, byte[]> resource : output.getResources().entrySet()) {
                // The WSDL and JCA of one key share one folder. A resource name repeated within a
                // key overwrites the earlier file.
                Path file = dir.resolve(key).resolve(resource.getKey());
                Files.createDirectories(file.getParent());
                Files.write(file, resource.getValue());
                System.out.println("artifact " + output.getKeyName() + " (" + output.getResourceType() + "): "
                                   + dir.relativize(file));
            }
        }
    }

    /** Reads a folder written by {@link #write}: .wsdl and .jca files are WSDL and JCA, any other file MISC. */
    private static CloudAdapterArtifacts read(Path dir) throws IOException {
        List<ByteArrayResourceCreationStrategy> outputs = new ArrayList<ByteArrayResourceCreationStrategy>();
        // Folders and files are sorted so the artifacts come back in a stable order. Closing the
        // sorted stream also closes the listing.
        try (Stream<Path> folders = Files.list(dir).filter(Files::isDirectory).sorted()) {
            for (Path folder : (Iterable<Path>) folders::iterator) {
                try (Stream<Path> files = Files.list(folder).sorted()) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = file.getFileName().toString();
                        // A .wsdl file in folder REQUEST gets key REQUEST_WSDL, which is the key
                        // seedEditMode looks up. MISC files keep the bare folder name as key.
                        String type = name.endsWith(".wsdl") ? "WSDL" : name.endsWith(".jca") ? "JCA" : "MISC";
                        String key = folder.getFileName() + ("MISC".equals(type) ? "" : "_" + type);
                        // One output per file, so every resource keeps its own key and type.
                        ByteArrayResourceCreationStrategy output = new ByteArrayResourceCreationStrategy(key, type);
                        output.createResource(name, Files.readAllBytes(file));
                        outputs.add(output);
                    }
                }
            }
        }
        Path description = dir.resolve("description.txt");
        // No description.txt means a null description.
        return artifacts(outputs, Files.exists(description) ? new String(Files.readAllBytes(description), StandardCharsets.UTF_8) : null);
    }

    private static byte[] bytes(CloudAdapterArtifacts artifacts, String type, String key) {
        // Null artifacts or an absent type give null. If several artifacts share the key, the
        // first one wins.
        if (artifacts != null && artifacts.getGeneratedArtifacts().get(type) != null) {
            for (CloudAdapterArtifact artifact : artifacts.getGeneratedArtifacts().get(type)) {
                if (key.equals(artifact.getKeyName())) {
                    return artifact.getBytes();
                }
            }
        }
        return null;
    }
}
