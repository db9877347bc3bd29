/*
 * Writes four files and an index file ".m" into the "Easy File/.md" folder of Robolectric's
 * external storage, runs fetchAllPrivacyFiles, then idles the main looper until privacyFileState
 * holds four entries or ten seconds pass. It checks that files listed in the index take the
 * original name, path and a type that follows that name's extension (upper-case MP4 still counts
 * as video). It also checks that a line that is not JSON is passed over without losing the lines
 * after it, and that unlisted files get their type from their bytes.
 */
package com.welroto.easy.files.finder.fetch

import android.os.Environment
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.welroto.easy.files.finder.utils.PrivacyTypeFile
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyFileScannerTest {
    /**
     * mkdirs also creates "Easy File", so the vault exists before any test writes into it.
     */
    private val vault = File(Environment.getExternalStorageDirectory(), "Easy File/.md").apply { mkdirs() }

    @Test
    fun indexLinesGiveOriginalNamesAndUnindexedFilesAreTypedBySignature() {
        File(vault, "aaa").writeBytes(byteArrayOf(1))
        File(vault, "bbb").writeBytes(byteArrayOf(1, 2))
        File(vault, "ccc").writeBytes("%PDF-1.4".toByteArray())
        File(vault, "ddd").writeBytes(byteArrayOf(7, 7, 7, 7))
        // bbb's entry comes after the bad line, so its AUDIO type below shows that parsing carries
        // on past a line it cannot read.
        File(vault, ".m").writeText(
            """{"uid":"aaa","originalName":"holiday.MP4","originalPath":"/sdcard/Movies/holiday.MP4"}
            |not json
            |{"uid":"bbb","originalName":"tune.wav","originalPath":"/sdcard/Music/tune.wav"}
            |""".trimMargin()
        )

        PrivacyFileScanner.fetchAllPrivacyFiles(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10_000
        // The scan result arrives through state after the call returns, so looper idling and short
        // sleeps alternate. After ten seconds the loop stops and the size assertion fails rather
        // than hanging.
        while (PrivacyFileScanner.privacyFileState.value.size < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // Entries are keyed by the name of their vault file, which for indexed files is the uid.
        val byPath = PrivacyFileScanner.privacyFileState.value.associateBy { File(it.path).name }
        assertEquals(4, byPath.size)
        val video = byPath.getValue("aaa")
        assertEquals("holiday.MP4", video.name)
        assertEquals("/sdcard/Movies/holiday.MP4", video.originalPath)
        assertEquals(PrivacyTypeFile.VIDEO, video.typeFile)
        assertEquals(PrivacyTypeFile.AUDIO, byPath.getValue("bbb").typeFile)
        // Files with no index line are copied out under a timestamp name with their type's extension.
        val pdf = PrivacyFileScanner.privacyFileState.value.single { it.typeFile == PrivacyTypeFile.DOC }
        assertTrue(pdf.name.endsWith(".pdf"))
        // "%PDF-1.4" is 8 ASCII bytes, so 8 shows that fileSize is the content length.
        assertEquals(8L, pdf.fileSize)
        // aaa, bbb and ccc are already VIDEO, AUDIO and DOC, so this entry can only be ddd, whose
        // bytes 7,7,7,7 match no type.
        assertTrue(PrivacyFileScanner.privacyFileState.value.any { it.typeFile == PrivacyTypeFile.UNKNOWN })
    }
}
