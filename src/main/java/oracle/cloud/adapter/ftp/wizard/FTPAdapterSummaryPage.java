/*
 * Builds the read-only summary page of the FTP adapter wizard, showing the binding name,
 * description, transfer mode, directory and file name pattern, then inbound polling details or the
 * outbound append flag, schema details and a PGP summary. getPageEditFields first refreshes the
 * FTP metadata browser for the current direction, then appends fields in display order; populate
 * and populateInboundDetails read each value from the transformation model through
 * FTPAdapterUtils.getPropertyFromTransformationModel. Direction comes from the filter stored in
 * the plugin context under "UICloudAdapterFilter". validatePage never reports errors; its only
 * effect is to manage the PGP public key for outbound flows that need PGP.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;

import oracle.cloud.adapter.ftp.plugin.FTPMetadataBrowser;
import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterSummaryPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField.LabelFieldLayout;
import oracle.tip.tools.presentation.uiobjects.sdk.ILabelObject;
import oracle.tip.tools.presentation.uiobjects.sdk.ISeparatorObject;
import oracle.tip.tools.presentation.uiobjects.sdk.TextBoxObject;
import oracle.tip.tools.presentation.uiobjects.sdk.UIError;
import oracle.tip.tools.presentation.uiobjects.sdk.UIFactory;

public class FTPAdapterSummaryPage extends CloudAdapterSummaryPage {

	/**
	 * Hands the plugin context to the base page; every method below reads it through the inherited
	 * adapterPluginContext.
	 */
	public FTPAdapterSummaryPage(AdapterPluginContext context) {
		super(context);
	}

	@Override
	public String getHelpId() {
		// Fixed help topic identifier for this page, returned as is.
		return "GUID-B4590C36-078F-41A9-A670-345D21197835";
	}

	@Override
	public String getWelcomeText() {
		// Looked up without the context locale, unlike the page title below.
		return FTPAdapterText.getString("ftp.summary.page.welcome.text");
	}

	@Override
	public String getPageTitle() {
		return FTPAdapterText.getString(
				CloudAdapterUtils.getLocale(adapterPluginContext),
				"ftp.summary.page.title.text");
	}

	/**
	 * Always returns an empty map, so this page never blocks the wizard. When PGP is required and
	 * the flow is outbound, it also has the PGP helper manage the public key.
	 */
	@Override
	public LinkedHashMap<String, UIError[]> validatePage(
			LinkedHashMap<String, ICloudAdapterPage> wizardPages,
			LinkedList<EditField> currentPageFields) {
		LinkedHashMap<String, UIError[]> uiErrors = new LinkedHashMap<String, UIError[]>();
		CloudAdapterFilter filter = (CloudAdapterFilter) adapterPluginContext
				.getContextObject("UICloudAdapterFilter");
		if (PGPUIUtils.isPgpRequired(adapterPluginContext)
				&& !filter.isInbound()) {
			PGPUIUtils.managePgpPublicKey(adapterPluginContext);
		}
		return uiErrors;
	}

	/**
	 * Field order here is display order: name label, separator, description, separator, shared FTP
	 * details, inbound-only details, schema details, then PGP details for outbound.
	 */
	@Override
	public LinkedList<EditField> getPageEditFields() {
		Locale locale = CloudAdapterUtils.getLocale(adapterPluginContext);
		LinkedList<EditField> fields = new LinkedList<EditField>();
		String refName = adapterPluginContext.getReferenceBindingName();
		CloudAdapterFilter filter = (CloudAdapterFilter) adapterPluginContext
				.getContextObject("UICloudAdapterFilter");
		CloudMetadataBrowser browser = CloudAdapterUtils
				.getMetadataBrowser(adapterPluginContext);
		// The cast assumes the context's browser is an FTPMetadataBrowser; outbound refreshes the
		// extra mapping element, inbound refreshes the UI metadata.
		if (!filter.isInbound()) {
			((FTPMetadataBrowser) browser).updateExtraMappingElement();
		} else {
			((FTPMetadataBrowser) browser).updateUIMetadata();
		}

		// Stays null when the application type has no icon set, so the label is built without an
		// icon.
		String iconUrl = null;
		if (filter.getApplicationType().getIconSet() != null) {
			iconUrl = filter.getApplicationType().getIconSet().getSmall()
					.getIconURL();
		}
		ILabelObject bindingNameObject = UIFactory.createLabelObject(iconUrl,
				refName, ILabelObject.Alignment.LEFT);
		// Label-only row for the reference binding name, with no caption or description.
		FTPAdapterUIUtils.createOrUpdateField(fields,
				"SUMMARY_PAGE_NAME",
				null, null, false, false, bindingNameObject,
				LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

		// One separator object serves both separator rows, which are told apart by their keys
		// SEPERATOR1 and SEPERATOR2.
		ISeparatorObject separator = UIFactory.createSeparatorObject();
		FTPAdapterUIUtils
				.createOrUpdateField(fields, "SEPERATOR1", "", "", separator);

		// Filled by FTPAdapterUIBinding from the description of previously generated artifacts
		// when reopening an existing adapter.
		String description = (String) adapterPluginContext.getContextObject("cloudAdapterDescriptionArtifact");
		TextBoxObject textBoxObj = UIFactory.createTextBox(description, true);
		FTPAdapterUIUtils.createOrUpdateField(fields, "ADAPTER_DESCRIPTION",
				FTPAdapterText.getString(locale,
						"ftp.summary.page.adapter.description.label"),
				FTPAdapterText.getString(locale,
						"ftp.summary.page.adapter.description.desc"), false,
				false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
				null);

		FTPAdapterUIUtils
				.createOrUpdateField(fields, "SEPERATOR2", "", "", separator);

		// populate runs for both directions; inbound polling details follow, and schema details
		// come after them.
		populate(fields, locale);
		if (filter.isInbound()) {
			populateInboundDetails(fields, locale);
		} 
		NxsdUtils.populateSchemaDetails(fields, locale, adapterPluginContext);
		
		// PGP properties are updated before the summary rows are built, so the summary reflects
		// current settings.
		if (PGPUIUtils.isPgpRequired(adapterPluginContext)
				&& !filter.isInbound()) {
			PGPUIUtils.updatePgpProperties(adapterPluginContext);
			PGPUIUtils.populateSummaryForPgp(fields, adapterPluginContext);
		}
		return fields;
	}

	/**
	 * Adds the transfer mode, the append flag (outbound only), the directory and the file name
	 * pattern rows.
	 */
	private void populate(LinkedList<EditField> fields, Locale locale) {
		CloudAdapterFilter filter = (CloudAdapterFilter) adapterPluginContext
				.getContextObject("UICloudAdapterFilter");
		String transferMode = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"FileType");
		TextBoxObject textBoxObj = null;
		// Only the exact value "ascii" shows the ASCII label; any other value, such as "binary",
		// shows the binary label.
		if (transferMode.equals("ascii")) {
			textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
					locale, "ftp.inbound.file.type.ascii"), true);
		} else {
			textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
					locale, "ftp.inbound.file.type.binary"), true);
		}
		FTPAdapterUIUtils.createOrUpdateField(fields, "FileType",
				FTPAdapterText.getString(locale,
						"ftp.summary.page.transfer.mode.label"),
				FTPAdapterText.getString(locale,
						"ftp.summary.page.transfer.mode.desc"), false, false,
				textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
		// The append flag is only meaningful when writing, so inbound summaries omit it.
		if (!filter.isInbound()) {
			String append = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"Append");
			// Exactly "true" shows the "yes" text; any other value, including "TRUE", shows "no".
			if (append.equals("true")) {
				textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
						locale, "ftp.summary.page.yes.text"), true);
			} else {
				textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
						locale, "ftp.summary.page.no.text"), true);
			}
			FTPAdapterUIUtils.createOrUpdateField(fields, "Append",
					FTPAdapterText.getString(locale,
							"ftp.summary.page.append.label"),
					FTPAdapterText.getString(locale,
							"ftp.summary.page.append.desc"), false, false,
					textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
		}
		String dirPath = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"PhysicalDirectory");
		textBoxObj = UIFactory.createTextBox(dirPath, true);
		
		// The same directory value is shown as the destination for outbound and as the source for
		// inbound.
		if (!filter.isInbound()) {
			FTPAdapterUIUtils.createOrUpdateField(fields,
					"PhysicalDirectory",
					FTPAdapterText.getString(locale,
							"ftp.summary.page.dest.dir.label"), FTPAdapterText
							.getString(locale, "ftp.summary.page.dest.dir.desc"),
					false, false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT,
					null, -1, null);
		} else {
			FTPAdapterUIUtils.createOrUpdateField(fields,
					"PhysicalDirectory",
					FTPAdapterText.getString(locale,
							"ftp.summary.page.source.dir.label"),
					FTPAdapterText.getString(locale,
							"ftp.summary.page.source.dir.desc"), false, false,
					textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);
		}

		// Inbound shows the polling wildcard and outbound the naming convention; both go under the
		// FileNamingConvention key.
		String fileNamePattern = null;
		if (filter.isInbound()) {
			fileNamePattern = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
					"FileNamePatternWildcard");
		} else {
			fileNamePattern = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,"FileNamingConvention");
		}
		textBoxObj = UIFactory.createTextBox(fileNamePattern, true);
		FTPAdapterUIUtils.createOrUpdateField(fields, "FileNamingConvention",
				FTPAdapterText.getString(locale,
						"ftp.summary.page.file.name.pattern.label"),
				FTPAdapterText.getString(locale,
						"ftp.summary.page.file.name.pattern.desc"), false,
				false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1,
				null);
	}

	/**
	 * Adds the inbound-only rows: minimum file age, maximum files per poll, chunk size and whether
	 * files are deleted after reading.
	 */
	private void populateInboundDetails(LinkedList<EditField> fields,
			Locale locale) {
		// The unit text is appended to the raw value; for example, a MinimumAge of "30" is shown
		// as "30 " followed by the localized unit.
		String minAge = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
				"MinimumAge")
				+ " "
				+ FTPAdapterText.getString(locale,
						"ftp.operation.min.age.unit");
		TextBoxObject textBoxObj = UIFactory.createTextBox(minAge, true);
		FTPAdapterUIUtils.createOrUpdateField(fields, "MinimumAge",
				FTPAdapterText.getString(locale, "ftp.operation.min.age.label"),
				FTPAdapterText.getString(locale, "ftp.operation.min.age.desc"),
				false, false, textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT,
				null, -1, null);

		String maxFiles = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
				"MaxRaiseSize");
		textBoxObj = UIFactory.createTextBox(maxFiles, true);
		FTPAdapterUIUtils.createOrUpdateField(fields, "MaxRaiseSize",
				FTPAdapterText
						.getString(locale, "ftp.inbound.max.file.label"),
				FTPAdapterText.getString(locale,
						"ftp.inbound.max.file.label.desc"), false, false,
				textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

		String chunkSize = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext, "ChunkSize");
		textBoxObj = UIFactory.createTextBox(chunkSize, true);
		FTPAdapterUIUtils.createOrUpdateField(fields, "ChunkSize",
				FTPAdapterText.getString(locale,
						"ftp.inbound.chunk.size.label"),
				FTPAdapterText.getString(locale,
						"ftp.inbound.chunk.size.label.desc"), false, false,
				textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

		String deleteFile = FTPAdapterUtils.getPropertyFromTransformationModel(adapterPluginContext,
				"DeleteFile");
		// Same exact-match rule as the append flag: only "true" shows "yes".
		if (deleteFile.equals("true")) {
			textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
					locale, "ftp.summary.page.yes.text"), true);
		} else {
			textBoxObj = UIFactory.createTextBox(FTPAdapterText.getString(
					locale, "ftp.summary.page.no.text"), true);
		}
		FTPAdapterUIUtils.createOrUpdateField(fields, "DeleteFile",
				FTPAdapterText.getString(locale,
						"ftp.operation.delete.file.label"),
				FTPAdapterText.getString(locale,
						"ftp.operation.delete.file.desc"), false, false,
				textBoxObj, LabelFieldLayout.ONE_ROW_LAYOUT, null, -1, null);

	}

}
