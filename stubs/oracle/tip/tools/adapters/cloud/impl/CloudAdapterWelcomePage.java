// Stand-in for the host platform UI SDK's CloudAdapterWelcomePage: the basic "welcome" page with the endpoint
// name ("referenceName") and description ("descriptionName"), plus the schema choice when the adapter supports it;
// adapters supply the title and welcome text.
package oracle.tip.tools.adapters.cloud.impl;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import oracle.tip.tools.adapters.cloud.api.CloudAdapterCallerContext;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public abstract class CloudAdapterWelcomePage extends AbstractCloudAdapterPage {

    private static final int MAX_NAME_LENGTH = 50;

    public CloudAdapterWelcomePage(AdapterPluginContext adapterPluginContext) {
        super(adapterPluginContext);
    }

    public String getPageId() {
        return "welcome";
    }

    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "welcome.page.name");
    }

    public LinkedList<EditField> getPageEditFields() {
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        LinkedList<EditField> fields = new LinkedList<EditField>();
        String name = adapterPluginContext.getReferenceBindingName();
        fields.add(UIFactory.createEditField("referenceName",
            CloudAdapterText.getString(locale, "welcome.page.reference.name"), null, true, false,
            UIFactory.createTextBox(name == null ? "" : name, 60, isEditMode()),
            EditField.LabelFieldLayout.TWO_ROW_LAYOUT));
        fields.add(UIFactory.createEditField("descriptionName",
            CloudAdapterText.getString(locale, "welcome.page.description"), null, false, false,
            UIFactory.createTextArea((String) adapterPluginContext.getContextObject("cloudAdapterDescriptionArtifact"),
                                     59, 4, false, null),
            EditField.LabelFieldLayout.TWO_ROW_LAYOUT));
        if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
            NxsdUtils.addNxsdSchemaOptions(fields, adapterPluginContext);
        }
        return fields;
    }

    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                     LinkedList<EditField> currentPageFields, String fieldName) {
        if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
            NxsdUtils.handleNxsdUIEvents(currentPageFields, fieldName, adapterPluginContext);
        }
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }

    /** Name length (new endpoints only), name syntax, then the caller's duplicate check; errors under "welcome". */
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                         LinkedList<EditField> currentPageFields) {
        LinkedHashMap<String, UIError[]> errors = new LinkedHashMap<String, UIError[]>();
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        String name = UIFactory.getStringValue(objects(currentPageFields), "referenceName");
        name = name == null ? "" : name;
        if (name.length() > MAX_NAME_LENGTH && !isEditMode()) {
            errors.put(getPageId(), new UIError[] { new UIError("referenceName",
                CloudAdapterText.getString(locale, "welcome.page.reference.name.invalid.length",
                                           name, MAX_NAME_LENGTH)) });
        } else if (!CloudAdapterUtils.validateRefName(name)) {
            errors.put(getPageId(), new UIError[] { new UIError("referenceName",
                CloudAdapterText.getString(locale, "welcome.page.reference.name.invalid", name)) });
        } else {
            CloudAdapterFilter filter = (CloudAdapterFilter) adapterPluginContext.getContextObject("UICloudAdapterFilter");
            CloudAdapterCallerContext caller = filter == null ? null : filter.getCloudAdapterCallerContext();
            UIError[] duplicates = caller == null ? null : caller.validateResourceNames("referenceName", name);
            if (duplicates != null && duplicates.length > 0) {
                errors.put(getPageId(), duplicates);
            }
        }
        return errors;
    }

    /** Stores the endpoint name and description, and the schema choice when the adapter supports it. */
    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                    LinkedList<EditField> currentPageFields) {
        Map<String, UIObject> map = objects(currentPageFields);
        adapterPluginContext.setReferenceBindingName(UIFactory.getStringValue(map, "referenceName"));
        adapterPluginContext.setContextObject("cloudAdapterDescriptionArtifact",
                                              UIFactory.getStringValue(map, "descriptionName"));
        if (NxsdUtils.isNxsdRequired(adapterPluginContext)) {
            NxsdUtils.updateBackendModelForNxsd(wizardPages, currentPageFields, adapterPluginContext);
        }
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }

    private boolean isEditMode() {
        return Boolean.TRUE.equals(adapterPluginContext.getContextObject("UIReEntrantMode"));
    }

    private static Map<String, UIObject> objects(LinkedList<EditField> fields) {
        return EditField.getObjectMap(fields.toArray(new EditField[fields.size()]));
    }
}
