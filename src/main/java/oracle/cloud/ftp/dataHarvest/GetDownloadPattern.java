/*
 * Maps decrypt and sign options to a download pattern constant for the XPath function
 * get-download-pattern. The result is FILE_DOWNLOAD plus optional DECRYPT and SIGN or VERIFY
 * parts.
 */
package oracle.cloud.ftp.dataHarvest;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;

import oracle.cloud.adapter.dataHarvest.Mapable;

public class GetDownloadPattern implements Mapable, XPathFunction {
  
  private final String NAME = "get-download-pattern";

  @Override
  public QName getQName() {
    return new QName("http://xmlns.oracle.com/adapters/cloud",NAME);
  }

  @Override
  public int getArity() {
    return 2;
  }

  @Override
  public Object evaluate(List args) throws XPathFunctionException {
    // A missing argument throws an exception, but a non-String argument falls back to the
    // plain download pattern.
    if (args.size() < 2) {
      throw new XPathFunctionException("Correct usage is: get-download-pattern(decrypt,sign)");
    }
    else if(args.get(0) instanceof String && args.get(1) instanceof String){
    String decrypt = (String)args.get(0);
    String sign = (String)args.get(1);
    return getDownloadPattern(decrypt,sign);
    }
    return "FILE_DOWNLOAD";
  }
  
  /**
   * For example, decrypt "true" with sign "Sign" gives "FILE_DECRYPT_SIGN_DOWNLOAD", and decrypt
   * "false" with sign "verify" gives "FILE_VERIFY_DOWNLOAD".
   */
  private String getDownloadPattern(String decrypt, String sign){
    try {
      // Unknown sign values are cleared, so "other" adds no part to the pattern.
      if (!(sign.toLowerCase().equals("sign") || sign.toLowerCase().equals("verify"))) {
        sign = "";
      }     
      if (decrypt.equals("true")) {
        if (!isNull(sign)) {
          return "FILE_DECRYPT_" + sign.toUpperCase() + "_DOWNLOAD";
        } 
        else {
          return "FILE_DECRYPT_DOWNLOAD";
        }        
      }
      else {
        // Without decrypt or a valid sign, control falls through to the plain FILE_DOWNLOAD return
        // below.
        if (!isNull(sign)) {
          return "FILE_" + sign.toUpperCase() + "_DOWNLOAD";
        } 
        
      }
    } catch (Exception e) {
        e.printStackTrace();
        return "FILE_DOWNLOAD";
    }
    return "FILE_DOWNLOAD";
  }
  private boolean isNull(String s){
  return((s == null || s.trim().length() == 0));
  }
 }
