/*
 * Chooses and builds the ordered wizard pages for the FTP adapter, depending on whether the flow
 * is orchestration or basic mapping and inbound or outbound. The constructor rejects inbound
 * orchestration outright. For orchestration, a map of transformation model builders is kept in the
 * context and rebuilt from previously generated JCA and WSDL artifacts. A successful rebuild also
 * switches on re-entrant (edit) mode and stores the saved description. In edit mode, each enabled
 * page then builds its fields and pushes them into the backend model, in page order.
 */
package oracle.cloud.adapter.ftp.wizard;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import oracle.cloud.adapter.ftp.wizard.l10n.FTPAdapterText;
import oracle.cloud.plugins.nxsd.utils.SchemaPluginUtil;
import oracle.cloud.plugins.pgp.utils.PGPUIUtils;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifact;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterArtifacts;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterException;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.adapters.cloud.api.ICloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterPage;
import oracle.tip.tools.adapters.cloud.impl.AbstractCloudAdapterUIBinding;
import oracle.tip.tools.adapters.cloud.impl.CloudAdapterConnectionPage;
import oracle.tip.tools.adapters.cloud.utils.CloudAdapterUtils;
import oracle.tip.tools.adapters.cloud.utils.NxsdUtils;
import oracle.tip.tools.ide.adapters.cloud.api.connection.AbstractCloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudAdapterErrorCode;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.ErrorDetail;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;
import oracle.tip.tools.presentation.uiobjects.sdk.EditField;

public class FTPAdapterUIBinding extends AbstractCloudAdapterUIBinding {

	/**
	 * Optional logger taken from the service registry; it stays null when no registry is
	 * available, so each log call checks it first.
	 */
	private LoggerService m_logger = null;
	/**
	 * Each name is joined with "_JCA" or "_WSDL" to find stored artifacts, for example READ gives
	 * "READ_JCA". Only REQUEST, LIST and READ get builders when the map is first created.
	 */
	public enum ARTIFACT_ID {
		REQUEST,
		READ,
		LIST,
		DELETE
	}

	/**
	 * Construct an FTP adapter UI binding.
	 * 
	 * @param cloudAdapterFilter
	 *            the Cloud Adapter Filter object
	 * @param locale
	 *            the Locale object
	 */
	public FTPAdapterUIBinding(CloudAdapterFilter cloudAdapterFilter,
			Locale locale) throws CloudAdapterException {
		super(cloudAdapterFilter, locale, "ftp");
		// Logging is optional: without a context or service registry, m_logger stays null.
		if (context != null
				&& context.getServiceRegistry() != null) {
			m_logger = (LoggerService) context.getServiceRegistry()
					.getService(LoggerService.class);
		}
		// Inbound orchestration is not offered, so construction fails with the adapter-specific
		// error code.
		if (cloudAdapterFilter.isOrchestration()
				&& cloudAdapterFilter.isInbound())
		 {
			String errorMessage = FTPAdapterText
					.getString(CloudAdapterUtils.getLocale(context),
							"ftp.orchestration.inbound.error.msg");
			ErrorDetail errorDetail = new ErrorDetail(errorMessage,
					CloudAdapterErrorCode.ERR_ADAPTER_SPECIFIC_ERROR.getErrorCode());
			throw new CloudAdapterException(errorDetail);
		}
	}

