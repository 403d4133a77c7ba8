// Stand-in for the host platform SDK's RuntimeMetadataGenerator: the host's entry point to a plug-in's runtime
// artifact generation (WSDL, JCA and miscellaneous files).
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import java.util.List;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface RuntimeMetadataGenerator {

    /**
     * Generates the artifacts of every model the plug-in context holds: one set per builder of
     * "UI_MODEL_BUILDER_MAP" (keyed by the map key), else one set keyed REQUEST for "_ui_ModelBuilder"
     * or "transformationModel".
     */
    List<ByteArrayResourceCreationStrategy> generate() throws CloudApplicationAdapterException;

    /** Generates one set for the model; the result holds the WSDL, JCA and MISC outputs, in that order. */
    List<ByteArrayResourceCreationStrategy> generate(TransformationModel model, String artifactKey)
        throws CloudApplicationAdapterException;
}
