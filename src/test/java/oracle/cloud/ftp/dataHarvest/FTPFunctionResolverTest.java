/*
 * Tests the data-harvest functions that FTPFunctionResolver supplies. It does this both through a
 * javax.xml.xpath evaluation, where a namespace context binds prefix "f" to the adapter namespace,
 * and by resolving a function and calling it directly. check runs string expressions made only of
 * literals, so no context node is needed. direct skips XPath so that tests can pass null arguments
 * and arities the resolver does not accept. Resolved functions map the PGP, sign, unzip, append,
 * format and server choices to a pattern name or a summary sentence, with "SUMMARY UNRESOLVED" or
 * a usage message for input they do not accept.
 */
package oracle.cloud.ftp.dataHarvest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathFunctionException;

import org.junit.jupiter.api.Test;

/** The data-harvest functions evaluated through an XPath whose resolver is FTPFunctionResolver, as the host does. */
class FTPFunctionResolverTest {
    static final String NS = "http://xmlns.oracle.com/adapters/cloud";
    /**
     * One XPath shared by every test, set up once in the static block below.
     */
    static final XPath XPATH = XPathFactory.newInstance().newXPath();

    static {
        XPATH.setXPathFunctionResolver(new FTPFunctionResolver());
        XPATH.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                // Only "f" maps to the adapter namespace; any other prefix gets the empty URI.
                return "f".equals(prefix) ? NS : "";
            }

            public String getPrefix(String uri) {
                return NS.equals(uri) ? "f" : null;
            }

