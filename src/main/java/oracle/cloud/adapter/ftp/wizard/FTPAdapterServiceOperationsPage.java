/*
 * Defines the wizard page that collects the settings for reading files over FTP: file type,
 * directory, file name wildcard, maximum files, chunk size, minimum age and whether to delete
 * files after reading. The constructor registers the Read operation with the application model.
 * getPageEditFields builds the input fields, prefilled from the transformation model or from
 * defaults. validatePage checks the three numeric fields. updateBackEndModel copies the field
 * values into a Properties object, turning the wildcard into a regex, and passes it, with the
 * model builder and connection taken from the plugin context, to the mapping helper.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import oracle.cloud.adapter.ftp.plugin.FTPAdapterConstants;
import oracle.cloud.adapter.ftp.plugin.FTPCloudConnection;
import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterOperationsPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.model.CloudOperationNode;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.presentation.uiobjects.sdk.CheckBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISeparatorObject;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Holds no fields of its own: the locale, metadata browser, transformation model values, model
 * builder and connection are all looked up through the inherited adapterPluginContext each time
 * they are needed.
 */
public class FTPAdapterServiceOperationsPage extends CloudAdapterOperationsPage {

    /**
     * Registers the Read operation node as soon as the page is built, so the application model
     * holds an operation before any field is filled in. The cast requires the context's metadata
     * browser to be an FTPMetadataBrowser; any other browser fails here with a ClassCastException.
     */
    public FTPAdapterServiceOperationsPage(AdapterPluginContext context) {
        super(context);
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        CloudOperationNode selectedOperationNode =
            ((FTPMetadataBrowser)browser).getOperation("Read");
        adapterPluginContext.getCloudApplicationModel().addOperation(selectedOperationNode);
    }

