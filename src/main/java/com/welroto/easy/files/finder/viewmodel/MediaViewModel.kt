/*
 * Connects the UI to the shared media lists and to ad loading and cleanup. The file lists are not
 * built here: each exposed state is taken from MediaIndex or PrivacyFileScanner, and updates are
 * published through those objects. getMediaFiles starts a scan or empties the lists.
 * updateFileLists moves privacy entries back into the per-type lists, split by whether the path
 * has a dot-prefixed segment, and the companion's sortFilesByType removes files from one list. Ad
 * objects live in Compose states, are loaded on request and are released by releaseAds, which
 * onCleared also runs.
 */
package com.welroto.easy.files.finder.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.admob.InterstitialAdManager
import com.welroto.easy.files.finder.admob.NativeAdsUtils
import com.welroto.easy.files.finder.fetch.MediaIndex
import com.welroto.easy.files.finder.fetch.PrivacyFileScanner
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.utils.TypeFile
import kotlinx.coroutines.launch
import java.io.File
import kotlin.math.max
import kotlin.math.min
import advertising.AdvertisingIdProvider
import com.welroto.easy.files.finder.admob.AppOpenAdManager
import adview.AdmobAd
import adview.BannerAdView
import com.cloud.hisavana.sdk.DispatchTask
import app.adcallback.AdCallbackAdapter
import app.result.AppInfo
import com.cloud.hisavana.sdk.AdWorker
import com.cloud.hisavana.sdk.api.adx.TNativeAd
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo

class MediaViewModel() : ViewModel() {
    /**
     * Each state here is the object read from MediaIndex when the view model is built, so a new
     * value written to it is seen by anyone holding that same object.
     */
    val videoFiles: MutableState<List<FileModel>> = MediaIndex.videoState
    val imageFiles: MutableState<List<FileModel>> = MediaIndex.imageState
    val audioFiles: MutableState<List<FileModel>> = MediaIndex.audioState
    val docFiles: MutableState<List<FileModel>> = MediaIndex.documentState
    val zipFiles: MutableState<List<FileModel>> = MediaIndex.archiveState
    val privacyFiles: MutableState<List<PrivacyModel>> = PrivacyFileScanner.privacyFileState

    /**
     * The private states take the entries whose paths contain a dot-prefixed segment, as split by
     * updateFileLists.
     */
    val videoHiddenFiles: MutableState<List<FileModel>> = MediaIndex.privateVideoState
    val imageHiddenFiles: MutableState<List<FileModel>> = MediaIndex.privateImageState
    val audioHiddenFiles: MutableState<List<FileModel>> = MediaIndex.privateAudioState
    val docHiddenFiles: MutableState<List<FileModel>> = MediaIndex.privateDocumentState
    val zipHiddenFiles: MutableState<List<FileModel>> = MediaIndex.privateArchiveState

    /**
     * Scratch lists that updateFileLists clears on every call, so afterwards they hold only the
     * split of the last batch.
     */
    val visibleFiles = ArrayList<FileModel>()
    val hiddenFiles = ArrayList<FileModel>()


    /**
     * Scans only with storage access. The scan runs in viewModelScope, so it is cancelled when the
     * view model is cleared.
     */
    fun getMediaFiles(context: Context) {
        if (AdvertisingIdProvider.hasStorageAccess(context)) {
            viewModelScope.launch {
                MediaIndex.fetchMedia()
            }
        } else {
            // Without access the lists are cleared first and then both the public and private sets
            // are published, so screens get empty lists instead of earlier results.
            MediaIndex.clearScannedLists()
            MediaIndex.publishScannedLists()
            MediaIndex.publishPrivateScannedLists()
        }
    }

