package collection

val EMPTY_OBJECTS: Array<Any?> = arrayOfNulls(0)
val EMPTY_INTS: IntArray = IntArray(0)
val EMPTY_LONGS: LongArray = LongArray(0)

/** Returns the index of [v] in the first [size] sorted entries, or the inverted insertion point if absent. */
fun binarySearchInts(size: Int, v: Int, array: IntArray): Int {
    var high: Int = size - 1
    var low: Int = 0
    while (low <= high) {
        // ushr keeps the midpoint correct even if low + high overflows Int.
        val middleIndex: Int = (low + high) ushr 1
        val value: Int = array[middleIndex]
        if (value < v) {
            low = middleIndex + 1
        } else if (value <= v) {
            return middleIndex
        } else {
            high = middleIndex - 1
        }
    }
    // inv() gives -(low + 1), always negative: insertion point 0 gives -1, and size 0 gives -1.
    return low.inv()
}

/** Returns the index of [v] in the first [size] sorted entries, or the inverted insertion point if absent. */
fun binarySearchLongs(array: LongArray, size: Int, v: Long): Int {
    var high: Int = size - 1
    var low: Int = 0
    while (low <= high) {
        val middleIndex: Int = (low + high) ushr 1
        val value: Long = array[middleIndex]
        if (value < v) {
            low = middleIndex + 1
        } else if (value <= v) {
            return middleIndex
        } else {
            high = middleIndex - 1
        }
    }
    return low.inv()
}

fun throwIllegalArgument(message: String) {
    throw IllegalArgumentException(message)
}
