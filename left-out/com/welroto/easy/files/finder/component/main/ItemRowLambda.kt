/*
 * A callable that draws one list row with the Compose composer it is given, choosing the row
 * composable by kind. Kinds 0 to 2 draw file rows from a FileModel, and kind 3 or higher draws
 * privacy rows from a PrivacyModel. The model and the action callback are cast only when the row
 * is drawn, so a kind that does not match the model's type fails with ClassCastException then, not
 * at construction.
 */
package com.welroto.easy.files.finder.component.main

import com.welroto.easy.files.finder.component.privacy.PrivacyItemsKt

/**
 * Lambda for AudioItem and other item composable functions
 */
class ItemRowLambda(
    val model: Any?,
    val selected: Boolean,
    val empty: Boolean,
    val onPrivacyClick: () -> Any?,
    val onLongClick: (Any?) -> Any?,
    val onAction: (Any?) -> Any?,
    changed: Int,
    val kind: Int
) : (Any?, Any?) -> Unit {
    /**
     * The composer is cast to Composer inside every branch, so passing any other object throws
     * before anything is drawn.
     */
    override fun invoke(composer: Any?, flags: Any?) {
        // Kind picks both the composable and the expected model type. Any value other than 0 to 4
        // falls to the privacy zip row; kind 9, for example, draws PrivacyZipFileItem.
        when (kind) {
            // Kind 0 draws an audio row. The model must be a FileModel and onAction a
            // FileClickCallbacks, and each branch passes updateChangedFlags(1) as the changed
            // value.
            0 -> (composer as androidx.compose.runtime.Composer).let { c ->
                FileItemsKt.AudioItem(
                    model as com.welroto.easy.files.finder.model.FileModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.main.FileClickCallbacks,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
            // Kind 1 draws a document row and casts the model and onAction the same way as kind 0.
            1 -> (composer as androidx.compose.runtime.Composer).let { c ->
                FileItemsKt.DocFileItem(
                    model as com.welroto.easy.files.finder.model.FileModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.main.FileClickCallbacks,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
            // Kind 2 draws a zip row, the last of the FileModel-based branches.
            2 -> (composer as androidx.compose.runtime.Composer).let { c ->
                FileItemsKt.ZipFileItem(
                    model as com.welroto.easy.files.finder.model.FileModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.main.FileClickCallbacks,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
            // Kind 3 draws a privacy audio row. Here the model must be a PrivacyModel and onAction
            // a PrivacyEmptyCheckAction, so pairing a FileModel with this kind throws at the cast.
            3 -> (composer as androidx.compose.runtime.Composer).let { c ->
                PrivacyItemsKt.PrivacyAudioItem(
                    model as com.welroto.easy.files.finder.model.PrivacyModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.privacy.PrivacyEmptyCheckAction,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
            // Kind 4 draws a privacy document row and uses the same casts as kind 3.
            4 -> (composer as androidx.compose.runtime.Composer).let { c ->
                PrivacyItemsKt.PrivacyDocFileItem(
                    model as com.welroto.easy.files.finder.model.PrivacyModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.privacy.PrivacyEmptyCheckAction,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
            else -> (composer as androidx.compose.runtime.Composer).let { c ->
                PrivacyItemsKt.PrivacyZipFileItem(
                    model as com.welroto.easy.files.finder.model.PrivacyModel,
                    selected,
                    empty,
                    onPrivacyClick,
                    onLongClick,
                    onAction as com.welroto.easy.files.finder.component.privacy.PrivacyEmptyCheckAction,
                    c,
                    androidx.compose.runtime.updateChangedFlags(1)
                )
            }
        }
    }
}
