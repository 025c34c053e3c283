/*
 * Gives the line height as descent minus ascent, where the ascent is negative.
 */
package app.text.span;

import android.graphics.Paint;

public abstract class FontMetricsUtils {

    public static int lineHeight(Paint.FontMetricsInt fm) {
        return fm.descent - fm.ascent;
    }
}
