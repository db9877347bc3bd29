package com.welroto.easy.files.finder.fetch

import android.os.Environment
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.util2.AppUtils
import com.welroto.easy.files.finder.model.FileModel
import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import com.welroto.easy.files.finder.utils.TypeFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * MediaIndex
 *
 * Singleton responsible for scanning storage and publishing categorized lists
 * to Compose `MutableState` holders. Public entry point: [fetchMedia].
 *
 * Threading:
 *  - `fetchMedia` runs on `Dispatchers.IO`
 *  - UI-facing updates (assignment to MutableState) are performed on the Main thread
 */
object MediaIndex {

    /**
     * Publicly observable lists. These are Compose MutableState objects. Updates
     * are applied on the Main thread so Compose observers recompose correctly.
     */
    val videoState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val audioState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val imageState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val archiveState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val documentState: MutableState<List<FileModel>> = mutableStateOf(emptyList())

    /**
     * Private states keep their previous values until the whole private scan finishes, which
     * happens after the visible states are published.
     */
    val privateVideoState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val privateAudioState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val privateImageState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val privateArchiveState: MutableState<List<FileModel>> = mutableStateOf(emptyList())
    val privateDocumentState: MutableState<List<FileModel>> = mutableStateOf(emptyList())

    /**
     * Internal scanning buckets. Populated by [scanDirectory] and [scanPrivateDirectory]
     * and published to the corresponding `MutableState` lists via publish* helpers.
     */
    val scannedVideos = ArrayList<FileModel>()
    /**
     * These buckets are filled on the IO dispatcher. fetchMedia reads them on Main only inside the
     * publish steps, after the walk that fills them has returned.
     */
    val scannedImages = ArrayList<FileModel>()
    val scannedAudios = ArrayList<FileModel>()
    val scannedDocuments = ArrayList<FileModel>()
    val scannedArchives = ArrayList<FileModel>()

    /**
     * The private buckets are filled only in step 3. They are still empty when the visible states
     * are published.
     */
    val privateScannedVideos = ArrayList<FileModel>()
    val privateScannedImages = ArrayList<FileModel>()
    val privateScannedAudios = ArrayList<FileModel>()
    val privateScannedDocuments = ArrayList<FileModel>()
    val privateScannedArchives = ArrayList<FileModel>()

    /**
     * Recorded private/hidden directories encountered during scanning. After the
     * main scan completes these directories are recursively scanned for private files.
     */
    private val hiddenDirectories = ArrayList<File>()


    /**
     * Start a full background scan. The function runs on Dispatchers.IO and
     * publishes the visible and then the private results on the Main dispatcher.
     */
    suspend fun fetchMedia() {
        // The whole scan, including both publish steps, runs inside this IO block, so the caller
        // suspends until the private results are published.
        withContext(Dispatchers.IO) {
            // Reset internal buffers to ensure a clean scan
            clearScannedLists()

            // Step 1: scan external storage visible files
            val root: File = Environment.getExternalStorageDirectory()
            // This walk records directories in hiddenDirectories but never enters them, so the
            // private scan below is the only pass that reads them.
            scanDirectory(root)

            // Step 2: publish visible results to UI state on the main thread
            withContext(Dispatchers.Main) { publishScannedLists() }

            // Step 3: scan hidden/private directories found during step 1
            val found: List<File> = synchronized(hiddenDirectories) { hiddenDirectories.toList() }
            // Each recorded directory is walked in full, so a file under nested dotted directories
            // is collected once, through its top-level recorded ancestor.
            for (dir in found) scanPrivateDirectory(dir)

            // Step 4: publish private results
            withContext(Dispatchers.Main) { publishPrivateScannedLists() }
        }
    }

    /**
     * Recursively walks [directory] and categorizes files by extension. Any
     * directory name that contains a dot (commonly indicating hidden) is
     * recorded in [hiddenDirectories] for later private-directory scanning.
     *
     * Skips directories named "data" and names containing "Cache".
     */
    private fun scanDirectory(directory: File) {
        // listFiles returns null for an unreadable path or a non-directory, and that subtree then
        // contributes nothing.
        val files = directory.listFiles() ?: return
        // A directory whose name contains '.' anywhere, such as ".thumbnails" or "com.example", is
        // recorded even if it also contains "Cache". "data" is neither recorded nor entered, and
        // any other name containing "Cache" in any case is skipped.
        for (file in files) {
            // An entry that is neither a file nor a directory, such as an unreadable one, falls
            // through both branches and is skipped.
            if (file.isFile) {
                val filePath = file.absolutePath
                // The first matching check wins, in the order image, video, audio, archive,
                // document. Files matching none are ignored.
                when {
                    AppUtils.isImageFile(filePath) -> scannedImages.add(createFileModel(file, PrivacyTypeFile.IMAGE))
                    AppUtils.isVideoFile(filePath) -> scannedVideos.add(createFileModel(file, PrivacyTypeFile.VIDEO))
                    AppUtils.isAudioFile(filePath) -> scannedAudios.add(createFileModel(file, PrivacyTypeFile.AUDIO))
                    AppUtils.isArchiveFile(filePath) -> scannedArchives.add(createFileModel(file, PrivacyTypeFile.ZIP))
                    AppUtils.isDocumentFile(filePath) -> scannedDocuments.add(createFileModel(file, PrivacyTypeFile.DOC))
                }
            } else {
                // Skip directories named "data"
                if (file.isDirectory && file.name != "data" && (".") in file.name) {
                    // Directories whose name contains '.' are kept for the private scan
                    hiddenDirectories.add(file)
                } else if (file.isDirectory && file.name != "data" && !file.name.contains("Cache", true) && !file.name.contains(".", true)) {
                    // Recurse into visible directories
                    scanDirectory(file)
                }
            }
        }
    }

