/*
 * Builds the wizard page where the user uploads a schema file and picks one of its elements.
 * getPageEditFields adds a header, a label and a file browser, then calls populate, which builds
 * the element list. getUpdatedEditPages calls populate again when the page is refreshed. The list
 * comes from the schema saved in the context when nothing new is uploaded, or else from the
 * uploaded bytes. updateBackEndModel writes the schema, the chosen element and its index into the
 * plugin context and then asks the FTP metadata browser to update the model. All state between
 * calls is shared through context keys such as "schemaUri", "schemaElement", "SCHEMA_FILE_NAME"
 * and "schemaElementIndex".
 */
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
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.FileBrowserObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.Option;
import oracle.tip.tools.presentation.uiobjects.sdk.SelectObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;
import oracle.tip.tools.presentation.uiobjects.sdk.UIObject;

public class FTPAdapterSchemaPage extends AbstractCloudAdapterPage implements ICloudAdapterPage {
    
    /**
     * Set only by the constructor. Every method reads its locale and the shared schema state from
     * this context.
     */
    protected AdapterPluginContext adapterPluginContext;   

    public FTPAdapterSchemaPage(AdapterPluginContext adapterPluginContext) {
        this.adapterPluginContext = adapterPluginContext;        
    }
    
    @Override
    public String getPageId() {
        return "schema";
    }    

