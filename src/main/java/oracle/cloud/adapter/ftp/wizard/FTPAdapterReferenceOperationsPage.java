/*
 * Builds the wizard page for the outbound write operation, where the user sets the transfer type,
 * target directory, file name pattern and append option. The constructor adds the "Write"
 * operation node from the FTP metadata browser to the cloud application model. getPageEditFields
 * then renders each field, prefilled from the saved transformation model or given a default.
 * validatePage checks the first dynamic segment of the file name pattern. updateBackEndModel
 * copies the field values into Properties and passes them, with the connection and the Write node,
 * to the mapping generator. The field keys used when rendering ("FileType", "PhysicalDirectory",
 * "FileNamingConvention", "Append") are the keys read back when saving.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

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
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

/**
 * Operations page for the outbound (write) operation. It lets the user choose
 * the file type, the target directory, the file name pattern and whether to
 * append to an existing file.
 */

public class FTPAdapterReferenceOperationsPage extends CloudAdapterOperationsPage {

    /**
     * Adds the Write operation to the application model as soon as the page is built, before any
     * field is rendered. The cast requires the context's metadata browser to be an
     * FTPMetadataBrowser, otherwise a ClassCastException is thrown.
     */
    public FTPAdapterReferenceOperationsPage(AdapterPluginContext context) {
        super(context);
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        CloudOperationNode selectedOperationNode = 
            ((FTPMetadataBrowser) browser).getOperation("Write");
        adapterPluginContext.getCloudApplicationModel().addOperation(selectedOperationNode);        
    }
    
    @Override
    public String getHelpId() {
        return "GUID-5DFDBA62-C9BF-407A-9720-E8875545DE04";
    }    

