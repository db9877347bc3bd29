/*
 * SupportUtils holds Compose building blocks that read from MediaViewModel: title bars that take
 * their height from a dimension resource and end with a thin divider, and ad slots that host
 * native ad views through AndroidView. It also holds small formatting and unit helpers. initAds is
 * a MainActivity extension that configures logging, the content provider's URI matcher and the ad
 * options. The first call, recognised by AdConfigHolder.options still being null, then runs the
 * SDK start-up sequence, posting init tasks to a shared worker and reading remote flags.
 * AdxClient.init must run before any step that reads AdxClient.getContext.
 */
package app.support

import java.net.HttpURLConnection
import adsdk.AdOptions
import adx.AdxClient
import analytics.Tracker
import android.app.Application
import android.content.UriMatcher
import android.util.Log
import com.cloud.hisavana.net.CommonOkHttpClient
import com.cloud.hisavana.net.HttpRequest
import com.cloud.hisavana.sdk.AdConfigHolder
import com.cloud.hisavana.sdk.AdPreloader
import com.cloud.hisavana.sdk.DefaultAdInterceptor
import com.cloud.hisavana.sdk.DefaultAdState
import retry.tracking.RetryTrackingManager
import com.cloud.hisavana.sdk.DefaultVersionCheckTask
import com.cloud.hisavana.sdk.LogManager
import com.cloud.hisavana.sdk.SdkGlobals
import com.cloud.hisavana.sdk.SdkState
import com.cloud.hisavana.sdk.common.util.SdkInitTask
import com.cloud.hisavana.sdk.database.HisavanaContentProvider
import com.cloud.hisavana.sdk.manager.NetStateManager
import com.unity3d.ads.UnityAds
import com.welroto.easy.files.finder.MainActivity
import config.RemoteConfig
import initialization.InitTask
import monitor.AppMonitor
import sdkcore.SdkExecutors
import sdkcore.SdkSetup
import sdkcore.SdkUtil
import tracking.TrackerState
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ui.ads.NativeAdFactory
import android.os.Environment
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.TitleColor
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.welroto.easy.files.finder.component.privacy.PrivacyAdContainerLambda
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import com.welroto.easy.files.finder.R

/** The app's own helpers of SupportUtils.kt; the library copies stay out of the build. */
object SupportUtils {
    @Composable
    fun videoScreenContent(videoViewModel: MediaViewModel) {
        // The cast throws ClassCastException if this is composed under a context that is not an
        // Activity.
        val activity = LocalContext.current as Activity
        val nativeAd = videoViewModel.nativeAdState.value
        // The first native ad state takes priority. The second branch needs both nativeAdInfo and
        // an interstitial ad to be non-null, otherwise nothing is shown.
        if (nativeAd != null) {
            // The empty update block means the view built by the factory is never refreshed after
            // creation.
            AndroidView(
                factory = PrivacyAdContainerLambda(nativeAd, activity),
                modifier = Modifier.fillMaxWidth(),
                update = { }
            )
        } else if (videoViewModel.nativeAdInfo.value != null && videoViewModel.getInterstitialAd() != null) {
            // The in-house SDK's native ad, when AdMob's is not there.
            AndroidView(
                factory = { context -> NativeAdFactory(0, activity, videoViewModel)(context) as View },
                modifier = Modifier.fillMaxWidth(),
                update = { view -> NativeAdFactory(1, activity, videoViewModel)(view) }
            )
        }
    }

    /**
     * The back arrow calls onHomeClick. Because color, fontSize, fontWeight and maxLines are
     * passed directly to Text, they override the same attributes in textStyle, so textStyle can
     * only add attributes that are not set here.
     */
    @Composable
    fun titleActionRow(
        title: String,
        textStyle: TextStyle = TextStyle(),
        onHomeClick: () -> Unit
    ) {
        Column {
            Box {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(dimenResToDp(R.dimen.title_bar_height)),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        IconButton(onClick = { onHomeClick() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                        Text(
                            text = title,
                            color = TitleColor,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            style = textStyle
                        )
                    }
                }
            }
            spacerContent()
        }
    }

