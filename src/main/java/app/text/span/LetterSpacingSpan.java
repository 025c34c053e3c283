/*
 * Sets letter spacing in em on the paint for both measuring and drawing, so the layout width
 * matches what is drawn.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 字距，单位 em。
 * 负数缩小字距，正数增大。
 */
public final class LetterSpacingSpan extends MetricAffectingSpan {

    private final float letterSpacing;

    public LetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Overwrites any spacing set earlier instead of adding to it.
        tp.setLetterSpacing(letterSpacing);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setLetterSpacing(letterSpacing);
    }
}