    /**
     * Title, name and welcome text are each resolved from localized resources using the locale
     * read from the plugin context at call time.
     */
    public String getPageTitle() {
        return FTPAdapterText.getString(
                                        CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.inbound.operations.page.title.text");
    }

    public String getPageName() {
        return FTPAdapterText.getString(
                                        CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.inbound.operations.page.name");
    }

    public String getWelcomeText() {
        return FTPAdapterText.getString(
                                        CloudAdapterUtils.getLocale(adapterPluginContext),
                                        "ftp.inbound.operations.page.welcome.text");
    }

    /**
     * Starts from an empty list on every call, so each field is built anew and prefilled from
     * whatever properties the transformation model already holds.
     */
    public LinkedList<EditField> getPageEditFields() {
        LinkedList<EditField> fields =
            new LinkedList<EditField>();
        populate(fields, null);
        return fields;
    }

    /**
     * Builds the page in a fixed order of calls: the introductory label, then the read settings,
     * then max files and chunk size, then minimum age and deletion.
     */
    private void populate(LinkedList<EditField> currentPageFields, String fieldName) {
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        UIObject lblObj =
            UIFactory.createLabelObject(null,
                                        FTPAdapterText.getString(locale,
                                                         "ftp.inbound.operation.desc.text"),
                                        ILabelObject.Alignment.LEFT);
        // A label-only field with no caption or description, spanning one row, that introduces the
        // operation.
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "OPERATION_DESC_TEXT", null,
                            null, true, false, lblObj,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
        populateReadProperties(currentPageFields, locale);
        populateAdditionalProperties(currentPageFields, locale);
        populateOperationProcessing(currentPageFields, locale);
    }

    private void populateReadProperties(LinkedList<EditField> currentPageFields,
                                        Locale locale) {
        // values holds the codes that are stored and valuesFormatted the localized names that are
        // shown; the two arrays must stay index-aligned, with entry 0 for ascii and entry 1 for
        // binary.
        String[] values =
        {
            "ascii",
            "binary" };
        String[] valuesFormatted =
        {
            FTPAdapterText.getString(locale,
                                     "ftp.inbound.file.type.ascii"),
            FTPAdapterText.getString(locale,
                                     "ftp.inbound.file.type.binary")
        };

        // If the model has no FileType, ascii is preselected; otherwise the stored value is used
        // unchanged as the initial selection.
        String selectedFileType =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "FileType");
        SelectObject selectObject =
            UIFactory.createSelectObject(values, valuesFormatted,
                                         selectedFileType == null ?
                                         "ascii" :
                                         selectedFileType, 2, false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "FileType",
                            FTPAdapterText.getString(locale, "file.type.label"),
                            FTPAdapterText.getString(locale, "file.type.desc"),
                            true, false, selectObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                            EditField.LabelFieldAlignment.LEFT_LEFT);

        // A missing directory shows as an empty text box 50 wide, with a localized hint.
        String selectedDir =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "PhysicalDirectory");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedDir == null ? "" : selectedDir, 50,
                                    FTPAdapterText.getString(locale,
                                                             "ftp.inbound.dir.path.hint.text"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "PhysicalDirectory",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.dir.path.label"),
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.dir.path.desc"),
                            true, false, textBoxObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
            
            // The wildcard form is read back, not the regex: the model stores what the user typed
            // under FileNamePatternWildcard and the converted regex under FileNamingConvention.
            // The box below is still keyed FileNamingConvention, because transferUIDataToModel
            // reads it under that key.
            String selectedFileNamePattern =
                FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                                   "FileNamePatternWildcard");
        textBoxObject =
            UIFactory.createTextBox(selectedFileNamePattern ==
                                    null ? "" : selectedFileNamePattern, 30,
                                    FTPAdapterText.getString(locale,
                                                             "ftp.inbound.file.name.hint.text"));
        // Unlike the other fields, this one passes an info text in the slot the others leave null,
        // and it has no description.
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "FileNamingConvention",
                FTPAdapterText.getString(locale, "ftp.operation.file.name.pattern.label"),
                null,
                true, false, textBoxObject,
                EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                 FTPAdapterText.getString(locale, 
                                          "ftp.inbound.operation.filename.pattern.info"),                  
                -1,
                EditField.LabelFieldAlignment.LEFT_LEFT);
         // A separator, then a heading label, split the read settings from the processing options
         // that follow.
         ISeparatorObject separator = UIFactory.createSeparatorObject();
         FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "SEPERATOR1", "", "", separator);
         UIObject lblObj =
             UIFactory.createLabelObject(null,
                                         FTPAdapterText.getString(locale,
                                                                  "ftp.inbound.oper.processing.desc.text"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                             "OPERATION_PROCESSING_DESC_TEXT", null,
                                                  null, true, false, lblObj,
                                                  EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                                                  EditField.LabelFieldAlignment.LEFT_LEFT);
    }
    
    /**
     * Builds the minimum age box and its unit label, and the delete-file checkbox and its label,
     * each pair placed as two fields.
     */
    private void populateOperationProcessing(LinkedList<EditField> currentPageFields,
                                             Locale locale) {
        String selectedMinimumAge =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MinimumAge");
        // Defaults to "0" when the model has no MinimumAge; a box 4 wide.
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(selectedMinimumAge == null ? "0" :
                                    selectedMinimumAge, 4,
                                    FTPAdapterText.getString(locale,
                                                             "ftp.operation.desc"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "MinimumAge",
                            FTPAdapterText.getString(locale,
                                                     "ftp.operation.min.age.label"),                                                    
                            FTPAdapterText.getString(locale,
                                                     "ftp.operation.min.age.label"),
                            true, false, textBoxObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 0,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
        // Unit text shown as its own label field beside the minimum age box.
        UIObject lblObj =
            UIFactory.createLabelObject(null,
                                        FTPAdapterText.getString(locale,
                                                                 "ftp.operation.min.age.unit"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "MIN_AGE_LABEL", null,
                            null, true, false, lblObj,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 0,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
        // Checkbox example: a stored "true" gives a checked box; null gives value "false" and
        // unchecked; any other string, even "TRUE", since equals is case-sensitive, gives
        // unchecked with that string kept as the value.
        String selectedDeleteFile =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "DeleteFile");
        CheckBoxObject deleteFileObj =
            UIFactory.createCheckbox(selectedDeleteFile == null ? Boolean.FALSE.toString() :
                    selectedDeleteFile,
                    selectedDeleteFile == null ? Boolean.FALSE 
                                               : selectedDeleteFile.equals("true") ? Boolean.TRUE : Boolean.FALSE, false);
        // The checkbox carries a description but no caption; its visible text is the separate
        // DELETE_FILE_LBL label that follows.
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "DeleteFile",
                            null,
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.operations.page.delete.file.desc"),
                            false, false, deleteFileObj,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 3,
                            EditField.LabelFieldAlignment.LEFT_LEFT);

        UIObject deleteLblObj =
            UIFactory.createLabelObject(null,
                                        FTPAdapterText.getString(locale,
                                                                 "ftp.operation.delete.file.label"),
                                        ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "DELETE_FILE_LBL", null,
                            null, false, false, deleteLblObj,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 3,
                            EditField.LabelFieldAlignment.LEFT_LEFT);

    }

    /**
     * Two numeric limits, both checked later in validatePage: MaxRaiseSize defaults to
     * FTPAdapterConstants.MAX_FILES_DEFAULT_VALUE and ChunkSize to "1".
     */
    private void populateAdditionalProperties(LinkedList<EditField> currentPageFields,
                                              Locale locale) {
        String maxFiles =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "MaxRaiseSize");
        TextBoxObject textBoxObject =
            UIFactory.createTextBox(maxFiles == null ? FTPAdapterConstants.MAX_FILES_DEFAULT_VALUE : maxFiles, 10, null);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "MaxRaiseSize",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.max.file.label"),
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.max.file.label.desc"),
                            true, false, textBoxObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
        String chunkSize =
            FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
                                                               "ChunkSize");
        textBoxObject =
            UIFactory.createTextBox(chunkSize == null ? "1" : chunkSize, 10, null);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
                            "ChunkSize",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.chunk.size.label"),
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.chunk.size.label.desc"),
                            true, false, textBoxObject,
                            EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
                            EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    /**
     * Checks MaxRaiseSize, ChunkSize and MinimumAge as integers. Any parse failure, including a
     * null value, lands in the catch and yields the same message as an out-of-range value.
     */
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                         LinkedList<EditField> currentPageFields) {
        LinkedHashMap<String, UIError[]> errors =
            new LinkedHashMap<String, UIError[]>();
        // Indexes the page's UI objects by field name so values can be read by the keys used in
        // populate.
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        String maxFiles =
            UIFactory.getStringValue(map, "MaxRaiseSize");
        String chunkSize =
            UIFactory.getStringValue(map, "ChunkSize");
        // Valid range is 1 to FTPAdapterConstants.MAX_FILES_MAX_VALUE: "0" fails the bound check,
        // and "abc" throws NumberFormatException and reaches the catch.
        try {
            int maxFile = Integer.parseInt(maxFiles);
            if (maxFile <= 0 || maxFile > FTPAdapterConstants.MAX_FILES_MAX_VALUE) {
                UIError error =
                    new UIError("MaxRaiseSize",
                                FTPAdapterText.getString(locale,
                                                         "ftp.inbound.max.files.error.message"));
                errors.put("operations", new UIError[] {error });
            }
        } catch (Exception e) {
            UIError error =
                new UIError("MaxRaiseSize",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.max.files.error.message"));
            errors.put("operations", new UIError[] {error });
        }
        // Chunk size only needs to be positive; the default "1" passes, while "0" or "-2" fail.
        try {
            int chuSize = Integer.parseInt(chunkSize);
            if (chuSize <= 0) {
                UIError error =
                    new UIError("ChunkSize",
                                FTPAdapterText.getString(locale,
                                                         "ftp.inbound.chunk.size.error.message"));
                errors.put("operations", new UIError[] {error });
            }
        } catch (Exception e) {
            UIError error =
                new UIError("ChunkSize",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.chunk.size.error.message"));
            errors.put("operations", new UIError[] {error });
        }
        // Zero is allowed here, so the default "0" passes; "-5" fails and so does a blank box,
        // since parseInt throws on an empty string.
        try {
            int minAge =
                Integer.parseInt(UIFactory.getStringValue(map, "MinimumAge"));
            if (minAge < 0) {
                UIError error =
                    new UIError("MinimumAge",
                                FTPAdapterText.getString(locale,
                                                         "ftp.inbound.processing.delay.error.message"));
                errors.put("operations", new UIError[] {error });
            }
        } catch (Exception e) {
            UIError error =
                new UIError("MinimumAge",
                            FTPAdapterText.getString(locale,
                                                     "ftp.inbound.processing.delay.error.message"));
            errors.put("operations", new UIError[] {error });
        }
        
        // An empty map means all three fields passed.
        return errors;
    }

    /**
     * Builds a page state from the wizard pages and current fields, then pushes the field values
     * into the model through transferUIDataToModel before returning that state.
     */
    @Override
    public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                    LinkedList<EditField> currentPageFields) {
        Properties props = new Properties();
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        CloudAdapterPageState state =
            new CloudAdapterPageState(false, wizardPages, currentPageFields);
        transferUIDataToModel(props, map);
        return state;
    }

    /**
     * Reads every field by key, fills props, and hands props to
     * FTPAdapterUtils.setOperationMappingsForGenerator along with the model builder and connection
     * from the plugin context. Properties rejects null values, so each field read here must have a
     * value or setProperty throws NullPointerException.
     */
    private void transferUIDataToModel(Properties props,
                                       Map<String, UIObject> map) {
        CloudMetadataBrowser browser =
            CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        // The model builder is shared through the context under "_ui_ModelBuilder" and is cast
        // without a check.
        TransformationModelBuilder modelBuilder =
            (TransformationModelBuilder)adapterPluginContext.getContextObject("_ui_ModelBuilder");
        String dirPath =
            UIFactory.getStringValue(map, "PhysicalDirectory");
        String fileNamePattern =
            UIFactory.getStringValue(map, "FileNamingConvention");
        String deleteFile = UIFactory.getStringValue(map,
                                                     "DeleteFile");
        String minimumAge =
            UIFactory.getStringValue(map, "MinimumAge");
        String fileType =
            UIFactory.getStringValue(map, "FileType");
        String maxFiles =
            UIFactory.getStringValue(map, "MaxRaiseSize");
        String chunkSize =
            UIFactory.getStringValue(map, "ChunkSize");
        
        // The user's wildcard is stored twice: converted to a regex under FileNamingConvention and
        // as typed under FileNamePatternWildcard, the key populateReadProperties reads back.
        String regexPattern = convertWildcardToRegex(fileNamePattern);

        props.setProperty("PhysicalDirectory",
                          dirPath);
        props.setProperty("FileNamingConvention",
                          regexPattern);
        props.setProperty("FileNamePatternWildcard",
                          fileNamePattern);
        // Recursive and OrderByLastModifiedTime are always set to "true"; neither has a field on
        // this page.
        props.setProperty("Recursive",
                          Boolean.TRUE.toString());
        props.setProperty("DeleteFile",
                          deleteFile);
        props.setProperty("MinimumAge", minimumAge);
        props.setProperty("FileType",
                          fileType);
        props.setProperty("MaxRaiseSize",
                          maxFiles);
        props.setProperty("ChunkSize",
                          chunkSize);
        props.setProperty("OrderByLastModifiedTime",
        "true");
        
        // Attachment is "false" only when fileSchemaRequired is set to a value other than
        // "fileSchemaRequiredNo"; if it is null or equals "fileSchemaRequiredNo", Attachment is
        // "true". The result goes both into props and into the shared context.
        String schemaRequired = (String)adapterPluginContext.getContextObject("fileSchemaRequired");
        if(schemaRequired != null && !schemaRequired.equals("fileSchemaRequiredNo")) {
            props.setProperty("Attachment",
            "false");
            adapterPluginContext.setContextObject("Attachment",
            "false");
        } else {
            props.setProperty("Attachment",
            "true");
            adapterPluginContext.setContextObject("Attachment",
            "true");
        }
        // The connection comes from the context under "CA_UI_connection" and is updated through
        // setNonManagedConnectionProperties before the mappings are generated.
        FTPCloudConnection connection =(FTPCloudConnection)adapterPluginContext.getContextObject("CA_UI_connection");
        FTPAdapterUtils.setNonManagedConnectionProperties(connection);  
        // Looks up the same Read operation the constructor registered, so the mappings attach to
        // that operation.
        CloudOperationNode selectedOperationNode =
            ((FTPMetadataBrowser)browser).getOperation("Read");
        FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection, adapterPluginContext, map, props, 
                                                         null, selectedOperationNode);
    }
    
    /**
     * Returns a fixed help identifier string for this page.
     */
    @Override
    public String getHelpId() {
        return "GUID-2E87616E-14E6-4963-B827-763654993B95";
    }
    
    /**
     * Translates a file wildcard into a regex one character at a time: "." becomes "\.", "*"
     * becomes ".*", "?" becomes ".", and every other character is copied unchanged. For example,
     * "*.txt" becomes ".*\.txt" and "data?.csv" becomes "data.\.csv".
     */
    private String  convertWildcardToRegex (String wildcardExpression) 
    {
        String                  outstr;
        int                     ii;
        char                    testch;
        int                     strlen;


        // Builds the result by string concatenation; an empty wildcard returns an empty string.
        outstr = "";
        strlen = wildcardExpression.length ();
        for (ii = 0; ii < strlen; ii ++)
        {
            testch = wildcardExpression.charAt (ii);
            // The dot is escaped first so that a literal dot in a file name matches only a dot,
            // not any character.
            if (testch == '.')
                outstr = outstr + "\\.";
            else if (testch == '*')
                outstr = outstr + ".*";
            else if (testch == '?')
                outstr = outstr + ".";
            else
                outstr = outstr + testch;

        }  // for ii

        // The result is not anchored; any anchoring is left to whatever code applies the pattern.
        return outstr;

    }  // convertWildcardToRegex

}
