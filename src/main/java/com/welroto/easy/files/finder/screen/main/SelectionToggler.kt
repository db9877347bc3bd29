package com.welroto.easy.files.finder.screen.main

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Adds an item to the selection, or takes it out when it is already selected. */
class SelectionToggler<T>(private val selectList: SnapshotStateList<T>, val kind: Int) : (T) -> Unit {
    override fun invoke(item: T) {
        // remove returns false when the item is absent, so one call both tests and toggles.
        if (!selectList.remove(item)) selectList.add(item)
    }
}
