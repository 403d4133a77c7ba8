// Stand-in for the host platform SDK's LoggerService: the host's log, obtained from the service registry.
package oracle.tip.tools.ide.adapters.cloud.api.service;

public interface LoggerService {

    enum Level {
        DEBUG, FINE, WARNING, SEVERE
    }

    void log(Level level, String message);

    void logInfo(String message);

    void logWarning(String message);
}
