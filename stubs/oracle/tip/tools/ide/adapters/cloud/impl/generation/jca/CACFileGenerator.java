// Stand-in for the host platform SDK's CACFileGenerator: writes a plain JCA binding file for the model: the
// connection-factory location and managed connection factory, and per operation its interaction (or activation)
// spec class with every operation property.
package oracle.tip.tools.ide.adapters.cloud.impl.generation.jca;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.EndpointSpec;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.OperationMapping;
import oracle.tip.tools.ide.adapters.cloud.api.model.TransformationModel;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;
import oracle.tip.tools.ide.adapters.cloud.impl.generation.wsdl.WSDLGenerator;
import oracle.tip.tools.ide.adapters.cloud.impl.metadata.wsdl.XSDMetadataParser;

public class CACFileGenerator implements ArtifactGenerator {

    public void generate(DefaultRuntimeGenerationContext context) throws CloudApplicationAdapterException {
        ResourceCreationStrategy output = (ResourceCreationStrategy) context.getContextObject("jcaOutputStrategy");
        TransformationModel model = context.getTransformationModel();
        if (output == null || model == null) {
            return;
        }
        Document document = XSDMetadataParser.newDocument();
        Element config = document.createElement("adapter-config");
        document.appendChild(config);
        setIfPresent(config, "name", context.getPluginContext().getReferenceBindingName());
        setIfPresent(config, "adapter", context.getPluginContext().getPluginID());
        config.setAttribute("wsdlLocation", context.getArtifactBaseName() + ".wsdl");
        Element factory = document.createElement("connection-factory");
        config.appendChild(factory);
        setIfPresent(factory, "location", context.getContextObject("connectionFactoryLocation"));
        setIfPresent(factory, "managedConnectionFactory", context.getContextObject("runtimeConnectionFactory"));
        boolean inboundFlow = Boolean.TRUE.equals(context.getContextObject("UIIsInbound"));
        for (OperationMapping mapping : model.getOperationMappings()) {
            EndpointSpec spec = mapping.getEndpointSpec();
            boolean activation = spec != null ? spec.getSpecType() == EndpointSpec.SpecType.ACTIVATION : inboundFlow;
            Element endpoint = document.createElement(activation ? "endpoint-activation" : "endpoint-interaction");
            config.appendChild(endpoint);
            endpoint.setAttribute("portType", WSDLGenerator.portTypeName(context));
            setIfPresent(endpoint, "operation", WSDLGenerator.operationName(mapping));
            Element specElement = document.createElement(activation ? "activation-spec" : "interaction-spec");
            endpoint.appendChild(specElement);
            Object className = spec != null && spec.getClassName() != null ? spec.getClassName()
                : context.getContextObject(activation ? "activationSpecClass" : "interactionSpecClass");
            setIfPresent(specElement, "className", className);
            if (mapping.getOperationProperties() != null) {
                for (Map.Entry<Object, Object> property : new TreeMap<Object, Object>(mapping.getOperationProperties()).entrySet()) {
                    Element element = document.createElement("property");
                    element.setAttribute("name", property.getKey().toString());
                    element.setAttribute("value", property.getValue().toString());
                    specElement.appendChild(element);
                }
            }
        }
        try {
            output.createResource(context.getArtifactBaseName() + ".jca", XSDMetadataParser.writeXml(document));
        } catch (IOException e) {
            throw new CloudApplicationAdapterException(e);
        }
    }

    private static void setIfPresent(Element element, String name, Object value) {
        if (value != null) {
            element.setAttribute(name, value.toString());
        }
    }
}