    @Override
    public String getPageName() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
                "ftp.schema.page.name.text");
    }

    @Override
    public String getPageTitle() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
        "ftp.help.banner.title.text");
    }

    @Override
    public String getHelpId() {
    // UIIsInbound must be a non-null Boolean in the context; unboxing a null throws
    // NullPointerException. Both directions return the same identifier.
    boolean isInbound =(Boolean) adapterPluginContext.getContextObject("UIIsInbound");
       if (isInbound) {
           return "HELP_ID";
        } else {
            return "HELP_ID";
        }
    }
    @Override
    public String getWelcomeText() {
        return FTPAdapterText.getString(CloudAdapterUtils.getLocale(adapterPluginContext),
            "ftp.schema.page.welcome.text");
    }    


    @Override
    public LinkedList<EditField> getPageEditFields() {
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
        LinkedList<EditField> fields = new LinkedList<EditField>();
        UIObject schemalheader =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.schema.page.header.text"),
                ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(fields, "SCHEMA_HEADER_TEXT", null, null, true, false, 
            schemalheader, EditField.LabelFieldLayout.ONE_ROW_LAYOUT,
            FTPAdapterText.getString(locale, "ftp.schema.page.header.text.info"),
            -1, null);

        UIObject schemalbl =
            UIFactory.createLabelObject(null, FTPAdapterText.getString(locale, "ftp.schema.page.label.text"),
                ILabelObject.Alignment.LEFT);
        FTPAdapterUIUtils.createOrUpdateField(fields, "SCHEMA_LABEL_TEXT", null, null, true, false, 
            schemalbl, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

        // The browser starts with no file. Once the user uploads one, its bytes and file name are
        // read back in populate.
        UIObject browser =   (FileBrowserObject) UIFactory.createFileBrowser(null, 0,
                true, 0, 0, true,
                true);
        FTPAdapterUIUtils.createOrUpdateField(fields, "schemaUri", 
               FTPAdapterText.getString(locale, "ftp.schema.page.schema.uri.label"), 
               FTPAdapterText.getString(locale, "ftp.schema.page.schema.uri.desc"), 
               false, false, browser, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
               null, -1, EditField.LabelFieldAlignment.LEFT_LEFT); 
        // populate must run after the schemaUri field is in the list, because it looks that field
        // up and casts it to FileBrowserObject.
        populate(fields);

        return fields;
    }
    
    private void  populate(LinkedList<EditField> fields) {
      
        Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
    
       CloudMetadataBrowser browser =  FTPAdapterUtils.getMetadataBrowser(adapterPluginContext);
       // The saved schema is the string stored by updateBackEndModel. stSchema holds bytes only
       // when a file has just been uploaded in the browser.
       String schema = (String) adapterPluginContext.getContextObject("schemaUri");
        TextBoxObject  fileNameObject = null;
        UIObject  elementsObj = null;
        Map<String, UIObject> map =
            EditField.getObjectMap(fields.toArray(new EditField[fields.size()]));
       UIObject obj = map.get("schemaUri"); 
       byte[] stSchema =   ((FileBrowserObject)obj).getValue();
        // No new file uploaded: use the schema saved in the context

        if (schema != null && stSchema == null) {
            
            // Reached only when a schema was saved earlier and nothing new is uploaded. The string
            // is reparsed with getBytes(), which uses the platform default charset, and the
            // earlier choice is restored from "schemaElement".
            String[] stElements = null;
            try {
               // Metadata is reloaded and the cached schema collection cleared before each parse.
               initBrowser();
               stElements = ((FTPMetadataBrowser)browser).parseSchema(schema.getBytes());
             
            } catch (Exception e) {
                // If parsing fails, the select is built with no options.
                e.printStackTrace();
                // On a parse failure the select is still built, with no options, so the page can
                // render.
                stElements = new String[0];
            }
            
            String selectedElement = (String) adapterPluginContext.getContextObject("schemaElement");
            elementsObj =
                    UIFactory.createSelectObject(stElements, stElements, selectedElement, 0, false);
         
        } else {
            
          // Covers a fresh upload, and also the case where neither a saved schema nor an upload
          // exists.
          String fileName = ((FileBrowserObject) obj).getFileName();
         
          if (stSchema != null) {
              
              // The uploaded file's name is kept in the context so later renders can still show
              // it.
              adapterPluginContext.setContextObject("SCHEMA_FILE_NAME", fileName);    
              String[] stElements = null;
              try {
                  initBrowser();
                  stElements = ((FTPMetadataBrowser)browser).parseSchema(stSchema);                   
              } catch (Exception e) {
                  e.printStackTrace();
              }
              // stElements stays null when parsing threw. Otherwise the first element is
              // preselected; for elements {"Order","Item"}, "Order" is chosen.
              if (stElements != null) {                  
                  elementsObj =
                      UIFactory.createSelectObject(stElements, stElements, stElements[0], 0, false);
              } else {
                  elementsObj =
                      UIFactory.createSelectObject(new String[0], new String[0], "", 0, Boolean.valueOf(false));
                  
              }
          } else {            
                  // With no saved schema and no upload, an empty select is shown.
                  elementsObj =
                      UIFactory.createSelectObject(new String[0], new String[0], "", 0, Boolean.valueOf(false));                  
          }
        }
        // The name is read back after the possible store above, so it also covers a file uploaded
        // in an earlier pass.
        String schemaFileName = (String) adapterPluginContext.getContextObject("SCHEMA_FILE_NAME");
        if (schemaFileName != null) {
          fileNameObject =
                UIFactory.createTextBox(schemaFileName, Boolean.valueOf(true));
          // The file name field is placed directly after the schemaUri browser field.
          FTPAdapterUIUtils.insertOrUpdateFieldAfterAnotherField(fields, 
                            "schemaUri", 
                            "SCHEMA_FILE_NAME", 
                            FTPAdapterText.getString(locale, "ftp.schema.page.schema.file.name"), 
                            FTPAdapterText.getString(locale, "ftp.schema.page.schema.file.name"), false,
                            fileNameObject, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, -1);
        }  
          // The element select is added or replaced last, after whichever of the branches above
          // built elementsObj.
          FTPAdapterUIUtils.createOrUpdateField(fields, "schemaElement",
                                                FTPAdapterText.getString(locale, "ftp.schema.page.schema.element.label"), 
                                                FTPAdapterText.getString(locale, "ftp.schema.page.schema.element.desc"), 
                                                true, false, elementsObj, EditField.LabelFieldLayout.ONE_ROW_LAYOUT, 
                                                null, -1, EditField.LabelFieldAlignment.LEFT_LEFT);    

    }

    @Override
    public CloudAdapterPageState getUpdatedEditPages(
            LinkedHashMap<String, ICloudAdapterPage> wizardPages,
            LinkedList<EditField> currentPageFields, String fieldName) {
       
    // Repeats the same rendering on the current field list, so a newly uploaded file refreshes the
    // element choices.
    populate(currentPageFields);
        
    return new CloudAdapterPageState(false, wizardPages, currentPageFields);
}

    private void initBrowser() {
        // Looks up the metadata browser under "UIMetadataBrowser". Failures are printed and
        // swallowed, so the parse that follows is still attempted.
        try {
            ((CloudMetadataBrowser)adapterPluginContext.getContextObject("UIMetadataBrowser")).loadMetadata(false);
            adapterPluginContext.setContextObject("schemaCollection", null);
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }


    @Override
    public LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages, LinkedList<EditField> currentPageFields) {
        // Performs no checks on this page.
        return null;
    }


    @Override
    public LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages() {
        return null;
    }
    
    @Override
    public CloudAdapterPageState updateBackEndModel(
                            LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                            LinkedList<EditField> currentPageFields) {
        
        Map<String, UIObject> map =
            EditField.getObjectMap(currentPageFields.toArray(new EditField[currentPageFields.size()]));
        
        String value = UIFactory.getStringValue(map, "schemaUri");
        // The saved schema is overwritten only when the field has a value, so a pass without a new
        // upload keeps the earlier one.
        if (value != null) {
            adapterPluginContext.setContextObject("schemaUri", value);
        }
        value =  UIFactory.getStringValue(map, "schemaElement");
        // The selected element is stored even when it is null.
        adapterPluginContext.setContextObject("schemaElement", value);
        Option[] op = ((SelectObject)map.get("schemaElement")).getOptions();
        int idx = 0;
        // Finds the position of the chosen value among the select's options. For options
        // {"Order","Item"} and the value "Item", idx is 1; with no match, idx stays 0.
        for (int i=0; i<op.length; i++) {
            if (op[i].getValue().equals(value)) {                
                idx = i; 
                break;
            }
        }               
        adapterPluginContext.setContextObject("schemaElementIndex", idx);        
        
        // Runs only after the schema keys above have been written to the context.
        CloudMetadataBrowser browser = CloudAdapterUtils.getMetadataBrowser(adapterPluginContext);
        ((FTPMetadataBrowser) browser).updateModelWithSchemaInfo();
        return new CloudAdapterPageState(false, wizardPages, currentPageFields);
    }    


}
