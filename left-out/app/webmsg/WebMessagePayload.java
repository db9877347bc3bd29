/*
 * Wraps a web message whose dataType records the kind: 0 for a string, 1 for bytes.
 */
package app.webmsg;

import java.util.Objects;

public final class WebMessagePayload {
    public final String data;
    public final int dataType;

    public WebMessagePayload(String data) {
        this.data = data;
        dataType = 0;
    }

    public WebMessagePayload(byte[] bytes) {
        Objects.requireNonNull(bytes);
        this.data = null;
        this.dataType = 1;
    }

    /**
     * Only string payloads may be read here; a bytes payload throws IllegalStateException naming
     * ArrayBuffer as the stored kind.
     */
    public final String getString() {
        int i = this.dataType;
        if (i != 0) {
            throw new IllegalStateException(androidx.compose.foundation.draganddrop.e_2.n(new StringBuilder("Wrong data accessor type detected. "), i != 0 ? this.dataType != 1 ? "Unknown" : "ArrayBuffer" : "String", " expected, but got ", "String"));
        }
        return this.data;
    }
}
