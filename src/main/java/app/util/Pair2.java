/*
 * An immutable pair of two nullable objects whose equality depends on their values.
 */
package app.util;

import java.util.Objects;

public final class Pair2 {
    public final Object first;
    public final Object second;

    public Pair2(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Pair2) {
            Pair2 other = (Pair2) obj;
            // Objects.equals compares the components null-safely, so two pairs that both hold
            // nulls are equal.
            return Objects.equals(other.first, this.first) && Objects.equals(other.second, this.second);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;

        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        // XOR of the two component hashes, with null counting as 0, so (a,b) and (b,a) collide and
        // (x,x) hashes to 0.
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
