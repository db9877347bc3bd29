package com.welroto.easy.files.finder.screen.main

import androidx.compose.runtime.e0_2
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import kotlinx.coroutines.A_2
import kotlinx.coroutines.J_2

class LoadViewerAction(val scope: kotlinx.coroutines.internal.e_2, val loading: e0_2, val selectList: androidx.compose.runtime.snapshots.n_2, val viewModel: MediaViewModel, val type: String) : () -> Unit {
    override fun invoke() {
        // loading is set before the launch, so it is already true when the coroutine starts; the
        // coroutine is handed loading as well.
        loading.value = true
        A_2.B(scope, J_2.c, null, `ViewScreenKt$ViewScreen$3$1$1`(selectList, viewModel, type, loading, null), 2)
    }
}
