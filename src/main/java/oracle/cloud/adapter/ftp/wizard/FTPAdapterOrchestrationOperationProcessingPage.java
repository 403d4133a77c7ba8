package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

	@SuppressWarnings("unused")
	public class FTPAdapterOrchestrationOperationProcessingPage extends AbstractCloudAdapterPage {

 private LoggerService logger = null;
 

 AdapterPluginContext adapterPluginContext;
 
 
 public FTPAdapterOrchestrationOperationProcessingPage(AdapterPluginContext adapterPluginContext){
	 this.adapterPluginContext = adapterPluginContext;
	 if (adapterPluginContext.getServiceRegistry() != null)
		logger = (LoggerService) adapterPluginContext.getServiceRegistry().
				getService(LoggerService.class);
 }

 @Override
 public String getHelpId()
 {
   return "GUID-C1D02E83-CC12-403A-993C-B55D01BDFF93";
 }
 

 /**
  * Set the page's welcome text
  */
 @Override
 public String getWelcomeText() {
   return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.orchestration.operation.processing.page.welcome.text");
 }

 /**
  * Set the page's unique identifier as a String
  */
 @Override
 public String getPageId() {
   return "OperationProcessing";
 }

 
 /**
  * Set the page's title to be displayed on the navigation panel
  */
 @Override
 public String getPageName() { 
   return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.orchestration.operation.processing.page.page.name");
 }
 

 /**
  * Set the title of the page to be displayed in the Page Title area
  */
 @Override
 public String getPageTitle() {
   return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext), "ftp.help.banner.title.text");
 }
 
 /**
  * Implement to return a list of child pages that have UI components that
  * depend on user selection in this page.
  *
  * @return the list of pages, and their user updated UI components where
  * user selection affects UI components in them.
  */
 @Override
 public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
   return null;

 }

 
 
 /**
	 * Implement to validate user selection on the page. Validation can also
	 * be done on the current UI model or on the currently set UI component
	 * values in the page.
	 *
	 * @param wizardPages - the list of pages in the wizard.
	 * @param currentPageFields - the user updated UI components for this
	 * page.
	 * @return the list of errors found in the input/user selections. Return
	 * null if model is found valid.
	 */
	@Override
	public LinkedHashMap<String, UIError[]> validatePage(
			LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields) {
		return null;
	}

	
	/**
	 * Implement to reflect changes to the backend model. Used to reset model
	 * parameters and may be to override the auto update of the model
	 *
	 * @param wizardPages - the list of pages in the wizard.
	 * @param currentPageFields - the user updated UI components for this
	 * page.
	 * @return the page's state - isErrored and the updated list of pages.
	 */
	@Override
	public CloudAdapterPageState updateBackEndModel(
			LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields) {
		 Map<String, UIObject> map = EditField
			   .getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));

		 String schemaRequired = UIFactory.getStringValue(map, "fileSchemaRequired");
		 CloudMetadataBrowser bowser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
		 
		 // The raw selection is stored even when null, so later steps see exactly what this page
		 // submitted.
		 adapterPluginContext.setContextObject("fileSchemaRequired", schemaRequired);
		 // A missing selection counts the same as "fileSchemaRequiredNo", so the model is reset to
		 // no schema. The cast assumes the metadata browser for this context is an
		 // FTPMetadataBrowser.
		 if (schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")){
			 ((FTPMetadataBrowser) bowser).updateModelWithNoSchema(); // meaning : there is no schema configured
		 }
		 
		 // if Nxsd support is added to the plugin add schemaRequired Info to the backend model
		 
		 if (NxsdUtils.isNxsdRequired(adapterPluginContext)){
		     // Runs after the no-schema reset, so the Nxsd update works on the already adjusted
		     // model.
		     NxsdUtils.updateBackendModelForNxsd(wizardPages, currentPageFields, adapterPluginContext);	
		 }	

       // The page never reports itself as errored; validatePage also returns null, so any input is
       // accepted.
       return new CloudAdapterPageState(false, wizardPages, currentPageFields);
	}

	@Override
	public LinkedList<EditField> getPageEditFields() {
		 LinkedList<EditField> fields = new LinkedList<EditField>();
		 // if Nxsd support is added to the plugin add schemaRequired field or no schema configured field to the UI
		 
		 // NXSD Change. Display UI
		 if (NxsdUtils.isNxsdRequired(adapterPluginContext)){
			NxsdUtils.addNxsdSchemaOptions(fields, adapterPluginContext);

			// Holds values saved by an earlier configuration, read here to restore the schema
			// choice when the page is rebuilt.
			Map<String, String> pluginMetaDataMap = (Map<String, String>) adapterPluginContext.getContextObject("UiPluginMetadataMap");
			String selectedValue = null;
			if (pluginMetaDataMap != null){
				 selectedValue = pluginMetaDataMap.get("SCHEMA_CONFIGURED");	 	
			}
			// A saved "no schema" choice drops the size label. Any other value, or no saved value,
			// shows it for read operations only.
			if (selectedValue != null && selectedValue.equals("fileSchemaRequiredNo")){
				FTPAdapterUIUtils.removeField(fields, "FileSizeLabel");
			}else{
				if (isReadFileOperation()){
					addLabelFieldForSize(fields);
				}
			}
		}	

		 return fields;
	}

	/**
	 * The label goes in under the fixed name "FileSizeLabel" so later events can find and remove
	 * it by that name.
	 */
	private void addLabelFieldForSize(LinkedList<EditField> currentPageFields) {
		 Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
		String fileSizeLblStr = FTPAdapterText.getString(locale, "ftp.orchestration.operation.processing.page.file.size.label");
		UIObject fileSizeLblObj = UIFactory.createLabelObject(null, fileSizeLblStr, ILabelObject.Alignment.LEFT);
		FTPAdapterUIUtils.createOrUpdateField(currentPageFields,
		 "FileSizeLabel", null,
		 null, false, false, fileSizeLblObj,
		 EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
		 EditField.LabelFieldAlignment.LEFT_LEFT);
	}
	
	/**
	 * Only "ReadFile" and "SyncReadFile" count as reads; a missing Operation property gives false.
	 */
	private boolean isReadFileOperation() {
		String selectedOperation = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "Operation");
		if (selectedOperation != null && (selectedOperation.equals("ReadFile") || selectedOperation.equals("SyncReadFile"))){
			return true;
		}
		return false;
	}

	@Override
	public CloudAdapterPageState getUpdatedEditPages(
			LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields, String fieldName) {

        // Nxsd Changes to handle UI events
		if (NxsdUtils.isNxsdRequired(adapterPluginContext)){
			NxsdUtils.handleNxsdUIEvents(currentPageFields, fieldName, adapterPluginContext);
		}
		// show the file size label only when a schema is required for a read operation
		if (fieldName != null && fieldName.equalsIgnoreCase("fileSchemaRequired") && isReadFileOperation()){
			Map<String, UIObject> fieldObjectMap  = EditField
					  .getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
			// Assumes the Nxsd options put "fileSchemaRequired" on the page as a select control;
			// if it is absent this throws.
			SelectObject schemaRequiredObj = (SelectObject)fieldObjectMap.get("fileSchemaRequired");
			String schemaRequiredValue = schemaRequiredObj.getSelectedValue();
			// Unlike the other checks, this comparison ignores case, so only a
			// "fileSchemaRequiredYes" selection in any case adds the label; any other or empty
			// value removes it.
			if (schemaRequiredValue != null && schemaRequiredValue.equalsIgnoreCase("fileSchemaRequiredYes")){
				addLabelFieldForSize(currentPageFields);
			}else{
				FTPAdapterUIUtils.removeField(currentPageFields, "FileSizeLabel");	
			}
		}
		 return new CloudAdapterPageState(false, wizardPages, currentPageFields);
	}


}
