// Stand-in for the host platform SDK's CloudAPINode: an API grouping node of a metadata browser.
package oracle.tip.tools.ide.adapters.cloud.api.model;

public interface CloudAPINode {
}
