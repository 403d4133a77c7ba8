/*
 * Drives the adapter's wizard binding the way the host would and prints the result. A plug-in
 * context is filled with the adapter, its connection and an empty model builder. A filter built
 * from the input and the saved artifacts yields the binding. Each enabled page then gets its field
 * values from the input, with change events replayed, is validated, and is saved to the back-end
 * model. Everything shares that one context, which the pages update, so the printed operation
 * mappings and any written artifacts reflect what the pages stored there.
 */
package example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.cloud.adapter.ftp.plugin.FTPCloudApplicationAdapterFactory;
import oracle.cloud.adapter.ftp.wizard.FTPAdapterProvider;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifacts;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterUIBinding;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudDataObjectNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.CheckBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.FileBrowserObject;
import oracle.tip.tools.presentation.uiobjects.sdk.Option;
import oracle.tip.tools.presentation.uiobjects.sdk.PasswordObject;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * {@code job=wizard}: plays the host's wizard. Input: {@code filter.orchestration}, {@code filter.inbound},
 * {@code filter.addConnection} (true/false), the connection ({@code connection.*}, {@code upload.*}), and
 * {@code page.<page>.<field>=value} ({@code <page>} = the page's key in the page map or its page id; a file for a
 * file browser as {@code page.<page>.<field>.file=path}). Each enabled page is shown, given the values (a change
 * event after each value on a control that raises events), validated and saved; the model's operation mappings
 * are printed at the end.
 */
public final class WizardRun {

    private WizardRun() {
    }

    /** A page refused its values; the errors are already printed. */
    public static class PageErrors extends RuntimeException {
        /**
         * The page's key in the page map, as passed to runPage.
         */
        public final String page;
        public final List<UIError> errors;

        /**
         * The message joins the page key with the list's string form; the errors were printed by
         * runPage before this is thrown.
         */
        PageErrors(String page, List<UIError> errors) {
            super(page + ": " + errors);
            this.page = page;
            this.errors = errors;
        }
    }

    /**
     * Returns 0 on success and 1 when a page refuses its values or the adapter throws
     * CloudAdapterException. PageErrors prints nothing here because runPage already listed the
     * errors; any other exception propagates to main.
     */
    static int run(Properties input) throws Exception {
        DefaultAdapterPluginContext context;
        try {
            context = runWizard(input, GenerateRun.readArtifacts(input));
        } catch (PageErrors e) {
            return 1;
        } catch (CloudAdapterException e) {
            System.out.println("error: " + e.getMessage());
            return 1;
        }
        // orchestration keeps one model per artifact (REQUEST; READ and LIST for a multi-file read)
        @SuppressWarnings("unchecked")
        Map<String, TransformationModelBuilder> builders =
            (Map<String, TransformationModelBuilder>) context.getContextObject("UI_MODEL_BUILDER_MAP");
        // Without the orchestration map, the basic flow's single builder holds the model. With it,
        // keys print in sorted order, e.g. LIST, READ, REQUEST, so the output is stable.
        if (builders == null) {
            printMappings((TransformationModelBuilder) context.getContextObject("_ui_ModelBuilder"));
        } else {
            for (String key : new java.util.TreeSet<String>(builders.keySet())) {
                System.out.println("model " + key + ":");
                printMappings(builders.get(key));
            }
        }
        // Runs after the pages have saved their models, since generation reads them through the
        // context's "applicationAdapter"; nothing is written unless the input has artifacts.out.
        GenerateRun.writeArtifacts(input, context);
        return 0;
    }

    /** Runs the wizard on a new host context; the saved artifacts (edit mode) may be null. */
    public static DefaultAdapterPluginContext runWizard(Properties input, CloudAdapterArtifacts artifacts) throws Exception {
        // Every call builds a fresh context, so no page state carries over between runs.
        return runWizard(input, artifacts, newWizardContext(input));
    }

