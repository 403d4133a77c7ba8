/*
 * Drives the FTP adapter's orchestration wizard end to end and checks what it produces. Each test
 * builds an input Properties with input or example and hands it to WizardRun.runWizard. It then
 * reads the context's "UI_MODEL_BUILDER_MAP", builds each TransformationModelBuilder and compares
 * operation names, interaction specs, request and response type names and operation properties.
 * Failing input is checked through errors, which expects a WizardRun.PageErrors and returns its
 * messages in order. Page behaviour is tested separately: pages asks FTPAdapterProvider for the
 * edit pages, and change edits one field and fires the operations page's update so the test can
 * read the field list it rewrites.
 */
package oracle.cloud.adapter.ftp.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import example.WizardRun;
import oracle.cloud.plugins.pgp.l10n.PgpPluginText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.Field;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.CloudOperationNodeImpl;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.CheckBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;

/**
 * The orchestration wizard through the provider, played by the example's WizardRun: each operation of the
 * operation page with its fields, rules and model, trading partner mode and the inbound refusal.
 */
class OrchestrationWizardTest {
    /**
     * Expected error texts are looked up in this bundle under their keys instead of being written
     * literally, so a reworded message does not break the assertions.
     */
    static final ResourceBundle TEXT =
        ResourceBundle.getBundle("oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterBundle", Locale.ENGLISH);
    /**
     * Prefix that input puts in front of every key without a dot, so "Operation" becomes
     * "page.operations.Operation".
     */
    static final String OPS = "page.operations.";
    /**
     * Value of the processing page's fileSchemaRequired choice that means no schema; savedRead
     * also stores it as SCHEMA_CONFIGURED.
     */
    static final String NO_SCHEMA = "fileSchemaRequiredNo";
    /**
     * Only the opening brace and start of a namespace URI; each use appends the rest of the URI,
     * "}" and a local name to match the "{uri}local" text that types produces.
     */
    static final String NS = "{http://xmlns.oracle.com/cloud/";
    /**
     * Full name of the header type that comes first in every write request mapping, ahead of the
     * body or attachment type.
     */
    static final String HEADER = "{http://xml.oracle.com/types}OutboundFTPHeaderType";
    /**
     * File name under the "example/" directory, read by example.
     */
    static final String WRITE = "orchestration-write.properties";
    /**
     * Expected when a verify needs the signature public key and none is given; two tests use it.
     */
    static final String SIGN_PUBLIC_KEY_ERROR =
        PgpPluginText.getString(Locale.ENGLISH, "pgp.crypt.sign.public.key.upload.error.msg");

