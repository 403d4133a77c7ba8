// Stand-in for the host platform UI SDK's CloudAdapterCallerContext: checks the caller makes on resource names.
package oracle.tip.tools.adapters.cloud.api;

import oracle.tip.tools.presentation.uiobjects.sdk.UIError;

public interface CloudAdapterCallerContext {

    /** Errors for a name already in use, or null when the name is free. */
    UIError[] validateResourceNames(String fieldName, String value);
}