	/**
	 * Insertion order of the returned LinkedHashMap is the order in which pages are shown.
	 */
	@Override
	public LinkedHashMap<String, ICloudAdapterPage> getEditPages(
			Object adapterConfiguration) {
		if(m_logger != null){
			m_logger.logInfo("FTPAdapterUIBinding.getEditPages() start");
		}
		LinkedHashMap<String, ICloudAdapterPage> editPages = new LinkedHashMap<String, ICloudAdapterPage>();
		editPages = new LinkedHashMap<String, ICloudAdapterPage>();
		CloudAdapterFilter filter = (CloudAdapterFilter) context
				.getContextObject("UICloudAdapterFilter");
		// Repeats the constructor's inbound check, here throwing with only the message text.
		if(filter.isOrchestration()){
			if (filter.isInbound()) {
				throw new CloudAdapterException(
						FTPAdapterText.getString(CloudAdapterUtils
								.getLocale(context),
								"ftp.orchestration.inbound.error.msg"));
			}
			editPages.put("welcome",
					new FTPAdapterOrchestrationWelcomePage(context));
			editPages.put("operations",
					new FTPAdapterOrchestrationOperationPage(context));
			editPages.put("OperationProcessing", 
					new FTPAdapterOrchestrationOperationProcessingPage(context));
			// NXSD schema pages sit between the processing page and the summary; putAll replaces
			// any page with the same key.
			editPages.putAll(SchemaPluginUtil.getNxsdPages(context,
					"GUID-CA0953D5-0C20-4A84-88E3-3C7F27092510"));
			editPages.put("summary",
					new FTPAdapterOrchestrationSummaryPage(context));
			// The builder map is created once and kept in the context, so later calls reuse the
			// same builders.
			Map<String, TransformationModelBuilder> modelBuilderMap =
					(Map<String, TransformationModelBuilder>) context.getContextObject("UI_MODEL_BUILDER_MAP");
			if(modelBuilderMap == null){
				modelBuilderMap = new HashMap<String, TransformationModelBuilder>();
				context.setContextObject("UI_MODEL_BUILDER_MAP", modelBuilderMap);
				modelBuilderMap.put(ARTIFACT_ID.REQUEST.name(), new TransformationModelBuilder(context));
				modelBuilderMap.put(ARTIFACT_ID.LIST.name(), new TransformationModelBuilder(context));
				modelBuilderMap.put(ARTIFACT_ID.READ.name(), new TransformationModelBuilder(context));
			}

			TransformationModelBuilder tmb = null;
			// Runs for all four artifact IDs and must come before the edit-mode check below,
			// because a successful rebuild sets "UIReEntrantMode". A failure for one artifact is
			// printed and the loop moves on to the next.
			for(ARTIFACT_ID artifactId : ARTIFACT_ID.values() ) {
				try {
					tmb = getTransformationModelBuilder(filter, artifactId.name(),modelBuilderMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}else{
			
			AbstractCloudConnection cloudConnection = (AbstractCloudConnection) context.getContextObject("adapterConnection");
			// An inbound basic mapping over an on-premise connection is rejected; a missing
			// connection is let through.
			if (filter.isInbound() && cloudConnection!= null && cloudConnection.isOnPremise()) {
				String errorMessage = FTPAdapterText
						.getString(CloudAdapterUtils.getLocale(context),
								"ftp.agent.basic.mapping.inbound.error.msg");
				ErrorDetail errorDetail = new ErrorDetail(errorMessage,
						CloudAdapterErrorCode.ERR_ADAPTER_SPECIFIC_ERROR.getErrorCode());
				throw new CloudAdapterException(errorDetail);
			}
			editPages.put("welcome", new FTPAdapterWelcomePage(context));
			// The connection page is included only when the filter asks to add a connection.
			if (filter.isAddConnection()) {
				editPages.put("connection",
						new CloudAdapterConnectionPage(context));
			}
			if (!filter.isInbound()) {
				editPages.put("operations",
						new FTPAdapterReferenceOperationsPage(context));
			} else {
				editPages.put("operations",
						new FTPAdapterServiceOperationsPage(context));
			}
			try {
				// The PGP configuration page is added only for outbound flows of an older
				// integration opened in view mode. Any failure here is logged as a warning and the
				// remaining pages are still built.
				if (PGPUIUtils.isPgpRequired(context) && !filter.isInbound()) {
					if (PGPUIUtils.isOldIntegration(context)
							&& PGPUIUtils.isAdapterInViewMode(context)) {
						PGPUIUtils.addPgpConfigurationPage(editPages, context);
					}
				}
			} catch (Exception e) {
				if (m_logger != null) {
					m_logger.log(LoggerService.Level.WARNING,
							"Exception while adding PGP page to Wizard page list" + e.getMessage());
				}
			}
			// The FTP schema page follows the shared NXSD pages and is included only when NXSD is
			// required.
			if (NxsdUtils.isNxsdRequired(context)) {
				editPages.putAll(SchemaPluginUtil.getNxsdPages(context, "GUID-CA0953D5-0C20-4A84-88E3-3C7F27092510"));
				editPages.put("schema", new FTPAdapterSchemaPage(context));
			}
			// The summary is always added last in basic mapping.
			editPages.put("summary", new FTPAdapterSummaryPage(context));
		}

		// A missing flag counts as false, so new adapters skip the model replay.
		boolean editMode = context.getContextObject("UIReEntrantMode") == null ? false
				: (Boolean) context.getContextObject("UIReEntrantMode");
		// The context is first updated with UI metadata, then every page not disabled rebuilds its
		// fields and writes them back. The cast assumes each page extends
		// AbstractCloudAdapterPage.
		if(editMode){
			FTPAdapterUtils.updateContextWithUIMetadata(context, editPages);
			Set<String> pages = editPages.keySet();
			for (String page : pages) {
				if (!((AbstractCloudAdapterPage) editPages.get(page)).isDisablePage()) {
					LinkedList<EditField> fields = editPages.get(page)
							.getPageEditFields();
					editPages.get(page).updateBackEndModel(editPages, fields);
				}

			}
		}
		if(m_logger != null){
			m_logger.logInfo("FTPAdapterUIBinding.getEditPages() end");
		}
		return editPages;
	}

	@Override
	public AdapterPluginContext getAdapterConfiguration() {
		return context;
	}

	@Override
	public String getWizardTitle() {
		return FTPAdapterText.getString(CloudAdapterUtils.getLocale(context),
				"ftp.wizard.title.text");
	}
	
	/**
	 * Returns a builder rebuilt from the stored artifacts when both the JCA and WSDL for
	 * artifactId are found, otherwise a fresh empty builder. Only the rebuilt case changes the map
	 * and sets re-entrant mode.
	 */
	private TransformationModelBuilder getTransformationModelBuilder(CloudAdapterFilter cloudAdapterFilter,String artifactId, Map<String, TransformationModelBuilder> modelBuilderMap) throws IOException,
			CloudApplicationAdapterException {

		CloudAdapterArtifacts artifacts = cloudAdapterFilter.getCloudAdapterArtifacts();
		TransformationModelBuilder modelBuilder = new TransformationModelBuilder(context);
		if(artifacts != null) {
			// The first artifact whose key matches wins; for example, LIST looks for "LIST_JCA" in
			// the "JCA" list.
			String jcaKey = artifactId + "_" + "JCA";
			byte[] jcaBytes = null;
			if(artifacts.getGeneratedArtifacts() != null && artifacts.getGeneratedArtifacts().get("JCA")!=null) {
				List<CloudAdapterArtifact> oList = artifacts.getGeneratedArtifacts().get("JCA");
				if(oList != null && !oList.isEmpty()) {
					for(CloudAdapterArtifact caa : oList) {
						if(jcaKey.equals(caa.getKeyName())){
							jcaBytes = caa.getBytes();
							break;
						}
					}
				}
			}
	
			String wsdlKey = artifactId +  "_" + "WSDL";
			byte[] wsdlBytes = null;
			if(artifacts.getGeneratedArtifacts() != null && artifacts.getGeneratedArtifacts().get("WSDL")!=null) {
				List<CloudAdapterArtifact> oList = artifacts.getGeneratedArtifacts().get("WSDL");
				if(oList != null && !oList.isEmpty()) {
					for(CloudAdapterArtifact caa : oList) {
						if(wsdlKey.equals(caa.getKeyName())){
							wsdlBytes = caa.getBytes();
							break;
						}
					}
				}
			}
	
			// Both parts are required; if only one is found, nothing is rebuilt and the map keeps
			// its earlier builder.
			if(jcaBytes != null && wsdlBytes != null) {
				modelBuilder.rebuild(wsdlBytes, jcaBytes);
				context.setContextObject("UIReEntrantMode", true);
				modelBuilderMap.put(artifactId, modelBuilder);
			}
			// Stored whenever the filter has artifacts, even without a rebuild; the summary page
			// reads it for its description box.
			context.setContextObject("cloudAdapterDescriptionArtifact",artifacts.getDescription());
		}
		return modelBuilder;
	}
	
	/**
	 * Always true, so reopening an existing adapter starts on the summary page.
	 */
	public boolean showSummaryPageFirstInEditMode(){
		return true;
	}
}
