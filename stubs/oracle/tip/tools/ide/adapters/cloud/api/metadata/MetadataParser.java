// Stand-in for the host platform SDK's MetadataParser: reads metadata into an application model.
package oracle.tip.tools.ide.adapters.cloud.api.metadata;

import oracle.tip.tools.ide.adapters.cloud.impl.metadata.CloudApplicationModelImpl;

public interface MetadataParser {

    void parse(DefaultMetadataDataSource source, CloudApplicationModelImpl model, Object options)
        throws MetadataParserException;
}
