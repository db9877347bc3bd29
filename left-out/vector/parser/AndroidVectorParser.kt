/*
 * Wraps an XML resource parser to read float attributes from a TypedArray, returning the default
 * when AttributeChecks rejects the name. Each read ORs the array's changing configurations into
 * config. Equality and hashing use only parser and config.
 */
package vector.parser

import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import app.attributes.AttributeChecks
import app.vector.path.ParserBuffer

class AndroidVectorParser(val parser: XmlResourceParser) {
    var config: Int = 0
    /**
     * Delegate storage starts with 64 float slots.
     */
    val buffer: ParserBuffer = ParserBuffer().apply { delegate = FloatArray(64) }

    /** Reads a float attribute and accumulates changing configurations. */
    fun readFloatAttribute(array: TypedArray, name: String, index: Int, default: Float): Float {
        val value = if (AttributeChecks.check(parser, name)) array.getFloat(index, default) else default
        // Bits are added even when the default is returned.
        addChangingConfigurations(array.changingConfigurations)
        return value
    }

    /**
     * Bits accumulate and are never cleared: 0b01 then 0b10 gives 0b11, and repeats change
     * nothing.
     */
    fun addChangingConfigurations(configs: Int) { config = config or configs }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndroidVectorParser) return false
        if (parser != other.parser) return false
        return config == other.config
    }

    override fun hashCode(): Int {
        var result = parser.hashCode()
        result = 31 * result + config.hashCode()
        return result
    }

    override fun toString(): String = "AndroidVectorParser(xmlParser=$parser, config=$config)"
}
