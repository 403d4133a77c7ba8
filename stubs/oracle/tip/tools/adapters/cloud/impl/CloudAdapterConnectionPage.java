// Stand-in for the host platform UI SDK's CloudAdapterConnectionPage: shows the properties of the connection
// in "CA_UI_connection" read-only (page id "connection"); passwords are masked.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.LinkedList;
import java.util.Properties;
import java.util.TreeSet;

import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class CloudAdapterConnectionPage extends AbstractCloudAdapterPage {

    public CloudAdapterConnectionPage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "connection";
    }

    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "connection.page.name");
    }

    public String getPageTitle() {
        return getPageName();
    }

    public LinkedList<EditField> getPageEditFields() {
        LinkedList<EditField> fields = new LinkedList<EditField>();
        Object connection = adapterPluginContext.getContextObject("CA_UI_connection");
        if (connection instanceof AbstractCloudConnection) {
            Properties properties = ((AbstractCloudConnection) connection).getConnectionProperties();
            for (String name : new TreeSet<String>(properties.stringPropertyNames())) {
                String value = properties.getProperty(name);
                String lower = name.toLowerCase();
                UIObject object = lower.contains("password") || lower.contains("passphrase")
                    ? UIFactory.createPassword(value) : UIFactory.createTextBox(value, true);
                fields.add(UIFactory.createEditField(name, name, null, object));
            }
        }
        return fields;
    }
}
