/*
 * Prepares runtime metadata generation for the FTP adapter. initializeContext writes the
 * connection factory location and runtime class names into the RuntimeGenerationContext, and picks
 * an orchestration setup or an interaction-spec setup from the UI filter stored in that context.
 * addArtifactGenerators registers the WSDL, CAC and NXSD generators that produce the artifacts.
 * initializeContext overrides a method of AbstractRuntimeMetadataGenerator, which the constructor
 * gives the plugin context.
 */
package oracle.cloud.adapter.ftp.plugin;

import java.util.List;
import java.util.Properties;

import oracle.cloud.adapter.ftp.plugin.generator.FTPNxsdDataGenerator;
import oracle.tip.tools.adapters.cloud.api.CloudAdapterFilter;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.AbstractRuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.jca.CACFileGenerator;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl.WSDLGenerator;

/**
 * Cloud Adapter Runtime API based Runtime Generator Implementation
 *
 * Implements AbstractRuntimeMetadataGenerator abstract class
 *
 *
 */
public class FTPRuntimeMetadataGenerator
    extends AbstractRuntimeMetadataGenerator
{

    /**
     * Creates the generator for the given plugin context
     */
    public FTPRuntimeMetadataGenerator(AdapterPluginContext config)
    {
        super(config);
    }

    @Override
    public void initializeContext(RuntimeGenerationContext context)
    {
        // Set up the context for code generation
        context.setContextObject("connectionFactoryLocation", "ics/FtpAdapter");
        context.setContextObject("runtimeConnectionFactory", "oracle.tip.adapter.ftp.FTPManagedConnectionFactory");

        // The filter is read from the key UICloudAdapterFilter; when it is absent, the
        // non-orchestration branch runs and sets the interaction spec class.
        CloudAdapterFilter filterObject = (CloudAdapterFilter)context.getContextObject("UICloudAdapterFilter");
        if (filterObject != null && filterObject.isOrchestration())
        {
            // For orchestration, the port type entry is set to null instead of keeping any earlier
            // value.
            context.setContextObject("generatedPortType", null);
            
            //remove activationSpecClass & connectionFactoryLocation properties
            TransformationModel model = (TransformationModel) context.getTransformationModel();
            OperationMapping opMapping = null;
            // Only the first operation mapping is edited. A null or empty mapping list, a null
            // first mapping or null properties skip the removal without error.
            if (model != null &&
                model.getOperationMappings() != null &&
                model.getOperationMappings().size() > 0)
            {
                opMapping = model.getOperationMappings().get(0);
                if (opMapping != null)
                {
                    Properties props = opMapping.getOperationProperties();
                    if (props != null)
                    {
                        props.remove("connectionFactoryLocation");
                        props.remove("activationSpecClass");
                    }
                }
            }
        }
        else
        {
            // Non-orchestration flows keep their operation properties unchanged and only gain the
            // outbound interaction spec class.
            context.setContextObject("interactionSpecClass", "oracle.tip.adapter.ftp.outbound.FTPInteractionSpec");
        }
    }

    /**
     * Appends three generators to the caller's list in the order WSDL, CAC, NXSD; entries already
     * in the list stay.
     */
    protected void addArtifactGenerators(List<ArtifactGenerator> generators)
    {
        ArtifactGenerator wsdlGenerator = new WSDLGenerator();
        ArtifactGenerator cacGenerator = new CACFileGenerator();

        generators.add(wsdlGenerator);
        generators.add(cacGenerator);

        ArtifactGenerator nxsdGenerator = new FTPNxsdDataGenerator();
        generators.add(nxsdGenerator);
    }
}
