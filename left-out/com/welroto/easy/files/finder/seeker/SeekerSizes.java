/*
 * Holds four size values for a slider-like control: start padding, track height, tick size and
 * thumb size. Equality and hashing cover all four values. rememberThumbSize exposes the thumb size
 * to composition as a remembered state object, inside its own group.
 */
package com.welroto.easy.files.finder.seeker;

import androidx.compose.runtime.c_2;
import androidx.compose.runtime.e0_2;
import androidx.compose.runtime.k_2;
import androidx.compose.runtime.o_2;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import units.Dimension;

public final class SeekerSizes {
    /**
     * All four sizes are raw floats that the code treats as Dimension values.
     */
    public final float startPadding;
    public final float trackHeight;
    public final float tickSize;
    public final float thumbSize;

    public SeekerSizes(float startPadding, float trackHeight, float tickSize, float thumbSize) {
        super();
        this.startPadding = startPadding;
        this.trackHeight = trackHeight;
        this.tickSize = tickSize;
        this.thumbSize = thumbSize;
    }

    /**
     * Must be called during composition with the active composer; it casts the composer to o_2, so
     * any other implementation fails with ClassCastException.
     */
    public final e0_2 rememberThumbSize(k_2 composer) {
        o_2 $composer = (o_2) composer;
        // The fixed key opens a group that p(false) closes after the state is created; both calls
        // must stay paired, or the composer's group structure breaks.
        $composer.R(-908317901);

        // Wraps the thumb size in a Dimension and passes it with the composer to c_2.T, which
        // returns the e0_2 given back to the caller.
        e0_2 model$iv = c_2.T(new Dimension(this.thumbSize), $composer);

        $composer.p(false);
        return model$iv;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || this.getClass() != other.getClass()) {
            return false;
        }

        SeekerSizes that = (SeekerSizes) other;

        if (!Dimension.isEqual(this.startPadding, that.startPadding)) {
            return false;
        }
        if (!Dimension.isEqual(this.trackHeight, that.trackHeight)) {
            return false;
        }
        if (!Dimension.isEqual(this.tickSize, that.tickSize)) {
            return false;
        }
        if (!Dimension.isEqual(this.thumbSize, that.thumbSize)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mirrors the SeekerColors scheme: the first field's hash times 31, the middle two folded
        // through a_2.b with 31, and the last field added at the end.
        int result = Float.hashCode(this.startPadding) * 31;
        result = a_2.b(this.trackHeight, result, 31);
        result = a_2.b(this.tickSize, result, 31);
        return Float.hashCode(this.thumbSize) + result;
    }
}