    /**
     * Back sits at the start and the action at the end, spread apart by SpaceBetween. actionIcon
     * must be a drawable resource id, because painterResource loads it.
     */
    @Composable
    fun ActionTopBar(
        title: String,
        showAction: Boolean,
        actionIcon: Int,
        onActionClick: () -> Unit,
        onBackClick: () -> Unit
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimenResToDp(R.dimen.title_bar_height)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = title,
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // The action button animates in and out with showAction rather than appearing and
                // disappearing at once.
                AnimatedVisibility(visible = showAction) {
                    IconButton(onClick = onActionClick) {
                        Icon(painterResource(actionIcon), contentDescription = null)
                    }
                }
            }
            spacerContent()
        }
    }

    /** The private folder's title bar; its menu changes the PIN or the email. */
    @Composable
    fun TopBar(
        onPrivacyPolicyClick: () -> Unit,
        onTermsClick: () -> Unit,
        onBackClick: () -> Unit
    ) {
        // The menu's open state survives recomposition but starts closed again whenever the bar
        // leaves and re-enters composition.
        var menuExpanded by remember { mutableStateOf(false) }
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimenResToDp(R.dimen.title_bar_height)),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onBackClick) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "Privacy",
                        color = Color.Black,
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                Row {
                    Box {
                        // Tapping the overflow icon opens the menu. Dismissing it outside or
                        // choosing either item closes it again.
                        IconButton(onClick = { menuExpanded = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = menuExpanded,
                            onDismissRequest = { menuExpanded = false },
                            modifier = Modifier.background(Color.White, RectangleShape)
                        ) {
                            // The menu's first item calls onPrivacyPolicyClick and its second
                            // calls onTermsClick. Each item closes the menu before calling its
                            // callback.
                            DropdownMenuItem(
                                text = { Text("Change PIN") },
                                onClick = {
                                    menuExpanded = false
                                    onPrivacyPolicyClick()
                                }
                            )
                            DropdownMenuItem(
                                text = { Text("Change email") },
                                onClick = {
                                    menuExpanded = false
                                    onTermsClick()
                                }
                            )
                        }
                    }
                }
            }
            spacerContent()
        }
    }

    /** The banner slot: the view model's AdMob or in-house banner once there is one. */
    @Composable
    fun BannerContent(bannerViewModel: MediaViewModel) {
        // AdMob's banner, else the in-house SDK's.
        (bannerViewModel.adView.value ?: bannerViewModel.bannerAdView.value)?.let { adView ->
            AndroidView(
                factory = {
                    // A banner moved between screens leaves its old parent first.
                    (adView.parent as? ViewGroup)?.removeView(adView)
                    adView
                },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

    /**
     * A full-width, 1 dp, gray line at 10% alpha that every bar in this object puts under its row.
     */
    @Composable
    fun spacerContent() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(Color.Gray.copy(alpha = 0.1F), RectangleShape)
        )
    }

    /**
     * Sizes below 1024 are shown as a Double, so 512 becomes "512.0bytes". Larger sizes are scaled
     * by 1024 and formatted to one decimal place: 1536 gives "1.5KB" and 3,221,225,472 gives
     * "3.0GB". String.format uses the default locale, so the decimal separator can be a comma.
     */
    fun formatFileSize(size: Long): String {
        val bytes = size.toDouble()
        val divisor = 1024.toDouble()
        val kiloBytes = bytes / divisor
        val megaBytes = kiloBytes / divisor
        return when {
            bytes < 1024.0 -> {
                "${bytes}bytes"
            }
            kiloBytes < 1024.0 -> {
                "${String.format("%.1f", kiloBytes)}KB"
            }
            megaBytes < 1024.0 -> {
                "${String.format("%.1f", megaBytes)}MB"
            }
            else -> {
                "${String.format("%.1f", megaBytes / divisor)}GB"
            }
        }
    }

    /** Returns the dimension [id] in dp. */
    @Composable
    fun dimenResToDp(id: Int): Dp {
        val context = LocalContext.current
        val density = LocalDensity.current
        // getDimension returns pixels, and dividing by density turns them back into dp. For
        // example, 154 px at density 2.75 gives 56 dp.
        return (context.resources.getDimension(id) / density.density).dp
    }

    /** The home screen needs the shared storage mounted to list anything. */
    fun isAvailable(context: Context): Boolean = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}

/**
 * Everything before the options check runs on every call: Unity Ads initialization, the native ad
 * id, the init time and verbose logging flags on both log writers. The AdOptions built here carry
 * debug and test-request set to true.
 */
