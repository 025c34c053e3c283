/*
 * Forces each line to a fixed pixel height by rescaling the descent and deriving the ascent from
 * it, so descent minus ascent equals the rounded-up target.
 */
package app.text.span;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public final class FixedLineHeightSpan implements LineHeightSpan {

    private final float lineHeight; // px

    public FixedLineHeightSpan(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    @Override
    public void chooseHeight(
        CharSequence text,
        int start,
        int end,
        int spanstartv,
        int lv,
        Paint.FontMetricsInt fm
    ) {
        int currentHeight = FontMetricsUtils.lineHeight(fm);
        // A zero or negative height would leave the scale undefined, so the metrics are left as
        // they are.
        if (currentHeight <= 0) return;

        int targetHeight = FloatMathUtils.ceilToInt(lineHeight);
        float scale = targetHeight * 1f / currentHeight;

        // For ascent -16, descent 4 and 30.2 px: target 31, scale 1.55, descent 7, ascent -24.
        int descent = (int) Math.ceil((double) fm.descent * scale);

        fm.descent = descent;
        fm.ascent  = descent - targetHeight;
    }
}
