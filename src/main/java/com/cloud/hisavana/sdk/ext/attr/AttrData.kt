package com.cloud.hisavana.sdk.ext.attr

/**
 * One attribution sync as TrackingSyncTask reports it: click or impression, the link id sent to the
 * provider, how many rows and which creatives, the result code and the kept failures.
 */
class AttrData {
    /**
     * Strings default to empty and numbers to 0, so no field ever reads null.
     */
    var type: Int = 0
    var linkId: String = ""
    var count: Int = 0
    var creatives: String = ""
    var eventTs: Long = 0L
    var errorCode: Int = 0
    var failCount: Int = 0
    var errorList: String = ""
}
