// Stand-in for the host platform UI SDK's ICloudAdapterUIBinding: gives the host the wizard pages of an adapter.
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;

public interface ICloudAdapterUIBinding {

    LinkedHashMap<String, ICloudAdapterPage> getEditPages(Object adapterConfiguration);

    Object getAdapterConfiguration();

    String getWizardTitle();

    boolean showSummaryPageFirstInEditMode();
}
