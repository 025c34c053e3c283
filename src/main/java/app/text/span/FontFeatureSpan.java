/*
 * Applies an OpenType feature-settings string to the paint for both measuring and drawing, so the
 * widths used in layout match the glyphs drawn.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * 字体特性（OpenType）。
 */
public final class FontFeatureSpan extends MetricAffectingSpan {

    private final String fontFeatureSettings;

    public FontFeatureSpan(String fontFeatureSettings) {
        this.fontFeatureSettings = fontFeatureSettings;
    }

    public String getFontFeatureSettings() {
        return fontFeatureSettings;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // The setting replaces whatever features the paint already had rather than adding to them.
        tp.setFontFeatureSettings(fontFeatureSettings);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setFontFeatureSettings(fontFeatureSettings);
    }
}