    /**
     * The plug-in context as the host fills it before the pages run: the adapter, its connection with the input's
     * properties (as "CA_UI_connection" and "adapterConnection", its properties as "connectionProperties"), and an
     * empty model builder "_ui_ModelBuilder".
     */
    public static DefaultAdapterPluginContext newWizardContext(Properties input) throws Exception {
        DefaultAdapterPluginContext context = ExampleHost.newContext(input);
        CloudApplicationAdapter adapter = new FTPCloudApplicationAdapterFactory().createAdapter(context);
        AbstractCloudConnection connection = ExampleHost.connection(adapter, input);
        // GenerateRun.generate later fetches the adapter from this entry to produce the runtime
        // artifacts.
        context.setContextObject("applicationAdapter", adapter);
        context.setContextObject("CA_UI_connection", connection);
        context.setContextObject("adapterConnection", connection);
        // The same connection object is stored under two names just above; this entry holds the
        // Properties instance that its getConnectionProperties call returns.
        context.setContextObject("connectionProperties", connection.getConnectionProperties());
        context.setContextObject("_ui_ModelBuilder", new TransformationModelBuilder(context));
        return context;
    }

    /** Gets the binding from the provider and runs every enabled page in order on the given context. */
    public static DefaultAdapterPluginContext runWizard(Properties input, CloudAdapterArtifacts artifacts,
                                                        DefaultAdapterPluginContext context) throws Exception {
        CloudAdapterFilter filter = new CloudAdapterFilter();
        // Boolean.parseBoolean yields false for a missing entry, so an absent flag means false.
        filter.setOrchestration(Boolean.parseBoolean(input.getProperty("filter.orchestration")));
        filter.setInbound(Boolean.parseBoolean(input.getProperty("filter.inbound")));
        filter.setAddConnection(Boolean.parseBoolean(input.getProperty("filter.addConnection")));
        filter.setCloudAdapterArtifacts(artifacts);
        filter.setAdapterPluginContext(context);
        ICloudAdapterUIBinding binding = new FTPAdapterProvider().getCloudAdapterUIBinding(filter, Locale.ENGLISH);
        System.out.println("wizard: " + binding.getWizardTitle());
        // Must run before getEditPages so the pages are built on the rebuilt builder and the
        // re-entrant flag; with null artifacts it finds no REQUEST pair and sets nothing.
        GenerateRun.seedEditMode(input, artifacts, context);
        LinkedHashMap<String, ICloudAdapterPage> pages = binding.getEditPages(context);
        for (String key : GenerateRun.pageOrder(binding, pages, artifacts)) {
            ICloudAdapterPage page = pages.get(key);
            // Skips keys with no page in the map and pages that report themselves disabled.
            if (page != null && !(page instanceof AbstractCloudAdapterPage && ((AbstractCloudAdapterPage) page).isDisablePage())) {
                runPage(pages, key, page, input);
            }
        }
        return context;
    }

