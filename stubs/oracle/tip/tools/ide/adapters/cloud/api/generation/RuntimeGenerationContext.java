// Stand-in for the host platform SDK's RuntimeGenerationContext: objects and model shared by the artifact generators.
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;

public interface RuntimeGenerationContext {

    Object getContextObject(String key);

    /** Null values are allowed. */
    void setContextObject(String key, Object value);

    TransformationModel getTransformationModel();
}
