/*
 * Drives a wizard page where an FTP endpoint's operation is chosen and its settings entered,
 * keeping one mutable list of edit fields matched to that operation. getPageEditFields fills the
 * list from values saved in the transformation model; getUpdatedEditPages reshapes it in place
 * when the operation, file count, unzip, PGP action or append field changes; validatePage checks
 * it; updateBackEndModel turns it into operation properties for the model builders. All steps
 * share plugin-context state: trading-partner mode and phase, the re-entrant flag, the connection
 * and the builder map. Single-file reads are shown as ReadFile but stored as SyncReadFile.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.plugin.FTPAdapterConstants;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.connectivity.services.util.VersionUtil;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterOperationsPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.model.InvocationStyle;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl.SchemaUtil;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.CheckBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.IMessageObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISeparatorObject;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Wizard page Class used to configure FTP adapter Orchestration operation details.
 */
public class FTPAdapterOrchestrationOperationPage extends CloudAdapterOperationsPage {

    /**
     * Every method below reads the inherited adapterPluginContext for the locale, for values
     * already saved in the transformation model and for the context objects the wizard shares
     * between pages.
     */
    public FTPAdapterOrchestrationOperationPage(AdapterPluginContext wizardContext) {
        super(wizardContext);
    }

    /**
    * Used to get help id of the FTP Orchestration operation page
    * @return String containing the help id of the page 
    */
    public String getHelpId() {
        // The help id is a fixed string, the same whatever operation is chosen and whether or not
        // trading-partner mode is active.
        return "GUID-314D1E6C-80E0-49BD-803B-A31BA99C53EA";
    }

    /**
     * Used to get the page title of the FTP Orchestration operation page
     * @return String containing the title
    */
    @Override
    public String getPageTitle() {
        // Title, name and welcome text are each looked up in the adapter's text bundle under one
        // fixed key with the locale from the plugin context, so they follow the user's language
        // but never change with the selected operation.
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.orchestration.operation.page.title.text");
    }

