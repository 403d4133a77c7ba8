// Stand-in for the host platform SDK's DefaultRuntimeGenerationContext: the generation context, started from a copy
// of the plug-in context's objects, for one model and one artifact key (REQUEST, READ, LIST, DELETE).
package oracle.tip.tools.ide.adapters.cloud.api.generation;

import java.util.HashMap;
import java.util.Map;

import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

public class DefaultRuntimeGenerationContext implements RuntimeGenerationContext {

    private final Map<String, Object> contextObjects = new HashMap<String, Object>();
    private final AdapterPluginContext pluginContext;
    private final TransformationModel transformationModel;
    private final String artifactKey;

    public DefaultRuntimeGenerationContext(AdapterPluginContext pluginContext, TransformationModel model,
                                           String artifactKey) {
        this.pluginContext = pluginContext;
        this.transformationModel = model;
        this.artifactKey = artifactKey;
        if (pluginContext instanceof DefaultAdapterPluginContext) {
            contextObjects.putAll(((DefaultAdapterPluginContext) pluginContext).getContextObjectsMap());
        }
    }

    public Object getContextObject(String key) {
        return contextObjects.get(key);
    }

    public void setContextObject(String key, Object value) {
        contextObjects.put(key, value);
    }

    public TransformationModel getTransformationModel() {
        return transformationModel;
    }

    public AdapterPluginContext getPluginContext() {
        return pluginContext;
    }

    /** Base name of the artifact files: normalized reference name + "_" + artifact key. */
    public String getArtifactBaseName() {
        String ref = pluginContext == null ? null : pluginContext.getNormalizedReferenceName();
        return ref == null ? artifactKey : ref + "_" + artifactKey;
    }
}
