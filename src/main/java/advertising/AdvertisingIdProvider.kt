/*
 * Reports whether the app may read shared storage: all-files access on Android 11 and later, and
 * the runtime read permission on earlier releases.
 */
package advertising

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment

object AdvertisingIdProvider {
    /** All-files access from Android 11 on, the read permission before it. */
    fun hasStorageAccess(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
        } else {
            context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
}
