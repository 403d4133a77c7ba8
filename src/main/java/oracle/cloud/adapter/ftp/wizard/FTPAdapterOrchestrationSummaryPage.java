/*
 * Builds the last, summary screen of an FTP adapter wizard. getPageEditFields first updates the
 * transformation model or schema for the chosen operation through FTPAdapterSchemaUtils, then
 * assembles an ordered list of EditField rows that describe the configuration. Each private
 * populate helper reads one setting, mostly from the transformation model through FTPAdapterUtils,
 * turns it into display text from the FTPAdapterText bundle, and passes a text box to
 * FTPAdapterUIUtils.createOrUpdateField. The operation name and the tradingPartnerMode context
 * object decide both the model update and which helpers run. validatePage reports no errors, but
 * for PGP-enabled endpoints that are not inbound it calls the PGP public-key handling.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import oracle.cloud.adapter.common.api.util.CommonUtils;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterSummaryPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISeparatorObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextAreaObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;

/** 
 * <p>This class extends CloudAdapterSummaryPage class and provides implementation to the
 * encapsulated summary screen. The implementation
 * of this class helps in displaying the configuration selection made by the user in the
 * previous screens.
 * <br>
 */

public class FTPAdapterOrchestrationSummaryPage extends CloudAdapterSummaryPage {
  /**
   * Only hands the plugin context to the superclass. Every method here then reads the inherited
   * adapterPluginContext field, which is the only state the page uses.
   */
  public FTPAdapterOrchestrationSummaryPage(AdapterPluginContext adapterPluginContext){
    super(adapterPluginContext);
  }

  /** 
   * The contextual help topic id for the summary page. 
   */
  public String getHelpId() {
    // Returns a constant, so every instance of this page points at the same help topic whatever
    // operation or mode is chosen.
    return "GUID-B4590C36-078F-41A9-A670-345D21197835";
  }

  @Override
  /** 
   * 
   * The Welcome text for the summary page. 
   */
  public String getWelcomeText() {        
    // Unlike getPageTitle, this lookup passes no locale to FTPAdapterText, so the welcome text
    // does not use the locale taken from the plugin context.
    return FTPAdapterText.getString("ftp.summary.page.welcome.text");    
  }
  
  /**
   * The title label for the Summary page.
   * @return String value, which contains the Summary page title.
   */
  public String getPageTitle() {
     // The locale comes from CloudAdapterUtils.getLocale on the plugin context, the same source
     // getPageEditFields uses for every row label.
     return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.summary.page.title.text");    
  }  
  
