package com.welroto.easy.files.finder.component.main

import kotlin.jvm.internal.Lambda

/**
 * Lambda for key() in itemsIndexed
 * Asks the key callback for the key of the item at the given index
 */
class ItemListKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The item is passed along with its index. Keys must be unique across the list, because a lazy
     * list rejects duplicate keys.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
