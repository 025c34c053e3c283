/*
 * Represents a transfer source as a bare int. Static helpers compare, hash and name raw values,
 * and the boxed form wraps one int and forwards equals, hashCode and toString to those helpers.
 * Keyboard, DragAndDrop and Clipboard are the values 0, 1 and 2.
 */
package app.clipboard;

public final class InputSource {
    public static final TransferSourceCompanion Companion = TransferSourceCompanion.INSTANCE;
    static final int Keyboard = constructor_impl(0);
    static final int DragAndDrop = constructor_impl(1);
    static final int Clipboard = constructor_impl(2);
    private final int value;

    private InputSource(int value) {
        this.value = value;
    }

    public static final InputSource box_impl(int value) {
        return new InputSource(value);
    }

    /**
     * Returns the int unchanged and does no range check, so any int is accepted.
     */
    public static int constructor_impl(int value) {
        return value;
    }

    /**
     * Only a boxed InputSource holding the same int matches, so an Integer holding 2 does not
     * equal Clipboard's raw 2.
     */
    public static boolean equals_impl(int value, Object obj) {
        if (!(obj instanceof InputSource)) {
            return false;
        }
        return value == ((InputSource) obj).unbox_impl();
    }

    public static final boolean equals_impl0(int value, int other) {
        return value == other;
    }

    public static int hashCode_impl(int value) {
        return Integer.hashCode(value);
    }

    public static String toString_impl(int value) {
        // Unknown values still format, for example toString_impl(7) gives "Invalid (7)".
        return equals_impl0(value, Keyboard) ? "Source.Keyboard" : equals_impl0(value, DragAndDrop) ? "Source.DragAndDrop" : equals_impl0(value, Clipboard) ? "Source.Clipboard" : "Invalid (" + value + ')';
    }

    @Override
    public final boolean equals(Object obj) {
        return equals_impl(this.value, obj);
    }

    @Override
    public final int hashCode() {
        return hashCode_impl(this.value);
    }

    @Override
    public final String toString() {
        return toString_impl(this.value);
    }

    public final int unbox_impl() {
        return this.value;
    }
}
