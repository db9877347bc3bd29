/*
 * Wraps an okio `Sink`, adding each write's `byteCount` to `totalBytes` after the delegate's write
 * returns.
 */
package io.counting

import okio.Buffer
import okio.Sink

class CountingSink(val delegate: Sink) : Sink by delegate {

    var totalBytes: Long = 0

    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
        // A write that throws is not counted.
        totalBytes += byteCount
    }

    override fun toString(): String = "${CountingSink::class.java.simpleName}($delegate)"
}
