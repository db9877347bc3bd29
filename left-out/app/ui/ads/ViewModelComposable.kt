package app.ui.ads

import androidx.compose.runtime.Composable

import app.support.AdSupport
import app.support.SupportUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Composable wrapper for the screens that take the MediaViewModel.
 *
 * @param kind 0 = video screen content, otherwise media screen content
 * @param viewModel The MediaViewModel instance
 */
val ViewModelComposable: @Composable (Int, MediaViewModel) -> Unit =
    { kind, viewModel ->
        when (kind) {
            // Any kind other than 0, negative values included, shows the media screen content.
            0 -> SupportUtils.videoScreenContent(viewModel)
            else -> AdSupport.mediaScreenContent(viewModel)
        }
    }
