/*
 * Pairs two colors stored as long values. Equality, hashing and text are delegated to ColorImpl's
 * helpers for each component in order.
 */
package palette;

public final class PalettePair {
    public final long first;
    public final long second;

    public PalettePair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PalettePair)) {
            return false;
        }
        PalettePair palettePair = (PalettePair) obj;
        if (!ColorImpl.equals_impl0(this.first, palettePair.first)) {
            return false;
        }
        return ColorImpl.equals_impl0(this.second, palettePair.second);
    }

    @Override
    public final int hashCode() {
        // Order matters: the hash is hash(second) plus 31 times hash(first), so swapping the two
        // colors normally changes the hash.
        return ColorImpl.hashCode_impl(this.second) + (ColorImpl.hashCode_impl(this.first) * 31);
    }

    @Override
    public final String toString() {
        return "PalettePair(first=" + ColorImpl.toString_impl(this.first) + ", second=" + ColorImpl.toString_impl(this.second) + ")";
    }
}
