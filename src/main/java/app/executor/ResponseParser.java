package app.executor;

import com.google.common.util.concurrent.SettableFuture;

import java.nio.ByteBuffer;

import app.codec.reader.TaggedHolder;
import support.reflect.MessageBuilder;

/**
 * One request of a RemoteService batch. timestamp is the request key: its upper 32 bits pick the
 * host group, its lower 32 bits the message type. The reply's bytes complete future.
 */
public final class ResponseParser<T> {
    public final boolean oneWay;
    /**
     * Example: key 0x0000000200000005 is host group 2, message type 5.
     */
    public final long timestamp;
    public final MessageBuilder payload;
    public final SettableFuture<T> future = SettableFuture.create();

    public ResponseParser(boolean oneWay, long timestamp, MessageBuilder payload) {
        this.oneWay = oneWay;
        this.timestamp = timestamp;
        this.payload = payload;
    }

    @SuppressWarnings("unchecked")
    public void parseResponse(TaggedHolder reader) {
        ByteBuffer reply = reader.payload;
        // The future receives the reply buffer itself through an unchecked cast; callers' T has to
        // accept a ByteBuffer.
        future.set((T) reply);
    }
}
