package util;

import java.io.File;

/**
 * File removal for the SDK's config file.
 */
public final class HexUtils {
    /**
     * Removes a file, or a directory with everything in it.
     */
    public static boolean deleteFile(final File file) {
        // listFiles gives null for a plain file, so only directories recurse. Children are removed
        // before their parent.
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean deletePath(final String path) {
        return deleteFile(new File(path));
    }
}
