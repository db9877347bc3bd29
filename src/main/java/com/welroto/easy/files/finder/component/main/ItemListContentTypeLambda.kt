package com.welroto.easy.files.finder.component.main

import kotlin.jvm.internal.Lambda

/**
 * Lambda for contentType() in itemsIndexed
 */
class ItemListContentTypeLambda(
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * The item is still read, so an index outside items throws even though the result is always
     * null.
     */
    override fun invoke(index: Int): Any? {
        // The item is read, but every item gets the same null content type
        val item = items[index]
        return null
    }
}