    @Override
    public String getPageTitle() {
        // Title, page name and welcome text are localized lookups that use the locale taken from
        // the plugin context.
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                "ftp.operations.page.title.text");
    }

    @Override
    public String getPageName() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                "ftp.outbound.operations.page.name");
    }

    @Override
    public String getWelcomeText() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                "ftp.operations.page.welcome.text");
    }

    /**
     * Render the UI fields and set the default values for a new interface.
     */
    @Override
    public LinkedList<EditField> getPageEditFields() {
        LinkedList<EditField> fields = new LinkedList<EditField>();
        // populate never reads its fieldName argument, so passing null has no effect.
        populate(fields,null);
        return fields;
    }

    /**
     * Render the UI fields and set the default values while editing an 
     * existing interface.
     */
    private void populate(LinkedList<EditField> currentPageFields, String fieldName) {

        // The locale is read once and passed to every helper, so all labels on the page come from
        // the same locale.
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        
        UIObject lblObj = UIFactory.createLabelObject(null, 
            FTPAdapterText.getString(locale,"ftp.outbound.operation.desc.text"),
            ILabelObject.Alignment.LEFT);
        // The description label is a field without a label or description of its own; its text is
        // carried by lblObj.
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "OPERATION_DESC_TEXT", 
            null, null, true, false, lblObj, EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
            null, -1, EditField.LabelFieldAlignment.LEFT_LEFT); 

        // Each helper reads its saved value from the transformation model under the field's own
        // key and falls back to a default when nothing is stored.
        populateFileType(currentPageFields,locale);
        populateDirectoryPath(currentPageFields,locale);
        populateFileName(currentPageFields,locale);
        populateAppend(currentPageFields,locale);
    }

    private void populateAppend(LinkedList<EditField> currentPageFields, Locale locale) {
        
        // Option to append to the target file
        String selectedAppend = FTPAdapterUtils.getPropertyFromTransformationModel(
            adapterPluginContext, "Append");
        // A missing value gives value "false" and an unchecked box. A stored value is kept as the
        // checkbox value, but the box is checked only when it is exactly "true", so a stored
        // "TRUE" renders unchecked.
        CheckBoxObject appendObj = UIFactory.createCheckbox(
                    selectedAppend == null ? Boolean.FALSE.toString() : selectedAppend,
                    selectedAppend == null ? Boolean.FALSE : (selectedAppend.equals("true") ? Boolean.TRUE : Boolean.FALSE),
                    false);
        
        // This field has a description but no label; the visible caption is the separate
        // APPEND_LABEL field added below.
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "Append", null, 
            FTPAdapterText.getString(locale, "ftp.outbound.append.label.desc"), 
            false, false, appendObj,EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 2,
            EditField.LabelFieldAlignment.LEFT_LEFT);          
        
        UIObject appendLblObj = UIFactory.createLabelObject(null, 
            FTPAdapterText.getString(locale,"ftp.outbound.append.label"),
            ILabelObject.Alignment.LEFT);
        
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "APPEND_LABEL", null, null,
            false, false, appendLblObj,EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, 2,
            EditField.LabelFieldAlignment.LEFT_LEFT);       
               
    }

    private void populateFileType(LinkedList<EditField> currentPageFields, Locale locale) {
    
        // Select file type (ASCII/Binary) used for the transfer
        String selectedFileType = FTPAdapterUtils.getPropertyFromTransformationModel(
            adapterPluginContext, "FileType");
        // Internal values saved to the model, paired by index with the localized display strings
        // in valuesFormatted.
        String[] values = {"ascii",
            "binary"};
        String[] valuesFormatted = {FTPAdapterText.getString(locale, "ftp.inbound.file.type.ascii"),
            FTPAdapterText.getString(locale, "ftp.inbound.file.type.binary")};
        // With no saved value, "ascii" (values[0]) is preselected. A saved value is passed through
        // unchanged as the selection.
        SelectObject selectObject = UIFactory.createSelectObject(values, valuesFormatted, 
            (null == selectedFileType ? values[0] : selectedFileType), 2, false);
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "FileType",
            FTPAdapterText.getString(locale, "file.type.label"), FTPAdapterText.getString(locale,
                "file.type.desc"), true, false, selectObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);
    }

    private void populateDirectoryPath(LinkedList<EditField> currentPageFields, Locale locale) {
        
        // Physical directory on the FTP server to write the file to
        String selectedDir = FTPAdapterUtils.getPropertyFromTransformationModel(
            adapterPluginContext, "PhysicalDirectory");
        // A missing directory shows an empty text box with a localized hint, so the user starts
        // from a blank path.
        TextBoxObject textBoxObject =
            UIFactory.createTextBox((null == selectedDir ? "" : selectedDir), 50,
                FTPAdapterText.getString(locale, "ftp.operations.page.output.dir.hint.text"));
        
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "PhysicalDirectory",
            FTPAdapterText.getString(locale, "ftp.operation.dir.path.label"), 
            FTPAdapterText.getString(locale, "ftp.operation.dir.path.desc"), 
            true, false, textBoxObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, 
            EditField.LabelFieldAlignment.LEFT_LEFT); 
    }

    private void populateFileName(LinkedList<EditField> currentPageFields, Locale locale) {
        // File name pattern of the output file
        String selectedFileNamePattern = FTPAdapterUtils.getPropertyFromTransformationModel(
            adapterPluginContext, "FileNamingConvention");
        
        // A missing pattern shows an empty box; the localized info text is passed as the field's
        // extra information instead of a description.
        TextBoxObject textBoxObject =
            UIFactory.createTextBox((selectedFileNamePattern == null ? "" : selectedFileNamePattern),
                30, FTPAdapterText.getString(locale, "ftp.operations.page.output.file.text.hint"));
        FTPAdapterUIUtils.createOrUpdateField(currentPageFields, "FileNamingConvention",
            FTPAdapterText.getString(locale, "ftp.operation.file.name.pattern.label"), null, 
            true, false, textBoxObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
            FTPAdapterText.getString(locale, "ftp.operation.file.name.pattern.info"), -1, 
            EditField.LabelFieldAlignment.LEFT_LEFT);        
    }
    
    /**
     * Validate the file name pattern entered on this page.
     */
    @Override
    public LinkedHashMap<String, UIError[]> validatePage(
            LinkedHashMap<String, ICloudAdapterPage> wizardPages,
            LinkedList<EditField> currentPageFields) {
        // An empty map means the page passed validation; at most one entry is ever added.
        LinkedHashMap<String, UIError[]> errors = new LinkedHashMap<String, UIError[]>();
        // Turns the field list into a map keyed by field name so values can be read by key.
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        validateFileNamePattern(errors, map, locale);
        return errors;
    }
    
    
    /**
     * Checks only the first dynamic segment, meaning the text between the first pair of '%'.
     * Example: "out_%SEQ%.txt" does not start with '%', so "out_" is consumed as the static prefix
     * and "SEQ" is the segment checked. In "a_%SEQ%_%x%" only "SEQ" is examined, so "x" is never
     * checked.
     */
    private void validateFileNamePattern(LinkedHashMap<String, UIError[]> errors, Map<String, UIObject> map, 
        Locale locale) {
        final String DYN_DELIM = "%";
        final String TOKEN_SEQUENCE = "SEQ";
        String fileNamePattern = UIFactory.getStringValue(map, "FileNamingConvention");
        UIError error;

        // A null or empty pattern is not checked here.
        if (fileNamePattern != null && !fileNamePattern.isEmpty()) {
            String staticPrefix = null;
            String dynamicPrefix = null;
            StringTokenizer st = new StringTokenizer(fileNamePattern);
            if (st != null) {
                if (fileNamePattern.charAt(0) != DYN_DELIM.charAt(0)) {
                    // if there is a static prefix get it
                    try {
                        // nextToken with "%" switches the tokenizer's delimiter set to '%' and
                        // skips leading delimiters. If no token is left it throws
                        // NoSuchElementException, which is swallowed, leaving the variable null.
                        staticPrefix = st.nextToken(DYN_DELIM);
                    } catch (Exception e) {}
                }
                try {
                    // For "report.txt" the static prefix takes the whole string, so no token is
                    // left and dynamicPrefix stays null.
                    dynamicPrefix = st.nextToken(DYN_DELIM);
                } catch (Exception e) {}
                if (!FTPAdapterUtils.isBlank(dynamicPrefix)) {
                    // Trimming and the case-insensitive compare let "% seq %" pass as SEQ. Any
                    // other segment passes only if isTimestampPattern accepts it.
                    dynamicPrefix = dynamicPrefix.trim();
                    if (!dynamicPrefix.equalsIgnoreCase(TOKEN_SEQUENCE) &&
                        !FTPAdapterUtils.isTimestampPattern(dynamicPrefix)) {
                        error = new UIError("FileNamingConvention",
                        FTPAdapterText.getString(locale, "ftp.outbound.file.name.pattern.error.message"));   
                        // The error is filed under the page key "operations" and names the
                        // FileNamingConvention field.
                        errors.put("operations", new UIError[] {error});                                             
                    }
                }
            }
        }       
    } 
    /**
     * Save the page values into the transformation model.
     */
    @Override
    public CloudAdapterPageState updateBackEndModel(
            LinkedHashMap<String, ICloudAdapterPage> wizardPages,
            LinkedList<EditField> currentPageFields) {
        Properties props = new Properties();
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        // The returned state wraps the same wizard pages and field list that were passed in.
        // Saving happens through transferUIDataToModel.
        CloudAdapterPageState state =
            new CloudAdapterPageState(false, wizardPages, currentPageFields);

        transferUIDataToModel(props, map);

        return state;
    }

    /**
     * Copy the changes in Model from the UI.
     */
    private void transferUIDataToModel(Properties props, 
            Map<String, 
            UIObject> map) {
        
        // The model builder is shared through the plugin context under "_ui_ModelBuilder" and is
        // passed to the mapping generator.
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        TransformationModelBuilder modelBuilder =
            (TransformationModelBuilder) adapterPluginContext.getContextObject("_ui_ModelBuilder");
        
        // Save target directory and file name settings.
        String dirPath = 
            UIFactory.getStringValue(map, "PhysicalDirectory");
        String fileNamePattern = 
            UIFactory.getStringValue(map, "FileNamingConvention");
        String transferMode = 
            UIFactory.getStringValue(map, "FileType");
        String append = 
            UIFactory.getStringValue(map, "Append");
        
        // Properties extends Hashtable and throws NullPointerException for a null value, so each
        // of the four UI values read above must be non-null here.
        props.setProperty("PhysicalDirectory", dirPath);
        props.setProperty("FileNamingConvention",fileNamePattern);
        props.setProperty("FileType",transferMode);
        // UnwrapRootElement and Attachment are fixed values, not user input. Attachment is also
        // placed in the plugin context.
        props.setProperty("UnwrapRootElement", "true");
        props.setProperty("Append", append);
        props.setProperty("Attachment", "any");
        adapterPluginContext.setContextObject("Attachment", 
            "any");
        
        // The connection comes from the context key "CA_UI_connection". Its non-managed properties
        // are set before mappings are generated from it.
        FTPCloudConnection connection = 
            (FTPCloudConnection) adapterPluginContext.getContextObject("CA_UI_connection");
        FTPAdapterUtils.setNonManagedConnectionProperties(connection);

        // The Write node is looked up again from the browser rather than kept from the
        // constructor, and is passed with props and the field map to build the operation mappings.
        CloudOperationNode selectedOperationNode = ((FTPMetadataBrowser) browser).getOperation(
            "Write");
        
        FTPAdapterUtils.setOperationMappingsForGenerator(modelBuilder, connection,
                adapterPluginContext, map, props, null, selectedOperationNode);
    }
}
