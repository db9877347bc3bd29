package app.ads.scar;

import callback.QueryInfoCallback;
import query.error.QueryError;
import reader.TaggedHolder;
import signal.SignalResult;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.common.reflect.w_2;

/**
 * Bridges GMA's {@link QueryInfo} callback back into the holder.
 */
public final class SignalQueryCallback extends QueryInfoCallback {
    /**
     * Set by the retriever after construction and before the query starts; both must be non-null
     * when a callback fires.
     */
    public String placementId;
    public w_2 callbackHolder;

    /**
     * Chooses a switch branch, but every branch runs the same code, so any value behaves alike.
     */
    public final int variant;

    public SignalQueryCallback(int variant) {
        super();
        this.variant = variant;
    }

    /**
     * The signal is stored on the result before decrementAndRun, so whatever runs from there
     * already sees the message.
     */
    @Override
    public final void onSignalReady(String signal) {
        switch (variant) {
            case 0: {
                w_2 holder = callbackHolder;
                ((SignalResult) holder.d).message = signal;
                ((TaggedHolder) holder.b).decrementAndRun();
                break;
            }

            case 1: {
                w_2 holder = callbackHolder;
                ((SignalResult) holder.d).message = signal;
                ((TaggedHolder) holder.b).decrementAndRun();
                break;
            }

            case 2: {
                w_2 holder = callbackHolder;
                ((SignalResult) holder.d).message = signal;
                ((TaggedHolder) holder.b).decrementAndRun();
                break;
            }

            default: {
                w_2 holder = callbackHolder;
                ((SignalResult) holder.d).message = signal;
                ((TaggedHolder) holder.b).decrementAndRun();
                break;
            }
        }
    }

    /**
     * Passes placementId, the query string from info.a and the info itself on to the holder. A
     * null info or info.a throws here.
     */
    @Override
    public final void dispatchQueryInfo(QueryInfo info) {
        switch (variant) {
            case 0: {
                QueryError queryError = info.a;
                (callbackHolder).y(placementId, (queryError.query), info);
                break;
            }

            case 1: {
                QueryError queryError = info.a;
                (callbackHolder).y(placementId, (queryError.query), info);
                break;
            }

            case 2: {
                QueryError queryError = info.a;
                (callbackHolder).y(placementId, (queryError.query), info);
                break;
            }

            default: {
                QueryError queryError = info.a;
                (callbackHolder).y(placementId, (queryError.query), info);
                break;
            }
        }
    }
}
