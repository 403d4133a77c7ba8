// Stand-in for the host platform UI SDK's CloudAdapterException: an unchecked error raised by the wizard side.
package oracle.tip.tools.adapters.cloud.api;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.ErrorDetail;

public class CloudAdapterException extends RuntimeException {

    public CloudAdapterException(String message) {
        super(message);
    }

    public CloudAdapterException(ErrorDetail errorDetail) {
        super(errorDetail == null ? null : errorDetail.getMessage());
    }
}
