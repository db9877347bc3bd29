/*
 * Builds an empty FrameLayout for the given context and hands it, with the held native ad and
 * activity, to NativeAdsUtils.populateNativeAdView, serving as an AndroidView factory.
 */
package com.welroto.easy.files.finder.component.privacy

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

import com.google.android.gms.ads.nativead.NativeAd
import com.welroto.easy.files.finder.admob.NativeAdsUtils

class PrivacyAdContainerLambda(private val ad: NativeAd, private val activity: Activity) : Function1<Context, FrameLayout> {
    override fun invoke(ctx: Context): FrameLayout {
        return FrameLayout(ctx).apply {
            if (childCount != 0) removeAllViews()
            NativeAdsUtils.populateNativeAdView(ad, activity, this)
        }
    }
}
