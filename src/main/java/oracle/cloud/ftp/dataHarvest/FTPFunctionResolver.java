/*
 * Resolves the FTP adapter's custom XPath functions for the data harvest step. The constructor
 * registers the four write and download summary and pattern functions into one map through the
 * shared loader. resolveFunction then looks a function up by name and argument count.
 */
package oracle.cloud.ftp.dataHarvest;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionResolver;

import oracle.cloud.adapter.dataHarvest.XPathFunctionResolverImpl;

public class FTPFunctionResolver implements XPathFunctionResolver{
  

  /**
   * Keyed by qualified name plus arity, so one name can map to different functions per argument
   * count.
   */
  private final Map<String, XPathFunction> functions = new HashMap<String, XPathFunction>();

  public FTPFunctionResolver() {
    Class[] classes = new Class[] {
      GetWriteEPS.class,
      GetWritePattern.class,
      GetDownloadPattern.class,
      GetDownloadEPS.class      
        };

    for (Class cls : classes) {
      XPathFunctionResolverImpl.loadfunc(cls, functions);
    }
  }

  public XPathFunction resolveFunction(QName functionName, int arity) {
    return functions.get(getMapKey(functionName, arity));
  }

  private static String getMapKey(QName functionName, int arity) {
    return String.format("%s(%s)", functionName.toString(), arity);
  }

}
