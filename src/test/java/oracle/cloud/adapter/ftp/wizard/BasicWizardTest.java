/*
 * Runs the basic-mapping wizard end to end through WizardRun, feeding it one Properties object in
 * which "connection." entries become connection properties, "filter." entries select the wizard,
 * and "page.<page>.<field>" entries fill page fields. After a run, the test reads the single
 * operation mapping from the TransformationModelBuilder stored as "_ui_ModelBuilder" and checks
 * its operation properties and request types. Invalid input is checked through
 * WizardRun.PageErrors, which names the refusing page, or through CloudAdapterException.
 */
package oracle.cloud.adapter.ftp.wizard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Properties;

import example.WizardRun;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.TypeMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.RequestParameter;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

import org.junit.jupiter.api.Test;

/** The basic-mapping wizard driven through FTPAdapterProvider by the example host (example.WizardRun). */
class BasicWizardTest {

    /**
     * Two global elements in the namespace urn:t: Order with an anonymous type at index 0, and
     * Invoice with a named type at index 1.
     */
    private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'"
        + " xmlns='urn:t' elementFormDefault='qualified'>"
        + "<xs:element name='Order'><xs:complexType><xs:sequence><xs:element name='id' type='xs:string'/>"
        + "</xs:sequence></xs:complexType></xs:element>"
        + "<xs:element name='Invoice' type='InvoiceType'/>"
        + "<xs:complexType name='InvoiceType'><xs:sequence><xs:element name='total' type='xs:decimal'/>"
        + "</xs:sequence></xs:complexType></xs:schema>";

    /**
     * Every run gets the same reference name and connection; the boolean picks inbound (Read) or
     * outbound (Write).
     */
    private static Properties input(boolean inbound, String... entries) {
        Properties p = new Properties();
        p.setProperty("referenceName", "Files");
        p.setProperty("filter.inbound", String.valueOf(inbound));
        p.setProperty("connection.Host", "127.0.0.1");
        p.setProperty("connection.Port", "21");
        p.setProperty("connection.username", "u");
        p.setProperty("connection.password", "p");
        for (String e : entries) {
            // Only the first '=' splits an entry, so values that contain '=' themselves, such as
            // the XSD text, stay whole.
            int eq = e.indexOf('=');
            p.setProperty(e.substring(0, eq), e.substring(eq + 1));
        }
        return p;
    }

    private static OperationMapping mapping(DefaultAdapterPluginContext ctx) {
        // Builds the model from the builder the wizard left in the context and requires exactly
        // one operation mapping.
        List<OperationMapping> mappings =
            ((TransformationModelBuilder) ctx.getContextObject("_ui_ModelBuilder")).build().getOperationMappings();
        assertEquals(1, mappings.size());
        return mappings.get(0);
    }

