/*
 * Plugs the FTP adapter's wizard UI into the cloud adapter framework by creating an
 * FTPAdapterUIBinding for a given filter and locale, and supplies the adapter type name localized
 * through FTPAdapterText.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.Locale;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterUIProvider;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterUIBinding;

public class FTPAdapterProvider extends CloudAdapterUIProvider {


    @Override
    public ICloudAdapterUIBinding getCloudAdapterUIBinding(CloudAdapterFilter cloudAdapterFilter,
                                                                Locale locale) throws CloudAdapterException {
        FTPAdapterUIBinding uiBinding = null;
        try {
            uiBinding = new FTPAdapterUIBinding(cloudAdapterFilter, locale);
        } catch(CloudAdapterException exception) {
            throw exception;
        } catch (Exception ex) {
            throw new CloudAdapterException(ex.getMessage());
        }
        return uiBinding;
    }

    @Override
    public String getLocalizedAdapterType(Locale locale) {
        return FTPAdapterText.getString(locale, "ftp.adapter.type");
    }
}
