// Stand-in for the host platform SDK's AbstractOnPremisesConnection: a connection that can hand a command to the
// on-premises agent, where the same plug-in answers it through remoteCall.
package oracle.tip.tools.ide.adapters.cloud.api.connection;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.impl.plugin.DefaultAdapterPluginContext;

public abstract class AbstractOnPremisesConnection extends AbstractCloudConnection {

    private boolean agentSide;

    protected AbstractOnPremisesConnection(String name) {
        super(name);
    }

    /** True on the cloud side; false for the copy of this connection that runs on the agent. */
    public boolean isCloudContext() {
        return !agentSide;
    }

    /** Agent-side entry point: answers a command sent through sendCommandToAgent. */
    public abstract Object remoteCall(String command, Object input);

    /**
     * The agent runs the same plug-in: a connection of this class is built there with a new agent-side
     * context (same plug-in id, binding name and connection properties) and its remoteCall answers.
     * An exception raised on the agent comes back as the returned value.
     */
    public Object sendCommandToAgent(String pluginId, String command, Object input) {
        try {
            DefaultAdapterPluginContext agentContext = new DefaultAdapterPluginContext(pluginId, getName());
            Constructor<? extends AbstractOnPremisesConnection> constructor =
                getClass().getConstructor(AdapterPluginContext.class);
            AbstractOnPremisesConnection agentConnection = constructor.newInstance(agentContext);
            agentConnection.getConnectionProperties().putAll(getConnectionProperties());
            agentConnection.agentSide = true;
            return agentConnection.remoteCall(command, input);
        } catch (InvocationTargetException e) {
            return e.getCause() instanceof Exception ? e.getCause() : e;
        } catch (Exception e) {
            return e;
        }
    }
}
