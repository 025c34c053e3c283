/*
 * Rounds a float up and narrows it to int; for example, 2.1 becomes 3.
 */
package app.text.span;

public abstract class FloatMathUtils {

    public static int ceilToInt(float v) {
        return (int) Math.ceil(v);
    }
}
