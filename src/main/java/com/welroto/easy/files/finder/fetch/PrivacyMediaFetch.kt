package com.welroto.easy.files.finder.fetch

import android.content.Context
import android.os.Environment
import android.util.Log
import comparators.PrivacyComparator
import app.privacy.PrivacyMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Coroutine-based loader that reads privacy metadata and triggers a scan
 * of a privacy directory. Public API:
 *  - [getAllPrivacyFile]: reads metadata file and starts scanning into
 *    `PrivacyFileScanner.privacyFileState`.
 *
 * Behavior notes:
 *  - Parsing of `.m` metadata runs on `Dispatchers.IO`.
 *  - State update (assignment to MutableState) is performed on
 *    `Dispatchers.Main` to ensure Compose observers are notified on the UI thread.
 */
object PrivacyMediaFetch {
     private const val TAG = "jordan privacy"
     suspend fun getAllPrivacyFile(
          basePath: File,
          context: Context
     ) {
          withContext(Dispatchers.IO) {
               // The metadata location is fixed under the external storage root and does not
               // depend on basePath.
               val storagePath = File(
                    Environment.getExternalStorageDirectory(), "Easy File/.md/.m"
               )

               // Each line of the metadata file holds one JSON entry; unparsable lines are logged and skipped.
               val privacyMetadata = if (storagePath.exists()) {
                    // toMap keeps the last entry when two lines share a uid. A missing file yields
                    // an empty map, and the scan still runs.
                    storagePath.readLines().mapNotNull { line ->
                         try {
                              val metadata = Json.decodeFromString<PrivacyMetadata>(line)
                              metadata.uid to metadata
                         } catch (e: Exception) {
                              Log.e(TAG, "Failed to parse line: $line", e)
                              null
                         }
                    }.toMap()
               } else emptyMap()


               // The scan runs on IO and finishes before anything is published.
               PrivacyFileScanner.scanDirectory(basePath,privacyMetadata , context)

               // Publish the scanner's scannedPrivacyFiles to the compose-observable
               // privacyFileState on the Main thread.
               withContext(Dispatchers.Main) {
                    val snapshot = PrivacyFileScanner.scannedPrivacyFiles
                    Log.d("jordan privacy list", snapshot.toString())
                    // sortedWith publishes a sorted copy, and scannedPrivacyFiles keeps its own
                    // order.
                    PrivacyFileScanner.privacyFileState.value = snapshot.sortedWith(PrivacyComparator(10))
               }
          }
     }
}
