package com.quatelix.discovery.vendor.trinea;

/**
 * desc Array相关操作
 */
public class ArrayUtils {

    public ArrayUtils() {
        super();
    }

    /**
     * whether is empty or not
     *
     * @param array
     */
    public static <V> boolean isEmpty(V[] array) {
        return (array == null || array.length == 0);
    }

    /**
     * get last value of one element in an array
     *
     * @param array        the source array
     * @param element      the element
     * @param defaultValue return value if element is not found, or is the first element of source array and
     *                     leftCircular is false
     * @param leftCircular whether current element is the first element of source array, then get last what
     */
    public static <V> V getLast(V[] array, V element, V defaultValue, boolean leftCircular) {
        // Uses the first match only: with duplicates, the neighbour of the first occurrence is
        // returned. Elements are compared with ObjectUtils.isEquals. A null or empty array yields
        // defaultValue.
        int position = -1;
        if (!isEmpty(array)) {
            for (int i = 0, size = array.length; i < size; i++) {
                if (ObjectUtils.isEquals(element, array[i])) {
                    position = i;
                    break;
                }
            }
        }
        // For {a, b, c}: b gives a, and a gives c when leftCircular is true, otherwise
        // defaultValue. An absent element gives defaultValue.
        return (position == -1) ? defaultValue : (position == 0) ? (leftCircular ? array[array.length - 1]
                : defaultValue) : array[position - 1];
    }

    /**
     * get last value of one element in an array
     *
     * @param array        the source array
     * @param element      the element
     * @param leftCircular whether current element is the first element of source array, then get last what
     */
    public static <V> V getLast(V[] array, V element, boolean leftCircular) {
        // A not-found element or a non-circular first element returns null here.
        return getLast(array, element, null, leftCircular);
    }

    /**
     * get next value of one element in an array
     *
     * @param array         the source array
     * @param element       the element
     * @param defaultValue  return value if element is not found, or is the last element of source array and
     *                      rightCircular is false
     * @param rightCircular whether current element is the last element of source array, then get next what
     */
    public static <V> V getNext(V[] array, V element, V defaultValue, boolean rightCircular) {
        int position = -1;
        if (!isEmpty(array)) {
            for (int i = 0, size = array.length; i < size; i++) {
                if (ObjectUtils.isEquals(element, array[i])) {
                    position = i;
                    break;
                }
            }
        }
        // For {a, b, c}: b gives c, and c gives a when rightCircular is true, otherwise
        // defaultValue. An absent value gives defaultValue.
        return (position == -1) ? defaultValue : (position == array.length - 1) ? (rightCircular ? array[0]
                : defaultValue) : array[position + 1];

    }

    /**
     * get next of one element in an array
     *
     * @param array         the source array
     * @param element       the element
     * @param rightCircular whether current element is the last element of source array, then get next what
     */

    public static <V> V getNext(V[] array, V element, boolean rightCircular) {
        // A not-found element or a non-circular last element returns null here.
        return getNext(array, element, null, rightCircular);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////
    //                             about value type long                                            //
    // /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * get last of one value in a long array
     *
     * @param array        the source array
     * @param value        the value
     * @param defaultValue return value if value is not found, or is the first element of source array and
     *                     leftCircular is false
     * @param leftCircular whether current value is the first element of source array, then get last what
     */
    public static long getLast(long[] array, long value, long defaultValue, boolean leftCircular) {
        // Unlike the object version, an empty array throws instead of returning defaultValue. A
        // null array throws NullPointerException when .length is read.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // The array is boxed, and value and defaultValue are autoboxed. The result is therefore
        // never null when unboxed.
        return getLast(ObjectUtils.transformLongArray(array), value, defaultValue, leftCircular);
    }

    /**
     * get next of one value in a long array
     *
     * @param array         the source array
     * @param value         the value
     * @param defaultValue  return value if value is not found, or is the last element of source array and
     *                      rightCircular is false
     * @param rightCircular whether current value is the last element of source array, then get next what
     */
    public static long getNext(long[] array, long value, long defaultValue, boolean rightCircular) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // Boxing as in getLast. Example: {1, 2, 3} with value 3 gives 1 when rightCircular is
        // true, otherwise defaultValue.
        return getNext(ObjectUtils.transformLongArray(array), value, defaultValue, rightCircular);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////
    //                     about value type int[]                                                     //
    // /////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * get last of one value in a int array
     *
     * @param array        the source array
     * @param value        the value
     * @param defaultValue return value if value is not found, or is the first element of source array and
     *                     leftCircular is false
     * @param leftCircular whether current value is the first element of source array, then get last what
     */
    public static int getLast(int[] array, int value, int defaultValue, boolean leftCircular) {
        // Same empty-array rule as the long version: zero length throws, it does not return
        // defaultValue.
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // Example: {4, 5, 6} with value 4 gives 6 when leftCircular is true, otherwise
        // defaultValue.
        return getLast(ObjectUtils.transformIntArray(array), value, defaultValue, leftCircular);
    }

    /**
     * get next of one value in a int array
     *
     * @param array         the source array
     * @param value         the value
     * @param defaultValue  return value if value is not found, or is the last element of source array and
     *                      rightCircular is false
     * @param rightCircular whether current value is the last element of source array, then get next what
     */
    public static int getNext(int[] array, int value, int defaultValue, boolean rightCircular) {
        if (array.length == 0) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // Example: {4, 5, 6} with value 5 gives 6. A value not in the array gives defaultValue.
        return getNext(ObjectUtils.transformIntArray(array), value, defaultValue, rightCircular);
    }
}
