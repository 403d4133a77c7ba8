// Stand-in for the host platform SDK's QuerySupport: query building offered by an adapter (none by this plug-in).
package oracle.tip.tools.ide.adapters.cloud.api.query;

public interface QuerySupport {
}
