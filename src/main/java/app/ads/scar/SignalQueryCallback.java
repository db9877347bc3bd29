package app.ads.scar;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.unity3d.scar.adapter.common.signals.SignalCallbackListener;

/**
 * Bridges GMA's {@link QueryInfo} callback back into the holder.
 */
public final class SignalQueryCallback extends QueryInfoGenerationCallback {
    /**
     * Set by the retriever after construction and before the query starts; both must be non-null
     * when a callback fires.
     */
    public String placementId;
    public SignalCallbackListener callbackHolder;

    /**
     * Chooses a switch branch, but every branch runs the same code, so any value behaves alike.
     */
    public final int variant;

    public SignalQueryCallback(int variant) {
        super();
        this.variant = variant;
    }

    /**
     * The signal is stored on the result before the group is left, so whatever runs from there
     * already sees the message.
     */
    @Override
    public final void onFailure(String signal) {
        switch (variant) {
            case 0: {
                SignalCallbackListener holder = callbackHolder;
                holder.signalsResult.message = signal;
                holder.dispatchGroup.leave();
                break;
            }

            case 1: {
                SignalCallbackListener holder = callbackHolder;
                holder.signalsResult.message = signal;
                holder.dispatchGroup.leave();
                break;
            }

            case 2: {
                SignalCallbackListener holder = callbackHolder;
                holder.signalsResult.message = signal;
                holder.dispatchGroup.leave();
                break;
            }

            default: {
                SignalCallbackListener holder = callbackHolder;
                holder.signalsResult.message = signal;
                holder.dispatchGroup.leave();
                break;
            }
        }
    }

    /**
     * Passes placementId, the query string of info and the info itself on to the holder. A null
     * info throws here.
     */
    @Override
    public final void onSuccess(QueryInfo info) {
        switch (variant) {
            case 0: {
                String query = info.getQuery();
                (callbackHolder).onSuccess(placementId, query, info);
                break;
            }

            case 1: {
                String query = info.getQuery();
                (callbackHolder).onSuccess(placementId, query, info);
                break;
            }

            case 2: {
                String query = info.getQuery();
                (callbackHolder).onSuccess(placementId, query, info);
                break;
            }

            default: {
                String query = info.getQuery();
                (callbackHolder).onSuccess(placementId, query, info);
                break;
            }
        }
    }
}