    /**
     * Used to get the page name of the FTP Orchestration operation page
     * @return String containing the page name
    */
    @Override
    public String getPageName() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.orchestration.operation.page.name");
    }

    /**
     * Used to display the welcome text on the FTP Orchestration operation page
     * @return String containing the welcome text of the page
    */
    @Override
    public String getWelcomeText() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.orchestration.operation.page.welcome.text");
    }

    /**
     * Used to populate the objects in the FTP Orchestration operation page
     * @return LinkedList<EditField> containing the objects to be displayed in the current page
    */
    @Override
    public LinkedList<EditField> getPageEditFields() {
        // A fresh list is built on every call; the populate methods add fields to it by key, and
        // later change events edit that same list in place rather than building a new one.
        LinkedList<EditField> fields = new LinkedList<EditField>();
        // Trading-partner mode counts as active only when the context holds a value other than
        // "disabled"; that value is the phase string, such as "phase1" or "phase2", and it decides
        // which fields are offered. A missing value or "disabled" gives the normal layout built by
        // populateFields.
        Object tpModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
        if (tpModeObj != null && !((String)tpModeObj).equals("disabled")) {
            String tpmPhase = (String) tpModeObj;
            populateTPMFields(fields, tpmPhase);
        } else {
            populateFields(fields);
        }
        return fields;
    }

    /**
     * Populates the fields of the page when trading partner mode is enabled.
     * Write and List fields are only shown in phase1.
    */
    private void populateTPMFields(LinkedList<EditField> currentPageFields,
                                   String tpmPhase) {
        // In trading-partner mode the selector has no read entry, and a missing saved operation is
        // handled as WriteFile. Write and List fields are added only in phase1, so in phase2 a
        // write or list endpoint shows nothing but the operation selector; Download, Move and
        // Delete fields are added in any phase, Download in its reduced trading-partner form.
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        // Add the Operation field
        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                                      "Operation");
        populateTPMOperation(currentPageFields, locale);
        // Both a null operation and WriteFile reach the else branch, so a brand-new endpoint in
        // this mode opens on the write layout, matching the WriteFile default chosen by
        // populateTPMOperation.
        if (selectedOperation != null && 
            !selectedOperation.equals("WriteFile")) {
            if (selectedOperation.equals("DownloadFileToICS")) {
                // Populate the DownloadToICS read fields
                populateTPMDownloadToICSOperationFields(currentPageFields, locale);

            } else if (selectedOperation.equals("MoveFile")) {
                // Populate the Move operation fields
                populateMoveOperationFields(currentPageFields, locale);
            } else if (selectedOperation.equals("DeleteFile")) {
                // Populate the Delete operation fields
                populateDeleteOperationFields(currentPageFields, locale);
            } else if (selectedOperation.equals("ListFile")) {
                // Populate List i/p fields and rest of the fields in default View mode
                if(tpmPhase.equals("phase1")) {
                    populateListOperationFields(currentPageFields, locale);
                }
            }
        } else {
            // Populate the write operation fields
            if(tpmPhase.equals("phase1")) {
                populateTPMWriteOperationFields(currentPageFields, locale);
            }
        }
    }

    private void populateFields(LinkedList<EditField> currentPageFields) {
        // The normal layout routes on the operation saved in the model: null, ReadFile and
        // SyncReadFile all lead to the read fields, so a brand-new endpoint opens on Read, which
        // is also the selector's default. Each other known operation gets its own group, and an
        // unrecognised saved value gets only the selector.
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        // Add the Operation field
        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                                      "Operation");
        populateOperation(currentPageFields, locale);
        if (selectedOperation != null && 
            !selectedOperation.equals("ReadFile") && 
            !selectedOperation.equals("SyncReadFile")) {
            if (selectedOperation.equals("WriteFile")) {
                // Populate the write operation fields
                populateWriteOperationFields(currentPageFields, locale);
            } else if (selectedOperation.equals("DownloadFileToICS")) {
                // Populate the DownloadToICS read fields
                populateDownloadToICSOperationFields(currentPageFields, locale);

            } else if (selectedOperation.equals("MoveFile")) {
                // Populate the Move operation fields
                populateMoveOperationFields(currentPageFields, locale);
            } else if (selectedOperation.equals("DeleteFile")) {
                // Populate the Delete operation fields
                populateDeleteOperationFields(currentPageFields, locale);
            } else if (selectedOperation.equals("ListFile")) {
                // Populate List i/p fields and rest of the fields in default View mode
                populateListOperationFields(currentPageFields, locale);
            }
        } else {
            // Populate the Read Single/Multiple files
            populateReadOperationFields(currentPageFields, locale);
        }
    }

    /**
     * Clears fields left by any earlier operation, then builds the read layout from the model, not
     * from the selector: only a saved ReadFile in edit mode gets the Number of files selector and
     * separator, and a saved ReadFile gets the multiple-file fields while anything else, including
     * SyncReadFile or null, gets the single-file fields. Example: a new endpoint, or one saved as
     * SyncReadFile, shows file type, input directory and input file only.
     */
    private void populateReadOperationFields(LinkedList<EditField> currentPageFields,
                                             Locale locale) {
        // Remove all the fields from the last selection if any remaining
        removeExtraFields(currentPageFields);
        CloudAdapterFilter filter = 
            (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        String selectedOperation = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
        // Populate Number of files fields
        if (selectedOperation != null && 
            selectedOperation.equals("ReadFile") &&
            getEditMode()) {
            // Reached only when re-entering an endpoint saved as a multiple-file read, which lets
            // the user switch between single and multiple; the separator keyed SEPERATOR1 goes
            // away again through removeExtraFields when another operation is chosen.
            populateNumberOfFiles(currentPageFields, locale);
            ISeparatorObject separator = UIFactory.createSeparatorObject();
            FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "SEPERATOR1", "", "", separator);
        }
        populateFileType(currentPageFields, locale);
        if (selectedOperation != null &&
            selectedOperation.equals("ReadFile")) {
            // Populate the Read Single/Multiple files
            populateReadMultipleFilesFields(currentPageFields, locale);
        } else {
            populateReadSingleFileFields(currentPageFields, locale);
        }
    }

    /**
     * Reports whether the wizard is re-entering a saved endpoint: false when the UIReEntrantMode
     * context object is absent, otherwise its Boolean value. It gates the Number of files
     * selector, whether a read is saved as ReadFile or SyncReadFile, and the plugin-version rules
     * used by validateMinAge and by the List branch of transferUIDataToModel.
     */
    private boolean getEditMode() {
        return (adapterPluginContext.getContextObject("UIReEntrantMode") == null ?
                false : ((Boolean)(adapterPluginContext.getContextObject("UIReEntrantMode"))).booleanValue());
    }

    /**
     * Swaps the read sub-layout using removeReadOperationExtraFields, which leaves FileType,
     * NumberOfFiles and the separator in place, so toggling Number of files keeps those while
     * replacing the rest. The multiple-file group is directory, name pattern, minimum age,
     * sequential processing and recursive read, each prefilled from the model.
     */
    private void populateReadMultipleFilesFields(LinkedList<EditField> currentPageFields,
                                                 Locale locale) {
        removeReadOperationExtraFields(currentPageFields);
        // Add the Read Directory field
        populateReadDirectoryPath(currentPageFields, locale);
        // Add the File Naming Convention field
        populateIncludeFileName(currentPageFields, locale);
        // Add Minimum age field
        populateMinAge(currentPageFields, locale);
        // Sequential processing
        populateSequentialProcessing(currentPageFields, locale);
        //recursive read
        populateRecursiveRead(currentPageFields,locale);
    }

    /**
     * Single-file counterpart: after the same partial clear it adds only the directory and file
     * name boxes whose values transferUIDataToModel saves for SyncReadFile.
     */
    private void populateReadSingleFileFields(LinkedList<EditField> currentPageFields,
                                              Locale locale) {
        removeReadOperationExtraFields(currentPageFields);
        populateSyncReadFileInputDirectory(currentPageFields, locale);
        populateSyncReadFileInputFile(currentPageFields, locale);
    }

    /**
     * The trading-partner write layout offers directory, file name pattern and the append box
     * only; file type and PGP options are not offered, and transferUIDataToModel stores FileType
     * binary and Append false in this mode whatever the append box shows.
     */
    private void populateTPMWriteOperationFields(LinkedList<EditField> currentPageFields,
                                                 Locale locale) {
        // Remove all the fields from the last selection if exists
        removeExtraFields(currentPageFields);
        populateDirectoryPath(currentPageFields, locale);
        populateFileName(currentPageFields, locale);
        populateAppend(currentPageFields, locale);
    }

    /**
     * Full write layout. Each PGP selector follows a text area keyed PgpActionLabel or
     * PgpSignLabel that holds explanatory text, and the append-with-encryption warning is not
     * added here but by getUpdatedEditPages once Append is ticked and Encrypt chosen.
     */
    private void populateWriteOperationFields(LinkedList<EditField> currentPageFields,
                                              Locale locale) {
        // Remove all the fields from the last selection if exists
        removeExtraFields(currentPageFields);
        populateFileType(currentPageFields, locale);
        populateDirectoryPath(currentPageFields, locale);
        populateFileName(currentPageFields, locale);
        populateAppend(currentPageFields, locale);  
        populatePGPEncryptionDecryptionText(currentPageFields, locale);
        populatePGPEncryptDecryption(currentPageFields, locale);
        populateIncludeModificationDetectionCode(currentPageFields,locale);
        populatePGPSignVerifyText(currentPageFields, locale);
        populatePGPSignVerify(currentPageFields, locale);
    }

    /**
     * Download layout for the normal mode. Decrypt and verify-signature boxes are always added;
     * the unzip options depend on the connection and on the saved Unzip value, and a later change
     * of the Unzip box is handled in getUpdatedEditPages.
     */
    private void populateDownloadToICSOperationFields(LinkedList<EditField> currentPageFields,
                                                      Locale locale) {
        removeExtraFields(currentPageFields);
        populateFileType(currentPageFields, locale);
        populateSourceDirectoryForDownload(currentPageFields, locale);
        populateFileNameForDownload(currentPageFields, locale);
        populateDownloadToICSLogicalDirectory(currentPageFields, locale);
        // Unzip is offered only when FTPAdapterUtils does not report an on-premise connection, and
        // the retain-directory option only when the saved Unzip value is exactly "true";
        // transferUIDataToModel applies the same on-premise test when saving.
        if (!FTPAdapterUtils.onPremiseConnection(adapterPluginContext)) {
            populateUnzipForDownload(currentPageFields, locale);
            String unzip =
                FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Unzip");
            if (unzip != null && unzip.equals("true")) {
                populateRetainUnzipDirectoryForDownload(currentPageFields, locale);
            }
        }
        populateDecryptForDownload(currentPageFields, locale);
        populateVerifySignForDownload(currentPageFields, locale);
    }

    /**
     * Trading-partner download keeps only source directory, file name and logical directory;
     * transferUIDataToModel supplies binary file type and sets Unzip and DecryptFile to "false"
     * for this mode, since no fields for them exist here.
     */
    private void populateTPMDownloadToICSOperationFields(LinkedList<EditField> currentPageFields,
                                                      Locale locale) {
        removeExtraFields(currentPageFields);
        populateSourceDirectoryForDownload(currentPageFields, locale);
        populateFileNameForDownload(currentPageFields, locale);
        populateDownloadToICSLogicalDirectory(currentPageFields, locale);
    }

    /**
     * Move layout: source directory and file name, target directory and file name, and the
     * overwrite check box whose value is saved as DeleteBeforeWrite.
     */
    private void populateMoveOperationFields(LinkedList<EditField> currentPageFields,
                                             Locale locale) {
        removeExtraFields(currentPageFields);
        populateMoveInputDirectory(currentPageFields, locale);
        populateMoveFileName(currentPageFields, locale);
        populateMoveTargetDirectory(currentPageFields, locale);
        populateMoveTargetFileName(currentPageFields, locale);
        populateMoveOverwriteFile(currentPageFields, locale);
    }

    /**
     * Delete needs only a directory and a file name, read back from the DeleteInputDirectory and
     * DeleteFileName model values and saved under the same names.
     */
    private void populateDeleteOperationFields(LinkedList<EditField> currentPageFields,
                                               Locale locale) {
        removeExtraFields(currentPageFields);
        populateDeleteInputDirectory(currentPageFields, locale);
        populateDeleteFileName(currentPageFields, locale);
    }

    /**
     * The list layout reuses the keys PhysicalDirectory, IncludeFiles, MaxRaiseSize, MinimumAge
     * and Recursive that write and read also use, with list-specific labels. Because every layout
     * switch first calls removeExtraFields and then prefills from the model, a value typed for one
     * operation is not carried into another through a shared key.
     */
    private void populateListOperationFields(LinkedList<EditField> currentPageFields,
                                             Locale locale) {
        removeExtraFields(currentPageFields);
        populateListInputDirectory(currentPageFields, locale);
        populateListFileNamePattern(currentPageFields,locale);
        populateListMaxFiles(currentPageFields,locale);
        populateListMinAge(currentPageFields,locale);
        populateListRecursive(currentPageFields,locale);
        populateListIgnoreFilePermissions(currentPageFields,locale);
    }

    /**
     * Removes only the fields that differ between the single- and multiple-file read layouts,
     * including each check box's separate label field; Operation, FileType, NumberOfFiles and the
     * separator stay in the list.
     */
    private void removeReadOperationExtraFields(LinkedList<EditField> currentPageFields) {
        FTPAdapterUIUtils.removeField(currentPageFields, "ReadPhysicalDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "IncludeFiles");
        FTPAdapterUIUtils.removeField(currentPageFields, "MinimumAge");
        FTPAdapterUIUtils.removeField(currentPageFields, "SequentialProcessing");
        FTPAdapterUIUtils.removeField(currentPageFields, "SEQUENTIAL_PROCESSING_LABEL");
        FTPAdapterUIUtils.removeField(currentPageFields, "MIN_AGE_LABEL");
        FTPAdapterUIUtils.removeField(currentPageFields, "SyncReadInputDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "SyncReadInputFile");
        FTPAdapterUIUtils.removeField(currentPageFields, "Recursive");
        FTPAdapterUIUtils.removeField(currentPageFields, "RECURSIVE_READ_LBL");
    }

    /**
     * Clears, by key, every operation-specific field this page can add before another layout is
     * built; Operation is not listed, so the user's selection survives the switch. Each layout
     * adds only some of these keys. A field added by a new populate method must be listed here as
     * well, or it would remain on the page after the operation changes.
     */
    private void removeExtraFields(LinkedList<EditField> currentPageFields) {
        FTPAdapterUIUtils.removeField(currentPageFields, "FileType");
        FTPAdapterUIUtils.removeField(currentPageFields, "ResponseType");
        FTPAdapterUIUtils.removeField(currentPageFields, "PhysicalDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "ReadPhysicalDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "FileNamingConvention");
        FTPAdapterUIUtils.removeField(currentPageFields, "Append");
        FTPAdapterUIUtils.removeField(currentPageFields, "APPEND_LABEL");
        FTPAdapterUIUtils.removeField(currentPageFields, "IncludeFiles");
        FTPAdapterUIUtils.removeField(currentPageFields, "MaxRaiseSize");
        FTPAdapterUIUtils.removeField(currentPageFields, "MinimumAge");
        FTPAdapterUIUtils.removeField(currentPageFields, "SequentialProcessing");
        FTPAdapterUIUtils.removeField(currentPageFields, "SEQUENTIAL_PROCESSING_LABEL");
        FTPAdapterUIUtils.removeField(currentPageFields, "MIN_AGE_LABEL");
        FTPAdapterUIUtils.removeField(currentPageFields, "DownloadReadPhysicalDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "DownloadFileName");
        FTPAdapterUIUtils.removeField(currentPageFields, "Unzip");
        FTPAdapterUIUtils.removeField(currentPageFields, "UnzipLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "DecryptFileLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "DecryptFile");
        FTPAdapterUIUtils.removeField(currentPageFields, "DownloadLogicalDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "MoveInputDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "MoveFileName");
        FTPAdapterUIUtils.removeField(currentPageFields, "MoveTargetDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "MoveTargetFileName");
        FTPAdapterUIUtils.removeField(currentPageFields, "DeleteInputDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "DeleteFileName");
        FTPAdapterUIUtils.removeField(currentPageFields, "SyncReadInputDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "SyncReadInputFile");
        FTPAdapterUIUtils.removeField(currentPageFields, "NumberOfFiles");
        FTPAdapterUIUtils.removeField(currentPageFields, "SEPERATOR1");
        FTPAdapterUIUtils.removeField(currentPageFields, "UnzipRetainDirectory");
        FTPAdapterUIUtils.removeField(currentPageFields, "UnzipRetainLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "Recursive");
        FTPAdapterUIUtils.removeField(currentPageFields, "RECURSIVE_READ_LBL");
        FTPAdapterUIUtils.removeField(currentPageFields, "pgpAction");
        FTPAdapterUIUtils.removeField(currentPageFields, "pgpEnable");
        FTPAdapterUIUtils.removeField(currentPageFields, "DeleteBeforeWrite");
        FTPAdapterUIUtils.removeField(currentPageFields, "DeleteBeforeWriteLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "VerifySignature");
        FTPAdapterUIUtils.removeField(currentPageFields, "VerifySignatureLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "SignOperation");
        FTPAdapterUIUtils.removeField(currentPageFields, "DownloadSignOperationLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "PgpActionLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "PgpSignLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "EncryptAppendWarning");
        FTPAdapterUIUtils.removeField(currentPageFields, "IncludeMDC");
        FTPAdapterUIUtils.removeField(currentPageFields, "IncludeMDCLabel");
        FTPAdapterUIUtils.removeField(currentPageFields, "IgnorePermissionsOnFile");
        FTPAdapterUIUtils.removeField(currentPageFields, "IGNORE_FILE_PERMISSIONS_LBL"); 

    }

	/**
	 * Builds the main operation selector. values holds the codes saved in the model and
	 * valuesFormatted the localized captions at the same positions, so both arrays must keep the
	 * same length and order.
	 */
	private void populateOperation(LinkedList<EditField> currentPageFields, Locale locale) {

        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                                      "Operation");
        // SyncReadFile has no entry of its own: a saved single-file read is preselected as
        // ReadFile, and transferUIDataToModel turns ReadFile back into SyncReadFile when saving
        // unless a multiple-file read is being edited.
        if (selectedOperation != null && selectedOperation.equals("SyncReadFile")) {
            selectedOperation = "ReadFile";
        }
        String[] values = null;
        String[] valuesFormatted = null;
        // Operation
        CloudAdapterFilter filter = (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        
        // No filtering in FTP.
        values = new String[] { "ReadFile", 
                                "WriteFile", 
                                "ListFile", 
                                "MoveFile", 
                                "DeleteFile", 
                                "DownloadFileToICS" };
        // The Read caption key depends on the saved operation (see getReadOperationFormattedName)
        // and the download caption on the runtime environment, so the same code can carry
        // different captions on different endpoints.
        valuesFormatted =
new String[] { FTPAdapterText.getString(locale, getReadOperationFormattedName()),
               FTPAdapterText.getString(locale, "ftp.outbound.operations.page.operation.write.text"), 
               FTPAdapterText.getString(locale, "ftp.orchestration.page.operation.list.file.text"), 
               FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.operation.move.file.text"), 
               FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.operation.delete.file.text"), 
               FTPAdapterText.getString(locale, getDownloadOperationFormattedName()) };


        // A missing saved operation preselects ReadFile, which matches populateFields sending a
        // null operation to the read layout.
        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted, selectedOperation == null ? "ReadFile" : selectedOperation, 0, true);

        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Operation", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.operation.name.label"), 
                                              null, true, false, selectObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Trading-partner variant: the same selector and field key but without ReadFile, and with
     * WriteFile preselected when nothing is saved, which matches populateTPMFields treating a null
     * operation as a write.
     */
    private void populateTPMOperation(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
        String[] values = null;
        String[] valuesFormatted = null;
        // Operation
        CloudAdapterFilter filter = (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        
        // No filtering in FTP.
        values = new String[] { "WriteFile", 
                                "ListFile", 
                                "MoveFile", 
                                "DeleteFile", 
                                "DownloadFileToICS" };
        valuesFormatted = 
            new String[] { FTPAdapterText.getString(locale, "ftp.outbound.operations.page.operation.write.text"), 
                   FTPAdapterText.getString(locale, "ftp.orchestration.page.operation.list.file.text"), 
                   FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.operation.move.file.text"), 
                   FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.operation.delete.file.text"), 
                   FTPAdapterText.getString(locale, getDownloadOperationFormattedName()) };

        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted, selectedOperation == null ? "WriteFile" : selectedOperation, 0, true);

        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Operation", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.operation.name.label"), 
                                              null, true, false, selectObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Chooses the caption key for the Read entry: a model holding ReadFile, the multiple-file
     * form, gets the outbound read key, while SyncReadFile or nothing gets the orchestration
     * read-file key. Example: an endpoint saved as SyncReadFile shows the caption from
     * ftp.orchestration.page.operation.read.file.text.
     */
    private String getReadOperationFormattedName() {
        String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
        if(selectedOperation != null && selectedOperation.equals("ReadFile")) {
            return "ftp.outbound.operations.page.operation.read.text";
        } 
        return "ftp.orchestration.page.operation.read.file.text";
    }

    /**
     * The download caption key depends only on CommonUtils.isInternalCompute; the saved code stays
     * DownloadFileToICS either way.
     */
    private String getDownloadOperationFormattedName() {
        if(CommonUtils.isInternalCompute()) {
            return "ftp.outbound.operations.page.operation.download.to.ics.text";
        } 
        return "ftp.outbound.operations.page.operation.download.to.ics.text.ec";
    }

    /**
     * Input directory for a single-file read, prefilled from the saved SyncReadInputDirectory or
     * left empty; transferUIDataToModel saves it back under the same name when the operation is
     * stored as SyncReadFile.
     */
    private void populateSyncReadFileInputDirectory(LinkedList<EditField> currentPageFields,
                                                    Locale locale) {

        String syncReadFileInputDir = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "SyncReadInputDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(syncReadFileInputDir == null ? "" : syncReadFileInputDir, 50, FTPAdapterText.getString(locale,
                                                                                                                           "ftp.orchestration.operations.page.sync.read.file.input.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "SyncReadInputDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.dir.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Input file for a single-file read; like the directory it is prefilled from, and saved back
     * to, a model property with the same name as its field key.
     */
    private void populateSyncReadFileInputFile(LinkedList<EditField> currentPageFields,
                                               Locale locale) {

        String syncReadFileInputFile = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "SyncReadInputFile");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(syncReadFileInputFile == null ? "" : syncReadFileInputFile, 50, FTPAdapterText.getString(locale,
                                                                                                                            "ftp.orchestration.operations.page.sync.read.file.input.file.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "SyncReadInputFile", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.file.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.file.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * The move text boxes share one pattern: read the model property named like the field key,
     * show an empty string when it is absent, and let transferUIDataToModel copy the value back
     * under the same name.
     */
    private void populateMoveInputDirectory(LinkedList<EditField> currentPageFields,
                                            Locale locale) {

        String moveInputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MoveInputDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(moveInputDir == null ? "" : moveInputDir, 50, FTPAdapterText.getString(locale,
                                                                                                           "ftp.orchestration.operations.page.move.input.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MoveInputDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.input.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.input.dir.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateMoveFileName(LinkedList<EditField> currentPageFields,
                                      Locale locale) {

        String moveFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MoveFileName");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(moveFileName == null ? "" : moveFileName, 50, FTPAdapterText.getString(locale,
                                                                                                           "ftp.orchestration.operations.page.move.file.name.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MoveFileName", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.file.name.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.file.name.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateMoveTargetDirectory(LinkedList<EditField> currentPageFields,
                                             Locale locale) {

        String moveTargetDir = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MoveTargetDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(moveTargetDir == null ? "" : moveTargetDir, 50, FTPAdapterText.getString(locale,
                                                                                                            "ftp.orchestration.operations.page.move.target.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MoveTargetDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.target.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.target.dir.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateMoveTargetFileName(LinkedList<EditField> currentPageFields,
                                            Locale locale) {

        String moveTargetFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MoveTargetFileName");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(moveTargetFileName == null ? "" : moveTargetFileName, 30, 
                                    FTPAdapterText.getString(locale,
                                                             "ftp.orchestration.operations.page.move.target.file.name.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MoveTargetFileName", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.target.file.name.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.target.file.name.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Overwrite option for move, kept under key DeleteBeforeWrite. The box is ticked only when the
     * saved value is exactly "true"; a missing value shows "false", and any other saved text is
     * passed through as the box's value while leaving it unticked, so "TRUE" shows unticked. The
     * box and its separate label field get the same trailing number, 4.
     */
    private void populateMoveOverwriteFile(LinkedList<EditField> currentPageFields,
                                           Locale locale) {

        String selectedDeleteBeforeWrite =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "DeleteBeforeWrite");

        CheckBoxObject deleteBeforeWriteObj =
            UIFactory.createCheckbox(selectedDeleteBeforeWrite == null ? Boolean.FALSE.toString() : selectedDeleteBeforeWrite,
                                     selectedDeleteBeforeWrite == null ? Boolean.FALSE : (selectedDeleteBeforeWrite.equals("true") ?
                                                                                          Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DeleteBeforeWrite", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.move.file.overwrite.label.desc"), 
                                              false, false, deleteBeforeWriteObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 4, EditField.LabelFieldAlignment.LEFT_LEFT);
        // The visible caption is a separate label field, so removeExtraFields lists
        // DeleteBeforeWriteLabel next to DeleteBeforeWrite; the same box-plus-label pairing is
        // used for every check box on this page.
        UIObject deleteBeforeWriteLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.move.file.overwrite.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DeleteBeforeWriteLabel", 
                                              null, null, false, false, 
                                              deleteBeforeWriteLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 4, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Delete directory and file name boxes follow the same prefill-and-save-by-name pattern as the
     * move boxes.
     */
    private void populateDeleteInputDirectory(LinkedList<EditField> currentPageFields,
                                              Locale locale) {

        String deleteInputDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "DeleteInputDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(deleteInputDir == null ? "" : deleteInputDir, 50, FTPAdapterText.getString(locale,
                                                                                                               "ftp.orchestration.operations.page.delete.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DeleteInputDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.delete.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.delete.dir.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateDeleteFileName(LinkedList<EditField> currentPageFields,
                                        Locale locale) {

        String deleteFileName =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "DeleteFileName");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(deleteFileName == null ? "" : deleteFileName, 50, FTPAdapterText.getString(locale,
                                                                                                               "ftp.orchestration.operations.page.delete.file.name.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DeleteFileName", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.delete.file.name.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.delete.file.name.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Multiple-file read pattern, prefilled from the saved IncludeFiles value as it was typed. The
     * list layout uses the same field key but prefills it from IncludeFilesWildCard instead, since
     * a saved list stores a converted regex in IncludeFiles.
     */
    private void populateIncludeFileName(LinkedList<EditField> currentPageFields,
                                         Locale locale) {

        String selectedFileNamePattern =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "IncludeFiles");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedFileNamePattern == null ? "" : selectedFileNamePattern, 30, 
                                    FTPAdapterText.getString(locale,
                                                             "ftp.outbound.operations.page.include.files.text.hint"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IncludeFiles", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.include.files.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.include.files.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Directory for multiple-file reads under its own key ReadPhysicalDirectory, separate from the
     * PhysicalDirectory key shared by write and list.
     */
    private void populateReadDirectoryPath(LinkedList<EditField> currentPageFields,
                                           Locale locale) {
        String selectedDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "ReadPhysicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50, 
                                    FTPAdapterText.getString(locale,
                                                             "ftp.outbound.operations.page.read.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "ReadPhysicalDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.read.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.read.dir.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Same tick rule as the overwrite box: only exactly "true" ticks it. The Append value is read
     * by getUpdatedEditPages, which shows the encryption warning when Append is true and pgpAction
     * is Encrypt, and by transferUIDataToModel for a normal write.
     */
    private void populateAppend(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedAppend = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                                   "Append");
        CheckBoxObject appendObj =
            UIFactory.createCheckbox(selectedAppend == null ? Boolean.FALSE.toString() : selectedAppend,
                                     selectedAppend == null ? Boolean.FALSE : (selectedAppend.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Append", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.append.label.desc"), 
                                              false, false, appendObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject appendLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.outbound.append.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "APPEND_LABEL", 
                                              null, null, false, false, 
                                              appendLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Check box for the saved IncludeMDC value; transferUIDataToModel stores IncludeMDC only when
     * this field exists, so layouts without it leave the property unset.
     */
    private void populateIncludeModificationDetectionCode(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedIncludeMdc = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "IncludeMDC");
        CheckBoxObject includeMdcObj =
            UIFactory.createCheckbox(selectedIncludeMdc == null ? Boolean.FALSE.toString() : selectedIncludeMdc,
                                     selectedIncludeMdc == null ? Boolean.FALSE : (selectedIncludeMdc.equals("true") ?
                                                                                          Boolean.TRUE : Boolean.FALSE), true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IncludeMDC", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.write.file.include.mdc.label.desc"), 
                                              false, false, includeMdcObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 5, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject includeMdcLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.outbound.write.file.include.mdc.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IncludeMDCLabel", 
                                              null, null, false, false, 
                                              includeMdcLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 5, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Adds a text area with the PGP encryption explanation under key PgpActionLabel; it carries no
     * model value and is removed by removeExtraFields with the other write fields. This call uses
     * the getString overload that takes the key before the locale.
     */
    private void populatePGPEncryptionDecryptionText(LinkedList<EditField> currentPageFields, Locale locale) {
        TextAreaObject textAreaObject = UIFactory.createTextArea(FTPAdapterText.getString("ftp.orchestration.operations.page.pgp.encrypt.decrypt.text", locale),
                                                                 100, 3, true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
        "PgpActionLabel",
        FTPAdapterText.getString("ftp.orchestration.operations.page.pgp.encrypt.decrypt.label", locale),
        null, true, false, textAreaObject, EditField.LabelFieldLayout.TWO_ROW_LAYOUT, null, -1, 
        EditField.LabelFieldAlignment.LEFT_LEFT);
        
    }
    
    /**
     * PGP action selector whose codes are Encrypt, Decrypt and the literal string "false" for
     * none. Only a saved Encrypt or Decrypt is preselected; a missing or other value falls back to
     * "false". Example: a saved "Sign" shows none here.
     */
    private void populatePGPEncryptDecryption(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedPGPAction =
        FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "pgpAction");
        String[] values = 
        new String[] { "Encrypt", 
                       "Decrypt", 
                       "false"};
        String[] valuesFormatted = 
        new String[] { FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.action.encrypt"),
                       FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.action.decrypt"),
                       FTPAdapterText.getString(locale,"ftp.orchestration.operations.page.pgp.encrypt.decrypt.none")};
            
        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted, 
                                     selectedPGPAction != null &&(selectedPGPAction.equals("Encrypt") 
                                        || selectedPGPAction.equals("Decrypt")) 
                                    ? selectedPGPAction : 
                                     "false", 1, true);
            FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "pgpAction", null, null, 
            true, false, selectObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
            EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    private void populatePGPSignVerifyText(LinkedList<EditField> currentPageFields, Locale locale) {
        TextAreaObject textAreaObject = UIFactory.createTextArea(FTPAdapterText.getString("ftp.orchestration.operations.page.pgp.action.sign.verify.text", locale),
                                                                 100, 3, true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
        "PgpSignLabel",
        FTPAdapterText.getString("ftp.orchestration.operations.page.pgp.action.sign.verify.label", locale),
        null, true, false, textAreaObject, EditField.LabelFieldLayout.TWO_ROW_LAYOUT, null, -1, 
        EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Sign or verify selector stored under SignOperation with "false" for none. Unlike the PGP
     * action, any non-null saved value is passed as the selection unchanged; the download layout
     * uses the same SignOperation key for a check box instead of this selector.
     */
    private void populatePGPSignVerify(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedPGPSignOperation =
        FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "SignOperation");
        String[] values = 
        new String[] { "Sign", 
                       "Verify", 
                       "false"};
        String[] valuesFormatted = 
        new String[] { FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.action.sign"),
                       FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.action.verify"), 
                       FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.action.sign.verify.none")};
        SelectObject selectObject =
        UIFactory.createSelectObject(values, valuesFormatted, 
        selectedPGPSignOperation == null ? "false" : selectedPGPSignOperation, 1, 
        true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "SignOperation", null, null, true,
                                              false, selectObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null,
                                              -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Warning message keyed EncryptAppendWarning; getUpdatedEditPages adds it and removes it as
     * Append or pgpAction change, and removeExtraFields drops it when the operation changes.
     */
    private void populateEncryptAppendWarning(LinkedList<EditField> currentPageFields, Locale locale) {
        IMessageObject warningObj =
            UIFactory.createMessageObject(FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.pgp.encrypt.append.warning"),
                                          IMessageObject.MessageType.WARNING);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "EncryptAppendWarning", 
                                              null, null, false, false, 
                                              warningObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Minimum age for multiple-file reads, prefilled with "0" when nothing is saved. "0" passes
     * validateMinAge and skips its time-zone check, which runs only for ages above zero. The unit
     * is shown by a separate label field MIN_AGE_LABEL that shares the trailing number 5 with the
     * box.
     */
    private void populateMinAge(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedMinimumAge = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MinimumAge");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedMinimumAge == null ? "0" : selectedMinimumAge, 4, null);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MinimumAge", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.min.age.label"), 
                                              null, true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.min.age.info"), 
                                              5, EditField.LabelFieldAlignment.LEFT_LEFT);
        // The unit label has its own key so removeReadOperationExtraFields and removeExtraFields
        // can drop it together with MinimumAge.
        UIObject lblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, 
                                                                       "ftp.operation.min.age.unit"), 
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MIN_AGE_LABEL", 
                                              null, null, true, false, lblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 5, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Unticked by default; the same localized text serves as the box's description and as the
     * separate label field's caption.
     */
    private void populateSequentialProcessing(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedSequentialProcessing = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "SequentialProcessing");
        CheckBoxObject sequentialProcessingObj =
            UIFactory.createCheckbox(selectedSequentialProcessing == null ? Boolean.FALSE.toString() : selectedSequentialProcessing,
                                     selectedSequentialProcessing == null ? Boolean.FALSE : (selectedSequentialProcessing.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "SequentialProcessing", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sequential.processing.label"), 
                                              false, false, 
                                              sequentialProcessingObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject sequentialProcessingLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.sequential.processing.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "SEQUENTIAL_PROCESSING_LABEL", 
                                              null, null, false, false, 
                                              sequentialProcessingLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Unlike most check boxes here this one defaults to ticked: a missing Recursive value shows
     * "true", matching transferUIDataToModel, which also saves "true" for a multiple-file read
     * when the field is absent.
     */
    private void populateRecursiveRead(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedRecursiveRead = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Recursive");
        CheckBoxObject recursiveReadObj =
            UIFactory.createCheckbox(selectedRecursiveRead == null ? Boolean.TRUE.toString() : selectedRecursiveRead,
                                     selectedRecursiveRead == null ? Boolean.TRUE : (selectedRecursiveRead.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Recursive", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.recursive.read.label.info"), 
                                              false, false, 
                                              recursiveReadObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 3, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject recursiveReadLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.recursive.read.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "RECURSIVE_READ_LBL", 
                                              null, null, false, false, 
                                              recursiveReadLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 3, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    

    private void populateMaxFiles(LinkedList<EditField> currentPageFields, Locale locale) {

        String maxFiles = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                              "MaxRaiseSize");
        TextBoxObject textBoxObject = UIFactory.createTextBox(maxFiles == null ? FTPAdapterConstants.MAX_FILES_DEFAULT_VALUE : maxFiles, 10, null);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MaxRaiseSize", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.inbound.max.file.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.inbound.max.file.label.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * File type is ascii or binary, defaulting to binary when the model has none. Read, write and
     * download layouts add it; the trading-partner layouts do not, and transferUIDataToModel saves
     * binary for them instead.
     */
    private void populateFileType(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedFileType = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "FileType");
        String[] values = new String[] { "ascii", "binary" };
        String[] valuesFormatted =
            new String[] { FTPAdapterText.getString(locale, "ftp.inbound.file.type.ascii"), 
                           FTPAdapterText.getString(locale, "ftp.inbound.file.type.binary") };
        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted, selectedFileType == null ? "binary" : selectedFileType, 2, false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "FileType", 
                                              FTPAdapterText.getString(locale, "file.type.label"), 
                                              FTPAdapterText.getString(locale, "file.type.desc"), 
                                              true, false, selectObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, 
                                              EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * The preselected value is derived, not saved: a model holding ReadFile gives MultipleFile and
     * anything else SingleFile, since single-file reads are stored as SyncReadFile. Only
     * populateReadOperationFields adds this field, and only in edit mode.
     */
    private void populateNumberOfFiles(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedOperation = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
        String selectedNumberOfFiles = null;
        if (selectedOperation != null && selectedOperation.equals("ReadFile")) {
            selectedNumberOfFiles = "MultipleFile";
        } else {
            selectedNumberOfFiles = "SingleFile";
        }
        String[] values = new String[] { "SingleFile", 
                                         "MultipleFile" };
        String[] valuesFormatted =
            new String[] { FTPAdapterText.getString(locale, 
                                                    "ftp.orchestration.operations.page.number.of.files.single"), 
                           FTPAdapterText.getString(locale, 
                                                    "ftp.orchestration.operations.page.number.of.files.multiple") };
        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted, selectedNumberOfFiles == null ? "SingleFile" : selectedNumberOfFiles, 2, true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "NumberOfFiles", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.number.of.files.label"), 
                                              null, true, false, selectObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.number.of.files.info"), 
                                              -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Write output directory under key PhysicalDirectory; populateListInputDirectory reuses the
     * key with list wording, so both operations read and save the same model property.
     */
    private void populateDirectoryPath(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "PhysicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50, FTPAdapterText.getString(locale,
                                                                                                          "ftp.operations.page.output.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "PhysicalDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.write.file.output.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.operation.dir.path.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Write file name pattern under FileNamingConvention; when the page is validated for
     * WriteFile, validateFileNamePattern checks the first section between % signs.
     */
    private void populateFileName(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedFileNamePattern = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "FileNamingConvention");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedFileNamePattern == null ? "" : selectedFileNamePattern, 30, 
                                    FTPAdapterText.getString(locale, 
                                                             "ftp.operations.page.output.file.text.hint"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "FileNamingConvention", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.write.file.file.name.pattern.label"), 
                                              null, true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.operation.file.name.pattern.info"), 
                                              -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Source directory for downloads, saved as DownloadReadPhysicalDirectory; it borrows the read
     * directory label and hint and the single-file read description.
     */
    private void populateSourceDirectoryForDownload(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "DownloadReadPhysicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50, FTPAdapterText.getString(locale,
                                                                                                          "ftp.outbound.operations.page.read.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DownloadReadPhysicalDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.read.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.sync.read.file.input.dir.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * File name for downloads, prefilled from DownloadFileName and saved back under that name in
     * both the normal and trading-partner download branches.
     */
    private void populateFileNameForDownload(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDownloadFileName = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "DownloadFileName");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDownloadFileName == null ? "" : selectedDownloadFileName, 30, 
                                    FTPAdapterText.getString(locale, 
                                                             "ftp.outbound.operations.page.download.file.name.text.hint"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DownloadFileName", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.download.file.name.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.download.file.name.desc"), 
                                              false, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * A change of this box reaches getUpdatedEditPages, which adds or removes the retain-directory
     * option; at build time populateDownloadToICSOperationFields makes the same choice from the
     * saved Unzip value.
     */
    private void populateUnzipForDownload(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedUnzip = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Unzip");
        CheckBoxObject unzipObj =
            UIFactory.createCheckbox(selectedUnzip == null ? Boolean.FALSE.toString() : selectedUnzip,
                                     selectedUnzip == null ? Boolean.FALSE : (selectedUnzip.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), true);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Unzip", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.outbound.operations.page.unzip.label.desc"), 
                                              false, false, unzipObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject unzipLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.outbound.operations.page.unzip.label.text"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "UnzipLabel", 
                                              null, null, false, false, 
                                              unzipLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 2, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Retain-directory option for unzipped downloads. It is placed with
     * insertOrUpdateFieldAfterAnotherField against UnzipLabel, the caption of the Unzip box, while
     * its own label field uses createOrUpdateField; both keys are removed together when Unzip is
     * cleared.
     */
    private void populateRetainUnzipDirectoryForDownload(LinkedList<EditField> currentPageFields, Locale locale) {

        String selectedUnzipRetain = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "UnzipRetainDirectory");
        CheckBoxObject unzipRetainObj =
            UIFactory.createCheckbox(selectedUnzipRetain == null ? Boolean.FALSE.toString() : selectedUnzipRetain,
                                     selectedUnzipRetain == null ? Boolean.FALSE : (selectedUnzipRetain.equals("true") ?
                                                                                    Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.insertOrUpdateFieldAfterAnotherField(currentPageFields, 
                                                               "UnzipLabel", 
                                                               "UnzipRetainDirectory", 
                                                               null, 
                                                               FTPAdapterText.getString(locale, 
                                                                                        "ftp.orchestration.operations.page.unzip.retain.directory.label.desc"), 
                                                               false, 
                                                               unzipRetainObj, 
                                                               EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                                               3);
        UIObject unzipRetainLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.unzip.retain.directory.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "UnzipRetainLabel", 
                                              null, null, false, false, 
                                              unzipRetainLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 3, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Decrypt check box for downloads; transferUIDataToModel copies its value to DecryptFile as it
     * stands.
     */
    private void populateDecryptForDownload(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDecrypt = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "DecryptFile");
        CheckBoxObject decryptObj =
            UIFactory.createCheckbox(selectedDecrypt == null ? Boolean.FALSE.toString() : selectedDecrypt,
                                     selectedDecrypt == null ? Boolean.FALSE : (selectedDecrypt.equals("true") ?
                                                                                Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DecryptFile", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.decrypt.label.desc"), 
                                              false, false, decryptObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 4, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject decryptLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operation.page.decrypt.label.text"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DecryptFileLabel", 
                                              null, null, false, false, 
                                              decryptLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 4, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
  /**
   * Download reuses the SignOperation key as a check box: it is ticked only when the saved
   * SignOperation is exactly "Verify", and its value is then "true" or "false".
   * transferUIDataToModel turns "true" or "Verify" back into SignOperation=Verify and stores
   * nothing otherwise. Example: a saved "Sign" shows unticked.
   */
  private void populateVerifySignForDownload(LinkedList<EditField> currentPageFields, Locale locale) {
        String signOperation =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "SignOperation");
        CheckBoxObject verifySignObj =
            UIFactory.createCheckbox(signOperation == null ? Boolean.FALSE.toString() : 
                                     "Verify".equals(signOperation) ?
                                     Boolean.TRUE.toString() : Boolean.FALSE.toString(),
                                     signOperation == null ? Boolean.FALSE :
                                     "Verify".equals(signOperation) ?
                                     Boolean.TRUE : Boolean.FALSE, false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "SignOperation", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.pgp.sign.label.desc"), 
                                              false, false, verifySignObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 15, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject verifySignLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operation.page.download.sign.operation.label.text"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DownloadSignOperationLabel", 
                                              null, null, false, false, 
                                              verifySignLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 15, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateDecryptKeyPassword(LinkedList<EditField> currentPageFields, Locale locale) {

        String decryptKeyPassword = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "DecryptKeyPassword");
        UIObject decryptKeyPasswordObj =
            UIFactory.createPassword(decryptKeyPassword == null ? "" : decryptKeyPassword);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DecryptKeyPassword", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.decrypt.key.password.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.decrypt.key.password.desc"), 
                                              false, false, 
                                              decryptKeyPasswordObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Logical directory for downloads; validateDownloadLogicalDirectory checks it unless it still
     * equals the saved value.
     */
    private void populateDownloadToICSLogicalDirectory(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDir = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                               "DownloadLogicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50, 
                                    FTPAdapterText.getString(locale, 
                                                             "ftp.orchestration.operation.page.logical.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "DownloadLogicalDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.logical.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operation.page.logical.dir.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * List input directory, reading and writing the same PhysicalDirectory property as the write
     * layout.
     */
    private void populateListInputDirectory(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "PhysicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50, FTPAdapterText.getString(locale,
                                                                                                          "ftp.orchestration.operations.page.list.input.dir.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "PhysicalDirectory", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.input.dir.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.input.dir.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Shows the typed wildcard saved as IncludeFilesWildCard, not the regex kept in IncludeFiles,
     * so the user sees the pattern as entered; the field key stays IncludeFiles, which
     * transferUIDataToModel reads.
     */
    private void populateListFileNamePattern(LinkedList<EditField> currentPageFields, Locale locale) {
        String includeFiles =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "IncludeFilesWildCard");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(includeFiles == null ? "" : includeFiles, 50, FTPAdapterText.getString(locale,
                                                                                                          "ftp.orchestration.operations.page.list.include.files.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IncludeFiles", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.include.files.label"), 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.include.files.desc"), 
                                              true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Maximum files for a list, defaulting to MAX_FILES_DEFAULT_VALUE; validateMaxFiles requires a
     * whole number above zero and not above MAX_FILES_MAX_VALUE.
     */
    private void populateListMaxFiles(LinkedList<EditField> currentPageFields, Locale locale) {
        String maxFiles = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                              "MaxRaiseSize");
        TextBoxObject textBoxObject = UIFactory.createTextBox(maxFiles == null ? FTPAdapterConstants.MAX_FILES_DEFAULT_VALUE : maxFiles, 50, FTPAdapterText.getString(locale,
                                                                                                          "ftp.orchestration.operations.page.list.max.files.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MaxRaiseSize", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.max.files.label"), 
            FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.max.files.desc"), 
            true, false, textBoxObject, 
            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
            null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Same as the read minimum-age field, including the "0" default and the MIN_AGE_LABEL unit
     * field, with only the info text key differing.
     */
    private void populateListMinAge(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedMinimumAge = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "MinimumAge");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedMinimumAge == null ? "0" : selectedMinimumAge, 4, null);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MinimumAge", 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.min.age.label"), 
                                              null, true, false, textBoxObject, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.minimum.age.info"), 
                                              5, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject lblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, 
                                                                       "ftp.operation.min.age.unit"), 
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "MIN_AGE_LABEL", 
                                              null, null, true, false, lblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 5, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Recursive listing defaults to ticked when nothing is saved, like the recursive read box, but
     * uses list-specific captions.
     */
    private void populateListRecursive(LinkedList<EditField> currentPageFields, Locale locale) {
        String selectedRecursiveRead = 
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Recursive");
        CheckBoxObject recursiveReadObj =
            UIFactory.createCheckbox(selectedRecursiveRead == null ? Boolean.TRUE.toString() : selectedRecursiveRead,
                                     selectedRecursiveRead == null ? Boolean.TRUE : (selectedRecursiveRead.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "Recursive", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.list.recursive.read.label.info"), 
                                              false, false, 
                                              recursiveReadObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 3, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject recursiveReadLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.list.file.recursive.read.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "RECURSIVE_READ_LBL", 
                                              null, null, false, false, 
                                              recursiveReadLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 3, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Unlike the other fields, this value is not read from the transformation model: the
     * IgnorePermissionsOnFile context object, set by transferUIDataToModel when a list is saved,
     * comes first, and the connection properties are consulted when it is missing or empty.
     * Example: no context value and a connection property "true" gives a ticked box; neither
     * source gives unticked.
     */
    private void populateListIgnoreFilePermissions(LinkedList<EditField> currentPageFields, Locale locale) {
        Properties properties = (Properties)adapterPluginContext.getContextObject("connectionProperties");
        String selectedIgnoreFilePermissions = 
            (String) adapterPluginContext.getContextObject("IgnorePermissionsOnFile");
        // The fallback needs the connectionProperties context object; without it a missing context
        // value simply leaves the box unticked.
        if((properties != null) && (selectedIgnoreFilePermissions == null || selectedIgnoreFilePermissions.equals(""))){
            selectedIgnoreFilePermissions = properties.getProperty("IgnorePermissionsOnFile");
        }
        CheckBoxObject ignoreFilePermissionsObj =
            UIFactory.createCheckbox(selectedIgnoreFilePermissions == null ? Boolean.FALSE.toString() : selectedIgnoreFilePermissions,
                                     selectedIgnoreFilePermissions == null ? Boolean.FALSE : (selectedIgnoreFilePermissions.equals("true") ?
                                                                               Boolean.TRUE : Boolean.FALSE), false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IgnorePermissionsOnFile", 
                                              null, 
                                              FTPAdapterText.getString(locale, 
                                                                       "ftp.orchestration.operations.page.ignore.file.permissions.label.info"), 
                                              false, false, 
                                              ignoreFilePermissionsObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 8, EditField.LabelFieldAlignment.LEFT_LEFT);
        UIObject ignoreFilePermissionsLblObj =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.list.file.ignore.file.permissions.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, 
                                              "IGNORE_FILE_PERMISSIONS_LBL", 
                                              null, null, false, false, 
                                              ignoreFilePermissionsLblObj, 
                                              EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                              null, 8, EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    /**
     * Validates only what the chosen operation needs, reading values from the field map rather
     * than the model. Phase2 of trading-partner mode skips every check; any other phase, or no
     * mode, validates normally. Move, Delete and a single-file Read add no errors here.
     */
    @Override
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                         LinkedList<EditField> currentPageFields) {
        LinkedHashMap<String, UIError[]> errors = new LinkedHashMap<String, UIError[]>();
        Map<String, UIObject> map = EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        String operation = UIFactory.getStringValue(map, "Operation");
        Object tpModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
        String tpmPhase = "disabled";
        if (tpModeObj != null) {
            tpmPhase = (String) tpModeObj;
        }
        // A missing mode becomes "disabled", so only an explicit phase2 value returns the empty
        // map early.
        if (tpmPhase.equals("phase2")) {
            // Return in case of phase2 tpm flow
            return errors;
        } else {
            if (operation != null && operation.equals("WriteFile")) {
                // Pattern check first, then the PGP selection check in FTPAdapterUtils, which
                // receives the wizard pages, the field list and the same error map.
                validateFileNamePattern(errors, map, locale);
                FTPAdapterUtils.validatePgpSelection(wizardPages, currentPageFields, errors, adapterPluginContext);
            }
            else if (operation != null && operation.equals("ReadFile")) {
                // The selector reports ReadFile for both read forms, so Number of files decides:
                // only MultipleFile has a minimum age to check. The field exists only in edit
                // mode, so a new endpoint's read is never checked here.
                String numberOfFiles = UIFactory.getStringValue(map, "NumberOfFiles");
                if (numberOfFiles != null && numberOfFiles.equals("MultipleFile")) {
                    validateMinAge(errors, map, locale);
                }
            }
            else if (operation != null && operation.equals("DownloadFileToICS")) {
                validateDownloadLogicalDirectory(errors, map, locale);
                FTPAdapterUtils.validateDownloadPgpSelection(wizardPages, currentPageFields, errors, adapterPluginContext);
            } else if (operation != null && operation.equals("ListFile")) {
                // Each check stores its error under "operations", replacing any earlier one, so if
                // both fail the map keeps the minimum-age error.
                validateMaxFiles(errors, map, locale);
                validateMinAge(errors, map, locale);
            }
        }
        return errors;
    }
    
    /**
     * Reacts to the one field named by fieldName, compared ignoring case, by editing the field
     * list in place; the returned state is built from the same wizard pages and list. A null
     * fieldName or any other field leaves the list unchanged.
     */
    @Override
    public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                     LinkedList<EditField> currentPageFields, String fieldName) {
        CloudAdapterPageState pageState = new CloudAdapterPageState(false, wizardPages, currentPageFields);
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        EditField[] editFields = currentPageFields.toArray(new EditField[currentPageFields.size()]);
        Object tpModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
        boolean isTPMMode = false;
        String tpmPhase = "disabled";
        // Mode detection matches getPageEditFields: only a value other than "disabled" makes
        // isTPMMode true and supplies the phase.
        if (tpModeObj != null && !((String)tpModeObj).equals("disabled")) {
            isTPMMode = true;
            tpmPhase = (String) tpModeObj;
        }
        if (fieldName != null && 
            fieldName.equalsIgnoreCase("Operation")) {
            String newValue = UIFactory.getStringValue(EditField.getObjectMap(editFields), fieldName);
            // Every operation change first re-enables the schema pages; Read and a normal Write
            // leave them so, while trading-partner Write, Download, Move, Delete and List disable
            // them again below. This needs wizardPages to hold formatDefinitionSchemaPage and
            // OperationProcessing.
            updateSchemaPageStatus(wizardPages, false);
            if ("ReadFile".equals(newValue)) {
                // The read layout is shaped by the saved model operation, not by newValue; see
                // populateReadOperationFields.
                populateReadOperationFields(currentPageFields, locale);
            } else if ("WriteFile".equals(newValue)) {
                if (isTPMMode) {
                    // In phases other than phase1 no write fields are added, yet the schema pages
                    // are still disabled.
                    if(tpmPhase.equals("phase1")) {
                        populateTPMWriteOperationFields(currentPageFields, locale);
                    }
                    updateSchemaPageStatus(wizardPages, true);
                } else {
                    populateWriteOperationFields(currentPageFields, locale);
                }
            } else if ("DownloadFileToICS".equals(newValue)) {
                if (isTPMMode) {
                    populateTPMDownloadToICSOperationFields(currentPageFields, locale);
                } else {
                    populateDownloadToICSOperationFields(currentPageFields, locale);
                }
                updateSchemaPageStatus(wizardPages, true);
            } else if ("MoveFile".equals(newValue)) {
                populateMoveOperationFields(currentPageFields, locale);
                updateSchemaPageStatus(wizardPages, true);
            } else if ("DeleteFile".equals(newValue)) {
                populateDeleteOperationFields(currentPageFields, locale);
                updateSchemaPageStatus(wizardPages, true);
            } else if ("ListFile".equals(newValue)) {
                // List fields appear only in the normal mode or phase1, matching
                // populateTPMFields; the schema pages are disabled in every case.
                if(tpmPhase.equals("disabled") || tpmPhase.equals("phase1")) {
                    populateListOperationFields(currentPageFields, locale);
                }
                updateSchemaPageStatus(wizardPages, true);
            }
        } else if (fieldName != null && 
                   fieldName.equalsIgnoreCase("NumberOfFiles")) {
            String newValue = UIFactory.getStringValue(EditField.getObjectMap(editFields), fieldName);
            // Toggles between the two read sub-layouts while FileType, NumberOfFiles and the
            // separator stay; an unexpected value changes nothing.
            if ("MultipleFile".equals(newValue)) {
                populateReadMultipleFilesFields(currentPageFields, locale);
            } else if ("SingleFile".equals(newValue)) {
                populateReadSingleFileFields(currentPageFields, locale);
            } 
        } else if (fieldName != null && 
                   fieldName.equalsIgnoreCase("Unzip")) {
            String newValue = UIFactory.getStringValue(EditField.getObjectMap(editFields), fieldName);
            // The check box value is the string "true" when ticked; anything else removes the
            // retain option and its label.
            if (newValue != null && newValue.equals("true")) {
                populateRetainUnzipDirectoryForDownload(currentPageFields, locale);
            } else {
                FTPAdapterUIUtils.removeField(currentPageFields, "UnzipRetainDirectory");
                FTPAdapterUIUtils.removeField(currentPageFields, "UnzipRetainLabel");
            }
        } else if (fieldName != null &&
                fieldName.equalsIgnoreCase("pgpAction")) {
            String newValue = UIFactory.getStringValue(EditField.getObjectMap(editFields), fieldName);
            // Choosing Encrypt while Append is already ticked adds the warning; choosing any other
            // action removes it.
            if (newValue != null && newValue.equals("Encrypt")) {
                String append =
                    UIFactory.getStringValue(EditField.getObjectMap(editFields), "Append");
                if("true".equals(append)) {
                   populateEncryptAppendWarning(currentPageFields, locale);
                } else {
                    FTPAdapterUIUtils.removeField(currentPageFields, "EncryptAppendWarning");
                }
            } else {
                FTPAdapterUIUtils.removeField(currentPageFields, "EncryptAppendWarning");
            }
        } else if (fieldName != null &&
                 fieldName.equalsIgnoreCase("Append")) {
            String append =
                 UIFactory.getStringValue(EditField.getObjectMap(editFields), "Append");
                 String selectedPGPAction =
                 UIFactory.getStringValue(EditField.getObjectMap(editFields), "pgpAction");
            // Mirror of the pgpAction case, so the warning appears whichever of the two is set
            // last. Example: ticking Append and then choosing Encrypt, or choosing Encrypt and
            // then ticking Append, both show it; clearing either removes it.
            if("true".equals(append) && "Encrypt".equals(selectedPGPAction)) {
                populateEncryptAppendWarning(currentPageFields, locale);
            } else {
                FTPAdapterUIUtils.removeField(currentPageFields, "EncryptAppendWarning");
            }
        }
        return pageState;
    }

    /**
     * Accepts a file name pattern whose first %...% section is SEQ, in any case with surrounding
     * spaces ignored, or something FTPAdapterUtils.isTimestampPattern accepts; text outside that
     * section and any later sections are not examined. A null pattern passes.
     */
    private void validateFileNamePattern(LinkedHashMap<String, UIError[]> errors, Map<String, UIObject> map, Locale locale) {
        final String DYN_DELIM = "%";
        final String TOKEN_SEQUENCE = "SEQ";
        String fileNamePattern = UIFactory.getStringValue(map, "FileNamingConvention");
        if(fileNamePattern != null) {
            String staticPrefix = null;
            String dynamicPrefix = null;

            // Created with default delimiters, but every nextToken call below passes "%", which
            // switches the tokenizer's delimiter set before reading.
            StringTokenizer st = new StringTokenizer(fileNamePattern);
            if(st != null) {
                // When the pattern does not start with %, the first token is the static prefix,
                // read so the next token is the dynamic part. Example: "order_%yyyyMMdd%.txt"
                // gives "order_" then "yyyyMMdd"; "%SEQ%.xml" starts with %, and nextToken skips
                // the leading delimiter to return "SEQ".
                if(fileNamePattern.charAt(0) != DYN_DELIM.charAt(0)) {
                    try {
                        staticPrefix = st.nextToken(DYN_DELIM);
                    } catch(Exception e) {
                    }
                }
                try {
                    // The exception for a missing token is swallowed, leaving dynamicPrefix null:
                    // a pattern without %, such as "data.txt", yields only a static token and
                    // passes.
                    dynamicPrefix = st.nextToken(DYN_DELIM);
                } catch(Exception e) {
                }
                
                // Example of a failure: "out_%abc%.txt" gives dynamic part "abc", which is neither
                // SEQ nor, assuming isTimestampPattern rejects it, a timestamp, so the error is
                // stored.
                if(!FTPAdapterUtils.isBlank(dynamicPrefix)) {
                    dynamicPrefix = dynamicPrefix.trim();
                    if(!dynamicPrefix.equalsIgnoreCase(TOKEN_SEQUENCE))
                    {
                        if(!FTPAdapterUtils.isTimestampPattern(dynamicPrefix)) {
                            UIError error = new UIError("FileNamingConvention", FTPAdapterText.getString(locale, "ftp.outbound.file.name.pattern.error.message"));
                            errors.put("operations", new UIError[] {error});
                        }
                    }
                }
            }
        }
    }
    
    /**
     * A null or non-numeric value makes parseInt throw, and the catch reports the same message as
     * an out-of-range count. Example: "0", "-5" and "abc" all fail, as does any number above
     * MAX_FILES_MAX_VALUE.
     */
    private void validateMaxFiles(LinkedHashMap<String, UIError[]> errors, Map<String, UIObject> map, Locale locale) {
        String maxFiles = UIFactory.getStringValue(map, "MaxRaiseSize");
        try {
            int maxFile = Integer.parseInt(maxFiles);
            if (maxFile <= 0 || maxFile > FTPAdapterConstants.MAX_FILES_MAX_VALUE) {
                UIError error =
                    new UIError("MaxRaiseSize", FTPAdapterText.getString(locale, "ftp.inbound.max.files.error.message"));
                errors.put("operations", new UIError[] {error});
            }
        } catch (Exception e) {
            UIError error = new UIError("MaxRaiseSize", FTPAdapterText.getString(locale, "ftp.inbound.max.files.error.message"));
            errors.put("operations", new UIError[] {error});
        }
    }
    
    /**
     * Any exception in the block, including parseInt on null or non-numeric text, reports the
     * minimum-age message, replacing any error stored earlier in the same call.
     */
    private void validateMinAge(LinkedHashMap<String, UIError[]> errors, Map<String, UIObject> map, Locale locale) {
        try {
            int minAge = Integer.parseInt(UIFactory.getStringValue(map, "MinimumAge"));  
            boolean timezoneValidation = true;
            // A negative age is reported but the method continues; the time-zone check below
            // cannot add a second error for it, since that check needs an age above zero.
            if (minAge < 0) {
                UIError error = new UIError("MinimumAge", FTPAdapterText.getString(locale, "ftp.inbound.min.age.error.message"));
                errors.put("operations", new UIError[] {error});    
            }
            if (getEditMode()) {
                // Skip timezone validation when editing an endpoint saved without a plugin version
                String pluginVersion = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "pluginVersion");
                if (pluginVersion == null) {
                    timezoneValidation = false; 
                }
            }
            // The time-zone check applies when the connection properties exist and UseSftp is
            // missing or "false", and fails if ServerTimeZone is missing. Example: "10" over such
            // a connection without ServerTimeZone gives the time-zone error; "0", or a connection
            // with UseSftp "true", never does.
            if (minAge > 0 && timezoneValidation) {
                FTPCloudConnection connection = (FTPCloudConnection)adapterPluginContext.getContextObject("CA_UI_connection");
                if(connection.getConnectionProperties() != null && 
                   (connection.getConnectionProperties().getProperty("UseSftp") == null ||  
                   connection.getConnectionProperties().getProperty("UseSftp").equals("false"))) {
                    if (connection.getConnectionProperties().getProperty("ServerTimeZone") == null) {
                        UIError error = new UIError("MinimumAge", FTPAdapterText.getString(locale, "ftp.inbound.min.age.time.zone.error.message"));
                        errors.put("operations", new UIError[] {error});
                    }
                }
            }
        } catch (Exception e) {
            UIError error = new UIError("MinimumAge", FTPAdapterText.getString(locale, "ftp.inbound.min.age.error.message"));
            errors.put("operations", new UIError[] {error});
        }
        
    }
    
    /**
     * Runs three independent checks, each replacing the previous error under "operations", so with
     * several failures the quote message wins over the slash message, which wins over the
     * relative-path message. Example: "./'x'" reports the quote error.
     */
    private void validateDownloadLogicalDirectory(LinkedHashMap<String, UIError[]> errors, Map<String, UIObject> map, Locale locale) {
        String logicalDirectory = UIFactory.getStringValue(map, "DownloadLogicalDirectory");
        String existingDirectory =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "DownloadLogicalDirectory");
        // an unchanged, previously saved logical directory needs no validation
        if (existingDirectory != null && logicalDirectory.equals(existingDirectory)) {
            return;
        }
        // Any "./" substring is rejected, which also covers "../"; for example "in/../out" and
        // "./in" both fail.
        if(logicalDirectory.contains("../") || logicalDirectory.contains("./")) {
            UIError error = new UIError("DownloadLogicalDirectory", FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.download.logical.directory.erroor.message"));
            errors.put("operations", new UIError[] {error});        
        
        }
        // A value that trims to "/" or to nothing is rejected, for example "  /  " or "   ".
        if(logicalDirectory.trim().equals("/") || logicalDirectory.trim().equals("")) {
            UIError error = new UIError("DownloadLogicalDirectory", FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.download.logical.directory.erroor.message.slash"));
            errors.put("operations", new UIError[] {error});        
        }
        // Single and double quotes anywhere in the trimmed value are rejected, for example
        // "data's".
        if(logicalDirectory.trim().contains("\'") || logicalDirectory.trim().contains("\"")) {
            UIError error = new UIError("DownloadLogicalDirectory", FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.download.logical.directory.error.message.quote"));
            errors.put("operations", new UIError[] {error});        
        }
    }

    /**
     * Starts from empty properties on every call, so nothing from an earlier save is reused except
     * what transferUIDataToModel reads back from the model itself, such as
     * DynamicSyncReadNamespace and the saved pluginVersion.
     */
    @Override
    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                    LinkedList<EditField> currentPageFields) {
        Properties props = new Properties();

        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        CloudAdapterPageState state = new CloudAdapterPageState(false, wizardPages, currentPageFields);
        transferUIDataToModel(wizardPages, props, map);
        return state;
    }

    /**
     * Writes the page into the wizard's model builders: the REQUEST builder from
     * UI_MODEL_BUILDER_MAP receives the mappings for the chosen operation, a multiple-file read
     * also fills READ and LIST builders, and every other operation removes those two. The builder
     * map must be in the context, and the context must be a DefaultAdapterPluginContext for the
     * cleanup of targetInvocationStyle.
     */
    private void transferUIDataToModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages, Properties props,
                                       Map<String, UIObject> map) {
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        Map<String, TransformationModelBuilder> modelBuilderMap = 
            (Map<String, TransformationModelBuilder>)adapterPluginContext.getContextObject("UI_MODEL_BUILDER_MAP");
        TransformationModelBuilder modelBuilder =
            modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.REQUEST.name());
        // The request builder and a namespace suffix computed from "/" plus the reference binding
        // name are put in the context before any mapping call below.
        adapterPluginContext.setContextObject("_ui_ModelBuilder", modelBuilder);
        adapterPluginContext.setContextObject("surrogateNamespaceSuffix", 
                                              SchemaUtil.getSurrogateNamespaceSuffix(adapterPluginContext,
                                                                                     "/" + adapterPluginContext.getReferenceBindingName()));
        // Clear any previously set invocation style; it is set again below where needed
        ((DefaultAdapterPluginContext)adapterPluginContext).getContextObjectsMap().remove("targetInvocationStyle");
        CloudAdapterFilter filter = (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
        String operation = UIFactory.getStringValue(map, "Operation");
        // Turns the selector's ReadFile into SyncReadFile except when editing with Number of files
        // set to MultipleFile. Example: any read on a new endpoint is saved as SyncReadFile, since
        // Number of files is not shown then; an edited endpoint with MultipleFile stays ReadFile.
        if (operation.equals("ReadFile")) {
            String numberOfFiles = UIFactory.getStringValue(map, "NumberOfFiles");
            if (!getEditMode() || numberOfFiles == null || !numberOfFiles.equals("MultipleFile")) {
                operation = "SyncReadFile";
            }
        }
        FTPCloudConnection connection =
            (FTPCloudConnection)adapterPluginContext.getContextObject("CA_UI_connection");
        // Connection properties are adjusted on every save, before any operation properties are
        // built or mapped.
        FTPAdapterUtils.setNonManagedConnectionProperties(connection);
        // Operation is stored after the read mapping, so the model holds ReadFile or SyncReadFile,
        // which is what populateFields, populateNumberOfFiles and getReadOperationFormattedName
        // read back on re-entry.
        props.setProperty("Operation", operation);

        Object tpModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
        String tpmMode = null;
        if (tpModeObj != null) {
            tpmMode = (String) tpModeObj;
            // The mode string is stored as it stands, including "disabled"; no property is set
            // when the context has no mode.
            props.put("tradingPartnerMode", tpmMode);
        }

        // Multiple-file read: PULL invocation style, with each read field copied under its own
        // name.
        if (operation.equals("ReadFile")) {
            adapterPluginContext.setContextObject("targetInvocationStyle", 
                                                  InvocationStyle.PULL);
            String transferMode = UIFactory.getStringValue(map, "FileType");
            String dirPath = UIFactory.getStringValue(map, "ReadPhysicalDirectory");
            String includeFiles = UIFactory.getStringValue(map, "IncludeFiles");
            String minAge = UIFactory.getStringValue(map, "MinimumAge");
            String sequentialProcessing = UIFactory.getStringValue(map, "SequentialProcessing");
            String recursiveRead = UIFactory.getStringValue(map, "Recursive");

            props.setProperty("FileType", transferMode);
            props.setProperty("ReadPhysicalDirectory", dirPath);
            props.setProperty("IncludeFiles", includeFiles);
            // The multiple-file layout has no max-files box, so MaxRaiseSize is always the default
            // constant here.
            props.setProperty("MaxRaiseSize", FTPAdapterConstants.MAX_FILES_DEFAULT_VALUE);
            props.setProperty("MinimumAge", minAge);
            props.setProperty("SequentialProcessing", sequentialProcessing);
            // A missing Recursive field is saved as "true", the same default the check box shows.
            if (recursiveRead != null) {
                props.setProperty("Recursive", recursiveRead);
            } else {
                props.setProperty("Recursive", "true");
            }

            // Generate the operation model
            CloudOperationNode selectedOperationNode =
                ((FTPMetadataBrowser)browser).getOperation("ReadFile");
            FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, 
                                                             map, props, null, 
                                                             selectedOperationNode);

            // Add extra mappings used in Request
            FTPAdapterSchemaUtils.addExtraMappingForRequestGenerator(modelBuilder, adapterPluginContext, 
                                                                     selectedOperationNode);
            // Only this branch builds the READ and LIST builders; every other branch removes them,
            // so switching an endpoint away from a multiple-file read drops those artifacts.
            addAdditionalArtifacts(props);

        } else if (operation.equals("DownloadFileToICS")) {
            // Download is also a PULL operation, and both download forms map against the
            // DownloadToICS operation node.
            adapterPluginContext.setContextObject("targetInvocationStyle",
                                                  InvocationStyle.PULL);
            //remove the additional reference entries of read & list
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());

            // Trading-partner branch, taken when the mode is set to anything other than
            // "disabled"; FileType, Unzip and DecryptFile are fixed because that layout has no
            // such fields.
            if(tpmMode != null && (tpmMode == null || !tpmMode.equals("disabled"))) {
                // For Download to ICS operation, source directory equivalent to read dir path is
                // used in trading partner mode
                String dirPath = UIFactory.getStringValue(map, "DownloadReadPhysicalDirectory");
                String fileName = UIFactory.getStringValue(map, "DownloadFileName");
                String downloadLogicalDirectory =
                    UIFactory.getStringValue(map, "DownloadLogicalDirectory");
                props.setProperty("DownloadReadPhysicalDirectory", dirPath);
                props.setProperty("DownloadFileName", fileName);
                props.setProperty("DownloadLogicalDirectory", downloadLogicalDirectory);
                props.setProperty("FileType", "binary");
                props.setProperty("Unzip", "false");
                props.setProperty("DecryptFile", "false");
                props.setProperty("ICSFilePull", "true");
                // Generate the operation model

                CloudOperationNode selectedOperationNode =
                    ((FTPMetadataBrowser)browser).getOperation("DownloadToICS");
                FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map, 
                                                                 props, null, 
                                                                 selectedOperationNode);
            } else {
                // For Download to ICS operation, source directory equivalent to read dir path is
                // used
                String dirPath = UIFactory.getStringValue(map, "DownloadReadPhysicalDirectory");
                String fileName = UIFactory.getStringValue(map, "DownloadFileName");
                String transferMode = UIFactory.getStringValue(map, "FileType");
                String downloadLogicalDirectory =
                    UIFactory.getStringValue(map, "DownloadLogicalDirectory");

                props.setProperty("DownloadReadPhysicalDirectory", dirPath);
                props.setProperty("DownloadFileName", fileName);
                props.setProperty("FileType", transferMode);
                props.setProperty("DownloadLogicalDirectory", downloadLogicalDirectory);
                props.setProperty("ICSFilePull", "true");
                // Unzip values are saved only for connections that are not on-premise, matching
                // the layout; UnzipRetainDirectory falls back to "false" when the option is
                // absent, which is the case whenever Unzip is unticked.
                if (!FTPAdapterUtils.onPremiseConnection(adapterPluginContext)) {
                    String unzip = UIFactory.getStringValue(map, "Unzip");
                    String unzipRetainDirectory = UIFactory.getStringValue(map, "UnzipRetainDirectory");
                    props.setProperty("Unzip", unzip);
                    if (unzipRetainDirectory != null) {
                        props.setProperty("UnzipRetainDirectory", unzipRetainDirectory);
                    } else {
                        props.setProperty("UnzipRetainDirectory", "false");
                    }
                     
                }
                String decryptFile =
                    UIFactory.getStringValue(map, "DecryptFile");
                String verifySig = UIFactory.getStringValue(map, "SignOperation");
                props.setProperty("DecryptFile" ,
                                  decryptFile);
                // The verify check box gives "true", and a value of "Verify" is accepted too;
                // anything else, including "false", leaves SignOperation unset.
                if (verifySig != null && (verifySig.equals("true") || verifySig.equals("Verify"))) {
                    props.setProperty("SignOperation","Verify");
                }
                // Generate the operation model
                CloudOperationNode selectedOperationNode =
                    ((FTPMetadataBrowser)browser).getOperation("DownloadToICS");
                FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map, 
                                                                 props, null, 
                                                                 selectedOperationNode);
            }
        } else if (operation.equals("WriteFile")) {
            //remove the additional reference entries of read & list
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            // Phase1 saves the user's directory and pattern, phase2 saves fixed placeholder values
            // because its layout has no write fields, and any other phase sets neither; every
            // trading-partner phase fixes Append to "false", FileType to binary and unwraps the
            // root element.
            if(tpmMode != null && (tpmMode == null || !tpmMode.equals("disabled"))) {
                if (tpmMode.equals("phase1")) {
                    String dirPath = UIFactory.getStringValue(map, "PhysicalDirectory");
                    String fileNamePattern =
                        UIFactory.getStringValue(map, "FileNamingConvention");
                    props.setProperty("PhysicalDirectory", dirPath);
                    props.setProperty("FileNamingConvention", fileNamePattern);
                } else if (tpmMode.equals("phase2")) {
                    props.setProperty("PhysicalDirectory", "B2B_DUMMY_DIR");
                    props.setProperty("FileNamingConvention", "B2B_DUMMY_FILE_PATTERN");
                }
                props.setProperty("Append", "false");
                props.setProperty("UnwrapRootElement", "true");
                props.setProperty("FileType", "binary");
                props.setProperty("ICSFilePull", "true");
                CloudOperationNode selectedOperationNode =
                    ((FTPMetadataBrowser)browser).getOperation("WriteFile");
                FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map,
                                                                 props, null, selectedOperationNode);
            } else {
                String dirPath = UIFactory.getStringValue(map, "PhysicalDirectory");
                String fileNamePattern = UIFactory.getStringValue(map, "FileNamingConvention");
                String transferMode = UIFactory.getStringValue(map, "FileType");
                String append = UIFactory.getStringValue(map, "Append");
                String pgpAction = UIFactory.getStringValue(map, "pgpAction");
                String signOperation = UIFactory.getStringValue(map, "SignOperation");
                String includeMdc = UIFactory.getStringValue(map, "IncludeMDC");
                props.setProperty("PhysicalDirectory", dirPath);
                props.setProperty("FileNamingConvention", fileNamePattern);
                props.setProperty("FileType", transferMode);
                props.setProperty("UnwrapRootElement", "true");
                props.setProperty("Append", append);
                props.setProperty("ICSFilePull", "true");
                 // IncludeMDC and SignOperation are stored only when their fields exist on the
                 // page.
                 if (includeMdc != null) {
                    props.setProperty("IncludeMDC", includeMdc);
                }
                 if (signOperation != null) {
                     props.setProperty("SignOperation", signOperation);
                 }
                // Picks at most one pipeline valve. Encrypt or Decrypt wins over any sign choice;
                // only when pgpAction is neither, as with "false", does SignOperation pick the
                // sign or verify valve. Example: pgpAction "false" with "Sign" gives PGPSignValve;
                // "Encrypt" with "Sign" gives only the encryption valve, while SignOperation=Sign
                // is still stored.
                if (pgpAction != null) {
                    props.setProperty("pgpAction", pgpAction);
                    if (pgpAction.equals("Encrypt")) {
                        props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPEncryptionValve");                    
                    } 
                    else if(pgpAction.equals("Decrypt")) {
                          props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPDecryptionValve");
                    }
                    if (!pgpAction.equals("Encrypt") && 
                        !pgpAction.equals("Decrypt") && 
                        signOperation != null) {
                        if(signOperation.equals("Sign")) {
                            props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPSignValve");
                        }
                        else if(signOperation.equals("Verify")) {
                            props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPSignVerifyValve");
                        }
                    }
                } else if(!(signOperation == null)){
                    if (signOperation.equals("Sign")) {
                        props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPSignValve");
                    } else if (signOperation.equals("Verify")) {
                        props.setProperty("pipelineValves", "oracle.tip.adapter.cloud.PGPSignVerifyValve");
                    }
                }
                else {
                     props.remove("pipelineValves");
                    props.remove("pgpAction");
                }            
                // Generate the operation model
                CloudOperationNode selectedOperationNode =
                    ((FTPMetadataBrowser)browser).getOperation("WriteFile");
                FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map,
                                                                 props, null, selectedOperationNode);
            }
        } else if (operation.equals("MoveFile")) {
            //remove the additional reference entries of read & list
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            
            String inputDirPath = UIFactory.getStringValue(map, "MoveInputDirectory");
            String fileName = UIFactory.getStringValue(map, "MoveFileName");
            String targetDirPath = UIFactory.getStringValue(map, "MoveTargetDirectory");
            String targetFileName = UIFactory.getStringValue(map, "MoveTargetFileName");
            String deleteBeforeWrite = UIFactory.getStringValue(map, "DeleteBeforeWrite");
            props.setProperty("MoveInputDirectory", inputDirPath);
            props.setProperty("MoveFileName", fileName);
            props.setProperty("MoveTargetDirectory", targetDirPath);
            props.setProperty("ICSFilePull", "true");
            props.setProperty("MoveTargetFileName", targetFileName);
            // DeleteBeforeWrite is stored only when the box reports exactly "true" or "false"; any
            // other value leaves it unset.
            if (deleteBeforeWrite != null && (deleteBeforeWrite.equals("true") || deleteBeforeWrite.equals("false"))){
                props.setProperty("DeleteBeforeWrite", deleteBeforeWrite);
            }
            // Type distinguishes this operation from delete, which sets Type to "DELETE" in its
            // own branch.
            props.setProperty("Type","Move");
            // Generate the operation model
            CloudOperationNode selectedOperationNode =
                ((FTPMetadataBrowser)browser).getOperation("MoveFile");
            FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map, 
                                                             props, null, selectedOperationNode);
        } else if (operation.equals("DeleteFile")) {
            //remove the additional reference entries of read & list
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            String dirPath = UIFactory.getStringValue(map, "DeleteInputDirectory");
            String fileName = UIFactory.getStringValue(map, "DeleteFileName");
            props.setProperty("DeleteInputDirectory", dirPath);
            props.setProperty("DeleteFileName", fileName);
            props.setProperty("ICSFilePull", "true");
            // Delete shares the ICSFilePull flag with the other operations and differs from move
            // only by its input keys and this Type value.
            props.setProperty("Type","DELETE");
            // Generate the operation model
            CloudOperationNode selectedOperationNode =
                ((FTPMetadataBrowser)browser).getOperation("DeleteFile");
            FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map, 
                                                             props, null, selectedOperationNode);
        } else if (operation.equals("SyncReadFile")) {
            adapterPluginContext.setContextObject("targetInvocationStyle",
                                                  InvocationStyle.PULL);
            //remove the additional reference entries of read & list
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            String dirPath = UIFactory.getStringValue(map, "SyncReadInputDirectory");
            String fileName = UIFactory.getStringValue(map, "SyncReadInputFile");
            String transferMode = UIFactory.getStringValue(map, "FileType");
            props.setProperty("SyncReadInputDirectory", dirPath);
            props.setProperty("SyncReadInputFile", fileName);
            props.setProperty("ICSFilePull", "true");
            props.setProperty("FileType", transferMode);
            // The dynamic namespace is not on the page; it is carried over from the existing model
            // so that re-saving a single-file read keeps it.
            String dynamicNameSpace = 
                FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, 
                                                                   "DynamicSyncReadNamespace");
            if(dynamicNameSpace != null) {
                props.setProperty("DynamicSyncReadNamespace", dynamicNameSpace);
            }
            // Generate the operation model
            CloudOperationNode selectedOperationNode =
                ((FTPMetadataBrowser)browser).getOperation("SyncReadFile");
            FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map,
                                                             props, null, selectedOperationNode);
        } else if (operation.equals("ListFile")) {
            adapterPluginContext.setContextObject("targetInvocationStyle",
                                                  InvocationStyle.PULL);
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
            modelBuilderMap.remove(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
            // Placeholder values are used when the mode is set and is neither phase1 nor disabled,
            // for example phase2, whose layout has no list fields.
            if(tpmMode != null && (tpmMode == null || !tpmMode.equals("phase1") && !tpmMode.equals("disabled"))) {
                // To Render Opaque schema for List File added dummy values
                props.setProperty("PhysicalDirectory", "LIST_B2B_DUMMY_DIR");
                props.setProperty("IncludeFiles", "LIST_B2B_DUMMY_INCLUDE_FILES");
            } else {
                String dirPath = UIFactory.getStringValue(map, "PhysicalDirectory");
                String includeFiles = UIFactory.getStringValue(map, "IncludeFiles");
                String maxFiles = UIFactory.getStringValue(map, "MaxRaiseSize");
                String minAge = UIFactory.getStringValue(map, "MinimumAge");
                String recursive = UIFactory.getStringValue(map, "Recursive");
                String ignoreFilePermissions = UIFactory.getStringValue(map,"IgnorePermissionsOnFile");
                // The choice is also put in the context, where populateListIgnoreFilePermissions
                // looks first, and copied into the connection properties when non-empty.
                adapterPluginContext.setContextObject("IgnorePermissionsOnFile", ignoreFilePermissions);
                props.setProperty("PhysicalDirectory", dirPath);
                // The model keeps both forms: a regex from convertWildcardToRegex in IncludeFiles
                // and the typed wildcard in IncludeFilesWildCard, which the list layout shows on
                // re-entry.
                props.setProperty("IncludeFiles", FTPAdapterUtils.convertWildcardToRegex(includeFiles));
                props.setProperty("IncludeFilesWildCard", includeFiles);
                props.setProperty("MaxRaiseSize", maxFiles);
                props.setProperty("MinimumAge", minAge);
                props.setProperty("Recursive", recursive);
                props.setProperty("OrderByLastModifiedTime", "true");   
                if(ignoreFilePermissions != null && !ignoreFilePermissions.equals("")){
                    connection.getConnectionProperties().setProperty("IgnorePermissionsOnFile",ignoreFilePermissions);
                }
            }
            // pluginVersion is written for a new endpoint when a version is known, and in edit
            // mode only if the saved model already had one; validateMinAge skips its time-zone
            // check in edit mode when the model lacks it, so an endpoint saved without it keeps
            // that behaviour.
            String pluginVersion = VersionUtil.getPluginVersion(adapterPluginContext);
            if ((pluginVersion != null && !getEditMode()) || (getEditMode() && FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "pluginVersion") != null)) {
                props.setProperty("pluginVersion", pluginVersion);    
            }
            props.setProperty("ICSFilePull", "true");
            // Generate the operation model
            CloudOperationNode selectedOperationNode =
                ((FTPMetadataBrowser)browser).getOperation("ListFile");
            FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map,
                                                             props, null, selectedOperationNode);
        }

    }
    
    /**
     * Sets the disabled flag of both formatDefinitionSchemaPage and OperationProcessing to status,
     * with true disabling them. Both entries must exist in wizardPages and be
     * AbstractCloudAdapterPage instances.
     */
    private void updateSchemaPageStatus(LinkedHashMap<String, ICloudAdapterPage> wizardPages, boolean status) {
        AbstractCloudAdapterPage schemaPage = (AbstractCloudAdapterPage) wizardPages.get("formatDefinitionSchemaPage");
        AbstractCloudAdapterPage schemaOptionPage = (AbstractCloudAdapterPage)wizardPages.get("OperationProcessing");
        schemaPage.setDisablePage(status);
        schemaOptionPage.setDisablePage(status);
    }
    
    /**
     * Builds two extra artifacts from the multiple-file read properties: a read artifact from the
     * SynchRead operation node and a list artifact from the List node, each kept in
     * UI_MODEL_BUILDER_MAP under the READ or LIST key. Each builder is created on first use and
     * reused on later saves.
     */
    private void addAdditionalArtifacts(Properties props) {
        Map<String, TransformationModelBuilder> modelBuilderMap = 
            (Map<String, TransformationModelBuilder>)adapterPluginContext.getContextObject("UI_MODEL_BUILDER_MAP");
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);   
        // Build the reference read artifact from the properties of this operation
        CloudOperationNode readNode = ((FTPMetadataBrowser)browser).getOperation("SynchRead");
        TransformationModelBuilder readBuilder = modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.READ.name());
        if (readBuilder == null) {
            readBuilder = new TransformationModelBuilder(adapterPluginContext);
            modelBuilderMap.put(FTPAdapterUIBinding.ARTIFACT_ID.READ.name(), readBuilder);
        }    
            // Modify the properties for reference read operation
            Properties readProperties = FTPAdapterUtils.getReadOperationProperties(props);
            // The read properties come from FTPAdapterUtils.getReadOperationProperties(props) and
            // are mapped with the FTP read interaction spec class.
            FTPAdapterSchemaUtils.setOperationMappingsForGenerator(readBuilder, adapterPluginContext, readProperties, 
                                                                   "oracle.tip.adapter.ftp.outbound.FTPReadInteractionSpec", readNode);

        CloudOperationNode listNode = ((FTPMetadataBrowser)browser).getOperation("List");
        TransformationModelBuilder listBuilder = modelBuilderMap.get(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name());
        if (listBuilder == null) {
            listBuilder = new TransformationModelBuilder(adapterPluginContext);
            modelBuilderMap.put(FTPAdapterUIBinding.ARTIFACT_ID.LIST.name(), listBuilder);
        }    
            // Modify the properties for reference list operation
            Properties listProperties = FTPAdapterUtils.getListOperationProperties(props,adapterPluginContext.getReferenceBindingName());
            // The list artifact also gets a schema: properties derived from props and the
            // reference binding name, PullRequest and PullResponse as names, and xsd/list.xsd.
            FTPAdapterSchemaUtils.updateOperationMappingsWithSchema(listBuilder,
                                                                   adapterPluginContext,
                                                                   listProperties, null,
                                                                   listNode,
                                                                   "oracle.tip.adapter.ftp.outbound.FTPListInteractionSpec",
                                                                   "PullRequest","PullResponse",
                                                                   "xsd/list.xsd");
    }
}
