/*
 * Captures every argument of one slider call as fields, so the call can run later as a
 * two-argument composable lambda. invoke replays those fields, in order, into v_2.k together with
 * the composer it receives. State, callback, colours, sizes and the interaction source all travel
 * unchanged from the constructor to that call.
 */
package com.welroto.easy.files.finder.seeker;

import androidx.compose.foundation.interaction.m_2;
import androidx.compose.runtime.c_2;
import androidx.compose.runtime.k_2;
import androidx.compose.ui.q_2;
import com.welroto.easy.files.finder.screen.other.ScreenCallback;
import functions.Callback2;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.reflect.v_2;
import ranges.ValueRange;

public final class SeekerSliderContent implements Callback2 {
    public final q_2 modifier;
    public final SeekerState sliderState;
    public final float value;
    public final float minValue;
    public final ValueRange valueRange;
    public final float maxValue;
    public final ScreenCallback onValueChange;
    /**
     * Typed as EmptyList, so this holder can only pass an empty step list.
     */
    public final EmptyList steps;
    public final boolean enabled;
    public final SeekerColors colors;
    public final SeekerSizes sizes;
    public final m_2 interactionSource;

    /**
     * The $changed argument is accepted but not stored, so it plays no part in invoke.
     */
    public SeekerSliderContent(q_2 modifier, SeekerState sliderState, float value, float minValue, ValueRange valueRange, float maxValue, ScreenCallback onValueChange, EmptyList steps, boolean enabled, SeekerColors colors, SeekerSizes sizes, m_2 interactionSource, int $changed) {
        super();
        this.modifier = modifier;
        this.sliderState = sliderState;
        this.value = value;
        this.minValue = minValue;
        this.valueRange = valueRange;
        this.maxValue = maxValue;
        this.onValueChange = onValueChange;
        this.steps = steps;
        this.enabled = enabled;
        this.colors = colors;
        this.sizes = sizes;
        this.interactionSource = interactionSource;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        k_2 composer = (k_2)composerObj;
        ScreenCallback onValueChange = this.onValueChange;
        // The flags sent to v_2.k always come from c_2.c0(1); the changedObj passed to invoke is
        // not read.
        int $dirty = c_2.c0(1);
        ValueRange valueRange = this.valueRange;
        SeekerColors colors = this.colors;
        SeekerSizes sizes = this.sizes;
        m_2 interactionSource = this.interactionSource;
        // The argument order must match v_2.k's parameters exactly; the floats value, minValue and
        // maxValue sit next to each other, so swapping two of them would still compile.
        v_2.k(this.modifier, this.sliderState, this.value, this.minValue, valueRange, this.maxValue, onValueChange, this.steps, this.enabled, colors, sizes, interactionSource, composer, $dirty);

        return Unit.INSTANCE;
    }
}