    /**
     * Turns each entry's originalPath into a File, sorts it into the visible or hidden half, and
     * reads its size from disk at that moment. It then drops the entries from the privacy list and
     * appends each half to the public or private list chosen by type. Inside the loop the local
     * file shadows the parameter, and the removeAll below uses the parameter list.
     */
    fun updateFileLists(type: String, file: List<PrivacyModel>) {
        visibleFiles.clear()
        hiddenFiles.clear()
        file.forEach {
            val file = File(it.originalPath)
            val fileType =
                if (file.absolutePath.contains("/.")) TypeFile.HIDDEN else TypeFile.VISIBLE
            when (fileType) {
                TypeFile.VISIBLE -> {
                    // A file that no longer exists still gets an entry, because File.length
                    // returns 0 for it.
                    visibleFiles.add(
                        FileModel(
                            name = file.name,
                            path = file.absolutePath,
                            fileSize = file.length(),
                            typeFile = fileType,
                            privacyTypeFile = it.typeFile
                        )
                    )
                }

                TypeFile.HIDDEN -> {
                    hiddenFiles.add(
                        FileModel(
                            name = file.name,
                            path = file.absolutePath,
                            fileSize = file.length(),
                            typeFile = fileType,
                            privacyTypeFile = it.typeFile
                        )
                    )
                }
            }
        }
        // removeAll matches by PrivacyModel equality. The state then gets a new list sorted by
        // addedAt, newest first.
        PrivacyFileScanner.scannedPrivacyFiles.removeAll(file)
        Log.d("jordan privacy list",PrivacyFileScanner.scannedPrivacyFiles.toString())
        PrivacyFileScanner.privacyFileState.value = PrivacyFileScanner.scannedPrivacyFiles.sortedByDescending { it.addedAt }

        // A type outside these five still removes the entries from the privacy list above, but
        // adds them to no type list.
        when (type) {
            "audio" -> {
                // Empty halves are skipped, so appendAndPublish runs only when there is something
                // to add.
                if (visibleFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    visibleFiles,
                    MediaIndex.scannedAudios,
                    MediaIndex.audioState
                )
                if (hiddenFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    hiddenFiles,
                    MediaIndex.privateScannedAudios,
                    MediaIndex.privateAudioState
                )
            }

            "doc" -> {
                if (visibleFiles.isNotEmpty()) {
                    MediaIndex.appendAndPublish(
                        visibleFiles,
                        MediaIndex.scannedDocuments,
                        MediaIndex.documentState
                    )
                }

                if (hiddenFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    hiddenFiles,
                    MediaIndex.privateScannedDocuments,
                    MediaIndex.privateDocumentState
                )
            }

            "image" -> {
                if (visibleFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    visibleFiles,
                    MediaIndex.scannedImages,
                    MediaIndex.imageState
                )
                if (hiddenFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    hiddenFiles,
                    MediaIndex.privateScannedImages,
                    MediaIndex.privateImageState
                )
            }

            "video" -> {
                if (visibleFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    visibleFiles,
                    MediaIndex.scannedVideos,
                    MediaIndex.videoState
                )
                if (hiddenFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    hiddenFiles,
                    MediaIndex.privateScannedVideos,
                    MediaIndex.privateVideoState
                )
            }

            "zip" -> {
                if (visibleFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    visibleFiles,
                    MediaIndex.scannedArchives,
                    MediaIndex.archiveState
                )
                if (hiddenFiles.isNotEmpty()) MediaIndex.appendAndPublish(
                    hiddenFiles,
                    MediaIndex.privateScannedArchives,
                    MediaIndex.privateArchiveState
                )
            }

        }

    }

    companion object {

        /**
         * Removes the given files from one list and republishes it. The plain names choose the
         * public lists, and the same names with an H suffix choose the private ones: "imageH"
         * targets privateScannedImages and privateImageState. It sits in the companion, so callers
         * need no instance, and a type that matches no branch does nothing.
         */
        fun sortFilesByType(
            type: String,
            file: List<FileModel>
        ) {
            when (type) {
                "audio" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.scannedAudios,
                    MediaIndex.audioState
                )

                "doc" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.scannedDocuments,
                    MediaIndex.documentState
                )

                "image" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.scannedImages,
                    MediaIndex.imageState
                )