    /**
     * Recursively walks a private/hidden directory and collects files into the
     * `privateScanned*` buckets. This is invoked after the primary visible scan.
     */
    private fun scanPrivateDirectory(directory: File) {
        // Unlike scanDirectory, this enters dotted directories and "data", skipping only
        // subdirectories whose name contains "Cache" in any case. The starting directory is always
        // listed, so a recorded ".Cache" folder is still read.
        val files = directory.listFiles() ?: return
        // The starting directory's own files go into the private buckets, using the same
        // classification as scanDirectory.
        for (file in files) {
            if (file.isFile) {
                val filePath = file.absolutePath
                // The checks run in the same order as in scanDirectory, so a file gets the same
                // category in both scans.
                when {
                    AppUtils.isImageFile(filePath) -> privateScannedImages.add(createFileModel(file, PrivacyTypeFile.IMAGE))
                    AppUtils.isVideoFile(filePath) -> privateScannedVideos.add(createFileModel(file, PrivacyTypeFile.VIDEO))
                    AppUtils.isAudioFile(filePath) -> privateScannedAudios.add(createFileModel(file, PrivacyTypeFile.AUDIO))
                    AppUtils.isArchiveFile(filePath) -> privateScannedArchives.add(createFileModel(file, PrivacyTypeFile.ZIP))
                    AppUtils.isDocumentFile(filePath) -> privateScannedDocuments.add(createFileModel(file, PrivacyTypeFile.DOC))
                }
            } else if (file.isDirectory &&
                !file.name.contains("Cache", true)) {
                scanPrivateDirectory(file)
            }
        }
    }

    /**
     * Publish results from the visible scan to the corresponding MutableState lists.
     * Each state receives a `toList()` snapshot. Called on the Main dispatcher.
     */
    fun publishScannedLists() {
        // toList() copies each bucket, so the published lists do not change when the buckets are
        // cleared on the next fetch.
        videoState.value = scannedVideos.toList()
        // The visible states are set only here, after the whole visible walk, so observers never
        // see a half-scanned list.
        imageState.value = scannedImages.toList()
        audioState.value = scannedAudios.toList()
        documentState.value = scannedDocuments.toList()
        archiveState.value = scannedArchives.toList()
    }

    /**
     * Publish results from the private scan to the corresponding MutableState lists.
     * Called on the Main dispatcher.
     */
    fun publishPrivateScannedLists() {
        // When no dotted directory was recorded, this publishes five empty lists and replaces any
        // earlier private results.
        privateVideoState.value = privateScannedVideos.toList()
        privateImageState.value = privateScannedImages.toList()
        privateAudioState.value = privateScannedAudios.toList()
        privateDocumentState.value = privateScannedDocuments.toList()
        privateArchiveState.value = privateScannedArchives.toList()
    }

    /**
     * Append newly found items to the given internal list then publish a snapshot
     * to the provided MutableState.
     */
    fun appendAndPublish(
        newItems: List<FileModel>,
        tempList: ArrayList<FileModel>,
        state: MutableState<List<FileModel>>
    ) {
        // There is no duplicate check, so an item already in tempList is added again.
        tempList.addAll(newItems)
        // A copy is published, so later changes to tempList do not alter the state's value.
        state.value = tempList.toList()
    }

    /**
     * Remove deleted items from the given internal list and publish an updated snapshot.
     */
    fun removeAndPublish(
        deletedItems: List<FileModel>,
        tempList: ArrayList<FileModel>,
        state: MutableState<List<FileModel>>
    ) {
        // removeAll matches by FileModel equality. Every equal occurrence is removed, and items
        // not present are ignored.
        tempList.removeAll(deletedItems)
        // mutableStateOf uses structural equality by default. If nothing was removed, the equal
        // copy does not count as a change for observers.
        state.value = tempList.toList()
    }

    /** Clear all internal scan buckets (visible + private) and the recorded hidden directories. */
    fun clearScannedLists() {
        // Without this, a second fetch would append to the previous results and duplicate every
        // entry. Published states keep their old values until the publish steps run.
        scannedVideos.clear()
        scannedImages.clear()
        scannedAudios.clear()
        scannedArchives.clear()
        scannedDocuments.clear()
        // The private buckets are cleared at the start as well. The private states keep showing
        // the previous results until step 4 publishes.
        privateScannedVideos.clear()
        privateScannedImages.clear()
        privateScannedAudios.clear()
        privateScannedArchives.clear()
        privateScannedDocuments.clear()
        // Clearing this stops directories recorded by an earlier fetch from being scanned again,
        // and their files from being collected twice.
        hiddenDirectories.clear()
    }

    /**
     * Helper that converts a java.io.File into the app's FileModel representation.
     * Paths containing "/." are marked [TypeFile.HIDDEN], others [TypeFile.VISIBLE];
     * `privacyTypeDefault` supplies the [PrivacyTypeFile] of the model.
     */
    private fun createFileModel(
        file: File,
        privacyTypeDefault: PrivacyTypeFile
    ): FileModel {
        // The "/." check covers every path component, including the file name.
        // "/storage/emulated/0/.nomedia.jpg" is HIDDEN, while a private-scan file at
        // "/storage/emulated/0/com.app/a.jpg" is VISIBLE because no component starts with a dot.
        return FileModel(
            name = file.name,
            path = file.absolutePath,
            fileSize = file.length(),
            typeFile = if (file.absolutePath.contains("/."))
                TypeFile.HIDDEN
            else
                TypeFile.VISIBLE,
            privacyTypeFile = privacyTypeDefault
        )
    }

}
