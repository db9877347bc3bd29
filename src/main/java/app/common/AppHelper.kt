/*
 * AppHelper requires logging and release from subclasses and supplies an overridable impression
 * report. That report resolves the ad item, stamps a new click id, queues show-tracking and
 * attribution work on TaskCenter, then syncs attribution data. Its companion reads orientation and
 * real display metrics through the context held by adx.AdxClient. It also moves files into a
 * hidden store under external storage, appending one JSON index line per file, and copies files
 * back to a given path. Two composables drive the UI: a four-digit PIN entry screen whose keypad
 * handler receives the remembered state, and a nav host that may load a banner once before showing
 * the app graph.
 */
package app.common

import android.util.Log
import android.os.Build
import app.result.TaskCenter
import com.cloud.hisavana.sdk.AttrDataManager
import com.cloud.hisavana.sdk.AttrDataWriter
import com.cloud.hisavana.sdk.LogManager
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo
import com.cloud.hisavana.sdk.common.tracking.DownUpPointBean
import com.cloud.hisavana.sdk.common.util.IdUtil
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import android.os.Environment
import android.preference.PreferenceManager
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.navigation.NavigationAction
import app.navigation.PasswordNavigation
import app.passcode.PinKeyHandler
import app.support.SupportUtils
import com.welroto.easy.files.finder.screen.main.MainScreenAction
import pin.PinKeypad
import util.AppGlobals
import android.content.Context
import android.view.WindowManager
import android.util.DisplayMetrics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import app.navigation.routes.AppNavGraph
import app.privacy.PrivacyMetadata
import kotlinx.serialization.json.Json
import com.welroto.easy.files.finder.MainActivity
import com.welroto.easy.files.finder.viewmodel.MediaViewModel
import theme.ScreenBackground
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Paths
import java.util.UUID

abstract class AppHelper {

    // The in-house ad SDK's tracking-listener role (TrackingCallback, RetryTrackingCallback).
    abstract fun logMessage(level: Int, message: String)

    abstract fun release()

    /**
     * The method is open, so a subclass may replace or extend it; a null adInfo resolves to no ad
     * item, like any other unsupported type.
     */
    open fun trackImpression(adInfo: Any?) {
        LogManager
            .getLogger()
            .log(
                Log.DEBUG,
                "ssp",
                "-------------------------> onViewImpressed",
            )
        //判断广告类型
        val adItem = if (adInfo is AdsDTO) {
            adInfo
        } else if (adInfo is TaNativeInfo) {
            adInfo.getAdItem()
        } else {
            null
        }
        // Only AdsDTO and TaNativeInfo carry an ad item. For any other input the reporting block
        // is skipped, but AttrDataManager.syncAttrData() at the end still runs.
        adItem?.run {
            val imageWidth = getImageWidth()
            val imageHeight = getImageHeight()
            val clickData = DownUpPointBean(
                0f, 0f, 0f, 0f,
                imageWidth.toInt(), imageHeight.toInt()
            )
            // A fresh request id is written to the item's clickid before the URL check. An item
            // with no show URLs therefore still gets a new id, and the attribution step below sees
            // it.
            clickid = IdUtil.generateRequestId()
            // 上报展示
            val showTrackingUrls = getShowTrackingUrls()
            if (showTrackingUrls.isNullOrEmpty()) {
                LogManager.getLogger().log(
                    Log.DEBUG,
                    "ssp_track",
                    "clickTrackingUrls || showTrackingUrls --> urls==null || urls is empty --> return "
                )
            } else {
                // The report runs through TaskCenter.submit, so this method returns without
                // waiting for it; the lambda captures the item itself through this@run.
                val adTask = Runnable {
                    AttrDataManager.reportTrackingUrls(showTrackingUrls, this@run)
                }
                TaskCenter.instance.submit(adTask)
            }

            // shouldSkipAttr is asked with false as its second argument. When it says no, an
            // AttrDataWriter for this item goes to TaskCenter.execute, whether or not any show
            // URLs existed.
            if (!AttrDataManager.shouldSkipAttr(this@run, false)) {
                TaskCenter.instance.execute(
                    AttrDataWriter(
                        this@run,
                        1
                    )
                )
            }
        }
        AttrDataManager.syncAttrData()
    }


