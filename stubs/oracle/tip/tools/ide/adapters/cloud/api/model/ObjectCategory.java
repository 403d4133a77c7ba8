// Stand-in for the host platform SDK's ObjectCategory: built-in XML schema type or custom (complex) type.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public enum ObjectCategory {
    BUILTIN, CUSTOM
}
