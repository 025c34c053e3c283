/*
 * Builds a table from alignment ordinal to branch number: ALIGN_CENTER maps to 1 and every other
 * alignment to 0.
 */
package app.text.span;

import android.text.Layout;

/**
 * Layout.Alignment 到 when 分支序号的映射。
 */
public abstract class TextAlignMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[Layout.Alignment.values().length];
        // If the ALIGN_CENTER constant is missing, its slot stays at 0 instead of failing class
        // loading.
        try {
            mapping[Layout.Alignment.ALIGN_CENTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
