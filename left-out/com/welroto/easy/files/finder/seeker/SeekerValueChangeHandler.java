/*
 * Adapts a raw slider value into a change report. The value is clamped to the float range, the
 * callback is called only when the clamped value differs from the current value, and the returned
 * boolean says whether the callback ran.
 */
package com.welroto.easy.files.finder.seeker;

import com.welroto.easy.files.finder.screen.other.ScreenCallback;
import functions.ComposableFunction1;
import ranges.FloatBounds;
import ranges.ValueRange;
import support.NumberUtils;

public final class SeekerValueChangeHandler implements ComposableFunction1 {
    public final ValueRange valueRange;
    public final float currentValue;
    public final ScreenCallback onValueChange;

    public SeekerValueChangeHandler(ValueRange valueRange, float currentValue, ScreenCallback onValueChange) {
        super();
        this.valueRange = valueRange;
        this.currentValue = currentValue;
        this.onValueChange = onValueChange;
    }

    @Override
    public final Object invoke(Object value) {
        // Unboxes the argument, so a null or a non-Float argument throws.
        float floatValue = (Float) value;
        // The range must actually be a FloatBounds; any other ValueRange fails this cast with
        // ClassCastException.
        FloatBounds bounds = (FloatBounds) this.valueRange;
        float targetValue = NumberUtils.clamp(floatValue, bounds.start, bounds.end);
        // Only report a change when the clamped value differs from the current one
        boolean wasValueChangeLegal;
        // Exact float equality is used. For example, with bounds 0 to 100 and a current value of
        // 100, an input of 140 clamps to 100 and reports nothing, while an input of 50 calls
        // onValueChange with 50 and returns true.
        if (targetValue == this.currentValue) {
            wasValueChangeLegal = false;
        } else {
            this.onValueChange.invoke(targetValue);
            wasValueChangeLegal = true;
        }
        return wasValueChangeLegal;
    }
}
