/*
 * Iterates a hash-trie map and lets entries be removed through the iterator. next remembers the
 * key it returns, and remove deletes that key from builder, then rebuilds path so iteration
 * resumes at the entry that followed it. next compares builder.d with expectedModCount, and remove
 * refreshes that count after its own deletion, so only changes made elsewhere throw
 * ConcurrentModificationException.
 */
package app.trie

import androidx.compose.runtime.internal.e_2
import app.hash.indexSegment

internal open class PersistentMapMutableIterator<K, V, T>(pMap: e_2<K, V>, path: Array<PathEntry<K, V, T>>)
    : TrieMapBaseIterator<K, V, T>(pMap.b, path), MutableIterator<T>

{
    val builder: e_2<K, V>

    var expectedModCount: Int

    var lastKey: K? = null

    var canRemove = false

    final override fun next(): T {
        if (builder.d != expectedModCount) throw ConcurrentModificationException()
        if (!hasNext()) throw NoSuchElementException()
        @Suppress("UNCHECKED_CAST")
        lastKey = path[currentIndex].buffer[path[currentIndex].index] as K
        canRemove = true
        return super.next()
    }

    @Suppress("UNCHECKED_CAST")
    final override fun remove() {
        if (!canRemove) throw IllegalStateException()
        if (hasNextValue) {
            if (!hasNextValue) throw NoSuchElementException()
            // The following key is captured before the removal, because removing can reshape the
            // node buffers that path points into.
            val nextKey = path[currentIndex].buffer[path[currentIndex].index]
            (builder as MutableMap<K, V>).remove(lastKey as K)
            findKeyPath(nextKey.hashCode(), builder.b, nextKey as K, 0)
        } else {
            (builder as MutableMap<K, V>).remove(lastKey as K)
        }
        lastKey = null
        canRemove = false
        // The count is resynced here so that this iterator's own removal does not trip the check
        // in next.
        expectedModCount = builder.d
    }

    /** Points the path at [key] again after the trie was changed. */
    fun findKeyPath(
        keyHash: Int,
        node: HashTrieNode<K, V>,
        key: K,
        shift: Int
    ) {
        // Each level consumes five hash bits, so level 2 starts reading at bit 10.
        val currentShift = shift * 5
        if (currentShift > 30) {
            path[shift].reset(node.buffer, node.buffer.size, 0)
            // Past the hash bits, the node's whole buffer holds key and value pairs in turn, so
            // the scan steps by two; key must be present, or the scan runs off the end of the
            // buffer.
            while (path[shift].buffer[path[shift].index] != key) path[shift].index += 2
            currentIndex = shift
            return
        }
        val indexSegment = 1 shl indexSegment(keyHash, currentShift)
        if (node.hasEntryAt(indexSegment)) {
            val nodeIndex = node.entryKeyIndex(indexSegment)
            path[shift].reset(node.buffer, node.dataMap.countOneBits() * 2, nodeIndex)
            currentIndex = shift
            return
        }
        val nodeIndex = node.nodeIndex(indexSegment)
        val nodeValue = node.nodeAtIndex(nodeIndex)
        path[shift].reset(node.buffer, node.dataMap.countOneBits() * 2, nodeIndex)
        findKeyPath(keyHash, nodeValue, key, shift + 1)
    }

    init {
        builder = pMap
        expectedModCount = pMap.d
    }
}
