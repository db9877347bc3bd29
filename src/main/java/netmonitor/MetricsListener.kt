package netmonitor

import okhttp3.EventListener

/**
 * The network monitor's listener of one call: the record of the request it measures, and the
 * level that decides how much of the URL the record keeps (the full URL only at 2 or below).
 */
open class MetricsListener(val level: Int) : EventListener() {
    val record = Record()

    class Record {
        var query: String = ""
        var host: String = ""
        var fullUrl: String = ""
        var path: String = ""
    }
}
