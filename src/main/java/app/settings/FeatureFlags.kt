package app.settings

class FeatureFlags(val flags: Set<String>, groups: Map<String, Set<String>>) {
    val flagGroups: MutableMap<String, Set<String>> = mutableMapOf()

    init {
        // Copy the groups into a map owned by this instance
        for ((key, value) in groups) {
            // Only the map is copied; each Set value is shared with the caller's map.
            flagGroups[key] = value
        }
    }

    companion object {
        /** Instance with no flags and no groups. */
        @JvmField
        val EMPTY = FeatureFlags(emptySet(), emptyMap())
    }
}
