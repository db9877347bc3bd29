/*
 * Maps the LogLevelSettings properties onto the static Logging fields, so every instance reads and
 * writes the same shared levels; creating one sets logging to WARN and turns alerts off.
 */
package logging

import app.logging.LogLevelSettings
import com.onesignal.debug.LogLevel
import com.onesignal.debug.internal.logging.Logging

class LogSettings : LogLevelSettings {
    init {
        logLevel = LogLevel.WARN
        alertLevel = LogLevel.NONE
    }

    override var alertLevel: LogLevel
        get() {
            return Logging.visualLogLevel
        }
        set(value) {
            Logging.visualLogLevel = value
        }

    override var logLevel: LogLevel
        get() {
            return Logging.logLevel
        }
        set(value) {
            Logging.logLevel = value
        }
}