                "video" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.scannedVideos,
                    MediaIndex.videoState
                )

                "zip" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.scannedArchives,
                    MediaIndex.archiveState
                )

                "audioH" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.privateScannedAudios,
                    MediaIndex.privateAudioState
                )

                "imageH" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.privateScannedImages,
                    MediaIndex.privateImageState
                )

                "videoH" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.privateScannedVideos,
                    MediaIndex.privateVideoState
                )

                "docH" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.privateScannedDocuments,
                    MediaIndex.privateDocumentState
                )

                "zipH" -> MediaIndex.removeAndPublish(
                    file,
                    MediaIndex.privateScannedArchives,
                    MediaIndex.privateArchiveState
                )
            }
        }
    }

    // States
    val adView = mutableStateOf<AdView?>(null)
    val nativeAdState = mutableStateOf<NativeAd?>(null)
    val bannerAdView = mutableStateOf<BannerAdView?>(null)
    private val isAdLoading = mutableStateOf(false)
    val nativeBannerAd = mutableStateOf<NativeAd?>(null)
    private val isConsentShown = mutableStateOf(false)
    /**
     * Holds the ad made by loadHiNativeAd. releaseAds passes this ad's loader on and then sets the
     * state to null.
     */
    private val interstitialAd = mutableStateOf<TNativeAd?>(null)
    private val appOpenAd = mutableStateOf<AdmobAd?>(null)
    // The in-house SDK's native ad for the slots (AdCallbackAdapter kind 1).
    val nativeAdInfo = mutableStateOf<TaNativeInfo?>(null)
    // Interstitial Ad management
    fun getInterstitialAd(): TNativeAd? {
        return interstitialAd.value
    }

    // App Open Ad management
    fun getAppOpenAd(): AdmobAd? {
        return appOpenAd.value
    }

    fun setAppOpenAd(ad: AdmobAd?) {
        appOpenAd.value = ad
    }

    /** Loads the in-house SDK's banner of the code seat into bannerAdView (AdCallbackAdapter kind 0). */
    fun loadHiBannerAd(context: Context, codeSeatId: String) {
        // Only one banner is kept: later calls return early until releaseAds sets the state back
        // to null.
        if (bannerAdView.value != null) return
        val banner = BannerAdView(context)
        banner.setListener(AdCallbackAdapter(this, 0))
        bannerAdView.value = banner
        banner.loadAd(codeSeatId)
    }

    /** Loads the in-house SDK's native ad of the code seat; its result reaches nativeAdInfo. */
    fun loadHiNativeAd(context: Context, codeSeatId: String) {
        // Each call builds a new ad and replaces the one held. The held ad is the one releaseAds
        // later works with.
        val ad = TNativeAd(context, codeSeatId)
        ad.setListener(AdCallbackAdapter(this, 1))
        interstitialAd.value = ad
        ad.loadAd()
    }


    // Firestore
    val firestore: FirebaseFirestore = Firebase.firestore


    // Release all ads held by this view model
    fun releaseAds() {
        // Release Interstitial Ad
        InterstitialAdManager.clear()

        // Release AppOpen Ad
        AppOpenAdManager.clear()

        // The manager singletons are cleared first. After that the ads held here are handed to
        // AppInfo.post and their references are dropped.
        getInterstitialAd()?.let { c_ads ->
            val adCore = c_ads.loader
            AppInfo.post(AdWorker(adCore, 7))
        }
        interstitialAd.value = null

        // The app open slot is reset only when one is held. A held AdmobAd whose ad is null is
        // still set to null, with nothing posted.
        if (getAppOpenAd() != null) {
            getAppOpenAd()?.let { o ->
                o.ad?.let { ad ->
                    AppInfo.post(DispatchTask(ad, 0))
                }

            }
            setAppOpenAd(null)
        }

        // Release Banner Ad
        adView.value?.let {

            // The view is destroyed and the state set to null, so the next loadBannerAd call
            // builds a new AdView.
            it.destroy()
        }
        adView.value = null

        // Release Native Ad
        nativeAdState.value = null
        NativeAdsUtils.clearNativeAd()

        // Release the other banner view
        bannerAdView.value?.let {
            // Setting this state to null also lets loadHiBannerAd create a new banner. The loading
            // flag is reset only when a banner was held.
            it.destroy()
            it.removeAllViews()
            bannerAdView.value = null
            setAdLoading(false)

        }


    }


    fun setAdLoading(loading: Boolean) {
        isAdLoading.value = loading
    }



    /**
     * The size is computed on every call, but an AdView is created only while none is held.
     * adUnitId must not be null, because the !! throws on null.
     */
    fun loadBannerAd(activity: MainActivity, adUnitId: String?) {

        // Anchored adaptive size: full screen width, height limited by the screen height
        fun computeAdaptiveAdSize(context: Context): AdSize {
            val activityMetrics = context.resources.displayMetrics
            // Width in dp, truncated: 1080 px at density 2.625 gives 411.
            val adWidth = (activityMetrics.widthPixels / activityMetrics.density).toInt()
            val resources: Resources? = (context.applicationContext ?: context).resources
            val displayMetrics: DisplayMetrics? = resources?.displayMetrics
            val screenHeight =
                if (resources == null || displayMetrics == null || resources.configuration == null) {
                    -1
                } else {
                    // Height in dp, rounded: 2340 px at density 2.625 is 891.4, which gives 891.
                    Math.round(displayMetrics.heightPixels / displayMetrics.density)
                }
            // The -1 screen height marks missing resources or configuration, and then AdSize.INVALID
            // is used instead of a computed size.
            val adaptiveSizeFlags = if (screenHeight == -1) {
                AdSize.INVALID
            } else {
                // The cap is 15% of the screen height and never above 90. For 891 dp, 0.15 * 891 =
                // 133.65 rounds to 134, so the cap becomes 90.
                val maxHeight = min(90, Math.round(screenHeight * 0.15f))
                // The height comes from the width in bands. For 411 dp the last band gives
                // round(411 / 320 * 50) = round(64.2) = 64.
                val heightByWidth = if (adWidth > 655) {
                    Math.round((adWidth / 728.0f) * 90.0f)
                } else if (adWidth > 632) {
                    81
                } else if (adWidth > 526) {
                    Math.round((adWidth / 468.0f) * 60.0f)
                } else if (adWidth > 432) {
                    68
                } else {
                    Math.round((adWidth / 320.0f) * 50.0f)
                }

                // The result is clamped to at least 50. Here min(64, 90) = 64 and max(64, 50) =
                // 64, so a 411 by 891 dp screen gets AdSize(411, 64). A 300 dp wide screen gets 47
                // from the width rule, which is raised to 50.
                val adHeight = max(
                    min(heightByWidth, maxHeight),
                    50
                )
                AdSize(adWidth, adHeight)
            }
            // The flag is set on whichever size was chosen, INVALID included.
            adaptiveSizeFlags.isAnchoredAdaptive = true

            return adaptiveSizeFlags
        }

        // The size is computed before the null check, so it is worked out even when no new view is
        // made.
        val displayAdaptiveAdSizeFlag = computeAdaptiveAdSize(activity)
        if (adView.value == null) {
            val adView = AdView(activity)

            adView.setAdUnitId(adUnitId!!)
            adView.setAdSize(displayAdaptiveAdSizeFlag)
            val builder = AdRequest.Builder()
            adView.loadAd(builder.build())
            // The state is set only after loadAd has started. The local adView shadows the
            // property, which is why this.adView is used.
            this.adView.value=adView
        }
    }


    /**
     * When the view model is discarded, releaseAds runs after super.onCleared and releases the ads
     * and views held here.
     */
    override fun onCleared() {
        super.onCleared()
        releaseAds()
    }
}