    /** Shows one page, sets the input's values, validates it (PageErrors on errors) and saves it. */
    public static void runPage(LinkedHashMap<String, ICloudAdapterPage> pages, String key, ICloudAdapterPage page,
                               Properties input) throws Exception {
        System.out.println("== " + key + ": " + page.getPageTitle() + " (" + page.getPageName() + ")");
        // Replaced whenever a change event returns a new field list, so later steps must use this
        // variable rather than the page.
        LinkedList<EditField> fields = page.getPageEditFields();
        // field name -> the object its input value was set on; a field that a change event re-creates gets the
        // value again (without a new event), fields an event adds get theirs when the scan restarts from the top
        Map<String, UIObject> applied = new HashMap<String, UIObject>();
        // A change event restarts the scan at the first field. An event fires only on the first
        // set for a given field name, so the restarts are bounded by the number of names with
        // input entries. Example: a select with events set first, which adds a text field; the
        // scan restarts, skips the select whose object is unchanged, then sets the new field.
        for (int i = 0; i < fields.size(); i++) {
            EditField field = fields.get(i);
            String name = field.getName();
            String entry = inputEntry(input, key, page.getPageId(), name);
            // Skipped when the input has no value or the value already sits on this very object; a
            // re-created object for the same name fails the identity test and is set again.
            if (entry == null || applied.get(name) == field.getObject()) {
                continue;
            }
            String value = input.getProperty(entry);
            // Recorded even when setValue cannot apply the value, so an unsupported field is not
            // retried.
            boolean first = applied.put(name, field.getObject()) == null;
            boolean event = setValue(field.getObject(), value, entry.endsWith(".file"), name) && first;
            if (first) {
                // Long values are cut to 60 characters plus "..."; a file entry shows its path,
                // not the bytes.
                System.out.println("   set " + name + " = " + (value.length() > 60 ? value.substring(0, 60) + "..." : value));
            }
            if (event) {
                CloudAdapterPageState state = page.getUpdatedEditPages(pages, fields, name);
                if (state != null && state.getFields() != null) {
                    fields = state.getFields();
                }
                // Set to -1 so the loop increment resumes at index 0 over the possibly new list.
                i = -1;
            }
        }
        printFields(fields);
        List<UIError> errors = new LinkedList<UIError>();
        for (EditField field : fields) {
            // The host's own required check covers only enabled, editable text boxes, text areas
            // and selects; checkboxes and file browsers are never flagged here. The value is read
            // through a one-field object map.
            if (field.isRequired() && !field.isDisabled() && isInput(field.getObject())
                && isEmpty(UIFactory.getStringValue(EditField.getObjectMap(new EditField[] { field }), field.getName()))) {
                errors.add(new UIError(field.getName(), "A value is required."));
            }
        }
        // The page's validation is added to the host errors; a null map or a null array in it adds
        // nothing.
        LinkedHashMap<String, UIError[]> pageErrors = page.validatePage(pages, fields);
        if (pageErrors != null) {
            for (UIError[] list : pageErrors.values()) {
                errors.addAll(list == null ? List.of() : List.of(list));
            }
        }
        // Any error stops the page before updateBackEndModel, so nothing of a refused page reaches
        // the model.
        if (!errors.isEmpty()) {
            for (UIError error : errors) {
                System.out.println("   ERROR " + error.getFieldName() + ": " + error.getMessage());
            }
            throw new PageErrors(key, errors);
        }
        page.updateBackEndModel(pages, fields);
    }

    /** The input entry naming the field's value (page.KEY_OR_ID.NAME, or with ".file" a file's path), or null. */
    private static String inputEntry(Properties input, String key, String pageId, String name) {
        // Lookup order is page key before page id, and the plain entry before its ".file" form;
        // e.g. when page.basic.dir and page.basic.dir.file both exist, the plain value wins.
        for (String prefix : new String[] { "page." + key + "." + name, "page." + pageId + "." + name }) {
            for (String entry : new String[] { prefix, prefix + ".file" }) {
                if (input.getProperty(entry) != null) {
                    return entry;
                }
            }
        }
        return null;
    }

    /** Sets a value as a user would (byPath: a file browser's value is a file path); true when an event follows. */
    private static boolean setValue(UIObject object, String value, boolean byPath, String name) throws Exception {
        // Text boxes and areas never report an event. Selects and checkboxes report their
        // hasEvents flag, and a file browser always does. Checkbox values go through
        // Boolean.parseBoolean, so anything but "true" in any case unchecks.
        if (object instanceof TextBoxObject) {
            ((TextBoxObject) object).setValue(value);
        } else if (object instanceof TextAreaObject) {
            ((TextAreaObject) object).setValue(value);
        } else if (object instanceof SelectObject) {
            ((SelectObject) object).setSelectedValue(value);
            return ((SelectObject) object).hasEvents();
        } else if (object instanceof CheckBoxObject) {
            ((CheckBoxObject) object).setChecked(Boolean.parseBoolean(value));
            return ((CheckBoxObject) object).hasEvents();
        } else if (object instanceof FileBrowserObject) {
            // By path, the file's bytes and its file name are set. Otherwise the value's bytes in
            // the platform charset are set, with the field name as the file name.
            Path file = Paths.get(value);
            ((FileBrowserObject) object).setValue(byPath ? Files.readAllBytes(file) : value.getBytes());
            ((FileBrowserObject) object).setFileName(byPath ? file.getFileName().toString() : name);
            return true;
        } else {
            // Other object types get no value, and false keeps the caller from requesting an
            // update.
            System.out.println("   (field " + name + " takes no value)");
        }
        return false;
    }

