/*
 * Holds an immutable hue, saturation and lightness triple with value equality, so equal colors can
 * serve as map keys.
 */
package app.lyric;

public final class HslColor {
    public final float h;
    public final float s;
    public final float l;

    public HslColor(float h, float s, float l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }

    public final float getHue() {
        return this.h;
    }

    public final float getSaturation() {
        return this.s;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HslColor)) {
            return false;
        }
        HslColor hsl = (HslColor) obj;
        // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This
        // keeps equals consistent with the bit-based Float.hashCode.
        if (Float.compare(this.h, hsl.h) != 0) {
            return false;
        }
        if (Float.compare(this.s, hsl.s) != 0) {
            return false;
        }
        return Float.compare(this.l, hsl.l) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes of h, s and l in that order with multiplier 31.
        return Float.hashCode(this.l) + (Float.hashCode(this.s) + Float.hashCode(this.h) * 31) * 31;
    }

    @Override
    public final String toString() {
        return "Hsl(h=" + this.h + ", s=" + this.s + ", l=" + this.l + ")";
    }
}
