// Stand-in for the host platform SDK's logger service implementation: writes to java.util.logging.
package oracle.tip.tools.ide.adapters.cloud.impl.service;

import java.util.logging.Logger;

import oracle.tip.tools.ide.adapters.cloud.api.service.LoggerService;

public class DefaultLoggerService implements LoggerService {

    private final Logger logger;

    public DefaultLoggerService(String loggerName) {
        logger = Logger.getLogger(loggerName);
    }

    public void log(Level level, String message) {
        java.util.logging.Level julLevel;
        switch (level) {
            case DEBUG:
                julLevel = java.util.logging.Level.FINER;
                break;
            case FINE:
                julLevel = java.util.logging.Level.FINE;
                break;
            case WARNING:
                julLevel = java.util.logging.Level.WARNING;
                break;
            default:
                julLevel = java.util.logging.Level.SEVERE;
        }
        logger.log(julLevel, message);
    }

    public void logInfo(String message) {
        logger.info(message);
    }

    public void logWarning(String message) {
        logger.warning(message);
    }
}
