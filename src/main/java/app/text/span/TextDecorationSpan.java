/*
 * Sets underline and strikethrough on the paint at draw time only, since neither changes the text
 * metrics.
 */
package app.text.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 下划线、删除线。
 */
public final class TextDecorationSpan extends CharacterStyle {

    private final boolean isUnderlineText;
    private final boolean isStrikethroughText;

    public TextDecorationSpan(boolean isUnderlineText, boolean isStrikethroughText) {
        this.isUnderlineText = isUnderlineText;
        this.isStrikethroughText = isStrikethroughText;
    }

    public boolean isUnderlineText() {
        return isUnderlineText;
    }

    public boolean isStrikethroughText() {
        return isStrikethroughText;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Both flags are written even when false, so this span can switch off decoration that an
        // earlier style turned on.
        tp.setUnderlineText(isUnderlineText);
        tp.setStrikeThruText(isStrikethroughText);
    }
}
