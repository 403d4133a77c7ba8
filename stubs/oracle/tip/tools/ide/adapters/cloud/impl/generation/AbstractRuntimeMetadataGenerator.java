// Stand-in for the host platform SDK's AbstractRuntimeMetadataGenerator: builds a generation context from the
// plug-in context, lets the plug-in initialize it, then runs the plug-in's artifact generators in order. Outputs go
// to byte-array strategies: "<KEY>_WSDL" (WSDL), "<KEY>_JCA" (JCA) and "<KEY>" (MISC), set in the generation
// context as "wsdlOutputStrategy", "jcaOutputStrategy" and "miscOutputStrategy".
package oracle.tip.tools.ide.adapters.cloud.impl.generation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.model.TransformationModelBuilder;

public abstract class AbstractRuntimeMetadataGenerator implements RuntimeMetadataGenerator {

    private final AdapterPluginContext pluginContext;

    public AbstractRuntimeMetadataGenerator(AdapterPluginContext pluginContext) {
        this.pluginContext = pluginContext;
    }

    public abstract void initializeContext(RuntimeGenerationContext context);

    protected abstract void addArtifactGenerators(List<ArtifactGenerator> generators);

    @SuppressWarnings("unchecked")
    public List<ByteArrayResourceCreationStrategy> generate() throws CloudApplicationAdapterException {
        List<ByteArrayResourceCreationStrategy> outputs = new ArrayList<ByteArrayResourceCreationStrategy>();
        Map<String, TransformationModelBuilder> builders =
            (Map<String, TransformationModelBuilder>) pluginContext.getContextObject("UI_MODEL_BUILDER_MAP");
        if (builders != null && !builders.isEmpty()) {
            for (Map.Entry<String, TransformationModelBuilder> entry : new TreeMap<String, TransformationModelBuilder>(builders).entrySet()) {
                TransformationModel model = entry.getValue().build();
                if (!model.getOperationMappings().isEmpty()) {
                    outputs.addAll(generate(model, entry.getKey()));
                }
            }
            return outputs;
        }
        Object builder = pluginContext.getContextObject("_ui_ModelBuilder");
        TransformationModel model = builder instanceof TransformationModelBuilder
            ? ((TransformationModelBuilder) builder).build()
            : (TransformationModel) pluginContext.getContextObject("transformationModel");
        if (model != null) {
            outputs.addAll(generate(model, "REQUEST"));
        }
        return outputs;
    }

    public List<ByteArrayResourceCreationStrategy> generate(TransformationModel model, String artifactKey)
        throws CloudApplicationAdapterException {
        DefaultRuntimeGenerationContext context = new DefaultRuntimeGenerationContext(pluginContext, model, artifactKey);
        ByteArrayResourceCreationStrategy wsdl = new ByteArrayResourceCreationStrategy(artifactKey + "_WSDL", "WSDL");
        ByteArrayResourceCreationStrategy jca = new ByteArrayResourceCreationStrategy(artifactKey + "_JCA", "JCA");
        ByteArrayResourceCreationStrategy misc = new ByteArrayResourceCreationStrategy(artifactKey, "MISC");
        context.setContextObject("wsdlOutputStrategy", wsdl);
        context.setContextObject("jcaOutputStrategy", jca);
        context.setContextObject("miscOutputStrategy", misc);
        initializeContext(context);
        List<ArtifactGenerator> generators = new ArrayList<ArtifactGenerator>();
        addArtifactGenerators(generators);
        for (ArtifactGenerator generator : generators) {
            generator.generate(context);
        }
        return Arrays.asList(wsdl, jca, misc);
    }
}
