/*
 * Static helpers sit on the companion of an abstract base class. They cover one Compose screen for
 * typing and saving a security answer, file-type checks by path suffix, and fillers that copy
 * locale, input methods, device name, screen size, settings flags and device type into a
 * DeviceInfo. Each filler reads one area of the system through the given Context and writes
 * results straight into the DeviceInfo, catching most platform exceptions and falling back to
 * empty, zero or default values. The fillers share no state and can run in any order, though
 * several OR bits into the same flags field. The screen keeps its input and error text in
 * remembered Compose state and hands both to an EmailCheck click handler.
 */
package app.util2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.navigation.NavigationAction
import app.navigation.routes.AppNavGraph
import app.passcode.EmailCheck
import app.serialization.DeferredAction
import app.support.SupportUtils
import com.welroto.easy.files.finder.screen.other.ScreenCallback
import layout.VerticalSpacer
import theme.AppColors
import android.app.UiModeManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import device.DeviceInfo
import support.reflect.SystemSettings
import java.util.Collections
import java.util.Locale
import java.util.Objects

/**
 * Subclasses choose identity behaviour through variant; only variant 5 changes anything here.
 */
abstract class AppUtils(@JvmField val variant: Int) {

    /**
     * With variant 5 the hash comes from the simple class name, so every instance of the same
     * subclass with that variant hashes alike; other variants keep identity hashing.
     */
    override fun hashCode(): Int {
        return when (variant) {
            5 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    /**
     * Variant 5 prints just the simple class name; simpleName is null for anonymous classes, so
     * this needs a named subclass.
     */
    override fun toString(): String {
        return when (variant) {
            5 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        @Composable
        fun securityQuestionContent(
            skipEmailCheck: Boolean,
            navigateToPasscodeList: AppNavGraph,
            navigateBack: ScreenCallback,
            navigationAction: NavigationAction,
        ) {
            // Answer text and error message live in remembered state so they survive
            // recomposition; a null error means no error line is drawn.
            val securityAnswerState = remember { mutableStateOf("") }
            val context = LocalContext.current
            val securityAnswerError2 = remember { mutableStateOf<String?>(null) }
            Column(Modifier.fillMaxSize()) {
                // The back action is remembered, keyed on navigationAction.
                val action = remember(navigationAction) { DeferredAction(navigationAction, 10) }
                // Title row whose home click runs the remembered DeferredAction.
                SupportUtils.titleActionRow("Security question", onHomeClick = { action() })
                val padding = 16f
                Column(
                    Modifier.fillMaxSize().padding(padding.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The same accent color is used for focused and unfocused borders and the
                    // cursor, so the field looks the same with or without focus.
                    val alpha3 = AppColors.accent
                    OutlinedTextField(
                        value = securityAnswerState.value,
                        // Typing replaces the answer and clears any error shown.
                        onValueChange = { securityAnswerState.value = it; securityAnswerError2.value = null },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("Enter your email") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done),
                        singleLine = true,
                        shape = RoundedCornerShape(50),
                        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = alpha3, unfocusedBorderColor = alpha3, cursorColor = alpha3),
                    )
                    VerticalSpacer(15)
                    // Reading the state into a local lets Kotlin smart-cast it to non-null for the
                    // Text below.
                    val value = securityAnswerError2.value
                    if (value != null) {
                        Text(value, Modifier.padding(top = 10.dp), color = MaterialTheme.colorScheme.error, fontSize = 16.sp)
                    }
                    VerticalSpacer(25)
                    Text(
                        "If you forget the pin, the security question will be use to verity your identify so that you can reset the password",
                        Modifier.padding(bottom = padding.dp),
                        color = Color.Black,
                        fontSize = 12.sp,
                    )
                    // The click handler gets both state holders, so it can read the typed text and
                    // set the error message shown above; typing afterwards clears that error
                    // again.
                    Button(
                        onClick = EmailCheck(context, skipEmailCheck, navigateToPasscodeList, navigateBack, securityAnswerState, securityAnswerError2),
                        modifier = Modifier.padding(top = padding.dp).width(200.dp),
                    ) {
                        Text("Save")
                    }
                }
            }
        }

        @JvmStatic
        fun isAudioFile(filePath: String): Boolean {
            // Case-insensitive suffix match, so "Song.MP3" counts as audio while "song.mp3.part"
            // does not.
            return listOf(".mp3", ".wav").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isDocumentFile(filePath: String): Boolean {
            // Unlike the other checks this matches anywhere in the path, so "notes.txt.bak" and
            // "report.docx" both count as documents.
            return listOf(".pdf", ".doc", ".txt", ".xls", ".csv").any { filePath.contains(it, true) }
        }

        @JvmStatic
        fun isImageFile(filePath: String): Boolean {
            // Case-insensitive suffix match, so "photo.JPEG" counts while "photo.jpg.tmp" does
            // not.
            return listOf(".jpg", ".jpeg", ".png", ".webp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isVideoFile(filePath: String): Boolean {
            // Same suffix rule as the other media checks, ignoring case.
            return listOf(".mp4", ".avi", ".mkv", ".3gp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isArchiveFile(filePath: String): Boolean {
            return listOf(".zip", ".rar").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun populateLocaleAndInputMethods(
            deviceInfo: DeviceInfo,
            context: Context
        ) {
            // Stores the default locale as a BCP 47 language tag such as "en-US"; the throw is
            // reached only if a null tag comes back.
            val localeTag: String = Locale.getDefault().toLanguageTag()
                ?: throw NullPointerException("Null locale")
            deviceInfo.localeTag = localeTag
            // Maps each enabled input method to its id string.
            val inputMethodsLookup = com.google.common.base.Function<InputMethodManager, List<String>> { imm -> imm.enabledInputMethodList.map { it.id } }
            var inputMethods: Any? = Collections.emptyList<Any>()
            val inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager::class.java)
            // A missing InputMethodManager or any exception from the lookup yields null, so the
            // empty list set above is kept.
            val result: Any? = if (inputMethodManager != null) {
                try {
                    inputMethodsLookup.apply(inputMethodManager)
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
            if (result != null) {
                inputMethods = result
            } else {
                // The fallback here is the empty list, so this check passes and deviceInfo
                // receives an empty list.
                Objects.requireNonNull(inputMethods, "defaultObj")
            }
            deviceInfo.inputMethods = inputMethods as List<*>
        }

        @JvmStatic
        fun fillBluetoothDeviceName(
            deviceInfo: DeviceInfo,
            context: Context
        ) {
            var str2 = ""
            // Reading the adapter name needs the BLUETOOTH permission, and from API 31 (S) also
            // BLUETOOTH_CONNECT; without them str stays empty.
            var str: String = if (!(ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH") == PackageManager.PERMISSION_GRANTED)
            ) {
                ""
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || (ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") == PackageManager.PERMISSION_GRANTED)
            ) {
                // From S the adapter comes from BluetoothManager, earlier versions use the static
                // default adapter; on either path a null name or an exception becomes an empty
                // string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val manager = ContextCompat.getSystemService(context, BluetoothManager::class.java)
                    val o: String? = if (manager != null) {
                        try {
                            (manager as BluetoothManager).adapter.name
                        } catch (e: Throwable) {
                            null
                        }
                    } else {
                        null
                    }
                    o ?: ""
                } else {
                    try {
                        BluetoothAdapter.getDefaultAdapter().name ?: ""
                    } catch (e: Throwable) {
                        ""
                    }
                }
            } else {
                ""
            }
            // When no Bluetooth name was obtained, API 25 (N_MR1) and later fall back to the
            // global "device_name" setting; if that is null or throws, the name remains empty.
            if (str.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                val contentResolver = context.contentResolver
                val getStringMethod = SystemSettings.SYSTEM_PROPERTY_GET
                try {
                    val string = Settings.Global.getString(contentResolver, "device_name")
                    if (string != null) {
                        str2 = string
                    }
                } catch (e: Throwable) {
                }
                str = str2
            }
            deviceInfo.deviceName = str
        }

        @JvmStatic
        fun fillScreenSize(
            deviceInfo: DeviceInfo,
            context: Context
        ) {
            // Density and bit value 4 in flags are written before the size lookup, so both are set
            // even when the size cannot be read.
            deviceInfo.density = context.resources.displayMetrics.density
            deviceInfo.flags = deviceInfo.flags or 4
            val point = Point()
            val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
            val realSize: Point? = if (windowManager != null) {
                try {
                    val manager = windowManager as WindowManager
                    val size = Point()
                    // getRealSize reports the full display including system bars; a missing
                    // WindowManager or any exception falls back to a fresh Point of 0 by 0.
                    manager.defaultDisplay.getRealSize(size)
                    size
                } catch (e: Throwable) {
                    null
                }
            } else {
                null
            }
            deviceInfo.screenSize = realSize ?: point
        }

        @JvmStatic
        fun fillSettingsFlags(deviceInfo: DeviceInfo, context: Context) {
            val contentResolver = context.contentResolver
            // Each setting goes to its own flag index, passed to setFlag in the order 0, 1, 2, 3,
            // 100, 5.
            deviceInfo.setFlag(0, SystemSettings.getGlobalBoolean(contentResolver, "bluetooth_on"))
            deviceInfo.setFlag(1, SystemSettings.getGlobalBoolean(contentResolver, "wifi_on"))
            var accessibilityEnabled = 0
            try {
                // accessibility_enabled is read as an int defaulting to 0; any exception also
                // leaves 0, so flag 2 is false.
                accessibilityEnabled = Settings.Secure.getInt(contentResolver, "accessibility_enabled", 0)
            } catch (e: Throwable) {
            }
            deviceInfo.setFlag(2, accessibilityEnabled != 0)
            deviceInfo.setFlag(3, SystemSettings.getGlobalBoolean(contentResolver, "auto_time_zone"))
            deviceInfo.setFlag(100, SystemSettings.getGlobalBoolean(contentResolver, "adb_enabled"))
            // The hinge-angle sensor feature is only checked on API 30 (R) and later; before that
            // flag 5 is false.
            deviceInfo.setFlag(
                5,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                        && context.packageManager.hasSystemFeature("android.hardware.sensor.hinge_angle")
            )
        }

        @JvmStatic
        fun fillDeviceType(deviceInfo: DeviceInfo, context: Context) {
            // Feature checks come first: watch or automotive gives 6, leanback or television gives
            // 3, anything else leaves 0.
            val isWatch = context.packageManager.hasSystemFeature("android.hardware.type.watch")
            var type = 0
            if (!isWatch && !context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
                if (context.packageManager.hasSystemFeature("android.software.leanback")
                    || context.packageManager.hasSystemFeature("android.hardware.type.television")
                ) {
                    type = 3
                }
            } else {
                type = 6
            }
            // Only when no feature matched does the UI mode decide: television mode (4) maps to 3,
            // appliance, watch and VR headset modes (5, 6, 7) map to 6, and other modes, a missing
            // manager or an exception leave 0.
            if (type == 0) {
                val uiModeManager = ContextCompat.getSystemService(context, UiModeManager::class.java)
                val modeType: Int? = if (uiModeManager != null) {
                    try {
                        when ((uiModeManager as UiModeManager).currentModeType) {
                            4 -> 3
                            5, 6, 7 -> 6
                            else -> 0
                        }
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                type = modeType ?: 0
            }
            // A type still at 0 is stored as 1, so deviceType always ends as 1, 3 or 6; bit value
            // 2 is then set in flags.
            deviceInfo.deviceType = if (type == 0) 1 else type
            deviceInfo.flags = deviceInfo.flags or 2
        }
    }
}
