/*
 * Drives the FTP adapter wizard's welcome page by extending the generic cloud welcome page and
 * adding PGP encryption options for outbound, non on-premise connections. Each step reads the
 * "UICloudAdapterFilter" context object to decide whether the endpoint is inbound. Building the
 * fields first loads UI plugin metadata into the shared context as "UiPluginMetadataMap". Saving
 * the page records the "fileSchemaRequired" choice in the context. That choice also switches the
 * metadata browser to a schema-less model and disables the "schema" page when no schema is wanted.
 */
package oracle.cloud.adapter.ftp.wizard;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterPageState;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterWelcomePage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class FTPAdapterWelcomePage extends CloudAdapterWelcomePage {

  /**
   * Stays null when the context has no service registry, so every log call must check it first.
   */
  private LoggerService logger = null;

  public FTPAdapterWelcomePage(AdapterPluginContext a_context) {
    super(a_context);
    if (this.adapterPluginContext.getServiceRegistry() != null) {
      this.logger = (LoggerService) this.adapterPluginContext.getServiceRegistry().getService(LoggerService.class);
    }
  }

  @Override
  public String getHelpId() {
    return "GUID-F08D86BD-44E9-4D78-8ECC-6FBB529C6CDF";
  }

  @Override
  public String getWelcomeText() {
    // Inbound endpoints get their own welcome text; any other filter state uses the default
    // outbound text.
    CloudAdapterFilter filter = (CloudAdapterFilter) this.adapterPluginContext.getContextObject("UICloudAdapterFilter");
    if (filter.isInbound()) {
      return FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.welcome.page.inbound.welcome.text");
    }
    else {
      return FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.welcome.page.welcome.text");
    }
  }

  @Override
  public String getPageTitle() {
    return FTPAdapterText.getString(CloudAdapterUtils.getLocale(this.adapterPluginContext), "ftp.help.banner.title.text");
  }

  @Override
  public LinkedList<EditField> getPageEditFields() {
    CloudAdapterFilter filter = (CloudAdapterFilter) this.adapterPluginContext.getContextObject("UICloudAdapterFilter");
    // Runs before the base fields are built so that "UiPluginMetadataMap" is already in the
    // context.
    updateContextWithUIMetadata();
    CloudAdapterUtils.getLocale(this.adapterPluginContext);
    LinkedList<EditField> fields = super.getPageEditFields();
    // PGP fields are added only when the connection is not on-premise, PGP is required and the
    // endpoint is outbound.
    if (!FTPAdapterUtils.onPremiseConnection(this.adapterPluginContext)) {
      if (PGPUIUtils.isPgpRequired(this.adapterPluginContext) && !filter.isInbound()) {
        PGPUIUtils.populatePgpCheck(fields, this.adapterPluginContext);
      }
    }
    return fields;
  }

  @Override
  public CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields,
      String changedValue) {
    CloudAdapterFilter filter = (CloudAdapterFilter) this.adapterPluginContext.getContextObject("UICloudAdapterFilter");
    // The base page state is returned unchanged; the PGP step only updates the pages and fields it
    // is given.
    CloudAdapterPageState pageState = super.getUpdatedEditPages(wizardPages, currentPageFields, changedValue);
    if (!FTPAdapterUtils.onPremiseConnection(this.adapterPluginContext)) {
      if (PGPUIUtils.isPgpRequired(this.adapterPluginContext) && !filter.isInbound()) {
        PGPUIUtils.populatePgpOperation(wizardPages, currentPageFields, changedValue, this.adapterPluginContext);
      }
    }
    return pageState;
  }

  @Override
  public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields) {
    // Validation and the back-end update check only PGP need and direction, not the on-premise
    // test used when building and refreshing fields.
    LinkedHashMap<String, UIError[]> uiErrors = super.validatePage(wizardPages, currentPageFields);
    CloudAdapterFilter filter = (CloudAdapterFilter) this.adapterPluginContext.getContextObject("UICloudAdapterFilter");
    if (PGPUIUtils.isPgpRequired(this.adapterPluginContext) && !filter.isInbound()) {
      PGPUIUtils.validatePgpSelection(wizardPages, currentPageFields, uiErrors, this.adapterPluginContext);
    }
    return uiErrors;
  }

  @Override
  public CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields) {
    // The base result is discarded and a new page state is built at the end of this method.
    super.updateBackEndModel(wizardPages, currentPageFields);
    CloudAdapterFilter filter = (CloudAdapterFilter) this.adapterPluginContext.getContextObject("UICloudAdapterFilter");
    if (PGPUIUtils.isPgpRequired(this.adapterPluginContext) && !filter.isInbound()) {
      PGPUIUtils.handlePgpCheck(wizardPages, currentPageFields, this.adapterPluginContext);
    }
    // Collects the current fields into a name-to-object map so the schema choice can be read by
    // its field name.
    Map<String, UIObject> map = EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
    String schemaRequired = UIFactory.getStringValue(map, "fileSchemaRequired");

    CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(this.adapterPluginContext);
    // A missing value counts the same as "fileSchemaRequiredNo", so a page without the field is
    // treated as needing no schema.
    if (schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo")) {
      ((FTPMetadataBrowser) browser).updateModelWithNoSchema();
    }
    // Any other schema value re-enables the "schema" page, so switching back to yes undoes an
    // earlier disable.
    if (wizardPages != null && wizardPages.get("schema") instanceof AbstractCloudAdapterPage) {
      ((AbstractCloudAdapterPage) wizardPages.get("schema")).setDisablePage(schemaRequired == null || schemaRequired.equals("fileSchemaRequiredNo"));
    }

    CloudAdapterPageState state = new CloudAdapterPageState(true, wizardPages, currentPageFields);
    // Stored even when null, so later steps see the latest selection rather than an older one.
    adapterPluginContext.setContextObject("fileSchemaRequired", schemaRequired);
    return state;
  }
  
  /**
   * Loads plugin metadata, preferring the "IcsUiPluginMetadata" property from the transformation
   * model and falling back to NXSD data read from the artifact.
   */
  void updateContextWithUIMetadata(){
    String pluginMetadata = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "IcsUiPluginMetadata");
    if(pluginMetadata == null)
      pluginMetadata =  FTPAdapterUtils.getNXSDDataFromArtifact(adapterPluginContext);
    // Starts as an empty map so that missing metadata still yields a usable, empty entry in the
    // context.
    Map<String, String> pluginMetadataMap = new HashMap<String, String>();
    if(pluginMetadata != null){    
      ObjectMapper mapper = new ObjectMapper();
      try {
        // Expects a JSON object of string pairs, for example {"a":"b"} gives a one-entry map.
        pluginMetadataMap = mapper.readValue(pluginMetadata, new TypeReference<HashMap<String,String>>(){});
      } 
      catch (IOException e) {
        if(logger != null){
          logger.logWarning("Error in parsing UIMetadta. Some selections will not be available");
        }
      }
    }
    adapterPluginContext.setContextObject("UiPluginMetadataMap", pluginMetadataMap);    
  }
  
}
