/*
 * Slants text horizontally by adding skewX to the paint's current skew, on both measure and draw.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 文字倾斜（水平）。skewX 单位与 Paint.setTextSkewX 一致，负数右倾、正数左倾。
 */
public final class TextSkewSpan extends MetricAffectingSpan {

    private final float skewX;

    public TextSkewSpan(float skewX) {
        this.skewX = skewX;
    }

    public float getSkewX() {
        return skewX;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Adding rather than setting lets nested spans combine; for example, -0.25 over -0.25
        // gives -0.5.
        ds.setTextSkewX(ds.getTextSkewX() + skewX);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTextSkewX(tp.getTextSkewX() + skewX);
    }
}
