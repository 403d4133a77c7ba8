// Stand-in for the host platform's oracle.cloud.adapter.wsdl.localizer.UrlFactory: turns the
// location of an uploaded file (a URL, or a plain file path) into a URL to read it from.
package oracle.cloud.adapter.wsdl.localizer;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class UrlFactory {

    public static URL getUrl(String location) throws IOException {
        if (location == null) {
            throw new MalformedURLException("no location given");
        }
        try {
            return new URL(location);
        } catch (MalformedURLException e) {
            return new File(location).toURI().toURL();
        }
    }
}
