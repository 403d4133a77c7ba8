/*
 * Acts as a watchdog for a NetworkDiagnostics run: it waits on a shared lock object for up to two
 * minutes, or until notified, then calls stop on every analyzer of that run and releases one
 * permit of the NetworkDiagnostics semaphore. The diagnostics thread calls notifyAll on its result
 * buffer, so the monitor wakes early only when it is given that same buffer as its lock.
 */
package oracle.cloud.adapter.ftp.plugin.connection;

import java.util.List;

import oracle.tip.tools.ide.adapters.cloud.api.plugin.AdapterPluginContext;
import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

public class NetworkDiagnosticsMonitor implements Runnable {

    private Object object = null;
    private NetworkDiagnostics networkDiagnostics = null;
    private AdapterPluginContext context = null;
    /**
     * The wait limit is 120000 ms. A notify on the lock object ends the wait sooner.
     */
    private long maxTimeToLive = 120000L;//2 min
    LoggerService logger = null;

    NetworkDiagnosticsMonitor(AdapterPluginContext context,
                              NetworkDiagnostics networkDiagnostics,
                              Object object) {
        this.context = context;
        this.networkDiagnostics = networkDiagnostics;
        this.object = object;

        if (this.context != null &&
            this.context.getServiceRegistry() != null) {
            logger =
                    (LoggerService)this.context.getServiceRegistry().getService(LoggerService.class);
        }
    }

    @Override
    public void run() {
        try {
            if (logger != null) {
                logger.log(LoggerService.Level.WARNING,
                           "NetworkDiagnosticsMonitor will wait for " +
                           maxTimeToLive + " millisecs.");
            }
            synchronized (object) {
                try {
                    // An interrupt is swallowed and just ends the wait early. Stop is then sent to
                    // the analyzers as after a timeout.
                    object.wait(maxTimeToLive);
                } catch (InterruptedException e) {
                }
            }
            if (logger != null) {
                logger.log(LoggerService.Level.WARNING,
                           "Going to intrrupt the NetworkDiagnostics thread.");
            }
            // stop is called whether the run finished or timed out. For finished analyzers this
            // only destroys an already exited process or does nothing.
            List<NetworkDiagnostics.Analyzer> analyzers =
                networkDiagnostics.getAnalyzers();
            for (NetworkDiagnostics.Analyzer analyzer : analyzers) {
                analyzer.stop();
            }
            if (logger != null) {
                logger.log(LoggerService.Level.WARNING,
                           "NetworkDiagnosticsMonitor exiting the run method..");
            }

        } finally {
            // Released even if stopping an analyzer throws, so this thread and the diagnostics
            // thread each give back one permit.
            NetworkDiagnostics.semaphore.release();
        }
    }
}