    /**
     * Read-only text fields and non-select controls cannot be filled, so the required check
     * ignores them.
     */
    private static boolean isInput(UIObject object) {
        return (object instanceof TextBoxObject && !((TextBoxObject) object).isReadOnly())
            || (object instanceof TextAreaObject && !((TextAreaObject) object).isReadOnly())
            || object instanceof SelectObject;
    }

    /**
     * A whitespace-only value counts as missing.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Prints each field after all values and events, using one object map built from the final
     * list.
     */
    private static void printFields(List<EditField> fields) {
        Map<String, UIObject> objects = EditField.getObjectMap(fields.toArray(new EditField[0]));
        for (EditField field : fields) {
            UIObject object = field.getObject();
            // A file browser is checked first and shows only its file name; password objects are
            // masked, and all others show their string value.
            String value = object instanceof FileBrowserObject ? ((FileBrowserObject) object).getFileName()
                : object instanceof PasswordObject ? "********" : UIFactory.getStringValue(objects, field.getName());
            StringBuilder line = new StringBuilder("   " + field.getName());
            if (field.getLabel() != null && !field.getLabel().isEmpty()) {
                line.append(" [").append(field.getLabel()).append("]");
            }
            line.append(" = ").append(value);
            // Lists every option value of a select so valid choices are visible next to the
            // current one.
            if (object instanceof SelectObject) {
                line.append("  {");
                for (Option option : ((SelectObject) object).getOptions()) {
                    line.append(' ').append(option.getValue());
                }
                line.append(" }");
            }
            System.out.println(line);
        }
    }

    /** Operation name, properties, request and response types of each mapping of the model. */
    private static void printMappings(TransformationModelBuilder builder) {
        // Builds the model from the builder at print time, so it shows what the pages saved.
        for (OperationMapping mapping : builder.build().getOperationMappings()) {
            System.out.println("operation: " + mapping.getTargetOperation().getName()
                               + (mapping.getNewOperationName() == null ? "" : " (as " + mapping.getNewOperationName() + ")"));
            for (String name : new java.util.TreeSet<String>(mapping.getOperationProperties().stringPropertyNames())) {
                System.out.println("   property " + name + " = " + mapping.getOperationProperties().getProperty(name));
            }
            for (RequestParameter parameter : mapping.getTargetOperation().getRequestParameters()) {
                System.out.println("   parameter " + parameter.getName() + " : " + type(parameter.getDataType()));
            }
            for (TypeMapping type : mapping.getRequestObjectMappings()) {
                System.out.println("   request " + type(type.getDataObject()) + (type.isHeader() ? " (header)" : ""));
            }
            for (TypeMapping type : mapping.getResponseObjectMapping()) {
                System.out.println("   response " + type(type.getDataObject()));
            }
            // The operation's own response object is available only on CloudOperationNodeImpl, so
            // other operation nodes print no such line.
            if (mapping.getTargetOperation() instanceof CloudOperationNodeImpl
                && ((CloudOperationNodeImpl) mapping.getTargetOperation()).getResponse() != null) {
                System.out.println("   operation response "
                    + type(((CloudOperationNodeImpl) mapping.getTargetOperation()).getResponse().getResponseObject()));
            }
        }
    }

    private static String type(CloudDataObjectNode node) {
        // A missing node prints as "null" rather than failing, as does a null qualified name
        // through String.valueOf.
        return node == null ? "null" : String.valueOf(node.getQualifiedName());
    }
}
