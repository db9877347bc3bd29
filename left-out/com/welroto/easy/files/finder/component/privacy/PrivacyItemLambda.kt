/*
 * Wraps a PrivacyActionButton call in a class implementing the composable function type, holding
 * the modifier, index, type and callback as fields and forwarding them unchanged when invoked.
 */
package com.welroto.easy.files.finder.component.privacy

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Provides a stable lambda composable for the privacy action button.
 */
class PrivacyItemLambda(
    private val modifier: Modifier,
    private val index: Int,
    private val type: String,
    private val onPrivacy: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        PrivacyActionButton(
            modifier = modifier,
            index = index,
            type = type,
            onPrivacy = onPrivacy
        )
    }
}
