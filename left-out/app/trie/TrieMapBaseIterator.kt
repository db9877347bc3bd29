/*
 * Walks the trie depth first. In each level's buffer, the first dataSize slots are entries and the
 * rest are child nodes. next reads from the level at currentIndex and then calls moveToNextLeaf.
 * When a level runs out, the search climbs to its parent, moves the parent's index past the
 * finished child and tries again. hasNextValue becomes false once level 0 is exhausted.
 */
package app.trie

/** Walks the entries of a hash trie, keeping one [PathEntry] per trie level. */
internal abstract class TrieMapBaseIterator<K, V, T>(root: HashTrieNode<K, V>, val path: Array<PathEntry<K, V, T>>) : Iterator<T> {

    var hasNextValue = true

    var currentIndex: Int

    init {
        path[0].reset(root.buffer, root.dataMap.countOneBits() * 2, 0)
        currentIndex = 0
        moveToNextLeaf()
    }

    override fun hasNext(): Boolean = hasNextValue

    fun moveToNextLeaf() {
        var pathIndex = currentIndex
        // The index is still within this level's entries, so there is nothing to move.
        if (path[pathIndex].index < path[pathIndex].dataSize) return
        while (pathIndex > -1) {
            var nextPathIndex = findNextLeaf(pathIndex)
            // Nothing was found below this slot, so step to the next slot and search again.
            if (nextPathIndex == -1 && path[pathIndex].index < path[pathIndex].buffer.size) {
                path[pathIndex].index++
                nextPathIndex = findNextLeaf(pathIndex)
            }
            if (nextPathIndex != -1) {
                currentIndex = nextPathIndex
                return
            }
            // The finished level is cleared to the empty buffer so its old node is not visited
            // again.
            if (pathIndex > 0) path[pathIndex - 1].index++
            path[pathIndex].reset(HashTrieNode.EMPTY.buffer, 0, 0)
            pathIndex--
        }
        hasNextValue = false
    }

    fun findNextLeaf(pathIndex: Int): Int {
        if (path[pathIndex].index < path[pathIndex].dataSize) return pathIndex
        if (path[pathIndex].index < path[pathIndex].buffer.size) {
            val buffer = path[pathIndex].buffer
            @Suppress("UNCHECKED_CAST")
            val nextNode = buffer[path[pathIndex].index] as HashTrieNode<K, V>
            if (pathIndex == 6) {
                // On the deepest level the whole buffer holds entries.
                path[pathIndex + 1].reset(nextNode.buffer, nextNode.buffer.size, 0)
            } else {
                // Each set bit of dataMap takes two slots, so three entries give a dataSize of 6.
                path[pathIndex + 1].reset(nextNode.buffer, nextNode.dataMap.countOneBits() * 2, 0)
            }
            return findNextLeaf(pathIndex + 1)
        }
        return -1
    }

    override fun next(): T {
        if (!hasNextValue) throw NoSuchElementException()
        val result = path[currentIndex].next()
        moveToNextLeaf()
        return result
    }
}
