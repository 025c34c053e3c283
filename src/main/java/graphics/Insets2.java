/*
 * Value type for four integer insets that converts to and from android.graphics.Insets and merges
 * two sets side by side. Equality compares all four sides, and of hands back one shared instance
 * for the all-zero case instead of allocating.
 */
package graphics;

import android.graphics.Insets;

/**
 * Immutable left, top, right and bottom insets.
 */
public final class Insets2 {
    public static final Insets2 EMPTY = new Insets2(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Returns the shared {@link #EMPTY} instance when all values are zero.
     */
    public static Insets2 of(int left, int top, int right, int bottom) {
        // The OR is zero only when no side has any bit set, so negative values count as non-zero:
        // (0, -1, 1, 0) gives -1 and a new object.
        if ((left | top | right | bottom) == 0) {                   // Check if all are zero
            return EMPTY;
        }
        return new Insets2(left, top, right, bottom);
    }

    public final Insets toPlatform() {
        return Insets.of(left, top, right, bottom);
    }

    /**
     * Takes each side's maximum separately, e.g. (1, 5, 0, 2) and (3, 2, 0, 2) give (3, 5, 0, 2).
     * Two all-zero inputs return EMPTY through of.
     */
    public static Insets2 max(Insets2 a, Insets2 b) {
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom)
        );
    }

    public static Insets2 fromPlatform(Insets insets) {
        return of(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
        );
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Insets2 insets = (Insets2) o;
        return bottom == insets.bottom && left == insets.left && right == insets.right && top == insets.top;
    }

    @Override
    public final int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public final String toString() {
        return "Insets{" + "left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom + '}';
    }
}
