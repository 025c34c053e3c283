package util.arrays;

public abstract class ArrayUtils {
  public static final Object[] EMPTY_OBJECTS = new Object[0];
  public static final int[] EMPTY_INTS = new int[0];

  /** Returns the index of {@code value}, or the bitwise complement of its insertion point. */
  public static final int binarySearchInternal(
      final int[] array, final int size, final int value) {
    int lo = 0;
    int hi = size - 1;

    while (lo <= hi) {
      // The unsigned shift keeps the midpoint correct even if lo + hi overflows int.
      int mid = (lo + hi) >>> 1;
      final int midVal = array[mid];

      if (midVal < value) {
        lo = mid + 1;
      } else if (midVal <= value) {
        return mid;
      } else {
        hi = mid - 1;
      }
    }

    // Not found returns ~lo, which is always negative. For example, insertion at 0 gives -1.
    return ~lo;
  }
}
