/*
 * Writes the string stored under the "NxsdData" context key as UTF-8 bytes to a resource named
 * nxsdmetadata.properties, using the "miscOutputStrategy" output strategy.
 */
package oracle.cloud.adapter.ftp.plugin.generator;

import java.io.IOException;

import oracle.tip.tools.adapters.cloud.api.ByteArrayResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ArtifactGenerator;
import oracle.tip.tools.ide.adapters.cloud.api.generation.DefaultRuntimeGenerationContext;
import oracle.tip.tools.ide.adapters.cloud.api.generation.ResourceCreationStrategy;
import oracle.tip.tools.ide.adapters.cloud.api.plugin.CloudApplicationAdapterException;

public class FTPNxsdDataGenerator implements ArtifactGenerator {

	@Override
	public void generate(DefaultRuntimeGenerationContext context)
			throws CloudApplicationAdapterException {

		ResourceCreationStrategy res = (ResourceCreationStrategy) context
				.getContextObject("miscOutputStrategy");
		// A byte-array strategy goes on only when its key name is REQUEST and its resource type is
		// MISC; any other byte-array strategy returns without writing. Other strategy types skip
		// this check.
		if (res != null && res instanceof ByteArrayResourceCreationStrategy){
			if ("REQUEST".equals(((ByteArrayResourceCreationStrategy) res)
					.getKeyName())
					&& "MISC".equals(((ByteArrayResourceCreationStrategy) res)
							.getResourceType())){
				; // does nothing
			}
			else
				return;
		}
		
		String nxsdData = (String) context
				.getContextObject("NxsdData");
		// Nothing is written if either context object is absent.
		if (res != null && nxsdData != null){
			try {
				res.createResource("nxsdmetadata.properties", nxsdData.getBytes("UTF-8")); //$NON-NLS-1$
			} catch (IOException e) {
				// An IOException from encoding or from creating the resource is rethrown wrapped
				// in the adapter exception.
				throw new CloudApplicationAdapterException(e);
			}
		}

	}

}
