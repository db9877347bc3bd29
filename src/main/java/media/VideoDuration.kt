package media

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import java.io.File

/** The video's length in milliseconds, or 0 when it can't be read. */
fun getVideoDuration(context: Context, file: File): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, Uri.fromFile(file))
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: RuntimeException) {
        0L
    } finally {
        retriever.release()
    }
}