  /**
   * Returns validation errors for the Summary page
   * @param pages key is page short name and ICloudAdapterPage
   * is implementation instance corresponding to each page.
   * @return LinkedHashMap<String,UIErrors[]> this map contains field name as key and array of
   * UIErrors as value. Field name is obtained by calling getFieldName of EditField and
   * UIError is part of UI SDK.
   */
  @Override
  public LinkedHashMap<String,UIError[]> validatePage(LinkedHashMap<String,ICloudAdapterPage> pages,
                                                      LinkedList<EditField> editFields) {
    // Nothing is ever put into this map, so callers always get an empty error map back; the
    // method's only effect is the PGP key handling below.
    LinkedHashMap<String,UIError[]> errorMap = new LinkedHashMap<String,UIError[]>();
    
    // The filter is looked up under a fixed context key and cast to CloudAdapterFilter. Because of
    // the short-circuit below, it is only dereferenced when PGP is required, so a missing filter
    // matters only in that case.
    CloudAdapterFilter adapterFilter =
      (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");

    // Order matters here: isInbound is evaluated only after isPgpRequired returns true. Inbound
    // endpoints, and endpoints that do not require PGP, skip the key handling entirely.
    if (PGPUIUtils.isPgpRequired(adapterPluginContext) && // PGP is required &&
        !adapterFilter.isInbound() // This is not an inbound endpoint
        ) {
      // Key handling runs as a side effect of validation, so it repeats on every call to
      // validatePage while the condition holds.
      PGPUIUtils.managePgpPublicKey(adapterPluginContext);
    }

    return errorMap;
  }
  
  /**
   * Make the necessary updates to Transformation model and sets all 
   * the fields onto the view to be displayed on the wizard screen.
   * @return LinkedList<EditField> map entries, which represent configuration selections
   * grouped under some heading e.g. connection summary, operation summary and 
   * schema summary and so on.
   */
  public LinkedList<EditField> getPageEditFields() {
    // Computed once and passed to every populate helper, so all labels and yes/no texts on the
    // page resolve against one locale.
    Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
    LinkedList<EditField> editFields = new LinkedList<EditField>();
    
    // populate the reference binding name
    String referenceBinding = adapterPluginContext.getReferenceBindingName();
    CloudAdapterFilter adapterFilter =
          (CloudAdapterFilter)adapterPluginContext.getContextObject("UICloudAdapterFilter");
    // The operation is read once here and compared with exact, case-sensitive names in both
    // dispatch chains below. Calling equals on it means the Operation property must be present. A
    // value that matches none of the names leaves the model untouched and adds no detail rows, but
    // the header rows and schema details are still built.
    String operation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                          "Operation");
    // Trading-partner state is derived from one context object. A null value or "disabled" leaves
    // tradingPartnerMode false and phase "disabled". Any other string, for example "phase2", sets
    // tradingPartnerMode true and copies the string into phase. The cast assumes the object is a
    // String.
    boolean tradingPartnerMode = false;
    Object tradingPartnerModeObj = adapterPluginContext.getContextObject("tradingPartnerMode");
    String phase = "disabled";
    if (tradingPartnerModeObj != null && !((String)tradingPartnerModeObj).equals("disabled")) {
      tradingPartnerMode = true;
      phase = (String) tradingPartnerModeObj;
    }
    // The model is updated before any row is built. Only DownloadFileToICS and WriteFile have
    // trading-partner variants, and those variants get the phase string; the other operations are
    // updated the same way in every mode.
    if (operation.equals("ReadFile")) {
      FTPAdapterSchemaUtils.updateModelForReadOperation(adapterPluginContext);
    } else if (operation.equals("DownloadFileToICS")) {
      if (tradingPartnerMode) {
        FTPAdapterSchemaUtils.updateTPMSchemaForDownload(adapterPluginContext, phase);
      } else {
        FTPAdapterSchemaUtils.updateSchemaForDownload(adapterPluginContext);
      }
    } else if (operation.equals("WriteFile")) {
      if (tradingPartnerMode) {
        FTPAdapterSchemaUtils.updateTPMWriteOperationWithResponse(adapterPluginContext, phase);
      } else {
        FTPAdapterSchemaUtils.updateWriteOperationWithResponse(adapterPluginContext);
      }
    } else if (operation.equals("MoveFile")) {
      FTPAdapterSchemaUtils.updateSchemaForMoveOperation(adapterPluginContext);
    } else if (operation.equals("DeleteFile")) {
      FTPAdapterSchemaUtils.updateSchemaForDeleteOperation(adapterPluginContext);
    }  else if (operation.equals("SyncReadFile")) {
      FTPAdapterSchemaUtils.updateModelForSyncReadFileOperation(adapterPluginContext);
    }  else if (operation.equals("ListFile")) {
      FTPAdapterSchemaUtils.updateSchemaForListFileOperation(adapterPluginContext);
    }
    // Stays null when the application type has no icon set, and the label below is then created
    // with a null icon.
    String seletedApplicationIcon = null;
    if (adapterFilter.getApplicationType().getIconSet() != null) {
      seletedApplicationIcon = adapterFilter.getApplicationType().getIconSet().getSmall().getIconURL();
    }

    // The first row shows the reference binding name, with the small application icon when one
    // exists, left-aligned.
    ILabelObject bindingNameObject =
      UIFactory.createLabelObject(seletedApplicationIcon, referenceBinding, ILabelObject.Alignment.LEFT);

    // Registered under the key SUMMARY_PAGE_NAME with null label and description. Only the label
    // object is shown, in a one-row layout.
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SUMMARY_PAGE_NAME", null, null, false, false,
                                          bindingNameObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                                          null);
    
