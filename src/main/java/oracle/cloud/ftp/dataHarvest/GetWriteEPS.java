/*
 * Builds a readable summary of an FTP write step as the XPath function get-write-eps. It takes
 * five arguments: file type, append flag, PGP mode, sign mode and server. The private builder
 * first picks "Write" or "Write (append)". It then prefixes the PGP and sign modes when they are
 * valid.
 */
package oracle.cloud.ftp.dataHarvest;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;

import oracle.cloud.adapter.dataHarvest.Mapable;

public class GetWriteEPS implements Mapable, XPathFunction {
  
  private final String NAME = "get-write-eps";
  
  
  @Override
  public QName getQName() {
    return new QName("http://xmlns.oracle.com/adapters/cloud",NAME);
  }
  
  @Override
  public int getArity() {
    return 5;
  }
  
  @Override
  public Object evaluate(List args) throws XPathFunctionException {
    // Fewer than five arguments is a usage error; only the first argument is type-checked.
    if (args.size() < 5) {
      throw new XPathFunctionException("Correct usage is: get-write-eps(fileType,append,pgp,sign,server)");
    }
    else if(args.get(0) instanceof String){
    String fileType = (String)args.get(0);
    String append = (String)args.get(1);
    String pgp = (String)args.get(2);
    String sign = (String)args.get(3);
    String server = (String)args.get(4);
    return getWriteEPS(fileType,append,pgp,sign,server);
    }
    return "SUMMARY UNRESOLVED";
  }
  
  private String getWriteEPS(String fileType, String append, String pgp, String sign, String server){
    // Set before any argument is dereferenced, so the catch block can fall back to the write verb
    // alone.
    String writeText="";
    try {
      if(append.equals("true")){
        writeText="Write (append)";
      }
      else{
        writeText="Write";
      }
      
      // Only encrypt or decrypt, in any case, survive; the kept value's case passes through, so
      // "Encrypt" stays "Encrypt".
      if (!(pgp.toLowerCase().equals("encrypt") || pgp.toLowerCase().equals("decrypt"))) {
        pgp = "";
      }
      if (!(sign.toLowerCase().equals("sign") || sign.toLowerCase().equals("verify"))) {
        sign = "";
      }
                
      // For example, ("XML","true","Encrypt","Sign","SFTP") gives "Encrypt,sign and write (append)
      // file to SFTP server in XML format".
      if (!isNull(pgp)) {
        if (!isNull(sign)) {
          return pgp + "," + sign.toLowerCase() + " and " + writeText.toLowerCase() + " file to " + server + " server in " + fileType + " format";
        } else {
          return pgp + " and " + writeText.toLowerCase() + " file to " + server + " server in " + fileType + " format";
        }
      }
      else {
        if (!isNull(sign)) {          
          // The sign value is used as given here, so "Verify" yields "Verify and write file to
          // ...".
          return sign + " and " + writeText.toLowerCase() + " file to " + server + " server in " + fileType + " format";
        } else {
        return writeText + " file to " + server + " server in " + fileType + " format";
        }
      }
     
    } catch (Exception e) {
        // A null append fails before writeText is set and yields "SUMMARY UNRESOLVED". A later
        // null yields just "Write" or "Write (append)".
        e.printStackTrace();
        if(isNull(writeText))
        return "SUMMARY UNRESOLVED";
        return writeText;
    }
    
  }
  private boolean isNull(String s){
  return((s == null || s.trim().length() == 0));
  }
 }