            public Iterator<String> getPrefixes(String uri) {
                // Offers only "f", whatever URI is asked for.
                return Collections.singleton("f").iterator();
            }
        });
    }

    /** Evaluates each "f:function(args)" with its expected result: expression, expected, expression, ... */
    static void check(String... pairs) throws XPathExpressionException {
        for (int i = 0; i < pairs.length; i += 2) {
            // The expression text is the failure message, so a wrong pair names the call that
            // broke.
            assertEquals(pairs[i + 1], XPATH.evaluate("f:" + pairs[i], (Object)null), pairs[i]);
        }
    }

    static Object direct(String function, int arity, String... args) throws XPathFunctionException {
        // Arguments go in as Java strings, and nulls, unlike in XPath, are allowed. An arity the
        // resolver does not resolve gives null here, so the call then throws NullPointerException.
        return new FTPFunctionResolver().resolveFunction(new QName(NS, function), arity).evaluate(Arrays.asList(args));
    }

    @Test
    void hostXPathEvaluatesTheFunctions() throws Exception {
        check("get-write-pattern('Encrypt','sign')", "FILE_ENCRYPT_SIGN_UPLOAD",
              "get-download-eps('CSV','true','true','verify','sftp')",
              "Download,unzip,decrypt and verify file from sftp Server in CSV format");
        // A one-argument call fails during evaluation, and the usage message is on the innermost
        // cause.
        XPathExpressionException e = assertThrows(XPathExpressionException.class,
            () -> XPATH.evaluate("f:get-write-pattern('Encrypt')", (Object)null));
        Throwable cause = e;
        while (cause.getCause() != null) {
            cause = cause.getCause();
        }
        assertEquals("Correct usage is: get-write-pattern(pgp,sign)", cause.getMessage());
        // A function in another namespace, or one with three arguments, is not resolved.
        assertNull(new FTPFunctionResolver().resolveFunction(new QName("urn:other", "get-write-pattern"), 2));
        assertNull(new FTPFunctionResolver().resolveFunction(new QName(NS, "get-write-pattern"), 3));
    }

    @Test
    void writePattern() throws Exception {
        // A pgp value other than encrypt or decrypt, such as 'false' or the number 1, counts as
        // none; 'Verify' still gives the verify pattern.
        check("get-write-pattern('decrypt','none')", "FILE_DECRYPT_UPLOAD",
              "get-write-pattern('false','Verify')", "FILE_VERIFY_UPLOAD",
              "get-write-pattern('none','none')", "FILE_UPLOAD",
              "get-write-pattern(1,'sign')", "FILE_UPLOAD");
        // A null pgp argument gives FILE_UPLOAD, as an unknown value does.
        assertEquals("FILE_UPLOAD", direct("get-write-pattern", 2, null, "sign"));
    }

    @Test
    void downloadPattern() throws Exception {
        check("get-download-pattern('true','Verify')", "FILE_DECRYPT_VERIFY_DOWNLOAD",
              "get-download-pattern('true','none')", "FILE_DECRYPT_DOWNLOAD",
              "get-download-pattern('TRUE','sign')", "FILE_SIGN_DOWNLOAD",
              "get-download-pattern('false','false')", "FILE_DOWNLOAD",
              "get-download-pattern(1,'sign')", "FILE_DOWNLOAD");
        // A null sign argument gives FILE_DOWNLOAD, as for 'false'.
        assertEquals("FILE_DOWNLOAD", direct("get-download-pattern", 2, "true", null));
        // One argument is resolved for this function, but calling it throws instead of returning a
        // pattern.
        assertThrows(XPathFunctionException.class, () -> direct("get-download-pattern", 1, "true"));
    }

    @Test
    void writeEps() throws Exception {
        // The summary starts with the first step as it was spelled ("Encrypt" or "encrypt"). An
        // unknown pgp or sign value such as 'x' is left out, and append 'true' adds "(append)".
        check("get-write-eps('CSV','true','Encrypt','Sign','ftp')",
              "Encrypt,sign and write (append) file to ftp server in CSV format",
              "get-write-eps('XML','false','encrypt','x','sftp')", "encrypt and write file to sftp server in XML format",
              "get-write-eps('XML','true','x','Sign','sftp')", "Sign and write (append) file to sftp server in XML format",
              "get-write-eps('JSON','false','false','false','ftp')", "Write file to ftp server in JSON format",
              "get-write-eps(1,'a','b','c','d')", "SUMMARY UNRESOLVED");
        // A null pgp argument gives only "Write (append)", dropping both the sign step and the
        // format part.
        assertEquals("Write (append)", direct("get-write-eps", 5, "CSV", "true", null, "sign", "ftp"));
        // A null append argument gives "SUMMARY UNRESOLVED".
        assertEquals("SUMMARY UNRESOLVED", direct("get-write-eps", 5, "CSV", null, "x", "sign", "ftp"));
        XPathFunctionException e =
            assertThrows(XPathFunctionException.class, () -> direct("get-write-eps", 4, "CSV", "true", "x", "sign"));
        // Four arguments are refused with the five-argument usage text.
        assertEquals("Correct usage is: get-write-eps(fileType,append,pgp,sign,server)", e.getMessage());
    }

    @Test
    void downloadEps() throws Exception {
        String tail = " file from ftp Server in XML format";
        // Steps are joined with commas, and "and" comes before the last one; 'VERIFY' in capitals
        // still counts as verify.
        check("get-download-eps('XML','true','true','none','ftp')", "Download,unzip and decrypt" + tail,
              "get-download-eps('XML','true','false','Sign','ftp')", "Download,unzip and sign" + tail,
              "get-download-eps('XML','true','false','none','ftp')", "Download and unzip" + tail,
              "get-download-eps('XML','false','true','verify','ftp')", "Download,decrypt and verify" + tail,
              "get-download-eps('XML','false','true','none','ftp')", "Download and decrypt" + tail,
              "get-download-eps('XML','false','false','VERIFY','ftp')", "Download and verify" + tail,
              "get-download-eps('XML','false','false','none','ftp')", "Download" + tail,
              "get-download-eps(1,'a','b','c','d')", "SUMMARY UNRESOLVED");
        // A null sign argument makes the whole summary unresolved.
        assertEquals("SUMMARY UNRESOLVED", direct("get-download-eps", 5, "XML", "true", "true", null, "ftp"));
        // With no arguments the call is refused with the usage text.
        XPathFunctionException e = assertThrows(XPathFunctionException.class, () -> direct("get-download-eps", 0));
        assertEquals("Correct usage is: get-download-eps(fileType,unzip,decrypt,sign,server)", e.getMessage());
    }
}
