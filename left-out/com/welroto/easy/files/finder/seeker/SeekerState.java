/*
 * Holds the state of a slider-like control. That state is a snapshot-backed value cell, seeded
 * with MaterialDownloadUtil.initialValue, and a draggable state whose delta callback is an
 * ActionDispatcher bound to this instance.
 */
package com.welroto.easy.files.finder.seeker;

import androidx.compose.foundation.gestures.I;
import androidx.compose.foundation.gestures.s;
import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.U_2;
import androidx.compose.runtime.c_2;
import functions.ThreeArgFunction;
import app.privacy.ActionDispatcher;

public final class SeekerState {
    public final ParcelableSnapshotMutableState valueState = c_2.P(MaterialDownloadUtil.initialValue, U_2.f);
    public final s draggableState;
    /**
     * Not set by the constructor, so it is null until other code assigns it.
     */
    public RequestBodyHolder dragState;

    public SeekerState() {
        // Passes this instance to the dispatcher with mode 6, so drag deltas can reach this
        // state's fields.
        ActionDispatcher onDelta = new ActionDispatcher(this, 6);
        ThreeArgFunction dragCallback = I.a;
        this.draggableState = new s(onDelta);
    }
}
