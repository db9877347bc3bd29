package com.welroto.easy.files.finder.component.main

import app.ads.BannerAdKt

import android.app.Activity
import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

import kotlin.jvm.internal.Lambda

/**
 * Lambda for the item content of itemsIndexed()
 * Renders individual items, with ads at some positions
 */
class ItemListItemLambda(
    private val items: List<Any?>,
    private val selectedItems: List<Any?>,
    private val itemsInlined: List<Any?>,
    private val bannerViewModel: MediaViewModel,
    private val activity: Activity,
    private val type: String,
    private val context: Context,
    private val onPrivacy: (Any?) -> Any?,
    private val onItemSelection: (Any?) -> Any?,
    private val playClick: (Any?) -> Any?
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * item carries the caller's changed flags for scope and index. index picks both the row and
     * whether a banner comes before it.
     */
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        intent: Composer,
        item: Int
    ) {
        var dirty = item
        // The scope is compared only when the caller left its bits unset: 4 means changed, 2 means
        // unchanged.
        if ((item and 6) == 0) {
            dirty = item or (if (intent.changed(scope)) 4 else 2)
        }
        // The index is compared in the same way: 32 means changed, 16 means unchanged.
        if ((item and 0x30) == 0) {
            dirty = dirty or (if (intent.changed(index)) 32 else 16)
        }
        // Scope and index are unchanged: keep the previous composition
        if ((dirty and 0x93) == 146 && intent.skipping) {
            intent.skipToGroupEnd()
            return
        }
        // Throws ClassCastException if the entry at this index is not a FileModel.
        val model = items[index] as FileModel

        // This group opens only after the skip check and is closed by the final endReplaceGroup,
        // so every path below must keep starts and ends paired.
        intent.startReplaceGroup(-315570243)
        val isItemSelected = androidx.compose.runtime.c_2.T(selectedItems.contains(model), intent)
        // Ad slots follow itemsInlined, not items. With one inlined entry, only index 0 gets a
        // banner. Otherwise indexes 1, 12, 23, 34 and so on do, since (12 - 1) % 11 == 0.
        val showAd = if (itemsInlined.size == 1) {
            index == 0
        } else {
            index == 1 || (index > 1 && (index - 1) % 11 == 0)
        }
        // This group opens whether or not an ad shows, so the group layout is the same in both
        // cases.
        intent.startReplaceGroup(-702906264)
        if (showAd) {
            BannerAdKt.BannerAd(bannerViewModel, activity, intent, 72)
            android.support.v4.media.session.g_2.a(bannerViewModel, activity, intent, 72)
        }
        intent.endReplaceGroup()
        // Each type uses its own group key. An unrecognised type still opens and closes an empty
        // group and renders no row.
        when (type) {
            "imageH", "image", "videoH", "video" -> {
                intent.startReplaceGroup(-702898563)
                val isSelected = isItemSelected.value as Boolean
                val selectedItemsIsEmpty = selectedItems.isEmpty()

                intent.startReplaceGroup(-702890946)
                // The privacy callback is rebuilt only when onPrivacy or model changes; otherwise
                // the remembered instance is reused across recompositions. Composer.Empty marks
                // the first composition, when nothing is stored yet.
                val privacyKeysChanged = intent.changed(onPrivacy) or intent.changed(model)
                var onPrivacyClick = intent.rememberedValue()
                if (privacyKeysChanged || onPrivacyClick === Composer.Empty) {
                    onPrivacyClick = FileActionThunk(onPrivacy, model, 0)
                    intent.updateRememberedValue(onPrivacyClick)
                }
                intent.endReplaceGroup()

                intent.startReplaceGroup(-702887599)
                // The long-click callback follows the same rule, keyed on onItemSelection and
                // model.
                val selectionKeysChanged = intent.changed(onItemSelection) or intent.changed(model)
                var onLongClick = intent.rememberedValue()
                if (selectionKeysChanged || onLongClick === Composer.Empty) {
                    onLongClick = FileLongClickCallback(onItemSelection, model, 1)
                    intent.updateRememberedValue(onLongClick)
                }
                intent.endReplaceGroup()

                // Unlike the two remembered callbacks, the click handler is created anew on every
                // composition.
                MediaFileItemKt.FileItem(
                    context,
                    model,
                    type,
                    isSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick as () -> Any?,
                    onLongClick as (Any?) -> Any?,
                    FileClickCallbacks(
                        selectedItems,
                        onItemSelection,
                        model,
                        playClick,
                        1
                    ),
                    intent,
                    8
                )
                intent.endReplaceGroup()
            }

            "audioH",
            "audio" -> {
                intent.startReplaceGroup(-702878795)
                val isSelected = isItemSelected.value as Boolean
                val selectedItemsIsEmpty = selectedItems.isEmpty()

                intent.startReplaceGroup(-702873410)
                // The same remember pattern as the image and video branch, with audio arguments.
                val privacyKeysChanged = intent.changed(onPrivacy) or intent.changed(model)
                var onPrivacyClick = intent.rememberedValue()
                if (privacyKeysChanged || onPrivacyClick === Composer.Empty) {
                    onPrivacyClick = FileActionThunk(onPrivacy, model, 2)
                    intent.updateRememberedValue(onPrivacyClick)
                }
                intent.endReplaceGroup()

                intent.startReplaceGroup(-702870063)
                val selectionKeysChanged = intent.changed(onItemSelection) or intent.changed(model)
                var onLongClick = intent.rememberedValue()
                if (selectionKeysChanged || onLongClick === Composer.Empty) {
                    onLongClick = FileLongClickCallback(onItemSelection, model, 2)
                    intent.updateRememberedValue(onLongClick)
                }
                intent.endReplaceGroup()

                FileItemsKt.AudioItem(
                    model,
                    isSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick as () -> Any?,
                    onLongClick as (Any?) -> Any?,
                    FileClickCallbacks(
                        selectedItems,
                        onItemSelection,
                        model,
                        playClick,
                        2
                    ),
                    intent,
                    0
                )
                intent.endReplaceGroup()
            }

            "doc",
            "docH" -> {
                intent.startReplaceGroup(-702843913)
                val isSelected = isItemSelected.value as Boolean
                val selectedItemsIsEmpty = selectedItems.isEmpty()

                intent.startReplaceGroup(-702838466)
                // The same remember pattern as the image and video branch, with document
                // arguments.
                val privacyKeysChanged = intent.changed(onPrivacy) or intent.changed(model)
                var onPrivacyClick = intent.rememberedValue()
                if (privacyKeysChanged || onPrivacyClick === Composer.Empty) {
                    onPrivacyClick = FileActionThunk(onPrivacy, model, 1)
                    intent.updateRememberedValue(onPrivacyClick)
                }
                intent.endReplaceGroup()

                intent.startReplaceGroup(-702835119)
                val selectionKeysChanged = intent.changed(onItemSelection) or intent.changed(model)
                var onLongClick = intent.rememberedValue()
                if (selectionKeysChanged || onLongClick === Composer.Empty) {
                    onLongClick = FileLongClickCallback(onItemSelection, model, 0)
                    intent.updateRememberedValue(onLongClick)
                }
                intent.endReplaceGroup()

                FileItemsKt.DocFileItem(
                    model,
                    isSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick as () -> Any?,
                    onLongClick as (Any?) -> Any?,
                    FileClickCallbacks(
                        selectedItems,
                        onItemSelection,
                        model,
                        playClick,
                        0
                    ),
                    intent,
                    0
                )
                intent.endReplaceGroup()
            }

            "zip", "zipH" -> {
                intent.startReplaceGroup(-702861385)
                val isSelected = isItemSelected.value as Boolean
                val selectedItemsIsEmpty = selectedItems.isEmpty()

                intent.startReplaceGroup(-702855938)
                // The same remember pattern as the image and video branch, with zip arguments.
                val privacyKeysChanged = intent.changed(onPrivacy) or intent.changed(model)
                var onPrivacyClick = intent.rememberedValue()
                if (privacyKeysChanged || onPrivacyClick === Composer.Empty) {
                    onPrivacyClick = FileActionThunk(onPrivacy, model, 3)
                    intent.updateRememberedValue(onPrivacyClick)
                }
                intent.endReplaceGroup()

                intent.startReplaceGroup(-702852591)
                val selectionKeysChanged = intent.changed(onItemSelection) or intent.changed(model)
                var onLongClick = intent.rememberedValue()
                if (selectionKeysChanged || onLongClick === Composer.Empty) {
                    onLongClick = FileLongClickCallback(onItemSelection, model, 3)
                    intent.updateRememberedValue(onLongClick)
                }
                intent.endReplaceGroup()

                FileItemsKt.ZipFileItem(
                    model,
                    isSelected,
                    selectedItemsIsEmpty,
                    onPrivacyClick as () -> Any?,
                    onLongClick as (Any?) -> Any?,
                    FileClickCallbacks(
                        selectedItems,
                        onItemSelection,
                        model,
                        playClick,
                        3
                    ),
                    intent,
                    0
                )
                intent.endReplaceGroup()
            }

            else -> {
                intent.startReplaceGroup(-312819862)
                intent.endReplaceGroup()
            }
        }
        // Closes the group opened before the ad check.
        intent.endReplaceGroup()
    }


}
