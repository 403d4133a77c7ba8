// Stand-in for the host platform UI SDK's CloudAdapterFilter: what the host tells the wizard about the endpoint
// being configured (flow, direction, saved artifacts, caller checks, application icon) and the plug-in context it uses.
package oracle.tip.tools.adapters.cloud.api;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;

public class CloudAdapterFilter {

    private boolean orchestration;
    private boolean inbound;
    private boolean addConnection;
    private CloudAdapterArtifacts cloudAdapterArtifacts;
    private CloudAdapterCallerContext cloudAdapterCallerContext;
    private ApplicationType applicationType = new ApplicationType(null);
    private AdapterPluginContext adapterPluginContext;

    public boolean isOrchestration() {
        return orchestration;
    }

    public void setOrchestration(boolean orchestration) {
        this.orchestration = orchestration;
    }

    public boolean isInbound() {
        return inbound;
    }

    public void setInbound(boolean inbound) {
        this.inbound = inbound;
    }

    public boolean isAddConnection() {
        return addConnection;
    }

    public void setAddConnection(boolean addConnection) {
        this.addConnection = addConnection;
    }

    /** Null for a new endpoint; the saved artifacts in edit mode. */
    public CloudAdapterArtifacts getCloudAdapterArtifacts() {
        return cloudAdapterArtifacts;
    }

    public void setCloudAdapterArtifacts(CloudAdapterArtifacts cloudAdapterArtifacts) {
        this.cloudAdapterArtifacts = cloudAdapterArtifacts;
    }

    public CloudAdapterCallerContext getCloudAdapterCallerContext() {
        return cloudAdapterCallerContext;
    }

    public void setCloudAdapterCallerContext(CloudAdapterCallerContext cloudAdapterCallerContext) {
        this.cloudAdapterCallerContext = cloudAdapterCallerContext;
    }

    public ApplicationType getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(ApplicationType applicationType) {
        this.applicationType = applicationType;
    }

    /** The plug-in context the UI binding works on; null lets the binding start an empty one. */
    public AdapterPluginContext getAdapterPluginContext() {
        return adapterPluginContext;
    }

    public void setAdapterPluginContext(AdapterPluginContext adapterPluginContext) {
        this.adapterPluginContext = adapterPluginContext;
    }

    /** The application the endpoint belongs to; its icon set may be null. */
    public static class ApplicationType {
        private final IconSet iconSet;

        public ApplicationType(IconSet iconSet) {
            this.iconSet = iconSet;
        }

        public IconSet getIconSet() {
            return iconSet;
        }
    }

    public static class IconSet {
        private final Icon small;

        public IconSet(Icon small) {
            this.small = small;
        }

        public Icon getSmall() {
            return small;
        }
    }

    public static class Icon {
        private final String iconURL;

        public Icon(String iconURL) {
            this.iconURL = iconURL;
        }

        public String getIconURL() {
            return iconURL;
        }
    }
}
