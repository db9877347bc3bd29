/*
 * Builds the in-memory list of locked files by walking a directory tree under external storage and
 * turning each regular file into a PrivacyModel. fetchAllPrivacyFiles clears scannedPrivacyFiles
 * and hands the start directory to PrivacyMediaFetch on an IO coroutine, and scanDirectory appends
 * to that shared list, recursing into subdirectories. A file with an entry in the metadata map
 * keeps its recorded name and original path, and its type is judged from that name's suffix. Any
 * other file is typed by its leading bytes, copied into the cache directory under a timestamped
 * name, and listed from that copy.
 */
package com.welroto.easy.files.finder.fetch

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import com.welroto.easy.files.finder.model.PrivacyModel
import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.privacy.PrivacyMetadata

object PrivacyFileScanner {

    /**
     * Compose-observable list for the UI; nothing in this object assigns it, so it changes only
     * when outside code sets a new list.
     */
    val privacyFileState = mutableStateOf<List<PrivacyModel>>(emptyList())
    /**
     * Collects scanDirectory results across its recursive calls; it is cleared only in
     * fetchAllPrivacyFiles, so each scan between clears adds to the same list.
     */
    val scannedPrivacyFiles = mutableListOf<PrivacyModel>()



    /**
     * Returns at once, with the list still empty; it fills later on an IO thread.
     */
    fun fetchAllPrivacyFiles(context: Context) {
        scannedPrivacyFiles.clear()
        context.cacheDir.delete()
        val startDirectory = File(Environment.getExternalStorageDirectory(), "Easy File/.md")
        CoroutineScope(Dispatchers.IO).launch {
            // The index loader reads the metadata, scans startDirectory and publishes privacyFileState.
            PrivacyMediaFetch.getAllPrivacyFile(startDirectory, context)
        }
    }


    /**
     * The map is keyed by the stored file's bare name, not its path, and the same map is passed
     * down to every subdirectory.
     */
    fun scanDirectory(directory: File, files: Map<String, PrivacyMetadata>, context: Context) {
        // A null listing, such as for a missing or unreadable directory, ends the call with
        // nothing added.
        directory.listFiles()?.forEach { file ->
            if (file.isFile && file.name != ".m") {
                // Check if the file has metadata in the map
                val metadata = files[file.name]
                if (metadata != null) {
                    // File has metadata, add to the list

                    val fileType = when {
                        // Suffix checks run in order on originalName, ignoring case: "Clip.MKV"
                        // gives VIDEO, while "notes.docx" falls to UNKNOWN because it does not end
                        // in ".doc".
                        metadata.originalName.endsWith(".mp4", ignoreCase = true) ||
                                metadata.originalName.endsWith(".mkv", ignoreCase = true) ->  PrivacyTypeFile.VIDEO
                        metadata.originalName.endsWith(".jpg", ignoreCase = true) ||
                                metadata.originalName.endsWith(".png", ignoreCase = true) ->  PrivacyTypeFile.IMAGE
                        metadata.originalName.endsWith(".mp3", ignoreCase = true) ||
                                metadata.originalName.endsWith(".wav", ignoreCase = true) ->  PrivacyTypeFile.AUDIO
                        metadata.originalName.endsWith(".pdf", ignoreCase = true) ||
                                metadata.originalName.endsWith(".doc", ignoreCase = true) ->  PrivacyTypeFile.DOC
                        metadata.originalName.endsWith(".zip", ignoreCase = true) ||
                                metadata.originalName.endsWith(".rar", ignoreCase = true) ->  PrivacyTypeFile.ZIP
                        else ->  PrivacyTypeFile.UNKNOWN
                    }

                    Log.d("jordan privacy $fileType", "UID: ${file.name}, Name: ${metadata.originalName}, Path: ${file.absolutePath}")
                    val privacyFiles = PrivacyModel(name = metadata.originalName,
                        path = file.absolutePath,
                        fileSize = file.length(),
                        originalPath = metadata.originalPath,
                        typeFile = fileType)

                    scannedPrivacyFiles.add(privacyFiles)
                } else {
                    // Only the first 12 bytes are read; the signatures are tested in order, and
                    // the first prefix match decides the type.
                    val fileType = file.inputStream().use {
                        val bytes = ByteArray(12)
                        it.read(bytes)

                        when {
                            bytes.matchesSignature(byteArrayOf(0x00, 0x00, 0x00)) -> PrivacyTypeFile.VIDEO
                            bytes.matchesSignature(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte())) -> PrivacyTypeFile.IMAGE
                            bytes.matchesSignature(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) -> PrivacyTypeFile.IMAGE
                            bytes.matchesSignature(byteArrayOf(0x49, 0x44, 0x33)) -> PrivacyTypeFile.AUDIO
                            bytes.matchesSignature(byteArrayOf(0x25, 0x50, 0x44, 0x46)) -> PrivacyTypeFile.DOC
                            bytes.matchesSignature(byteArrayOf(0x50, 0x4B, 0x03, 0x04)) -> PrivacyTypeFile.ZIP
                            else -> PrivacyTypeFile.UNKNOWN
                        }
                    }
                    // The detected type picks the temp file's extension; UNKNOWN adds none, so
                    // that name is digits only.
                    val extension = when (fileType) {
                        PrivacyTypeFile.VIDEO -> ".mp4"
                        PrivacyTypeFile.IMAGE -> ".jpg"
                        PrivacyTypeFile.AUDIO -> ".mp3"
                        PrivacyTypeFile.DOC -> ".pdf"
                        PrivacyTypeFile.ZIP -> ".zip"
                        PrivacyTypeFile.UNKNOWN -> ""
                    }


                    // At time 12345 a VIDEO file is named "12345.mp4"; two files of the same type
                    // handled in the same millisecond get the same name.
                    val tempName = "${System.currentTimeMillis()}${extension}" // Append current timestamp



                    val tempFile =  File(context.cacheDir, tempName) // Create file in the cache directory with desired extension

                    // Because overwrite is true, such a name clash replaces the earlier copy
                    // instead of throwing.
                    file.copyTo(tempFile, overwrite = true)

                    val easyFile = File(Environment.getExternalStorageDirectory(), "Easy File")



                    Log.d("jordan privacy $fileType", "UID: ${file.name}, Temp Name: $tempName, Path: ${tempFile.absolutePath}")


                    // The entry points at the cache copy, while originalPath names a file with the
                    // same temp name directly under Easy File; the size comes from the source
                    // file.
                    val privacyFiles = PrivacyModel(name = tempName,
                        path = tempFile.absolutePath,
                        fileSize = file.length(),
                        originalPath = File(easyFile, tempName).absolutePath,
                        typeFile = fileType)

                    scannedPrivacyFiles.add(privacyFiles)
                }

            }
            // Subdirectories are walked depth-first with the same metadata map and results go into
            // the same shared list.
            if (file.isDirectory) {
                // Recursively scan subdirectory
                scanDirectory(file, files, context)
            }
        }
    }

    // Helper function to match file signature
    fun ByteArray.matchesSignature(signatureBytes: ByteArray): Boolean {
        // A signature longer than the buffer never matches; otherwise only its leading bytes are
        // compared, so a 4-byte signature checks indices 0 to 3 and ignores the rest.
        if (signatureBytes.size > this.size) return false
        for (i in signatureBytes.indices) {
            if (this[i] != signatureBytes[i]) {
                return false
            }
        }
        return true
    }

}
