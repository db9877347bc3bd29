/*
 * Writes a tree of small files into external storage, runs MediaIndex.fetchMedia on the IO
 * dispatcher and checks which state list each file lands in. scan waits up to 10 s for the job
 * while it keeps idling the main looper. The paths cover each visible type, an unknown extension
 * and a dot-prefixed folder. They also cover a folder with a dot inside its name, and folders
 * named data and ImageCache whose files appear in none of the checked lists. A second scan checks
 * that the lists are rebuilt rather than added to.
 */
package com.welroto.easy.files.finder.fetch

import android.os.Environment
import android.os.Looper
import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import com.welroto.easy.files.finder.utils.TypeFile
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MediaIndexTest {
    private val root: File = Environment.getExternalStorageDirectory()

    /**
     * Three bytes by default, which is where the 3L size check below comes from.
     */
    private fun file(path: String, bytes: ByteArray = byteArrayOf(1, 2, 3)): File =
        File(root, path).apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    @OptIn(DelicateCoroutinesApi::class)
    private fun scan() {
        // The scan publishes on the main thread, so the test thread keeps the main looper running.
        val job = GlobalScope.launch(Dispatchers.IO) { MediaIndex.fetchMedia() }
        val end = System.currentTimeMillis() + 10_000
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Fails the test instead of hanging when the scan takes more than 10 s.
        assertTrue(job.isCompleted)
    }

    @Test
    fun eachTypeLandsInItsVisibleListAndDottedFoldersInThePrivateOnes() {
        file("Movies/clip.mp4")
        file("Pictures/photo.JPG")
        file("Music/song.mp3")
        file("Docs/notes.pdf")
        file("Download/pack.zip")
        file("Download/readme.bin")
        file("WhatsApp/.Statuses/status.jpg")
        file("com.app/inner/old.mp4")
        file("data/skipped.mp4")
        file("ImageCache/skipped.png")

        scan()

        assertEquals(listOf("clip.mp4"), MediaIndex.videoState.value.map { it.name })
        // The upper-case JPG extension is still classed as an image.
        assertEquals(listOf("photo.JPG"), MediaIndex.imageState.value.map { it.name })
        assertEquals(listOf("song.mp3"), MediaIndex.audioState.value.map { it.name })
        assertEquals(listOf("notes.pdf"), MediaIndex.documentState.value.map { it.name })
        assertEquals(listOf("pack.zip"), MediaIndex.archiveState.value.map { it.name })
        val clip = MediaIndex.videoState.value.single()
        assertEquals(File(root, "Movies/clip.mp4").absolutePath, clip.path)
        assertEquals(3L, clip.fileSize)
        assertEquals(TypeFile.VISIBLE, clip.typeFile)
        assertEquals(PrivacyTypeFile.VIDEO, clip.privacyTypeFile)

        // single() fails unless the file under .Statuses is the only private image.
        val hidden = MediaIndex.privateImageState.value.single()
        assertEquals("status.jpg", hidden.name)
        assertEquals(TypeFile.HIDDEN, hidden.typeFile)
        // A folder with a dot inside its name is scanned privately, though no component starts with one.
        assertEquals(listOf("old.mp4"), MediaIndex.privateVideoState.value.map { it.name })

        // A second scan starts from empty buckets instead of adding to the first one's.
        scan()
        // Had the lists accumulated, the same clip would be listed twice and the size would be 2.
        assertEquals(1, MediaIndex.videoState.value.size)
    }
}
