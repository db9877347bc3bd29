/*
 * RewardedAd registers an observer in a shared registry when it is built and removes it in
 * release. When ads arrive, a bidding load hands the whole list to handleAdsLoaded. Any other load
 * creates a MaterialLoadState for the first ad, which either loads VAST material or downloads its
 * image materials. renderAds keeps the first rendered ad, and getAdsList returns it. onPrepare and
 * release both clear pending states through clearCallbacks.
 */
package com.cloud.hisavana.sdk

import android.util.Log
import android.text.TextUtils
import com.cloud.hisavana.sdk.common.constant.TaErrorCode
import com.cloud.hisavana.sdk.common.util.AdExecutor
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Rewarded ad: loads the materials of the platform ad and keeps the ad that was last rendered.
 */
class RewardedAd(codeSeatId: String) : BaseAd(5, codeSeatId) {
    val TAG = "Rewarded"
    /**
     * Each non-bidding onAdsReceived call appends one state; the copy-on-write list lets iteration
     * work on a snapshot while entries are added.
     */
    val callbacks = CopyOnWriteArrayList<MaterialLoadState>()

    val observer: AdObserver = AdObserver()

    @Volatile
    var currentAd: AdsDTO? = null

    init {
        observer.owner = this
        // Register the observer under a new unique id
        val id = AdObserverRegistry.nextId.incrementAndGet()
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(
                Log.DEBUG, TAG,
                "registerObserver $id"
            )
        }
        AdObserverRegistry.observers[id] = observer
        // The id is kept on the observer so release removes the same registry entry it was stored
        // under.
        observer.id = id
    }

    /**
     * 释放广告资源
     */
    fun release() {
        // Pending states are cut off from their callbacks before the base ad is destroyed.
        clearCallbacks()
        super.destroy()
        val id = observer.id
        if (LogManager.debugEnabled) {
            LogManager.getInstance().log(
                Log.DEBUG, TAG,
                "unregisterObserver $id"
            )
        }
        try {
            AdObserverRegistry.observers.remove(id)
        } catch (e: Exception) {
            LogManager.getInstance().log(Log.WARN, TAG, "Failed to unregister observer: " + e.message)
        }
    }

    override fun onPrepare() {
        // Clear callbacks from previous use
        clearCallbacks()
    }

    override fun onAdsReceived(ads: MutableList<AdsDTO>?) {
        // This is null for a null or empty list; the null case is still recorded in callbacks and
        // reported through onError below.
        val ad = ads?.takeIf { it.isNotEmpty() }?.get(0)

        // Bidding loads skip material loading here and pass the full list with the value 1.
        if (isBidding) {
            handleAdsLoaded(1, ads)
        } else {
            LogManager.getInstance().log(Log.INFO, TAG, "loadPlatformAd")
            val callback = AdWorker(this, 9)
            val materialLoadState = MaterialLoadState().apply {
                this.ad = ad
                this.callback = callback
            }
            callbacks.add(materialLoadState)

            if (ad == null) {
                materialLoadState.onError(TaErrorCode.ERROR_AD_DATA_IS_NULL)
                return
            }

            // Guards against starting the material load twice for the same state.
            if (materialLoadState.loading) return
            materialLoadState.loading = true

            // VAST is checked first; any other ad downloads its image.
            when {
                true == ad.isVastTypeAd() -> {
                    AdExecutor.loadVastAd(materialLoadState, ad)
                }
                else -> {
                    if (!TextUtils.isEmpty(ad.getAdImgUrl())) {
                        // The counter starts at 1 for the main image. A valid store flag and URL
                        // raise it to 2 before either download starts.
                        materialLoadState.imageCounter = AtomicInteger(1)

                        // Check for storeImageUrl download flag
                        val ext = ad.getExt()

                        // Check if ext is null or storeFlag is not valid (<=0)
                        ext?.let {
                            // A null ext or a flag of 0 or less skips only the store image; the
                            // main image still downloads.
                            if (it.getStoreFlag().toInt() <= 0) {
                                LogManager.getInstance().log(Log.DEBUG, TAG, "Store flag is not valid, skipping download")
                                return@let
                            }

                            // Try to download store image
                            val storeImgUrl = it.getStoreImageurl()
                            if (storeImgUrl == null || storeImgUrl.isEmpty()) {
                                // A missing store URL reports an error, yet the main image
                                // download below still runs.
                                materialLoadState.onError(TaErrorCode.ERROR_STORE_MATERIAL_TAKE_FAILED)
                            } else {
                                materialLoadState.imageCounter.incrementAndGet()
                                AdMediaLoader.INSTANCE.download(it.getStoreImageurl(), ad, 6, false, materialLoadState::onResult)
                            }
                        }

                        // Download main ad image
                        AdMediaLoader.INSTANCE.download(ad.getAdImgUrl(), ad, 2, false, materialLoadState::onResult)
                    } else {
                        materialLoadState.onError(TaErrorCode.ERROR_AD_MATERIAL_TAKE_FAILED)
                    }
                }
            }
        }
    }

    override fun renderAds(ads: List<AdsDTO>?) {
        // A null or empty list resets currentAd to null.
        currentAd = ads?.takeIf { it.isNotEmpty() }?.get(0)
    }

    override fun getAdsList(): MutableList<AdsDTO> {
        // Returns a new list with zero or one element, so callers cannot change currentAd through
        // it.
        return currentAd?.let { mutableListOf(it) } ?: mutableListOf()
    }

    fun clearCallbacks() {
        // Iterates a copy and clears each state's callback before the list itself is emptied.
        for (state in callbacks.toList()) {
            try {
                state.callback = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        callbacks.clear()
    }
}
