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

object PrivacyMediaFetch {

    val privacyFileState = mutableStateOf<List<PrivacyModel>>(emptyList())
    val scannedPrivacyFiles = mutableListOf<PrivacyModel>()



    fun getAllPrivacyFile(context: Context) {
        scannedPrivacyFiles.clear()
        context.cacheDir.delete()
        val startDirectory = File(Environment.getExternalStorageDirectory(), "Easy File/.md")
        CoroutineScope(Dispatchers.IO).launch {
            scanDirectory(startDirectory, emptyMap(), context)
            privacyFileState.value = scannedPrivacyFiles.toList()
        }
    }


    fun scanDirectory(directory: File, files: Map<String, PrivacyMetadata>, context: Context) {
        directory.listFiles()?.forEach { file ->
            if (file.isFile && file.name != "") {
                // Check if the file has metadata in the map
                val metadata = files[file.name]
                if (metadata != null) {
                    // File has metadata, add to the list

                    val fileType = when {
                        metadata.originalName.endsWith("", ignoreCase = true) ||
                                metadata.originalName.endsWith(".mkv", ignoreCase = true) ->  PrivacyTypeFile.VIDEO
                        metadata.originalName.endsWith(".jpg", ignoreCase = true) ||
                                metadata.originalName.endsWith(".png", ignoreCase = true) ->  PrivacyTypeFile.IMAGE
                        metadata.originalName.endsWith("", ignoreCase = true) ||
                                metadata.originalName.endsWith(".wav", ignoreCase = true) ->  PrivacyTypeFile.AUDIO
                        metadata.originalName.endsWith(".pdf", ignoreCase = true) ||
                                metadata.originalName.endsWith("", ignoreCase = true) ->  PrivacyTypeFile.DOC
                        metadata.originalName.endsWith(".zip", ignoreCase = true) ||
                                metadata.originalName.endsWith("", ignoreCase = true) ->  PrivacyTypeFile.ZIP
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
                    val fileType = file.inputStream().use {
                        val bytes = ByteArray(12)
                        it.read(bytes)

                        when {
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.VIDEO
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.IMAGE
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.IMAGE
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.AUDIO
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.DOC
                            bytes.matchesSignature(byteArrayOf()) -> PrivacyTypeFile.ZIP
                            else -> PrivacyTypeFile.UNKNOWN
                        }
                    }
                    val extension = when (fileType) {
                        PrivacyTypeFile.VIDEO -> ""
                        PrivacyTypeFile.IMAGE -> ".jpg"
                        PrivacyTypeFile.AUDIO -> ""
                        PrivacyTypeFile.DOC -> ".pdf"
                        PrivacyTypeFile.ZIP -> ".zip"
                        PrivacyTypeFile.UNKNOWN -> ""
                    }


                    val tempName = "${System.currentTimeMillis()}${extension}" // Append current timestamp



                    val tempFile =  File(context.cacheDir, tempName) // Create file in the cache directory with desired extension

                    file.copyTo(tempFile, overwrite = true)

                    val easyFile = File(Environment.getExternalStorageDirectory(), "Easy File")



                    Log.d("jordan privacy $fileType", "UID: ${file.name}, Temp Name: $tempName, Path: ${tempFile.absolutePath}")


                    val privacyFiles = PrivacyModel(name = tempName,
                        path = tempFile.absolutePath,
                        fileSize = file.length(),
                        originalPath = File(easyFile, tempName).absolutePath,
                        typeFile = fileType)

                    scannedPrivacyFiles.add(privacyFiles)
                }

            }
            if (file.isDirectory) {
                // Recursively scan subdirectory
                scanDirectory(file, files, context)
            }
        }
    }

    // Helper function to match file signature
    fun ByteArray.matchesSignature(signatureBytes: ByteArray): Boolean {
        if (signatureBytes.size > this.size) return false
        for (i in signatureBytes.indices) {
            if (this[i] != signatureBytes[i]) {
                return false
            }
        }
        return true
    }

}
