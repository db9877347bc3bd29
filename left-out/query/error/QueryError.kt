/*
 * Query whose visitor hook does nothing and whose Gson constructor fails with the query text.
 */
package query.error

import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor

class QueryError @JvmOverloads constructor(override val query: String, val kind: Int = 0) : Query, ObjectConstructor<Any> {
    override fun accept(visitor: QueryVisitor) {}

    /**
     * Both branches throw the same exception, whatever kind holds.
     */
    override fun construct(): Any = when (kind) {
        4 -> throw JsonIOException(query)
        else -> throw JsonIOException(query)
    }
}