    // Add a separator
    ISeparatorObject separatorObject = UIFactory.createSeparatorObject();
    // The same separatorObject instance is passed again for the second separator. Each use gets
    // its own key, SEPERATOR1 and SEPERATOR2, so the two rows stay separate entries.
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SEPERATOR1", "", "",
                                          separatorObject);

    // The description is read from the shared context under a fixed key and cast to String. It is
    // shown as the text box content with its own localized label and description.
    String description = (String)adapterPluginContext.getContextObject("cloudAdapterDescriptionArtifact");
    TextBoxObject descTextBoxObject = null;
    descTextBoxObject = UIFactory.createTextBox(description, true );
    FTPAdapterUIUtils.createOrUpdateField(editFields,
                                          "ADAPTER_DESCRIPTION",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.adapter.description.label"),
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.adapter.description.desc"),
                                          false, false, descTextBoxObject,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);    

    // Add a separator
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SEPERATOR2", "", "",
                                          separatorObject);
    
    // Detail rows follow the same operation names as the model update, but trading-partner mode
    // changes what is shown. Example: WriteFile with phase "phase2" matches the WriteFile branch,
    // but since phase is not "phase1" no write rows are added. The same WriteFile in phase1 gets
    // the shorter trading-partner write rows.
    if (operation.equals("ReadFile")) {
      populateOutboundReadDetails(editFields, locale);
    } else if (operation.equals("WriteFile")) {
      if (tradingPartnerMode) {
        // In trading-partner mode, only phase1 adds write details; any other phase adds none here.
        // The phase2 note further down covers WriteFile in that case.
        if (phase.equals("phase1")) {
          populateTPMOutboundSyncWriteDetails(editFields, locale);
        }
      } else {
        populateOutboundSyncWriteDetails(editFields, locale);
      }
    } else if (operation.equals("DownloadFileToICS")) {
      if (tradingPartnerMode) {
        // Trading-partner download shows a shorter set of rows than the plain download: no
        // transfer mode, unzip, decrypt or signature rows.
        populateTPMOutboundDownloadToICSDetails(editFields, locale);
      } else {
        populateOutboundDownloadToICSDetails(editFields, locale);
      }
    } else if (operation.equals("MoveFile")) {
      populateOutboundMoveFileDetails(editFields, locale);
    } else if (operation.equals("DeleteFile")) {
      populateOutboundDeleteFileDetails(editFields, locale);
    } else if (operation.equals("SyncReadFile")) {
      populateOutboundSyncReadFileDetails(editFields, locale);
    } else if (operation.equals("ListFile")) {
      // phase is "disabled" whenever trading-partner mode is off, so this test lets plain ListFile
      // and phase1 ListFile show their details. A ListFile in any other phase shows none.
      if (phase.equals("disabled") || phase.equals("phase1")) {
        populateOutboundListFileDetails(editFields, locale);
      }
    } 

    // Schema details are appended after the operation rows for every operation, including ones
    // that matched no branch above.
    NxsdUtils.populateSchemaDetails(editFields, locale, adapterPluginContext);
    // Trading-partner rows appear only when the context object exists at all. A value of
    // "disabled" still yields a row reading No, while a null value yields no row.
    if (tradingPartnerModeObj != null) {
      TextBoxObject tpModeTextBoxObj = null;
      if (!((String)tradingPartnerModeObj).equals("disabled")) {
        tpModeTextBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
      } else {
        tpModeTextBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
      }
      // Added with editFields.add rather than createOrUpdateField, so this row and the note are
      // simply appended after the schema details.
      editFields.add(UIFactory.createEditField("tpModeObjField", FTPAdapterText.getString(locale, "ftp.welcome.page.message.tpmode"),
                                                    null, tpModeTextBoxObj));
      String tpMode = (String)tradingPartnerModeObj;
      // The note is shown only outside phase1 and disabled, and only for ListFile or WriteFile.
      // Example: "phase2" with ListFile adds the note, while "phase1" with ListFile adds the list
      // details instead and no note.
      if (!tpMode.equals("phase1") && !tpMode.equals("disabled")) {
        if (operation.equals("ListFile") || operation.equals("WriteFile")) {
          // Built as an 80 by 5 text area from the phase-two note text in the resource bundle.
          TextAreaObject note =
            UIFactory.createTextArea(FTPAdapterText.getString(locale, "ftp.summary.page.tpm.phase2.note"), 80, 5,
                                     true);
          editFields.add(UIFactory.createEditField("transportNote", null, null, note));
        }
      }
    }

    return editFields;
  }
  
  /**
   * The full write summary, in this order: operation, transfer mode, append, target directory,
   * file name pattern, then the PGP encrypt/decrypt and sign/verify choices. It is used only when
   * trading-partner mode is off.
   */
  private void populateOutboundSyncWriteDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateTransferMode(editFields, locale);
    populateAppend(editFields, locale);
    populateOutboundDir(editFields, locale);
    populateOutboundFileNamePattern(editFields, locale);
    populatePGPOperation(editFields, locale);
    populateSignOperation(editFields, locale);
  }

  /**
   * The trading-partner write summary keeps operation, append, directory and file name pattern,
   * and leaves out transfer mode and both PGP rows.
   */
  private void populateTPMOutboundSyncWriteDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateAppend(editFields, locale);
    populateOutboundDir(editFields, locale);
    populateOutboundFileNamePattern(editFields, locale);
  }

  /**
   * The read summary. Number of files is always passed true here, and minimum age, sequential
   * processing and recursion follow the directory and include pattern.
   */
  private void populateOutboundReadDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateNumberOfFiles(editFields, locale, true);
    populateTransferMode(editFields, locale);
    populateOutboundReadDir(editFields, locale);
    populateOutboundIncludeFiles(editFields, locale);
    populateMinAge(editFields, locale);
    populateSequentialProcessing(editFields, locale);
    populateRecursiveRead(editFields, locale);
  }

  /**
   * The download summary. The unzip row is added only when FTPAdapterUtils.onPremiseConnection
   * reports false; the decrypt and verify-signature rows are always added.
   */
  private void populateOutboundDownloadToICSDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateTransferMode(editFields, locale);
    populateOutboundDownloadReadDir(editFields, locale);
    populateOutboundDownloadFileName(editFields, locale);
    populateDowloadToICSLogicalDirectory(editFields, locale);
    if (!FTPAdapterUtils.onPremiseConnection(adapterPluginContext)) {
      populateOutboundDownloadUnzip(editFields, locale);
    }
    populateOutboundDownloadDecryptFile(editFields, locale);
    populateOutboundDownloadVerifySignature(editFields, locale);
  }

  /**
   * The trading-partner download summary shows only the operation, source directory, file name and
   * logical directory.
   */
  private void populateTPMOutboundDownloadToICSDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateOutboundDownloadReadDir(editFields, locale);
    populateOutboundDownloadFileName(editFields, locale);
    populateDowloadToICSLogicalDirectory(editFields, locale);
  }

  /**
   * The move summary shows the source directory and file, the target directory and file, then the
   * overwrite choice stored as DeleteBeforeWrite.
   */
  private void populateOutboundMoveFileDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateMoveInputDirectory(editFields, locale);
    populateMoveFileName(editFields, locale);
    populateMoveTargetDirectory(editFields, locale);
    populateMoveTargetFileName(editFields, locale);
    populateMoveOverwriteFile(editFields, locale);
  }

  /**
   * The delete summary needs only the operation, the directory and the file name.
   */
  private void populateOutboundDeleteFileDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateDeleteInputDirectory(editFields, locale);
    populateDeleteFileName(editFields, locale);
  }
  
  /**
   * The synchronous read summary shows operation, transfer mode, then the input directory and
   * file.
   */
  private void populateOutboundSyncReadFileDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateTransferMode(editFields, locale);
    populateSyncReadFileInputDirectory(editFields, locale);
    populateSyncReadFileInputFile(editFields, locale);
  }

  /**
   * The list summary reads its directory and wildcard from list-specific properties. Minimum age
   * is shared with the read summary, and the ignore-permissions row comes from the connection, not
   * the model.
   */
  private void populateOutboundListFileDetails(LinkedList<EditField> editFields, Locale locale) {
    populateOperation(editFields, locale);
    populateOutboundListDir(editFields, locale);
    populateOutboundListIncludeFiles(editFields, locale);
    populateMaxFiles(editFields, locale);
    populateMinAge(editFields, locale);
    populateListRecursiveRead(editFields, locale);
    populateListIgnoreFilePermissions(editFields, locale);
  }

  /**
   * Reads Operation from the model again rather than taking it as a parameter, and maps each name
   * to a localized display text. Every caller in this class runs only for an operation that one of
   * the branches matches, so operationObj is always set when called from here.
   */
  private void populateOperation(LinkedList<EditField> editFields, Locale locale) {
    String operation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                          "Operation");
    TextBoxObject operationObj = null;

    // ReadFile uses an outbound-operations text key, while SyncReadFile below uses an
    // orchestration key, so the two read operations are labelled differently.
    if (operation.equals("ReadFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.outbound.operations.page.operation.read.text"),
                                  true);
    } else if (operation.equals("SyncReadFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.page.operation.read.file.text"),
                                  true);
    } else if (operation.equals("WriteFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.outbound.operations.page.operation.write.text"),
                                  true);
    } else if (operation.equals("DownloadFileToICS")) {
      // DownloadFileToICS has two display texts. CommonUtils.isInternalCompute chooses between the
      // plain key and the key ending in ".ec".
      if (CommonUtils.isInternalCompute()) {
        operationObj =
            UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                             "ftp.outbound.operations.page.operation.download.to.ics.text"),
                                    true);
      } else {
        operationObj =
            UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                             "ftp.outbound.operations.page.operation.download.to.ics.text.ec"),
                                    true);
      }
    } else if (operation.equals("MoveFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.operation.move.file.text"),
                                  true);
    } else if (operation.equals("DeleteFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.operation.delete.file.text"),
                                  true);
    } else if (operation.equals("ListFile")) {
      operationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.page.operation.list.file.text"),
                                  true);
    }

    // The row key is Operation and the label comes from the orchestration summary bundle entry. No
    // description is given and the row uses the one-row layout like the other detail rows.
    FTPAdapterUIUtils.createOrUpdateField(editFields, "Operation",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.summary.page.operation.name.label"),
                                          null, false, false, operationObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateMinAge(LinkedList<EditField> editFields, Locale locale) {
    // The raw MinimumAge value is joined to a localized unit with a space. For example "5" becomes
    // "5 " followed by the unit text. A missing property would render as the word null through
    // string concatenation.
    String minAge =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MinimumAge") + " " +
      FTPAdapterText.getString(locale, "ftp.operation.min.age.unit");

    TextBoxObject minAgeTextBoxObj = UIFactory.createTextBox(minAge, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "MinimumAge",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.min.age.label"),
                                          null, false, false, minAgeTextBoxObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateSequentialProcessing(LinkedList<EditField> editFields, Locale locale) {
    String sequentialProcessing = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                                     "SequentialProcessing");
    TextBoxObject sequentialProcessingObj = null;
    // Only the exact string "true" gives Yes. Null, "TRUE" or any other value gives No, and the
    // literal-first equals makes a missing property read as No rather than throw.
    if ("true".equals(sequentialProcessing)) {
      sequentialProcessingObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      sequentialProcessingObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SequentialProcessing", FTPAdapterText.getString(locale,
                                                                       "ftp.summary.page.sequential.processing.label"),
                                         null, false, false, sequentialProcessingObj,
                                         EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateRecursiveRead(LinkedList<EditField> editFields, Locale locale) {
    // Same Recursive property and row key as the list variant below, but with the read-operation
    // label. This variant is used only in the ReadFile summary.
    String recursiveRead = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                                     "Recursive");
    TextBoxObject recursiveReadObj = null;
    if ("true".equals(recursiveRead)) {
      recursiveReadObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      recursiveReadObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "Recursive",
                                                    FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.recursive.read.label"), null, false,
                                                    false, recursiveReadObj, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null,
                                                    -1, null);
  }

  private void populateListRecursiveRead(LinkedList<EditField> editFields, Locale locale) {
    // Uses the same Recursive key as populateRecursiveRead but a list-specific label. The two
    // never run in one build, because ReadFile and ListFile are separate branches.
    String recursiveRead = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                                     "Recursive");
    TextBoxObject recursiveReadObj = null;
    if ("true".equals(recursiveRead)) {
      recursiveReadObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      recursiveReadObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "Recursive",
                                                    FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.list.file.recursive.read.label"), null, false,
                                                    false, recursiveReadObj, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null,
                                                    -1, null);
  }

  private void populateListIgnoreFilePermissions(LinkedList<EditField> editFields, Locale locale) {
    // This row's value comes from the connection's properties, looked up under the
    // CA_UI_connection context key and cast to FTPCloudConnection, not from the transformation
    // model.
    FTPCloudConnection ftpCA =
      (FTPCloudConnection)adapterPluginContext.getContextObject("CA_UI_connection");

    String ignoreFilePermissions = 
      ftpCA.getConnectionProperties().getProperty("IgnorePermissionsOnFile");
    TextBoxObject ignoreFilePermissionsObj = null;
    // A missing IgnorePermissionsOnFile property or any value other than "true" shows No.
    if ("true".equals(ignoreFilePermissions)) {
      ignoreFilePermissionsObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      ignoreFilePermissionsObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "IgnorePermissionsOnFile",
                                                    FTPAdapterText.getString(locale, "ftp.orchestration.operations.page.list.file.ignore.file.permissions.label"), null, false,
                                                    false, ignoreFilePermissionsObj, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null,
                                                    -1, null);
  }

  private void populateNumberOfFiles(LinkedList<EditField> editFields, Locale locale,
                                     boolean multipleFile) {
    TextBoxObject numOfFilesObj = null;
    // The flag only selects which localized wording is shown; no count is read from the model.
    if (multipleFile) {
      numOfFilesObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.number.of.files.multiple"),
                                  true);
    } else {
      numOfFilesObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.number.of.files.single"),
                                  true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields,
                                          "NumberOfFiles",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.number.of.files.label"),
                                          null, false, false, numOfFilesObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateMoveInputDirectory(LinkedList<EditField> editFields, Locale locale) {
    String moveInputDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MoveInputDirectory");
    // Like the other move and delete helpers, the model value is shown verbatim with no
    // translation or default.
    TextBoxObject moveInputDirObj = UIFactory.createTextBox(moveInputDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "MoveInputDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.move.input.dir.label"),
                                          null, false, false, moveInputDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateMoveFileName(LinkedList<EditField> editFields, Locale locale) {
    String moveFileName =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MoveFileName");
    TextBoxObject moveFileNameObj = UIFactory.createTextBox(moveFileName, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "MoveFileName",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.move.file.name.label"),
                                          null, false, false, moveFileNameObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateMoveTargetDirectory(LinkedList<EditField> editFields, Locale locale) {
    String moveTargetDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MoveTargetDirectory");
    TextBoxObject moveTargetDirObj = UIFactory.createTextBox(moveTargetDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "MoveTargetDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.move.target.dir.label"),
                                          null, false, false, moveTargetDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateMoveTargetFileName(LinkedList<EditField> editFields, Locale locale) {
    String moveTargetFileName =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MoveTargetFileName");
    TextBoxObject moveTargetFileNameObj = UIFactory.createTextBox(moveTargetFileName, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "MoveTargetFileName",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.move.target.file.name.label"),
                                          null, false, false, moveTargetFileNameObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateMoveOverwriteFile(LinkedList<EditField> editFields, Locale locale) {
    String deleteBeforeWrite =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DeleteBeforeWrite");
    TextBoxObject deleteBeforeWriteObj = null;
    // The explicit null check means a missing DeleteBeforeWrite property shows No, the same as any
    // value other than "true".
    if (deleteBeforeWrite != null && deleteBeforeWrite.equals("true")) {
      deleteBeforeWriteObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      deleteBeforeWriteObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields,
                                          "DeleteBeforeWrite",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.move.file.overwrite.label"),
                                          null, false, false, deleteBeforeWriteObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateDeleteInputDirectory(LinkedList<EditField> editFields, Locale locale) {
    String deleteInputDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DeleteInputDirectory");
    TextBoxObject deleteInputDirObj = UIFactory.createTextBox(deleteInputDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "DeleteInputDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.delete.dir.label"),
                                          null, false, false, deleteInputDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateDeleteFileName(LinkedList<EditField> editFields, Locale locale) {
    String deleteFileName =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DeleteFileName");
    TextBoxObject deleteFileNameObj = UIFactory.createTextBox(deleteFileName, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "DeleteFileName",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.delete.file.name.label"),
                                          null, false, false, deleteFileNameObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateSyncReadFileInputDirectory(LinkedList<EditField> editFields, Locale locale) {
    String readInputDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "SyncReadInputDirectory");
    TextBoxObject readInputDirObj = UIFactory.createTextBox(readInputDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "SyncReadInputDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.sync.read.file.input.dir.label"),
                                          null, false, false, readInputDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateSyncReadFileInputFile(LinkedList<EditField> editFields, Locale locale) {
    String readInputFile =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "SyncReadInputFile");
    TextBoxObject readInputFileObj = UIFactory.createTextBox(readInputFile, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "SyncReadInputFile",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.sync.read.file.input.file.label"),
                                          null, false, false, readInputFileObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateMaxFiles(LinkedList<EditField> editFields, Locale locale) {
    // The MaxRaiseSize model property is shown verbatim under the inbound maximum-files label,
    // keyed by the property name.
    String maxFiles =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "MaxRaiseSize");

    TextBoxObject maxFilesObj = UIFactory.createTextBox(maxFiles, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields,
                                          "MaxRaiseSize",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.inbound.max.file.label"), null,
                                          false, false, maxFilesObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateTransferMode(LinkedList<EditField> editFields, Locale locale) {
    String transferMode = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                             "FileType");
    TextBoxObject transferModeObj = null;
    // Only the exact, lower-case "ascii" is shown as ASCII; every other value is shown as binary.
    // Calling equals on the value requires FileType to be present.
    if (transferMode.equals("ascii")) {
      transferModeObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.inbound.file.type.ascii"), true);
    } else {
      transferModeObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.inbound.file.type.binary"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields,
                                          "FileType",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.transfer.mode.label"),
                                          null, false, false, transferModeObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateOutboundReadDir(LinkedList<EditField> editFields, Locale locale) {
    String inputDirectory =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "ReadPhysicalDirectory");
    TextBoxObject inputDirectoryObj = UIFactory.createTextBox(inputDirectory, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "ReadPhysicalDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.read.dir.label"),
                                          null, false, false, inputDirectoryObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundIncludeFiles(LinkedList<EditField> editFields, Locale locale) {
    // Reads the IncludeFiles property for the read summary; the list variant below reads a
    // different property under the same row key.
    String fileNamePattern =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "IncludeFiles");
    TextBoxObject filePattern = UIFactory.createTextBox(fileNamePattern, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "IncludeFiles",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.include.files.label"),
                                          null, false, false, filePattern,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateOutboundListIncludeFiles(LinkedList<EditField> editFields, Locale locale) {
    // Reads IncludeFilesWildCard but registers the row under IncludeFiles with the same label as
    // the read variant. ReadFile and ListFile are exclusive branches, so the key is never used
    // twice in one build.
    String fileNamePattern =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "IncludeFilesWildCard");
    TextBoxObject filePattern = UIFactory.createTextBox(fileNamePattern, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "IncludeFiles",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.include.files.label"),
                                          null, false, false, filePattern,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateAppend(LinkedList<EditField> editFields, Locale locale) {
    String append = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                "Append");
    TextBoxObject appendObj = null;
    // Unlike the literal-first checks elsewhere, this call expects the Append property to be
    // present; any value other than "true" shows No.
    if (append.equals("true")) {
      appendObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      appendObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "Append",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.append.label"), null,
                                          false, false, appendObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundDir(LinkedList<EditField> editFields, Locale locale) {
    // Used for the write summaries, with the destination-directory label.
    String destDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "PhysicalDirectory");
    TextBoxObject destDirObj = UIFactory.createTextBox(destDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "PhysicalDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.dest.dir.label"),
                                          null, false, false, destDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateOutboundListDir(LinkedList<EditField> editFields, Locale locale) {
    // Same PhysicalDirectory property and row key as populateOutboundDir, but labelled as the list
    // input directory. Only ListFile reaches this helper and only WriteFile reaches the other.
    String listInputDir =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "PhysicalDirectory");
    TextBoxObject listInputDirObj = UIFactory.createTextBox(listInputDir, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "PhysicalDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.list.input.dir.label"),
                                          null, false, false, listInputDirObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateOutboundFileNamePattern(LinkedList<EditField> editFields, Locale locale) {
    String fileNamePattern =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "FileNamingConvention");
    TextBoxObject filePatternObj = UIFactory.createTextBox(fileNamePattern, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "FileNamingConvention",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.summary.page.file.name.pattern.label"),
                                          null, false, false, filePatternObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundDownloadReadDir(LinkedList<EditField> editFields, Locale locale) {
    String dirPath =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DownloadReadPhysicalDirectory");
    // Shown with the same label as the read directory, but it reads the download-specific property
    // and uses its own row key.
    TextBoxObject dir = UIFactory.createTextBox(dirPath, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "DownloadReadPhysicalDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.read.dir.label"),
                                          null, false, false, dir,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundDownloadFileName(LinkedList<EditField> editFields, Locale locale) {
    String fileName =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DownloadFileName");
    TextBoxObject downloadedFileName = UIFactory.createTextBox(fileName, true);

    // The row key is DownloadToICS although the value comes from the DownloadFileName property.
    FTPAdapterUIUtils.createOrUpdateField(editFields, "DownloadToICS",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.download.file.name.label"),
                                          null, false, false, downloadedFileName,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundDownloadUnzip(LinkedList<EditField> editFields, Locale locale) {
    String unzip =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "Unzip");
    TextBoxObject unzipObj = null;
    // Only the exact string "true" shows Yes, and the property must be present because equals is
    // called on it. This row is skipped for on-premise connections.
    if (unzip.equals("true")) {
      unzipObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      unzipObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "Unzip",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.outbound.operations.page.unzip.label"),
                                          null, false, false, unzipObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }
  
  private void populateOutboundDownloadDecryptFile(LinkedList<EditField> editFields, Locale locale) {
    String decrypt =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DecryptFile");
    TextBoxObject decryptObj = null;
    // Same rule as unzip: DecryptFile must be present, and only "true" shows Yes.
    if (decrypt.equals("true")) {
      decryptObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      decryptObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "DecryptFile",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operation.page.decrypt.label"),
                                          null, false, false, decryptObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populateOutboundDownloadVerifySignature(LinkedList<EditField> editFields, Locale locale) {
    String signOperation =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "SignOperation");
    
    TextBoxObject signOperationObj = null;
    // Only "Verify" shows Yes. A stored "Sign", a null value or anything else shows No, so this
    // row answers only whether the signature is verified on download.
    if (signOperation != null && signOperation.equals("Verify")) {
      signOperationObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.yes.text"), true);
    } else {
      signOperationObj = UIFactory.createTextBox(FTPAdapterText.getString(locale, "ftp.summary.page.no.text"), true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SignOperation",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operation.page.download.sign.operation.label"),
                                          null, false, false, signOperationObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  /**
   * The logical directory is shown verbatim for both plain and trading-partner downloads.
   */
  private void populateDowloadToICSLogicalDirectory(LinkedList<EditField> editFields, Locale locale) {
    String dirPath =
      FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                         "DownloadLogicalDirectory");
    TextBoxObject dir = UIFactory.createTextBox(dirPath, true);

    FTPAdapterUIUtils.createOrUpdateField(editFields, "DownloadLogicalDirectory",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operation.page.logical.dir.label"),
                                          null, false, false, dir,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

  private void populatePGPOperation(LinkedList<EditField> editFields, Locale locale) {
    String selectedPGPAction = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                                  "pgpAction");
    TextBoxObject pgpOperation = null;
    // Three-way choice: "Encrypt", "Decrypt", or the none text for null or any other value. The
    // null checks keep a missing pgpAction from throwing.
    if (selectedPGPAction != null && selectedPGPAction.equals("Encrypt")) {
      pgpOperation =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.action.encrypt"),
                                  true);
    } else if (selectedPGPAction != null && selectedPGPAction.equals("Decrypt")) {
      pgpOperation =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.action.decrypt"),
                                  true);
    } else {
      pgpOperation =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.encrypt.decrypt.none"),
                                  true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "pgpAction",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.pgp.encrypt.decrypt.label"),
                                          null, false, false, pgpOperation,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }


  /**
   * Reads the same SignOperation property as the download verify row and uses the same row key.
   * This helper runs only in the plain write summary, so the two rows never coexist.
   */
  private void populateSignOperation(LinkedList<EditField> editFields, Locale locale) {
    String selectedSignOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                                  "SignOperation");
    TextBoxObject signOperationObj = null;
    // "Sign" and "Verify" each get their own text; null or any other value falls through to the
    // none text.
    if (selectedSignOperation != null && selectedSignOperation.equals("Sign")) {
      signOperationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.action.sign"),
                                  true);
    } else if (selectedSignOperation != null && selectedSignOperation.equals("Verify")) {
      signOperationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.action.verify"),
                                  true);
    } else {
      signOperationObj =
          UIFactory.createTextBox(FTPAdapterText.getString(locale,
                                                           "ftp.orchestration.operations.page.pgp.action.sign.verify.none"),
                                  true);
    }
    FTPAdapterUIUtils.createOrUpdateField(editFields, "SignOperation",
                                          FTPAdapterText.getString(locale,
                                                                   "ftp.orchestration.operations.page.pgp.sign.operation.label"),
                                          null, false, false, signOperationObj,
                                          EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
  }

}
