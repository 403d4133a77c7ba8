/*
 * Maps PGP and sign options to an upload pattern constant for the XPath function
 * get-write-pattern. The result is FILE_UPLOAD plus optional ENCRYPT or DECRYPT and SIGN or VERIFY
 * parts.
 */
package oracle.cloud.ftp.dataHarvest;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;

import oracle.cloud.adapter.dataHarvest.Mapable;

public class GetWritePattern implements Mapable, XPathFunction {
  
  private final String NAME = "get-write-pattern";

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
    // A missing argument throws, but non-String arguments fall back to the plain FILE_UPLOAD
    // pattern.
    if (args.size() < 2) {
      throw new XPathFunctionException("Correct usage is: get-write-pattern(pgp,sign)");
    }
    else if(args.get(0) instanceof String && args.get(1) instanceof String){
    String pgp = (String)args.get(0);
    String sign = (String)args.get(1);
    return getWritePattern(pgp,sign);
    }
    return "FILE_UPLOAD";
  }
  
  private String getWritePattern(String pgp, String sign){
    try {
      // Invalid values are cleared in any case, so "none" adds no part, while "decrypt" is kept.
      if (!(pgp.toLowerCase().equals("encrypt") || pgp.toLowerCase().equals("decrypt"))) {
        pgp = "";
      }
      if (!(sign.toLowerCase().equals("sign") || sign.toLowerCase().equals("verify"))) {
        sign = "";
      }      
      // For example, pgp "encrypt" with sign "verify" gives "FILE_ENCRYPT_VERIFY_UPLOAD", and pgp
      // alone gives "FILE_ENCRYPT_UPLOAD".
      if (!isNull(pgp)) {
        if (!isNull(sign)) {
          return "FILE_" + pgp.toUpperCase() + "_" + sign.toUpperCase() + "_UPLOAD";
        } else {
          return "FILE_" + pgp.toUpperCase() + "_UPLOAD";
        }
      } 
      else {
        // When neither option is valid, control falls through to the plain FILE_UPLOAD return.
        if (!isNull(sign)) {
          return "FILE_" + sign.toUpperCase() + "_UPLOAD";
        }
      }
    } catch (Exception e) {
        // Any failure also falls back to the plain upload pattern.
        e.printStackTrace();
        return "FILE_UPLOAD";
    }
    return "FILE_UPLOAD";
  }
  private boolean isNull(String s){
  return((s == null || s.trim().length() == 0));
  }
 }
