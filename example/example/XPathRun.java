package example;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import oracle.cloud.ftp.dataHarvest.FTPFunctionResolver;
import oracle.cloud.ftp.dataHarvest.GetWritePattern;

/**
 * {@code job=xpath}: the host evaluating the adapter's data-harvest functions. Each {@code xpath.N=expression} entry
 * (in order of N) is evaluated with an XPath whose function resolver is {@code new FTPFunctionResolver()};
 * {@code namespace.PREFIX=uri} entries bind prefixes (default: {@code ftp} to the functions' namespace).
 */
public final class XPathRun {

    private XPathRun() {
    }

    static int run(Properties input) {
        final Map<String, String> namespaces = new HashMap<String, String>();
        Map<Integer, String> expressions = new TreeMap<Integer, String>();
        for (String name : input.stringPropertyNames()) {
            if (name.startsWith("namespace.")) {
                namespaces.put(name.substring("namespace.".length()), input.getProperty(name));
            } else if (name.startsWith("xpath.")) {
                expressions.put(Integer.valueOf(name.substring("xpath.".length())), input.getProperty(name));
            }
        }
        if (namespaces.isEmpty()) {
            namespaces.put("ftp", new GetWritePattern().getQName().getNamespaceURI());
        }
        XPath xpath = XPathFactory.newInstance().newXPath();
        xpath.setXPathFunctionResolver(new FTPFunctionResolver());
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                String uri = namespaces.get(prefix);
                return uri == null ? XMLConstants.NULL_NS_URI : uri;
            }

            public String getPrefix(String uri) {
                for (Map.Entry<String, String> e : namespaces.entrySet()) {
                    if (e.getValue().equals(uri)) {
                        return e.getKey();
                    }
                }
                return null;
            }

            public Iterator<String> getPrefixes(String uri) {
                String prefix = getPrefix(uri);
                return prefix == null ? Collections.<String>emptyIterator() : Collections.singleton(prefix).iterator();
            }
        });
        int exit = 0;
        for (String expression : expressions.values()) {
            try {
                System.out.println(expression + " => " + xpath.evaluate(expression, (Object)null, XPathConstants.STRING));
            } catch (XPathExpressionException e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println(expression + " => ERROR: " + cause.getMessage());
                exit = 1;
            }
        }
        return exit;
    }
}