    companion object {

        /**
         * 0 equals Configuration.ORIENTATION_UNDEFINED, so a missing context or missing resources
         * read as an unknown orientation rather than portrait (1) or landscape (2).
         */
        @JvmStatic
        fun getScreenOrientation(): Int {
            val context =
                adx.AdxClient.getContext() ?: return 0
            val resources = context.resources ?: return 0
            return resources.configuration.orientation
        }

        @JvmStatic
        fun getRealDisplayMetrics(): DisplayMetrics? {
            // Display.getRealMetrics is reached by reflection and fills the full display size,
            // including areas under the system bars. A missing context, or any exception during
            // the reflective call, yields null instead of metrics.
            val context = adx.AdxClient.getContext() ?: return null
            val defaultDisplay = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            val mDisplayMetrics = DisplayMetrics()
            try {
                val displayClass =  Class.forName("android.view.Display")
                val getRealMetricsMethod = displayClass.getMethod("getRealMetrics", DisplayMetrics::class.java)
                getRealMetricsMethod.invoke(defaultDisplay, mDisplayMetrics)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return mDisplayMetrics
        }

        @JvmStatic
        fun saveFileRecord(file: File) {
            try {
                val dir =
                    File(
                        Environment.getExternalStorageDirectory(),
                        "Easy File/.md"
                    )
                // A UUID without dashes is 32 hex characters. Used as the stored file's name, it
                // leaves the original name recorded only in the index entry.
                val uuid = UUID.randomUUID().toString().replace("-", "")
                val newFile = File(dir, uuid)
                // newFile is built with dir as its parent, so parentFile is dir, and mkdirs
                // creates it and its ancestors when absent.
                val parentFile =
                    newFile.parentFile
                        ?: throw IllegalStateException("Failed to create directories")
                parentFile.mkdirs()
                // The copy comes before the delete, so a failed copy throws before the source is
                // removed. From API 26 an existing target is replaced; below that, copyTo refuses
                // to overwrite and throws instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    java.nio.file.Files.copy(
                        Paths.get(file.absolutePath),
                        Paths.get(newFile.absolutePath),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING
                    )
                    file.delete()
                } else {
                    file.copyTo(newFile, false)
                    file.delete()
                }
                // The ".m" file in the same directory is the index. Each entry records the uuid,
                // the original name and the original absolute path, which together tie the stored
                // copy to its old location.
                val candidateFile = File(dir, ".m")
                val entity = PrivacyMetadata(uuid, file.name, file.absolutePath)
                val message = Json.Default.encodeToString(PrivacyMetadata.serializer(), entity)
                // Append mode creates a missing index, so a new index passes the exists check but
                // has length 0. A newline is therefore written only between entries, giving one
                // JSON object per line with no trailing newline. If this step fails, the file has
                // already been moved but has no entry.
                FileOutputStream(candidateFile, true).use { strm ->
                    if (candidateFile.exists() && candidateFile.length() > 0) {
                        val textToWrite = "\n".toByteArray()
                        strm.write(textToWrite)
                    }
                    val content = message.toByteArray()
                    strm.write(content)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    file.delete()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun copyFileTo(file: File, originalPath: String) {
            try {
                val documentsFile = File(originalPath)
                val parentFile =
                    documentsFile.parentFile
                        ?: throw IllegalStateException("Failed to create directories")
                parentFile.mkdirs()
                // From API 26 an existing target is overwritten; below that, an existing target
                // makes copyTo throw and the source is kept.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    java.nio.file.Files.copy(
                        Paths.get(file.absolutePath),
                        Paths.get(documentsFile.absolutePath),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING
                    )
                } else {
                    file.copyTo(documentsFile, overwrite = false)
                }

                // This line is reached only after the copy finished, so the source is never
                // removed after a failed copy.
                file.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        @Composable
        fun EnterPasswordScreen(
            navController: NavController,
            onPinSet: PasswordNavigation,
            onUnlocked: MainScreenAction,
            onForgotPin: NavigationAction,
        ) {
            val context = LocalContext.current
            // The screen owns its state: message starts empty, enteredPassword collects digits,
            // and all of it is kept across recompositions.
            val message = remember { mutableStateOf<String?>("") }
            val enteredPassword = remember { mutableStateOf("") }
            // An empty saved PIN means none is set yet, so the first four digits set it.
            val savedPass = remember { mutableStateOf(PreferenceManager.getDefaultSharedPreferences(context).getString("pass", "")) }
            Column(modifier = Modifier.fillMaxSize()) {
                // The title row's home action pops this screen off the back stack.
                SupportUtils.titleActionRow(title = "Enter Password", onHomeClick = { navController.popBackStack() })
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = "Enter 4-Digit Password",
                        modifier = Modifier.padding(bottom = 16.dp),
                        fontSize = 24.sp
                    )
                    AppGlobals.PasswordMessage(message.value)
                    Spacer(modifier = Modifier.height(32.dp))
                    // Remembering the handler gives PinKeypad the same instance across
                    // recompositions. The state holders are handed over so the handler can update
                    // what this screen shows.
                    val onPasswordEntered: (String) -> Unit = remember(onPinSet, onUnlocked) {
                        PinKeyHandler(onPinSet, onUnlocked, enteredPassword, message, savedPass)
                    }
                    PinKeypad(onPasswordEntered)
                    // onForgotPin goes straight to the button, so unlike the two callbacks keyed
                    // above it needs no remember key.
                    TextButton(onClick = onForgotPin) { Text("Forgot password?") }
                }
            }
        }

        @JvmStatic
        @Composable
        fun AppNavHost(navController: NavHostController, bannerViewModel: MediaViewModel) {
            val context = LocalContext.current
            // LaunchedEffect keyed on Unit runs once each time this host enters composition, not
            // on recomposition.
            LaunchedEffect(Unit) {
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                // A banner loads only when the "adm_status" preference is true, using the
                // "adm_banner" value or an empty string. The context is cast to MainActivity, so
                // this host must sit inside that activity or the cast throws.
                if (prefs.getBoolean("adm_status", false)) bannerViewModel.loadBannerAd(context as MainActivity, prefs.getString("adm_banner", ""))
            }
            // The background is applied before systemBarsPadding, so the color fills behind the
            // system bars while content is inset. "splash_screen" must be a route that the graph
            // below registers.
            NavHost(
                navController = navController,
                startDestination = "splash_screen",
                modifier = Modifier
                    .background(ScreenBackground)
                    .systemBarsPadding()
            ) {
                // AppNavGraph returns a function of the graph builder, which is applied here to
                // the NavHost's builder receiver to register the routes.
                AppNavGraph(context, navController, bannerViewModel)(this)
            }
        }
    }
}
