/*
 * Gets and sets two LogLevel values, one for logging and one for alerts.
 */
package app.logging;

import com.onesignal.debug.LogLevel;

public interface LogLevelSettings {
    LogLevel getAlertLevel();

    LogLevel getLogLevel();

    void setAlertLevel(LogLevel logLevel);

    void setLogLevel(LogLevel logLevel);
}
