// Stand-in for the host platform SDK's ArtifactGenerator: writes one runtime artifact from the generation context.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public interface ArtifactGenerator {

    void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException;
}
