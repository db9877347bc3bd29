package app.athena

import config.SdkConfig

/**
 * Takes the SDK config that TaskHolder.initConfig loads.
 */
interface ConfigReceiver {
    /**
     * config may be null, so a receiver has to handle its absence.
     */
    fun applyConfig(config: SdkConfig?)

    var extra: Any?
}
