// Stand-in for the host platform SDK's EndpointSpec: the runtime interaction or activation spec class of a mapping.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

public class EndpointSpec {

    public enum SpecType {
        INTERACTION, ACTIVATION
    }

    private final SpecType specType;
    private final String className;

    public EndpointSpec(SpecType specType, String className) {
        this.specType = specType;
        this.className = className;
    }

    public SpecType getSpecType() {
        return specType;
    }

    public String getClassName() {
        return className;
    }
}
