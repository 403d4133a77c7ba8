// Stand-in for the host platform SDK's CloudApplicationAdapter: a plug-in's connection, metadata and generation parts.
package oracle.tip.tools.ide.adapters.cloud.api.plugin;

import oracle.tip.tools.ide.adapters.cloud.api.connection.CloudConnection;
import oracle.tip.tools.ide.adapters.cloud.api.generation.RuntimeMetadataGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.metadata.CloudMetadataBrowser;
import oracle.tip.tools.ide.adapters.cloud.api.query.QuerySupport;

public interface CloudApplicationAdapter {

    CloudConnection getConnection();

    CloudMetadataBrowser getMetadataBrowser(CloudConnection connection);

    RuntimeMetadataGenerator getRuntimeMetadataGenerator();

    QuerySupport getQuerySupport(CloudConnection connection);

    String getName();
}
