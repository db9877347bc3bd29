package app.antifraud;

import androidx.core.util.Consumer;

import app.executor.ResponseParser;
import app.executor.ServiceWebViewClient;
import support.reflect.ProtoWriter;

/**
 * Kind 2 drops the hidden WebView client it is given from the router. Kind 3 writes its RemoteService request into the batch being built: field 1 the request key
 * (fixed64), field 2 the request message, if any.
 */
public final class Sink implements Consumer<Object> {
    public final Object target;
    public final int kind;

    public Sink(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // The types of target and value follow kind; a mismatch throws ClassCastException.
        switch (kind) {
            case 2:
                ((RequestRouter) target).release((ServiceWebViewClient) value);
                break;
            case 3: {
                ResponseParser request = (ResponseParser) target;
                ProtoWriter writer = (ProtoWriter) value;
                writer.writeFixed64(1, request.timestamp);
                // Field 1 is always written; field 2 is left out when there is no payload.
                if (request.payload != null) {
                    writer.writeMessage(2, request.payload);
                }
                break;
            }
            default:
                throw new IllegalStateException("unknown kind " + kind);
        }
    }
}
