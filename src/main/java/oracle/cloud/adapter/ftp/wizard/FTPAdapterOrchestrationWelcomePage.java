/*
 * Builds and handles the first page of the FTP adapter wizard, which holds the reference name, the
 * description and the optional trading-partner mode. getPageEditFields first turns the UI plugin
 * metadata into a map in the shared AdapterPluginContext, then lays out fields seeded from values
 * already in that context. validatePage checks the reference name's length, syntax and uniqueness,
 * and rejects trading-partner mode when FTPAdapterUtils reports an on-premise connection.
 * updateBackEndModel writes the reference name, description and trading-partner phase back to the
 * context and enables or disables the schema and operation-processing pages. Those two pages are
 * looked up by key, so the wizard page map must hold "formatDefinitionSchemaPage" and
 * "OperationProcessing" whenever updateBackEndModel runs.
 */
package oracle.cloud.adapter.ftp.wizard;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterCallerContext;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.l10n.CloudAdapterText;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.presentation.uiobjects.sdk.CheckBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISpacerObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class FTPAdapterOrchestrationWelcomePage extends AbstractCloudAdapterPage {

    /**
     * Stays null when the context has no service registry, so every logging call below checks for
     * null first.
     */
    private LoggerService logger = null;

    /**
     * Context shared with the other wizard pages: this page reads locale, re-entrant mode and the
     * adapter filter from it, and writes the reference binding name, description, trading-partner
     * phase and UI metadata map into it.
     */
    AdapterPluginContext adapterPluginContext;

    public FTPAdapterOrchestrationWelcomePage(AdapterPluginContext adapterPluginContext) {
        this.adapterPluginContext = adapterPluginContext;
        if (adapterPluginContext.getServiceRegistry() != null) {
            logger =
                (LoggerService)adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
        }
    }

    @Override
    public String getHelpId() {
        return "GUID-D1BCD094-7FBD-4BFC-A82B-CF6C090AFE4F";
    }

    @Override
    public String getWelcomeText() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.orchestration.welcome.page.welcome.text");
    }

    /**
     * The same "welcome" id is the key under which validatePage files every error for this page.
     */
    @Override
    public String getPageId() {
        return "welcome";
    }

    @Override
    public String getPageName() {
        return CloudAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                          "welcome.page.name");
    }

    @Override
    public String getPageTitle() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.help.banner.title.text");
    }

    /**
     * Null means this page has no child edit pages.
     */
    @Override
    public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
        return null;
    }

    /**
     * Returns an empty map when the page is valid; otherwise the map holds exactly one entry keyed
     * by the page id.
     */
    @Override
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                         LinkedList<EditField> currentPageFields) {
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));

        String refValue = UIFactory.getStringValue(map, "referenceName");
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        LinkedHashMap<String, UIError[]> uiErrors = new LinkedHashMap<>();
        // A missing "UIReEntrantMode" object counts as a new-creation session; any present value
        // must be a Boolean or the cast fails.
        boolean editMode =
            (adapterPluginContext.getContextObject("UIReEntrantMode") == null) ? false :
            ((Boolean)adapterPluginContext.getContextObject("UIReEntrantMode")).booleanValue();

        // The 50-character limit applies only when creating: a 51-character name fails here in
        // create mode, but in edit mode it goes on to the syntax and duplicate checks. When this
        // branch is taken, the trading-partner check in the else branch is skipped.
        if ((refValue.length() > 50) && (!editMode)) {
            String errorMsg =
                CloudAdapterText.getString(locale, "welcome.page.reference.name.invalid.length",
                                           new Object[] { refValue, 50 });
            UIError error = new UIError("referenceName", errorMsg);
            // Every error uses the same page-id key, so a later put replaces an earlier one; only
            // the last error found is reported.
            uiErrors.put(getPageId(), new UIError[] { error });
        } else {
            boolean valid = CloudAdapterUtils.validateRefName(refValue);

            if (!valid) {
                String errorMsg =
                    CloudAdapterText.getString(locale, "welcome.page.reference.name.invalid",
                                               new Object[] { refValue });
                UIError error = new UIError("referenceName", errorMsg);
                uiErrors.put(getPageId(), new UIError[] { error });
            } else {
                // The filter must be present in the context, because it is dereferenced without a
                // null check.
                CloudAdapterFilter caf =
                    (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
                CloudAdapterCallerContext cacc = caf.getCloudAdapterCallerContext();
                if (cacc != null) {
                    // Uniqueness is delegated to the caller context; a null result means the name
                    // does not clash, and with no caller context the check is skipped.
                    UIError[] dupErrors = cacc.validateResourceNames("referenceName", refValue);
                    if (dupErrors != null) {
                        uiErrors.put(getPageId(), dupErrors);
                    }
                }
            }

            String tpmModeValue =
                UIFactory.getStringValue(map, "tradingPartnerMode");

            // The checkbox value is compared as the string "true". On an on-premise connection
            // this error replaces any reference-name error filed above, because it uses the same
            // key.
            if ((tpmModeValue != null) && (tpmModeValue.equals("true")) &&
                FTPAdapterUtils.onPremiseConnection(adapterPluginContext)) {
                String errorMsg =
                    FTPAdapterText.getString(locale, "ftp.welcome.page.adapter.tpmode.invalid.agent.conn");
                UIError error = new UIError("tradingPartnerMode", errorMsg);
                uiErrors.put(getPageId(), new UIError[] { error });
            }

        }

        return uiErrors;
    }

    /**
     * The UI metadata must be placed in the context before the fields are built, so it is
     * refreshed on every call.
     */
    @Override
    public LinkedList<EditField> getPageEditFields() {
        if (logger != null) {
            logger.logInfo("FTPAdapterOrchestrationWelcomePage.getPageEditFields() start");
        }
        CloudAdapterFilter filter =
            (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        // Put the NXSD plugin metadata into the adapter context
        updateContextWithUIMetadata();
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        LinkedList<EditField> fields = new LinkedList<>();
        addWelcomePageInitialFields(fields, locale);


        if (logger != null) {
            logger.logInfo("FTPAdapterOrchestrationWelcomePage.getPageEditFields() end");
        }
        return fields;
    }

    /**
     * Order matters here: updateSchemaOptionsPage sets the page state from the operation, and an
     * enabled trading-partner mode then forces both pages to be disabled. Swapping the two steps
     * would let the operation setting undo the trading-partner override.
     */
    @Override
    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                    LinkedList<EditField> currentPageFields) {
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));

        String refValue = UIFactory.getStringValue(map, "referenceName");
        // Stored where addWelcomePageInitialFields reads it back, so the value reappears when the
        // page is rebuilt.
        adapterPluginContext.setReferenceBindingName(refValue);

        adapterPluginContext.setContextObject("cloudAdapterDescriptionArtifact",
                                              UIFactory.getStringValue(map, "descriptionName"));

        updateSchemaOptionsPage(wizardPages);

        EditField[] editFields = currentPageFields.toArray(new EditField[currentPageFields.size()]);

        String tpmModeValue =
            UIFactory.getStringValue(map, "tradingPartnerMode");

        // When no value comes back, the context's trading-partner phase is left as it was.
        if (tpmModeValue != null) {
            String tpmPhase = null;
            if (tpmModeValue.equals("true")) {
                // A phase already stored in the transformation model is kept; with none, "phase2"
                // is used. For example, a model value of "phase1" stays "phase1", and a null
                // becomes "phase2".
                tpmPhase =
                        FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                           "tradingPartnerMode");
                if (tpmPhase == null) {
                    tpmPhase = "phase2";
                }
                updateSchemaPageStatus(wizardPages, true);
            } else {
                // "disabled" is the only value that addWelcomePageInitialFields treats as
                // unchecked.
                tpmPhase = "disabled";
            }
            adapterPluginContext.setContextObject("tradingPartnerMode",
                                                  tpmPhase);
        }
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }

    /**
     * Disables both schema pages when the model's operation is one of DownloadFileToICS, MoveFile,
     * DeleteFile or ListFile, and enables them for any other operation or when none is set. For
     * example, "MoveFile" gives true, and null gives false.
     */
    private void updateSchemaOptionsPage(LinkedHashMap<String, ICloudAdapterPage> wizardPages) {
        String selectedOperation =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "Operation");
        boolean disableNxsd = false;
        if (selectedOperation != null &&
            (selectedOperation.equals("DownloadFileToICS") ||
             selectedOperation.equals("MoveFile") ||
             selectedOperation.equals("DeleteFile") ||
             selectedOperation.equals("ListFile"))) {
            disableNxsd = true;
        }
        updateSchemaPageStatus(wizardPages, disableNxsd);

    }

    /**
     * Both pages receive the same flag. Each key must be present in the map, because the result of
     * get is dereferenced directly.
     */
    private void updateSchemaPageStatus(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                        boolean status) {
        AbstractCloudAdapterPage schemaPage =
            (AbstractCloudAdapterPage)wizardPages.get("formatDefinitionSchemaPage");
        AbstractCloudAdapterPage schemaOptionPage =
            (AbstractCloudAdapterPage)wizardPages.get("OperationProcessing");
        schemaPage.setDisablePage(status);
        schemaOptionPage.setDisablePage(status);
    }


    /**
     * Null means no field on this page triggers a rebuild of the other pages.
     */
    @Override
    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                     LinkedList<EditField> currentPageFields,
                                                     String fieldName) throws CloudAdapterException {
        return null;
    }

    private void addWelcomePageInitialFields(LinkedList<EditField> fields, Locale locale) {
        String refVal = adapterPluginContext.getReferenceBindingName();
        // A missing binding name becomes an empty string, so the text box starts blank instead of
        // holding null.
        if (refVal == null) {
            refVal = "";
        }

        boolean editMode =
            (adapterPluginContext.getContextObject("UIReEntrantMode") == null) ? false :
            ((Boolean)adapterPluginContext.getContextObject("UIReEntrantMode")).booleanValue();
        TextBoxObject textBoxObject =
            new TextBoxObject(refVal, 60, editMode,
                              FTPAdapterText.getString(locale,
                                                       "ftp.orchestration.welcome.page.reference.placeholder"),
                              false);
        fields.add(UIFactory.createEditField("referenceName",
                                             FTPAdapterText.getString(locale,
                                                                      "ftp.orchestration.welcome.page.reference.name"),
                                             FTPAdapterText.getString(locale,
                                                                      "ftp.orchestration.welcome.page.reference.desc"),
                                             true, false, textBoxObject, EditField.LabelFieldLayout.TWO_ROW_LAYOUT));

        // Prefills the description with the value that updateBackEndModel stored under the same
        // context key; it may be null on first entry.
        String desc =
            (String)adapterPluginContext.getContextObject("cloudAdapterDescriptionArtifact");

        TextAreaObject descBoxObject =
            UIFactory.createTextArea(desc, 59, 4, false,
                                     FTPAdapterText.getString(locale,
                                                              "ftp.orchestration.welcome.page.description.placeholder"));

        fields.add(UIFactory.createEditField("descriptionName",
                                             FTPAdapterText.getString(locale,
                                                                      "ftp.orchestration.welcome.page.description.label"),
                                             FTPAdapterText.getString(locale,
                                                                      "ftp.orchestration.welcome.page.description.short.desc"),
                                             false, false, descBoxObject, EditField.LabelFieldLayout.TWO_ROW_LAYOUT));

        String tpMode = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                           "tradingPartnerMode");
        // This condition reduces to "not edit mode, or a stored mode exists". A new session always
        // shows the trading-partner controls, an edit session with a stored mode shows them
        // disabled, and an edit session without a stored mode hides them all.
        if (!editMode || (editMode && (tpMode != null))) {
            boolean isChecked = false;
            // Any stored value other than "disabled", such as "phase2", checks the box; null or
            // "disabled" leaves it unchecked.
            if (tpMode != null) {
                if (!tpMode.equals("disabled")) {
                    isChecked = true;
                }
            }
            // During re-entry the checkbox is shown but cannot be changed.
            boolean isDisabled = editMode;

            ISpacerObject spacerObject = ISpacerObject.Factory.createSpacerObject("5px", "5px");
            FTPAdapterUIUtils.createOrUpdateField(fields, "tradingPartnerModeSpacer", null, null, true,
                                                  false, spacerObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
                                                  null, 0, EditField.LabelFieldAlignment.LEFT_LEFT);

           CheckBoxObject tpModeCheckboxUIObj =
               UIFactory.createCheckbox("requestEnabled", isChecked, false);
           // The field name "tradingPartnerMode" is the key that validatePage and
           // updateBackEndModel read, where the checkbox state arrives as the string "true" or
           // another value.
           FTPAdapterUIUtils.createOrUpdateField(fields, "tradingPartnerMode", "", null, false,
                                                 isDisabled, tpModeCheckboxUIObj,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 1, null);

           UIObject tpModeLabelUIObj =
               UIFactory.createLabelObject(null,
                                           FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                    "ftp.welcome.page.message.tpmode"),
                                           ILabelObject.Alignment.LEFT);
           FTPAdapterUIUtils.createOrUpdateField(fields, "tpmModeLabel", null, null, false, false,
                                                 tpModeLabelUIObj,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 1, null);
           UIObject tpModeLabelHelpUIObj =
               UIFactory.createLabelObject(null,
                                           FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                                    "ftp.welcome.page.message.tpmode.help"), ILabelObject.Alignment.LEFT);
           FTPAdapterUIUtils.createOrUpdateField(fields, "tpmModeLabelHelp", null, null, false, false,
                                                 tpModeLabelHelpUIObj,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
                                                 FTPAdapterText.getString(locale, "ftp.welcome.page.message.tpmode.info"),
                                                 1, EditField.LabelFieldAlignment.LEFT_LEFT);

           // Three description lines are added as separate rows, each from its own localized key.
           String tpModeMessageLabel = FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                                              "ftp.welcome.page.adapter.tpmode.description.desc.1");
           TextBoxObject textMessageBoxObj = UIFactory.createTextBox(tpModeMessageLabel, 100, true);
           FTPAdapterUIUtils.createOrUpdateField(fields, "tpmModeDescr1", "", "", false, false, textMessageBoxObj,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

           String tpModeMessageLabel_2 =
               FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.welcome.page.adapter.tpmode.description.desc.2");
           TextBoxObject textMessageBoxObj2 = UIFactory.createTextBox(tpModeMessageLabel_2, 100, true);
           FTPAdapterUIUtils.createOrUpdateField(fields, "tpmModeDescr2", "", "", false, false, textMessageBoxObj2,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

           String tpModeMessageLabel_3 =
               FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.welcome.page.adapter.tpmode.description.desc.3");
           TextBoxObject textMessageBoxObj3 = UIFactory.createTextBox(tpModeMessageLabel_3, 100, true);
           FTPAdapterUIUtils.createOrUpdateField(fields, "tpmModeDescr3", "", "", false, false, textMessageBoxObj3,
                                                 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
        }
    }

    /**
     * Looks for the metadata in order: the transformation model property, then the NXSD artifact,
     * then the "NxsdData" context object. The first non-null source wins. The JSON is parsed as a
     * string-to-string object, so {"a":"b"} yields a map of a to b. When no source is found or
     * parsing throws, an empty map is stored instead, so "UiPluginMetadataMap" is never left null
     * by this method.
     */
    private void updateContextWithUIMetadata() {
        String pluginMetadata =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "IcsUiPluginMetadata");
        //read plugin metadata from the NXSD artifact
        if (pluginMetadata == null) {
            pluginMetadata = FTPAdapterUtils.getNXSDDataFromArtifact(adapterPluginContext);
        }
        if (pluginMetadata == null) {
            pluginMetadata =
                    (String)adapterPluginContext.getContextObject("NxsdData");
        }

        Map<String, String> pluginMetadataMap = new HashMap<>();
        if (pluginMetadata != null) {
            ObjectMapper mapper = new ObjectMapper();
            try {
                pluginMetadataMap =
                        (Map<String, String>)mapper.readValue(pluginMetadata,
                                                              new TypeReference<HashMap<String, String>>() {
                        });
            } catch (IOException e) {
                // A parse failure is logged as a warning only; the page still builds, using the
                // empty map.
                if (logger != null) {
                    logger.logWarning("Error in parsing UIMetadta. Some selections will not be available");
                }
            }
        }
        adapterPluginContext.setContextObject("UiPluginMetadataMap",
                                              pluginMetadataMap);

    }

}
