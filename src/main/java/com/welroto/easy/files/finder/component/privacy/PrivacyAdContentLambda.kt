/*
 * Shows the view model's current native ad in a lazy list item by embedding a classic Android view
 * through AndroidView. PrivacyAdContainerLambda creates and fills the layout, and the update block
 * refills it.
 */
package com.welroto.easy.files.finder.component.privacy

import android.app.Activity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.viewmodel.MediaViewModel

@Composable
fun LazyItemScope.PrivacyAdContent(
    data: MediaViewModel,
    activity: Activity
) {
    // Nothing is emitted while nativeAdState holds null, so the item takes no space until an ad
    // arrives.
    data.nativeAdState.value?.let { nativeAd ->
        AndroidView(
            factory = PrivacyAdContainerLambda(ad = nativeAd, activity = activity),
            modifier = Modifier.fillMaxWidth(),
            update = { fl -> fl.apply {
                // Clearing first makes each refill start from an empty layout, whatever the
                // factory or an earlier update left in it.
                removeAllViews()
                NativeAdsUtils.populateNativeAdView(nativeAd, activity, this)
            } },
        )
    }
}