    /**
     * Joins the qualified names in "{namespace}local" form with single spaces and no trailing
     * space.
     */
    private static String types(List<TypeMapping> types) {
        StringBuilder b = new StringBuilder();
        for (TypeMapping t : types) {
            b.append(t.getDataObject().getQualifiedName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    void outboundWritesWithAndWithoutSchema() throws Exception {
        DefaultAdapterPluginContext ctx = WizardRun.runWizard(input(false,
            "filter.addConnection=true",
            "page.welcome.fileSchemaRequired=fileSchemaRequiredYes",
            "page.operations.FileType=binary",
            "page.operations.PhysicalDirectory=/out",
            "page.operations.FileNamingConvention=inv_%yyMMdd%.xml",
            "page.operations.Append=true",
            "page.formatDefinitionSchemaPage.SELECT_SCHEMA_FILE_OBJECT=" + XSD,
            "page.schema.schemaElement=Invoice"), null);
        // parseSchema lists global element names in document order, which is why Invoice has index
        // 1.
        assertArrayEquals(new String[] { "Order", "Invoice" },
                          ((FTPMetadataBrowser) ctx.getContextObject("UIMetadataBrowser")).parseSchema(XSD.getBytes()));
        // Choosing Invoice on the schema page records its position in parseSchema's list.
        assertEquals(1, ctx.getContextObject("schemaElementIndex"));
        OperationMapping write = mapping(ctx);
        Properties props = write.getOperationProperties();
        assertEquals("Write", write.getTargetOperation().getName());
        // With a schema, OpaqueSchema is false and the upload element's namespace is the schema's
        // targetNamespace.
        assertEquals("/out|inv_%yyMMdd%.xml|binary|true|false|Invoice|urn:t",
                     String.join("|", props.getProperty("PhysicalDirectory"), props.getProperty("FileNamingConvention"),
                                 props.getProperty("FileType"), props.getProperty("Append"),
                                 props.getProperty("OpaqueSchema"), props.getProperty("ICSUploadSchemaElement"),
                                 props.getProperty("ICSUploadSchemaElementNameSpace")));
        // The request has the outbound header type first and then the chosen schema element.
        assertEquals("{http://xml.oracle.com/types}OutboundFTPHeaderType {urn:t}Invoice",
                     types(write.getRequestObjectMappings()));
        // the summary page's refresh has nothing to update in a model without an operation mapping
        ctx.setContextObject("_ui_ModelBuilder", new TransformationModelBuilder(ctx));
        ((FTPMetadataBrowser) ctx.getContextObject("UIMetadataBrowser")).updateExtraMappingElement();

        // no schema: the schema page is skipped and the body is opaque
        ctx = WizardRun.runWizard(input(false,
            "page.welcome.fileSchemaRequired=fileSchemaRequiredNo",
            "page.operations.PhysicalDirectory=/out",
            "page.operations.FileNamingConvention=out_%SEQ%.txt"), null);
        write = mapping(ctx);
        // Without a schema the body is opaque, no upload element is set, and the request body
        // becomes base64Binary.
        assertEquals("true", write.getOperationProperties().getProperty("OpaqueSchema"));
        assertEquals(null, write.getOperationProperties().getProperty("ICSUploadSchemaElement"));
        assertEquals("{http://xml.oracle.com/types}OutboundFTPHeaderType {http://www.w3.org/2001/XMLSchema}base64Binary",
                     types(write.getRequestObjectMappings()));
    }

    @Test
    void inboundReadsWithWildcardPatternAndSchema() throws Exception {
        DefaultAdapterPluginContext ctx = WizardRun.runWizard(input(true,
            "page.welcome.fileSchemaRequired=fileSchemaRequiredYes",
            "page.operations.PhysicalDirectory=/in",
            "page.operations.FileNamingConvention=ord?r_*.csv",
            "page.operations.MaxRaiseSize=20",
            "page.operations.ChunkSize=5",
            "page.operations.MinimumAge=30",
            "connection.securityPolicy=FTP_PUBLIC_KEY_AUTHENTICATION",
            "page.formatDefinitionSchemaPage.SELECT_SCHEMA_FILE_OBJECT=" + XSD,
            "page.formatDefinitionSchemaPage.SELECT_SCHEMA_ROOT_ELEMENT=Invoice"), null);
        OperationMapping read = mapping(ctx);
        Properties props = read.getOperationProperties();
        assertEquals("Read", read.getTargetOperation().getName());
        // The wildcard pattern becomes a regular expression ('?' to '.', '*' to '.*', '.' to '\.')
        // while the original stays in FileNamePatternWildcard; DeleteFile and Attachment stay
        // false when not given.
        assertEquals("/in|ord.r_.*\\.csv|ord?r_*.csv|20|5|30|false|false",
                     String.join("|", props.getProperty("PhysicalDirectory"), props.getProperty("FileNamingConvention"),
                                 props.getProperty("FileNamePatternWildcard"), props.getProperty("MaxRaiseSize"),
                                 props.getProperty("ChunkSize"), props.getProperty("MinimumAge"),
                                 props.getProperty("DeleteFile"), props.getProperty("Attachment")));
        // Public-key login on the connection fills the default key exchange algorithm into the
        // context's connection properties.
        assertEquals("diffie-hellman-group14-sha256",
                     ((Properties) ctx.getContextObject("connectionProperties")).getProperty("PreferredKeyExchangeAlgorithm"));
        // the adapter's schema page puts the element chosen on the schema plug-in's page into the Read operation
        List<RequestParameter> params = read.getTargetOperation().getRequestParameters();
        // The last request parameter of Read is the root element chosen on the schema plug-in's
        // page.
        assertEquals("{urn:t}Invoice", String.valueOf(params.get(params.size() - 1).getDataType().getQualifiedName()));
    }

    @Test
    void outboundWithPgpRequired() throws Exception {
        // A real public key taken from the orchestration example, so encryption has a readable
        // partner key.
        String partnerKey = OrchestrationWizardTest.example("orchestration-write.properties")
            .getProperty("connection.PGPPUBLICKEYcontent");
        String[] pgp = { "connection.PGPPUBLICKEY=partner.gpg", "connection.PGPPUBLICKEYcontent=" + partnerKey,
            "page.welcome.fileSchemaRequired=fileSchemaRequiredNo", "page.welcome.pgpEnable=true",
            "page.operations.PhysicalDirectory=/out", "page.operations.FileNamingConvention=out_%SEQ%.txt" };
        Properties encrypt = input(false, pgp);
        encrypt.setProperty("page.welcome.pgpAction", "Encrypt");
        // With a public key present, Encrypt is accepted and copied into the operation's
        // pgpAction.
        assertEquals("Encrypt", mapping(WizardRun.runWizard(encrypt, null)).getOperationProperties().getProperty("pgpAction"));

        // decrypting needs a private key, which this connection lacks
        Properties decrypt = input(false, pgp);
        decrypt.setProperty("page.welcome.pgpAction", "Decrypt");
        WizardRun.PageErrors e = assertThrows(WizardRun.PageErrors.class, () -> WizardRun.runWizard(decrypt, null));
        // Decrypt is refused on the welcome page, where the PGP action is chosen.
        assertEquals("welcome", e.page);
    }

    @Test
    void refusesBadInput() {
        // Each row gives the inbound flag, an entry that breaks one field, that field's name and
        // the expected message.
        String[][] cases = {
            { "false", "page.operations.PhysicalDirectory=", "PhysicalDirectory", "A value is required." },
            { "false", "page.operations.FileNamingConvention=out_%name%.txt", "FileNamingConvention",
              "The file name pattern is not valid. Between % signs use SEQ or a date pattern such as yyMMddHHmmss." },
            { "true", "page.operations.MaxRaiseSize=1001", "MaxRaiseSize",
              "Maximum files must be a whole number from 1 to 1000." },
        };
        for (String[] c : cases) {
            Properties in = input(Boolean.parseBoolean(c[0]), "page.welcome.fileSchemaRequired=fileSchemaRequiredNo",
                                  "page.operations.PhysicalDirectory=/d", "page.operations.FileNamingConvention=f.txt");
            // Overrides the valid value set just above, so each case breaks only one field.
            in.setProperty(c[1].substring(0, c[1].indexOf('=')), c[1].substring(c[1].indexOf('=') + 1));
            WizardRun.PageErrors e = assertThrows(WizardRun.PageErrors.class, () -> WizardRun.runWizard(in, null));
            assertEquals("operations", e.page);
            // The first error is rendered as "Field: message".
            assertEquals(c[2] + ": " + c[3], e.errors.get(0).toString());
        }
        Properties unreadable = input(false, "page.welcome.fileSchemaRequired=fileSchemaRequiredNo",
            "page.operations.PhysicalDirectory=/d", "page.operations.FileNamingConvention=f.txt",
            "connection.SSLCERTIFICATE=/nonexistent/wallet.p12");
        // A certificate file that cannot be read ends the run with CloudAdapterException, not a
        // page error.
        assertThrows(CloudAdapterException.class, () -> WizardRun.runWizard(unreadable, null));
        Properties agent = input(true, "connection.onPremise=true");
        CloudAdapterException e = assertThrows(CloudAdapterException.class, () -> WizardRun.runWizard(agent, null));
        // An inbound wizard on an on-premises connection is refused outright with this message.
        assertEquals("Reading files (inbound) is not supported through a connectivity agent.", e.getMessage());
    }
}
