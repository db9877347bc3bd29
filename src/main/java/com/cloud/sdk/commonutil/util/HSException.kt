/*
 * Exception carrying an integer error code and a description beside its message.
 */
package com.cloud.sdk.commonutil.util

class HSException : Exception {

    var errorCode: Int
    var description: String

    constructor(errorCode: Int, desc: String) : super(desc) {
        this.errorCode = errorCode
        description = desc
    }

    /**
     * This form leaves description empty and attaches the cause through initCause.
     */
    constructor(errorCode: Int, desc: String?, cause: Throwable?) : super(desc) {
        description = ""
        this.errorCode = errorCode
        initCause(cause)
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}
