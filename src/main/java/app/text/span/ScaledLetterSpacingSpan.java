/*
 * Converts a pixel letter spacing to em for the current paint, on both measure and draw.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 将像素字距折算为 em。
 * 公式：em = letterSpacing / (textSize * scaleX)
 */
public final class ScaledLetterSpacingSpan extends MetricAffectingSpan {

    private final float letterSpacing;

    public ScaledLetterSpacingSpan(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        updatePaint(tp);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        updatePaint(p);
    }

    private void updatePaint(TextPaint tp) {
        float textSize = tp.getTextSize(); // px
        float scaleX = tp.getTextScaleX(); // 通常 1.0
        float fontSizePx = textSize * scaleX;

        // A zero effective size would divide by zero, so in that case the paint's spacing is left
        // unchanged.
        if (fontSizePx == 0f) {
            return;
        }

        // For 2 px at text size 40 and scale 1, the spacing becomes 0.05 em.
        float em = letterSpacing / fontSizePx;
        tp.setLetterSpacing(em);
    }
}
