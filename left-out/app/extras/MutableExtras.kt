package app.extras

/** [Extras] container that starts with a copy of the entries of another [Extras] container. */
class MutableExtras(
    initialExtras: Extras = Extras.EmptyExtras,
) : Extras() {
    init {
        values.putAll(initialExtras.values)
    }

    override fun <T> get(key: ExtraKey<T>): T? {
        // An absent key returns null. The cast is unchecked, so a stored value of the wrong type
        // fails only where the caller uses it.
        @Suppress("UNCHECKED_CAST")
        return values[key] as T?
    }
}
