package com.welroto.easy.files.finder.component.privacy

/**
 * Provides a stable key lambda for LazyColumn items.
 */
class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * Index must be within items. LazyColumn rejects duplicate keys, so keys must stay unique.
     */
    override operator fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
