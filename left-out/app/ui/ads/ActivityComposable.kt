package app.ui.ads

import android.app.Activity
import android.support.v4.media.session.AppOpenAdIds

import androidx.compose.runtime.Composable

import app.ads.BannerAdKt
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

/**
 * Composable wrapper for the screens that take the MediaViewModel
 * and the current Activity.
 *
 * @param kind 0 = media screen content, otherwise banner ad composable
 * @param viewModel The MediaViewModel instance
 * @param activity The hosting Activity
 */
val ActivityComposable: @Composable (Int, MediaViewModel, Activity) -> Unit =
    { kind, viewModel, activity ->
        when (kind) {
            // Only kind 0 takes this branch; every other value shows the banner ad.
            0 -> AppOpenAdIds.a(viewModel, activity)
            else -> BannerAdKt.showBannerAd(viewModel, activity)
        }
    }
