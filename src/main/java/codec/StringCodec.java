package codec;

import com.google.common.io.BaseEncoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * The storage form of the SDK's preferences: UTF-8, gzip, then URL-safe base64, which
 * ModuleContainer.loadJsonPreference reads back. URL-safe, so the form also serves as a
 * preferences file name.
 */
public final class StringCodec {
    private StringCodec() {
    }

    /**
     * A null value throws NullPointerException.
     */
    public static String encode(String value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The gzip stream is closed before its bytes are read, because closing writes the trailer;
        // read earlier, the output would be cut short.
        try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
            gzip.write(value.getBytes(StandardCharsets.UTF_8));
        }
        return BaseEncoding.base64Url().encode(bytes.toByteArray());
    }
}
