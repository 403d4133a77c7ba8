// Stand-in for the host platform UI SDK's ICloudAdapterPage: one wizard page as the host drives it
// (getPageEditFields, getUpdatedEditPages per change, validatePage, updateBackEndModel, on the same field list).
package oracle.tip.tools.adapters.cloud.api;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;

public interface ICloudAdapterPage {

    String getPageId();

    String getPageName();

    String getPageTitle();

    String getHelpId();

    String getWelcomeText();

    LinkedList<EditField> getPageEditFields();

    CloudAdapterPageState getUpdatedEditPages(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                              LinkedList<EditField> currentPageFields, String fieldName);

    /** Errors keyed by page id; may be null or empty when there are none. */
    LinkedHashMap<String, UIError[]> validatePage(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                                  LinkedList<EditField> currentPageFields);

    LinkedHashMap<String, ICloudAdapterPage> getChildrenEditPages();

    CloudAdapterPageState updateBackEndModel(LinkedHashMap<String, ICloudAdapterPage> wizardPages,
                                             LinkedList<EditField> currentPageFields);
}