fun MainActivity.initAds(hi_id: String) {
    UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", true)
    AdConfigHolder.nativeAdId = hi_id
    AdConfigHolder.initTime.set(1710853164130L)
    LogManager.logger().writer.config.enabled = true
    val netWriter = LogManager.netWriter
    netWriter.config.enabled = true
    LogManager.debugEnabled = true
    val options = AdOptions()
    options.debug = true
    options.testRequest = true
    AdxClient.init(this)
    // The matcher is built only once. Its authority is derived from AdxClient's package name, so
    // AdxClient.init must already have run. The codes 100 and 200 are what the provider receives
    // for the config and ad_data paths.
    if (HisavanaContentProvider.uriMatcher == null) {
        HisavanaContentProvider.authority = AdxClient.getContext().packageName + ".HisavanaContentProvider"
        HisavanaContentProvider.uriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        HisavanaContentProvider.uriMatcher.addURI(HisavanaContentProvider.authority, "config", 100)
        HisavanaContentProvider.uriMatcher.addURI(HisavanaContentProvider.authority, "ad_data", 200)
    }
    // Everything below runs only on the first initialization.
    if (AdConfigHolder.options == null) {
        if (!options.debug) {
            netWriter.config.enabled = Log.isLoggable("AD_NET_LOG", Log.DEBUG)
        }
        if (!options.debug) {
            options.debug = Log.isLoggable("TA_SDK", Log.DEBUG) || Log.isLoggable("ADSDK", Log.DEBUG)
        }
        // Storing the options is what makes later calls skip this block. Any exception thrown
        // further down will therefore not cause the sequence to be retried.
        AdConfigHolder.options = options
        SdkGlobals.defaultHandler
        HttpRequest.okCode = HttpURLConnection.HTTP_OK
        SdkSetup.prepare()
        val debug = AdConfigHolder.options.debug
        val context = AdxClient.getContext()
        // TrackerState keeps both tracker registrations to one per process, even if this block
        // were reached again.
        if (!TrackerState.initialized) {
            Tracker.register(context, "SSP", 2411, debug)
            Tracker.register(context, "SSP", 8765, debug)
            TrackerState.initialized = true
        }
        NetStateManager.registerMonitorBroadcast()
        val logger = LogManager.logger()
        logger.writer.config.enabled = AdConfigHolder.options.debug
        // InitTask(6) is posted before the network monitor and HTTP configuration are set up, and
        // InitTask(2) and InitTask(3) are posted after them.
        SdkExecutors.worker.post(InitTask(6))
        // The app monitor and the OkHttp configuration are set up only when the application
        // context is an Application. Any Exception here is logged as a warning and start-up
        // continues.
        try {
            if (AdxClient.getContext().applicationContext is Application) {
                AppMonitor.start(AdxClient.getContext().applicationContext as Application)
                CommonOkHttpClient.config = AdConfigHolder.httpConfig()
            }
        } catch (e: Exception) {
            LogManager.logger().warn("init NetworkMonitor failure!")
        }
        SdkExecutors.worker.post(InitTask(2))
        SdkState.instance.update(1)
        // Any Throwable from this step is logged as a missing Glide class, and start-up continues.
        try {
            SdkUtil.glideEnabled = true
        } catch (e: Throwable) {
            LogManager.getInstance().error("ssp", "init glide error, com.bumptech.glide.Glide not found!")
        }
        val worker = SdkExecutors.worker
        worker.post(InitTask(3))
        DefaultAdState.isOpen
        val initTime = AdConfigHolder.initTime.get()
        // The remote flag defaults to true when it is absent. When it is on, the interceptor is
        // added to the shared HttpRequest list, only once because this block runs once, and the
        // version check gets the init time read above.
        val preferences = RemoteConfig.instance
        val defaultOpen = preferences.getBoolean("default_is_open", true)
        DefaultAdState.isOpen.set(defaultOpen)
        LogManager.logger().log(Log.DEBUG, "DefaultAdManager", "default ad is open ---> $defaultOpen")
        if (defaultOpen) {
            HttpRequest.interceptors.add(DefaultAdInterceptor())
            worker.post(DefaultVersionCheckTask(initTime))
        }
        // The extra init task is scheduled only when the remote flag is present and true, since it
        // defaults to false.
        if (preferences.getBoolean("polygamma_init_enable", false)) {
            SdkUtil.schedule(SdkInitTask())
        }
        // The preloader is prepared before it is asked to refresh.
        AdPreloader.prepare()
        AdPreloader.refresh()
        // The tracking URLs stored by an earlier run go out again once the SDK is up.
        RetryTrackingManager.instance.retryStored()
    }
}
