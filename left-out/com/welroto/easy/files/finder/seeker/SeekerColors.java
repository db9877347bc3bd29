/*
 * Holds the seven colours used by a slider-like control as an immutable value type. Each colour is
 * a packed long. Equality compares the seven fields one by one through w_2.c, and hashCode mixes
 * the same fields. Because of this, two instances built from the same colours compare and hash
 * alike.
 */
package com.welroto.easy.files.finder.seeker;

import androidx.compose.ui.graphics.w_2;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;

/**
 * Active and inactive values are kept separately for the track and for the ticks, alongside one
 * thumb colour and two disabled colours.
 */
public final class SeekerColors {
    public final long activeTrackColor;
    public final long inactiveTrackColor;
    public final long thumbColor;
    public final long activeTickColor;
    public final long inactiveTickColor;
    public final long disabledActiveColor;
    public final long disabledInactiveColor;

    public SeekerColors(long activeTrackColor, long inactiveTrackColor, long thumbColor, long activeTickColor, long inactiveTickColor, long disabledActiveColor, long disabledInactiveColor) {
        super();
        this.activeTrackColor = activeTrackColor;
        this.inactiveTrackColor = inactiveTrackColor;
        this.thumbColor = thumbColor;
        this.activeTickColor = activeTickColor;
        this.inactiveTickColor = inactiveTickColor;
        this.disabledActiveColor = disabledActiveColor;
        this.disabledInactiveColor = disabledInactiveColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other == null || this.getClass() != other.getClass()) {
            return false;
        }

        SeekerColors that = (SeekerColors) other;

        if (!w_2.c(this.activeTrackColor, that.activeTrackColor)) {
            return false;
        }
        if (!w_2.c(this.inactiveTrackColor, that.inactiveTrackColor)) {
            return false;
        }
        if (!w_2.c(this.thumbColor, that.thumbColor)) {
            return false;
        }
        if (!w_2.c(this.activeTickColor, that.activeTickColor)) {
            return false;
        }
        if (!w_2.c(this.inactiveTickColor, that.inactiveTickColor)) {
            return false;
        }
        if (!w_2.c(this.disabledActiveColor, that.disabledActiveColor)) {
            return false;
        }
        if (!w_2.c(this.disabledInactiveColor, that.disabledInactiveColor)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = w_2.j;
        // Starts from the first colour's Long hash times 31.
        result = Long.hashCode(this.activeTrackColor) * 31;
        // Each of the next five colours goes through a_2.e with the running result and 31.
        result = a_2.e(result, this.inactiveTrackColor, 31);
        result = a_2.e(result, this.thumbColor, 31);
        result = a_2.e(result, this.activeTickColor, 31);
        result = a_2.e(result, this.inactiveTickColor, 31);
        result = a_2.e(result, this.disabledActiveColor, 31);
        // The last colour's hash is added without a further 31 factor.
        return Long.hashCode(this.disabledInactiveColor) + result;
    }
}
