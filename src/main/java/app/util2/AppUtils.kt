package app.util2

/**
 * The hashCode and toString overrides below change behavior only for variant 5. Every other
 * variant keeps Object's identity-based versions.
 */
abstract class AppUtils(@JvmField val variant: Int) {

    override fun hashCode(): Int {
        return when (variant) {
            // Derived from toString, so all variant-5 instances of one subclass share a hash code.
            // equals is not overridden, though, so they still compare as different objects.
            5 -> toString().hashCode()
            else -> super.hashCode()
        }
    }

    override fun toString(): String {
        return when (variant) {
            // simpleName is null for anonymous and local objects, so the non-null assertion throws
            // for those subclasses when variant is 5.
            5 -> this::class.simpleName!!
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun isAudioFile(filePath: String): Boolean {
            // Suffix matches ignore case, so "SONG.MP3" counts.
            return listOf(".mp3", ".wav").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isDocumentFile(filePath: String): Boolean {
            // This matches the extension anywhere in the path, not just at the end. For example,
            // "notes.txt.bak" and "report.docx" both return true.
            return listOf(".pdf", ".doc", ".txt", ".xls", ".csv").any { filePath.contains(it, true) }
        }

        @JvmStatic
        fun isImageFile(filePath: String): Boolean {
            return listOf(".jpg", ".jpeg", ".png", ".webp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isVideoFile(filePath: String): Boolean {
            return listOf(".mp4", ".avi", ".mkv", ".3gp").any { filePath.endsWith(it, true) }
        }

        @JvmStatic
        fun isArchiveFile(filePath: String): Boolean {
            return listOf(".zip", ".rar").any { filePath.endsWith(it, true) }
        }

    }
}
