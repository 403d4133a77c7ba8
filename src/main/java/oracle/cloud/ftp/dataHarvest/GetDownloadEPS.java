/*
 * Builds a readable summary of an FTP download step, such as "Download,unzip and verify file from
 * FTP Server in CSV format", as the XPath function get-download-eps. It takes five arguments: file
 * type, unzip flag, decrypt flag, sign mode and server. evaluate checks the argument count and
 * type, then the private builder picks one of eight phrasings from the unzip and decrypt flags and
 * whether a sign mode is present.
 */
package oracle.cloud.ftp.dataHarvest;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathFunction;
import javax.xml.xpath.XPathFunctionException;

import oracle.cloud.adapter.dataHarvest.Mapable;

public class GetDownloadEPS implements Mapable, XPathFunction {
  
  private final String NAME = "get-download-eps";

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
    // Fewer than five arguments is a usage error; extra arguments are ignored.
    if (args.size() < 5) {
      throw new XPathFunctionException("Correct usage is: get-download-eps(fileType,unzip,decrypt,sign,server)");
    }
    else if(args.get(0) instanceof String){
    String fileType = (String)args.get(0);
    String unzip = (String)args.get(1);
    String decrypt = (String)args.get(2);
    String sign = (String)args.get(3);
    String server = (String)args.get(4);
    return getDownloadEPS(fileType,unzip,decrypt,sign,server);
    }
    // Returned when the file type is not a String, for example when a node set is passed instead.
    return "SUMMARY UNRESOLVED";
  }
  
  private String getDownloadEPS(String fileType, String unzip, String decrypt, String sign, String server){
    try {
     
      // Any sign value other than sign or verify, in any case, is blanked. For example, "Verify"
      // is kept but "none" becomes "".
      if (!(sign.toLowerCase().equals("sign") || sign.toLowerCase().equals("verify"))) {
        sign = "";
      }
                
      // The flags match only the exact lowercase "true"; "TRUE" counts as false.
      if (unzip.equals("true")) {
        if (decrypt.equals("true")) {
          if (!isNull(sign)) {
            return "Download,unzip,decrypt and " + sign.toLowerCase() + " file from " + server + " Server in " + fileType + " format";
          }
          return "Download,unzip and decrypt file from " + server + " Server in " + fileType + " format";
        } 
        else {
          if (!isNull(sign)) {  
            return "Download,unzip and " + sign.toLowerCase() + " file from " + server + " Server in " + fileType + " format";
          }
          return "Download and unzip file from " + server + " Server in " + fileType + " format";
        }
      } 
      else {
        if (decrypt.equals("true")) {
          if (!isNull(sign)) {
            return "Download,decrypt and " + sign.toLowerCase() + " file from " + server + " Server in " + fileType + " format";
          } 
          return "Download and decrypt file from " + server + " Server in " + fileType + " format";
        } 
        else {
          if (!isNull(sign)) {
            return "Download and " + sign.toLowerCase() + " file from " + server + " Server in " + fileType + " format";
          } 
          else {
            return "Download file from " + server + " Server in " + fileType + " format";
          }
        }
      }
    } 
     catch (Exception e) {
        e.printStackTrace();
        return "SUMMARY UNRESOLVED";
    }    
  }
  /**
   * Treats null and whitespace-only strings as absent.
   */
  private boolean isNull(String s){
  return((s == null || s.trim().length() == 0));
  }
 }