    /** Orchestration input with the given entries; a key without a dot is a field of the operations page. */
    static Properties input(String... keyValues) {
        Properties in = new Properties();
        // These three entries are set before the caller's pairs, so a pair may override them.
        // referenceName is set after the loop, so no pair can.
        in.setProperty("filter.orchestration", "true");
        in.setProperty("connection.Host", "127.0.0.1");
        in.setProperty("connection.Port", "21");
        // keyValues alternates key and value, so its length must be even; an odd length reads past
        // the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            // "SyncReadInputFile" is stored as "page.operations.SyncReadInputFile", while
            // "connection.Port" or "page.welcome.tradingPartnerMode" keep their full key.
            in.setProperty((keyValues[i].contains(".") ? "" : OPS) + keyValues[i], keyValues[i + 1]);
        }
        // The reference name shows up in expected names such as "OrchTest_REQUEST" and
        // "read/pull/OrchTest/request".
        in.setProperty("referenceName", "OrchTest");
        return in;
    }

    /**
     * The path is relative to the working directory, so these tests expect to run from the folder
     * that holds "example/".
     */
    static Properties example(String name, String... keyValues) throws Exception {
        Properties in = new Properties();
        try (InputStream stream = new FileInputStream("example/" + name)) {
            in.load(stream);
        }
        // putAll runs after load, so every entry from input replaces the file's value. For
        // example, example(WRITE, "FileNamingConvention", "out_%foo%.txt") swaps in the bad
        // pattern and keeps the rest of the file.
        in.putAll(input(keyValues));
        return in;
    }

    @SuppressWarnings("unchecked")
    static Map<String, TransformationModelBuilder> builders(DefaultAdapterPluginContext context) {
        // Unchecked cast of the map that a finished run leaves in the context; the tests look up
        // the keys "REQUEST", "LIST" and "READ".
        return (Map<String, TransformationModelBuilder>) context.getContextObject("UI_MODEL_BUILDER_MAP");
    }

    static OperationMapping mapping(Map<String, TransformationModelBuilder> builders, String key) {
        // Builds the model from the builder and insists on exactly one mapping; the key is the
        // failure message, so a miss names the builder. A key with no builder ends in a
        // NullPointerException.
        List<OperationMapping> mappings = builders.get(key).build().getOperationMappings();
        assertEquals(1, mappings.size(), key);
        return mappings.get(0);
    }

    static OperationMapping request(Properties in) throws Exception {
        // Runs the whole wizard with a new context and returns the single mapping of the "REQUEST"
        // builder.
        return mapping(builders(WizardRun.runWizard(in, null)), "REQUEST");
    }

    /** Checks the mapping's operation, interaction spec (unless null) and request and response types. */
    static void model(OperationMapping mapping, String operation, String spec, List<String> request, String response) {
        assertEquals(operation, mapping.getTargetOperation().getName());
        // Pass null where the spec class is not the point of the case, such as the schema write
        // and the multi-file read.
        if (spec != null) {
            assertEquals("oracle.tip.adapter.ftp.outbound." + spec, mapping.getEndpointSpec().getClassName());
        }
        assertEquals(request, types(mapping.getRequestObjectMappings()));
        // The response side is compared as a one-element list, so a mapping with several response
        // types fails.
        assertEquals(List.of(response), types(mapping.getResponseObjectMapping()));
    }

    static List<String> types(List<TypeMapping> mappings) {
        // String.valueOf turns a missing qualified name into the text "null" instead of throwing,
        // so the mismatch shows in the assertion message.
        return mappings.stream().map(t -> String.valueOf(t.getDataObject().getQualifiedName())).collect(Collectors.toList());
    }

    static List<String> fieldNames(TypeMapping mapping) {
        return mapping.getDataObject().getFields().stream().map(Field::getName).collect(Collectors.toList());
    }

    static List<String> values(OperationMapping mapping, String... names) {
        // An absent property comes back as null in the list. That is why callers expecting a null
        // compare with Arrays.asList, since List.of rejects nulls.
        return Stream.of(names).map(mapping.getOperationProperties()::getProperty).collect(Collectors.toList());
    }

    static List<String> errors(Properties in) throws Exception {
        // Uses a fresh context from WizardRun.newWizardContext for the same input.
        return errors(in, WizardRun.newWizardContext(in));
    }

    static List<String> errors(Properties in, DefaultAdapterPluginContext context) {
        // The run must stop with PageErrors; a run that succeeds, or throws anything else, fails
        // the test.
        WizardRun.PageErrors errors = assertThrows(WizardRun.PageErrors.class, () -> WizardRun.runWizard(in, null, context));
        return errors.errors.stream().map(UIError::getMessage).collect(Collectors.toList());
    }

    static LinkedHashMap<String, ICloudAdapterPage> pages() throws Exception {
        // The context gets only input's defaults, so the pages start from the wizard's initial
        // choices, such as ReadFile on the operations page.
        DefaultAdapterPluginContext context = WizardRun.newWizardContext(input());
        CloudAdapterFilter filter = new CloudAdapterFilter();
        filter.setOrchestration(true);
        filter.setAdapterPluginContext(context);
        // The map is a LinkedHashMap, so its key order is the page order the provider returns,
        // which writeThroughTheProvider checks.
        return new FTPAdapterProvider().getCloudAdapterUIBinding(filter, Locale.ENGLISH).getEditPages(context);
    }

    static List<String> names(List<EditField> fields) {
        return fields.stream().map(EditField::getName).collect(Collectors.toList());
    }

    static <T> T object(List<EditField> fields, String name, Class<T> type) {
        // Gets the named field's UI object from EditField.getObjectMap. A name that is not there
        // gives null, because Class.cast passes null through; a wrong type throws
        // ClassCastException.
        return type.cast(EditField.getObjectMap(fields.toArray(new EditField[0])).get(name));
    }

    /** Changes a field of the operations page as a user does (the page gets the change event). */
    static List<String> change(LinkedHashMap<String, ICloudAdapterPage> pages, LinkedList<EditField> fields, String name,
                               String value) {
        // Only select lists and check boxes are handled; any other field object lands in the
        // CheckBoxObject cast and throws.
        Object object = object(fields, name, Object.class);
        if (object instanceof SelectObject) {
            ((SelectObject) object).setSelectedValue(value);
        } else {
            ((CheckBoxObject) object).setChecked(Boolean.parseBoolean(value));
        }
        // The tests depend on the page rewriting the fields list in place, which is why the names
        // are read from the same list right after.
        pages.get("operations").getUpdatedEditPages(pages, fields, name);
        return names(fields);
    }

    static boolean schemaPagesOff(LinkedHashMap<String, ICloudAdapterPage> pages) {
        // True only when both schema pages are disabled; a read turns them back on, which
        // moveDeleteAndSwitchingOperations checks at the end.
        return ((AbstractCloudAdapterPage) pages.get("OperationProcessing")).isDisablePage()
            && ((AbstractCloudAdapterPage) pages.get("formatDefinitionSchemaPage")).isDisablePage();
    }

    @Test
    void writeThroughTheProvider() throws Exception {
        // For orchestration the provider offers exactly these five pages, in this order.
        assertEquals(List.of("welcome", "operations", "OperationProcessing", "formatDefinitionSchemaPage", "summary"),
                     List.copyOf(pages().keySet()));
        DefaultAdapterPluginContext context = WizardRun.runWizard(example(WRITE), null);
        // A write yields only the REQUEST builder; a multi-file read adds LIST and READ.
        assertEquals(List.of("REQUEST"), List.copyOf(builders(context).keySet()));
        OperationMapping write = mapping(builders(context), "REQUEST");
        // The request holds the header and then the generic ICSFile type, because the example
        // sends the file as an attachment instead of a schema body.
        model(write, "WriteFile", "FTPInteractionSpec", List.of(HEADER, NS + "ics/file/v1/types}ICSFile"),
              NS + "ftp/write/response/pull}FTPWriteResponse");
        // Values come from the example file. pgpAction Encrypt turns into the encryption valve in
        // pipelineValves, and tradingPartnerMode is "disabled" outside partner mode.
        assertEquals(List.of("/out/orders", "orders_%yyMMddHHmmss%.csv", "true", "Encrypt",
                             "oracle.tip.adapter.cloud.PGPEncryptionValve", "disabled"),
                     values(write, "PhysicalDirectory", "FileNamingConvention", "Append", "pgpAction", "pipelineValves",
                            "tradingPartnerMode"));
        // The attachment XPath is built under the reference name and builder key,
        // "OrchTest_REQUEST".
        assertTrue(write.getOperationProperties().getProperty("attachmentXpathInfo").contains("OrchTest_REQUEST/types"));
    }

    @Test
    void writeRules() throws Exception {
        // %foo% is not accepted in the naming pattern, and this is the only error reported.
        assertEquals(List.of(TEXT.getString("ftp.outbound.file.name.pattern.error.message")),
                     errors(example(WRITE, "FileNamingConvention", "out_%foo%.txt")));
        // The example file encrypts (pgpAction Encrypt), and encryption together with Verify is
        // refused as a combination.
        assertEquals(List.of(TEXT.getString("ftp.orchestration.operations.page.pgp.encrypt.verify.decrypt.sign.error")),
                     errors(example(WRITE, "SignOperation", "Verify")));
        // With encryption off, Sign needs a private key, and the example input gives the private
        // key error.
        assertEquals(List.of(PgpPluginText.getString(Locale.ENGLISH, "pgp.crypt.sign.private.key.upload.error.msg")),
                     errors(example(WRITE, "pgpAction", "false", "SignOperation", "Sign")));
        // a private key password does not stand in for the signature public key
        assertEquals(List.of(SIGN_PUBLIC_KEY_ERROR), errors(example(WRITE, "pgpAction", "false", "SignOperation", "Verify",
                                                                    "connection.PGPPrivateKeyPassword", "secret")));

        // Verify alone (the partner's key as signature key) with MDC and no append
        Properties verify = example(WRITE, "pgpAction", "false", "SignOperation", "Verify", "Append", "false",
                                    "IncludeMDC", "true");
        // Copies the example's public key into the signature public key property, so Verify has a
        // key to check against.
        verify.setProperty("connection.PGPSignPublicKeycontent", verify.getProperty("connection.PGPPUBLICKEYcontent"));
        // With only verification set, the pipeline holds just the verify valve, and Append and
        // IncludeMDC pass through as given.
        assertEquals(List.of("oracle.tip.adapter.cloud.PGPSignVerifyValve", "false", "true"),
                     values(request(verify), "pipelineValves", "Append", "IncludeMDC"));

        // with a schema the chosen element (an anonymous copy) is the body, not an attachment
        String xsd = "page.formatDefinitionSchemaPage.SELECT_SCHEMA_FILE_OBJECT";
        // Borrows the schema file entry from the read example, so the write gets a schema without
        // a second schema file.
        OperationMapping schema = request(example(WRITE, "pgpAction", "false", "page.OperationProcessing.fileSchemaRequired",
            "fileSchemaRequiredYes", xsd, example("orchestration-read.properties").getProperty(xsd)));
        // With a schema, the second request type is the chosen element itself in place of ICSFile.
        model(schema, "WriteFile", null, List.of(HEADER, "{http://example.com/orders}Orders"),
              NS + "ftp/write/response/pull}FTPWriteResponse");
        // Index 1 is the body; index 0 is HEADER.
        assertTrue(schema.getRequestObjectMappings().get(1).getDataObject().isAnonymous());
        // With a schema the element name is stored, and no attachment XPath is set at all.
        assertEquals(Arrays.asList("Orders", null), values(schema, "ICSUploadSchemaElement", "attachmentXpathInfo"));
    }

    @Test
    void readSingleAndMultipleFiles() throws Exception {
        // a new endpoint's read is a single file read (SyncReadFile), without and with a schema
        OperationMapping single = request(input("Operation", "ReadFile", "SyncReadInputDirectory", "/in",
            "SyncReadInputFile", "a.csv", "page.OperationProcessing.fileSchemaRequired", NO_SCHEMA));
        // A new endpoint's ReadFile choice comes out as the SyncReadFile operation. The response
        // type sits in a namespace built from the reference name and builder key.
        model(single, "SyncReadFile", "FTPReadInteractionSpec", List.of(NS + "ftp/readfile}FileReadRequest"),
              NS + "adapter/ftp/OrchTest_REQUEST/types/dynamicftp}FileReadResponse");
        // Without a schema the file comes back as an attachment, so AsAttachment is "true".
        assertEquals(List.of("/in", "a.csv", "true"), values(single, "SyncReadInputDirectory", "SyncReadInputFile", "AsAttachment"));
        // With no schema the response body field is ICSFile; with a schema it becomes the element
        // name, as in the next check.
        assertEquals(List.of("FTPResponseHeader", "ICSFile"), fieldNames(single.getResponseObjectMapping().get(0)));
        // The read example selects a schema, so AsAttachment is not set and the schema element is
        // stored.
        OperationMapping withSchema = request(example("orchestration-read.properties"));
        assertEquals(Arrays.asList("Orders", null), values(withSchema, "ICSUploadSchemaElement", "AsAttachment"));
        assertEquals(List.of("FTPResponseHeader", "Orders"), fieldNames(withSchema.getResponseObjectMapping().get(0)));

        // the processing page's size note follows the schema choice for a read
        LinkedHashMap<String, ICloudAdapterPage> pages = pages();
        // Applies the ReadFile choice on the operations page first, because the processing page's
        // fields depend on it.
        WizardRun.runPage(pages, "operations", pages.get("operations"), input("Operation", "ReadFile"));
        ICloudAdapterPage processing = pages.get("OperationProcessing");
        LinkedList<EditField> fields = processing.getPageEditFields();
        // The size label is shown while a schema is still possible.
        assertEquals(List.of("fileSchemaRequired", "FileSizeLabel"), names(fields));
        object(fields, "fileSchemaRequired", SelectObject.class).setSelectedValue(NO_SCHEMA);
        // After "no schema" is chosen the page update drops FileSizeLabel and keeps only the
        // choice.
        processing.getUpdatedEditPages(pages, fields, "fileSchemaRequired");
        assertEquals(List.of("fileSchemaRequired"), names(fields));

        // multiple files: offered when an endpoint saved as a multi-file read is edited
        Properties multi = input("connection.ServerTimeZone", "UTC", "NumberOfFiles", "MultipleFile",
            "ReadPhysicalDirectory", "/in", "IncludeFiles", "*.csv", "MinimumAge", "60", "Recursive", "false",
            "page.OperationProcessing.fileSchemaRequired", NO_SCHEMA);
        // Multiple files are offered only when editing, so the context comes from savedRead, which
        // holds a saved multi-file read. The input's values then win over the saved ones, such as
        // "/in" over "/old".
        Map<String, TransformationModelBuilder> builders = builders(WizardRun.runWizard(multi, null, savedRead(multi)));
        // The REQUEST builder now has the ReadFile operation with only a header type as request.
        OperationMapping read = mapping(builders, "REQUEST");
        model(read, "ReadFile", null, List.of(NS + "read/pull/OrchTest/request}FTPRequestHeader"),
              NS + "read/pull}FileReadResponse");
        assertEquals(List.of("/in", "*.csv", "60", "false"),
                     values(read, "ReadPhysicalDirectory", "IncludeFiles", "MinimumAge", "Recursive"));
        // The LIST mapping turns the glob "*.csv" into the regular expression ".*\\.csv", while
        // REQUEST keeps "*.csv".
        OperationMapping list = mapping(builders, "LIST");
        model(list, "List", "FTPListInteractionSpec", List.of(NS + "list/pull}PullRequest"), NS + "list/pull}PullResponse");
        assertEquals(List.of("/in", ".*\\.csv", "false"), values(list, "PhysicalDirectory", "IncludeFiles", "Recursive"));
        // The READ builder adds the SynchRead operation, which shares the read response type with
        // ReadFile.
        model(mapping(builders, "READ"), "SynchRead", "FTPReadInteractionSpec", List.of(NS + "ftp/read}FileReadRequest"),
              NS + "read/pull}FileReadResponse");

        // A negative minimum age is refused. savedRead is called again, so the failing run gets a
        // fresh context.
        multi.setProperty(OPS + "MinimumAge", "-1");
        assertEquals(List.of(TEXT.getString("ftp.inbound.min.age.error.message")), errors(multi, savedRead(multi)));
    }

    /** A host context editing an endpoint saved as a multi-file read, as the binding rebuilds it from its artifacts. */
    static DefaultAdapterPluginContext savedRead(Properties in) throws Exception {
        // The context is built for the same input that will be run on it.
        DefaultAdapterPluginContext context = WizardRun.newWizardContext(in);
        CloudOperationNodeImpl node = new CloudOperationNodeImpl();
        node.setName("ReadFile");
        OperationMapping saved = new OperationMapping(node);
        // Saved values differ from the test input (such as "/old" and "*.txt") so the expectations
        // show which side wins. The metadata JSON records that no schema was configured.
        String[] props = { "Operation", "ReadFile", "FileType", "binary", "ReadPhysicalDirectory", "/old",
            "IncludeFiles", "*.txt", "MaxRaiseSize", "100", "MinimumAge", "0", "Recursive", "true",
            "IcsUiPluginMetadata", "{\"SCHEMA_CONFIGURED\":\"" + NO_SCHEMA + "\"}" };
        // Pairs of key and value, as in input.
        for (int i = 0; i < props.length; i += 2) {
            saved.getOperationProperties().setProperty(props[i], props[i + 1]);
        }
        TransformationModelBuilder builder = new TransformationModelBuilder(context);
        builder.addOperationMapping(saved);
        // Map.of is immutable, so it is copied into a HashMap to give the run a map it can change.
        context.setContextObject("UI_MODEL_BUILDER_MAP", new HashMap<>(Map.of("REQUEST", builder)));
        context.setContextObject("_ui_ModelBuilder", builder);
        // Marks the run as re-entry into a saved endpoint; the saved builder is also set as the
        // current model builder.
        context.setContextObject("UIReEntrantMode", Boolean.TRUE);
        return context;
    }

    @Test
    void download() throws Exception {
        // SignOperation is given as a check box value ("true"), and the signature public key is
        // taken from the write example.
        Properties in = input("Operation", "DownloadFileToICS", "DownloadReadPhysicalDirectory", "/in",
            "DownloadFileName", "a.zip", "DownloadLogicalDirectory", "zips", "Unzip", "true", "UnzipRetainDirectory", "true",
            "SignOperation", "true", "connection.PGPSignPublicKeycontent",
            example(WRITE).getProperty("connection.PGPPUBLICKEYcontent"));
        OperationMapping download = request(in);
        model(download, "DownloadFileToICS", "FTPReadInteractionSpec", List.of(NS + "ftp/download}DownloadRequest"),
              NS + "ftp/download}DownloadResponse");
        assertEquals(List.of("ICSFile"), fieldNames(download.getResponseObjectMapping().get(0)));
        // The "true" of the sign box is stored as "Verify", since a download can only verify.
        assertEquals(List.of("/in", "a.zip", "zips", "true", "true", "Verify"), values(download,
            "DownloadReadPhysicalDirectory", "DownloadFileName", "DownloadLogicalDirectory", "Unzip", "UnzipRetainDirectory",
            "SignOperation"));

        // the download directory must be given, not "/", without relative parts; no unzip through an agent
        in.setProperty(OPS + "DownloadLogicalDirectory", "");
        // Only checks that this message is among the errors, so an empty directory may give other
        // errors too.
        assertTrue(errors(in).contains(
            TEXT.getString("ftp.orchestration.operations.page.download.logical.directory.erroor.message.slash")));
        // A relative part such as ".." gives a different message, and it is the only error.
        in.setProperty(OPS + "DownloadLogicalDirectory", "../up");
        assertEquals(List.of(TEXT.getString("ftp.orchestration.operations.page.download.logical.directory.erroor.message")),
                     errors(in));
        in.setProperty(OPS + "DownloadLogicalDirectory", "zips");
        // Works on a copy so in keeps its signature key for the later checks.
        Properties noSignKey = (Properties) in.clone();
        noSignKey.remove("connection.PGPSignPublicKeycontent");
        // A private key password does not stand in for the missing signature public key.
        noSignKey.setProperty("connection.PGPPrivateKeyPassword", "secret");
        assertEquals(List.of(SIGN_PUBLIC_KEY_ERROR), errors(noSignKey));
        in.setProperty("connection.onPremise", "true");
        // Through an on-premise agent the Unzip property is not set at all, though the input asks
        // for it.
        assertNull(request(in).getOperationProperties().getProperty("Unzip"));

        // the retain box comes and goes with Unzip, right after the unzip choice
        LinkedHashMap<String, ICloudAdapterPage> pages = pages();
        LinkedList<EditField> fields = pages.get("operations").getPageEditFields();
        change(pages, fields, "Operation", "DownloadFileToICS");
        List<String> names = change(pages, fields, "Unzip", "true");
        // UnzipRetainDirectory must sit directly after UnzipLabel; indexOf gives -1 for a missing
        // name, so if both are missing the check still passes.
        assertEquals(names.indexOf("UnzipLabel") + 1, names.indexOf("UnzipRetainDirectory"));
        names = change(pages, fields, "Unzip", "false");
        // Turning Unzip off removes both the retain box and its label.
        assertFalse(names.contains("UnzipRetainDirectory") || names.contains("UnzipRetainLabel"));
    }

    @Test
    void moveDeleteAndSwitchingOperations() throws Exception {
        OperationMapping move = request(input("Operation", "MoveFile", "MoveInputDirectory", "/a", "MoveFileName", "f.txt",
            "MoveTargetDirectory", "/b", "MoveTargetFileName", "g.txt", "DeleteBeforeWrite", "true"));
        model(move, "MoveFile", "FTPIoInteractionSpec", List.of(NS + "ftp/move}FileMoveRequest"),
              NS + "ftp/move}FileMoveResponse");
        // DeleteBeforeWrite is passed through, and Type is set to "Move".
        assertEquals(List.of("/a", "f.txt", "/b", "g.txt", "true", "Move"), values(move, "MoveInputDirectory",
            "MoveFileName", "MoveTargetDirectory", "MoveTargetFileName", "DeleteBeforeWrite", "Type"));
        OperationMapping delete = request(input("Operation", "DeleteFile", "DeleteInputDirectory", "/a",
                                                "DeleteFileName", "f.txt"));
        model(delete, "DeleteFile", "FTPIoInteractionSpec", List.of(NS + "ftp/delete}FileDeleteRequest"),
              NS + "ftp/delete}FileDeleteResponse");
        // The delete Type is "DELETE" in capitals, unlike the move's "Move".
        assertEquals(List.of("/a", "f.txt", "DELETE"), values(delete, "DeleteInputDirectory", "DeleteFileName", "Type"));

        // each choice replaces the fields of the one before; only a read keeps the schema pages
        LinkedHashMap<String, ICloudAdapterPage> pages = pages();
        LinkedList<EditField> fields = pages.get("operations").getPageEditFields();
        // The operations page starts on ReadFile, so these read fields are the starting set.
        List<String> read = List.of("Operation", "FileType", "SyncReadInputDirectory", "SyncReadInputFile");
        assertEquals(read, names(fields));
        change(pages, fields, "Operation", "WriteFile");
        // Append is switched on before encryption, so the last change below brings
        // EncryptAppendWarning in at the end of the list.
        change(pages, fields, "Append", "true");
        assertEquals(List.of("Operation", "FileType", "PhysicalDirectory", "FileNamingConvention", "Append", "APPEND_LABEL",
                             "PgpActionLabel", "pgpAction", "IncludeMDC", "IncludeMDCLabel", "PgpSignLabel", "SignOperation",
                             "EncryptAppendWarning"), change(pages, fields, "pgpAction", "Encrypt"));
        // Index 6 is PgpActionLabel, whose label reads as the encrypt or decrypt choice.
        assertEquals(TEXT.getString("ftp.orchestration.operations.page.pgp.encrypt.decrypt.label"), fields.get(6).getLabel());
        assertEquals(List.of("Operation", "MoveInputDirectory", "MoveFileName", "MoveTargetDirectory", "MoveTargetFileName",
                             "DeleteBeforeWrite", "DeleteBeforeWriteLabel"), change(pages, fields, "Operation", "MoveFile"));
        // Leaving the read for a move disables both schema pages.
        assertTrue(schemaPagesOff(pages));
        assertEquals(List.of("Operation", "DeleteInputDirectory", "DeleteFileName"),
                     change(pages, fields, "Operation", "DeleteFile"));
        // The list fields have no FileType choice, unlike read, write and download.
        assertEquals(List.of("Operation", "PhysicalDirectory", "IncludeFiles", "MaxRaiseSize", "MinimumAge", "MIN_AGE_LABEL",
                             "Recursive", "RECURSIVE_READ_LBL", "IgnorePermissionsOnFile", "IGNORE_FILE_PERMISSIONS_LBL"),
                     change(pages, fields, "Operation", "ListFile"));
        assertEquals(List.of("Operation", "FileType", "DownloadReadPhysicalDirectory", "DownloadFileName",
                             "DownloadLogicalDirectory", "Unzip", "UnzipLabel", "DecryptFile", "DecryptFileLabel",
                             "SignOperation", "DownloadSignOperationLabel"),
                     change(pages, fields, "Operation", "DownloadFileToICS"));
        // Coming back to ReadFile gives exactly the starting fields again, and the schema pages
        // are turned back on.
        assertEquals(read, change(pages, fields, "Operation", "ReadFile"));
        assertFalse(schemaPagesOff(pages));
    }

    @Test
    void listFiles() throws Exception {
        // A server time zone is given because a minimum age needs one, as the last check shows.
        Properties in = input("connection.ServerTimeZone", "UTC", "Operation", "ListFile", "PhysicalDirectory", "/in",
            "IncludeFiles", "ord?r*.csv", "MaxRaiseSize", "50", "MinimumAge", "30", "Recursive", "false",
            "IgnorePermissionsOnFile", "true");
        DefaultAdapterPluginContext context = WizardRun.runWizard(in, null);
        OperationMapping list = mapping(builders(context), "REQUEST");
        model(list, "ListFile", "FTPListInteractionSpec", List.of(NS + "ftp/listfile}ListRequest"),
              NS + "ftp/listfile}ListResponse");
        // The wildcard "ord?r*.csv" becomes the regular expression "ord.r.*\\.csv": "?" turns into
        // ".", "*" into ".*" and the dot is escaped. The original pattern is kept in
        // IncludeFilesWildCard.
        assertEquals(List.of("/in", "ord.r.*\\.csv", "ord?r*.csv", "50", "30", "false"), values(list, "PhysicalDirectory",
            "IncludeFiles", "IncludeFilesWildCard", "MaxRaiseSize", "MinimumAge", "Recursive"));
        // IgnorePermissionsOnFile goes into the connection's properties, not the operation's.
        assertEquals("true", ((AbstractCloudConnection) context.getContextObject("CA_UI_connection"))
            .getConnectionProperties().getProperty("IgnorePermissionsOnFile"));
        // the list request and response belong to the ListFile operation itself
        CloudOperationNodeImpl node = (CloudOperationNodeImpl) list.getTargetOperation();
        RequestParameter parameter = node.getRequestParameters().get(0);
        // The first request parameter is an array, and its type is the very object (==) used by
        // the request mapping, not a copy.
        assertTrue(parameter.isArray() && parameter.getDataType() == list.getRequestObjectMappings().get(0).getDataObject());
        assertEquals("ListResponse", node.getResponse().getName());

        // 1001 is refused, and the next line puts back the value 50 that passed.
        in.setProperty(OPS + "MaxRaiseSize", "1001");
        assertEquals(List.of(TEXT.getString("ftp.inbound.max.files.error.message")), errors(in));
        in.setProperty(OPS + "MaxRaiseSize", "50");
        // Without a time zone the minimum age of 30 is refused.
        in.remove("connection.ServerTimeZone");
        assertEquals(List.of(TEXT.getString("ftp.inbound.min.age.time.zone.error.message")), errors(in));
    }

    @Test
    void tradingPartnerMode() throws Exception {
        // a new trading partner endpoint is in phase 2: no read, and a write takes its target from the partner
        LinkedHashMap<String, ICloudAdapterPage> pages = pages();
        // Runs only the welcome page with partner mode on; the operations page then shows just the
        // operation choice.
        WizardRun.runPage(pages, "welcome", pages.get("welcome"), input("page.welcome.tradingPartnerMode", "true"));
        LinkedList<EditField> fields = pages.get("operations").getPageEditFields();
        assertEquals(List.of("Operation"), names(fields));
        SelectObject operation = object(fields, "Operation", SelectObject.class);
        // In partner mode ReadFile is not offered; the other five operations keep their order.
        assertEquals(List.of("WriteFile", "ListFile", "MoveFile", "DeleteFile", "DownloadFileToICS"),
                     Stream.of(operation.getOptions()).map(o -> o.getValue()).collect(Collectors.toList()));

        // A partner write with no other input takes placeholder directory and name values and is
        // marked "phase2".
        OperationMapping write = request(input("page.welcome.tradingPartnerMode", "true"));
        model(write, "WriteFile", "FTPInteractionSpec", List.of(HEADER, NS + "adapter/ftp/OrchTest_REQUEST/types}B2B"),
              NS + "ftp/write/response/pull}FTPWriteResponse");
        assertEquals(List.of("B2B_DUMMY_DIR", "B2B_DUMMY_FILE_PATTERN", "false", "phase2"),
                     values(write, "PhysicalDirectory", "FileNamingConvention", "Append", "tradingPartnerMode"));
        // The partner example's download takes its request and response types from the reference
        // name's namespace, with Unzip and DecryptFile off.
        OperationMapping download = request(example("orchestration-tpm.properties"));
        model(download, "DownloadFileToICS", "FTPReadInteractionSpec",
              List.of(NS + "adapter/ftp/OrchTest_REQUEST/types}DownloadRequest"),
              NS + "adapter/ftp/OrchTest_REQUEST/types}DownloadResponse");
        assertEquals(List.of("/partner/outbox", "binary", "false", "false"),
                     values(download, "DownloadReadPhysicalDirectory", "FileType", "Unzip", "DecryptFile"));
        // A partner list uses its own placeholder directory.
        assertEquals(List.of("LIST_B2B_DUMMY_DIR"),
                     values(request(input("page.welcome.tradingPartnerMode", "true", "Operation", "ListFile")),
                            "PhysicalDirectory"));

        // Partner mode through an on-premise agent gives this single error.
        assertEquals(List.of(TEXT.getString("ftp.welcome.page.adapter.tpmode.invalid.agent.conn")),
                     errors(input("page.welcome.tradingPartnerMode", "true", "connection.onPremise", "true")));
    }

    @Test
    void inboundOrchestrationIsRefused() {
        // An inbound filter ends the run with a CloudAdapterException, not with page errors.
        CloudAdapterException refused = assertThrows(CloudAdapterException.class,
            () -> WizardRun.runWizard(input("filter.inbound", "true"), null));
        assertEquals(TEXT.getString("ftp.orchestration.inbound.error.msg"), refused.getMessage());
    }
}
