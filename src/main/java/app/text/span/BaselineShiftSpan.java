/*
 * Moves text vertically by a multiple of the paint's ascent. It applies the same shift when
 * measuring and when drawing, so layout and rendering agree.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 基线偏移（垂直平移）。multiplier 为负值向下、为正值向上，值为 ascent 的倍数。
 */
public final class BaselineShiftSpan extends MetricAffectingSpan {

    private final float multiplier;

    public BaselineShiftSpan(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Ascent is negative, so a multiplier of 0.5 with ascent -21 gives ceil(-10.5) = -10,
        // lifting the text 10 px. The += stacks with any earlier shift.
        int shift = (int) Math.ceil(tp.ascent() * multiplier);
        tp.baselineShift += shift;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        int shift = (int) Math.ceil(p.ascent() * multiplier);
        p.baselineShift += shift;
    }
}
