package com.welroto.easy.files.finder.component.privacy

/**
 * Provides a stable content type lambda for LazyColumn items.
 * The content type is always null.
 */
class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Index must be within items, otherwise the lookup throws before null returns.
     */
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
