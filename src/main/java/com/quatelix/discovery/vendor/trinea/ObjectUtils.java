package com.quatelix.discovery.vendor.trinea;

public class ObjectUtils {
	/**
	 * compare two objects
	 * @param o1 first object
	 * @param o2 second object
	 * @return   if o1 null, o2 null, return 0
	 *              o1 null, o2 not null, return -1
	 *              o1 not null, o2 null, return 1
	 *              o1 not null, o2 not null, return o1.compareTo(o2)
	 */
	public static <V> int compare(V o1, V o2)
	{
		// Nulls sort before any non-null value, and two nulls compare equal.
		if (o1 == null)
		{
			return (o2 == null) ? 0 : -1;
		}
		else if (o2 == null) 
		{
			return 1;
		}
		else
		{
			// The raw cast needs o1 to implement Comparable and accept o2's type; if it does not,
			// a ClassCastException reaches the caller.
			return  ((Comparable) o1).compareTo(o2);
		}
	}
	
	/**
	 * if two objects are equals
	 * @param o1
	 * @param o2
	 * @return  if o1 and o2 are the same references, return true;
	 *          if o1 or two are null, compare two references, if same, return true, otherwise return false
	 *          o1 and o2 are not null, return o1.equals(o2)
	 */
	public static boolean isEquals(Object o1, Object o2)
	{
		return (o1 == o2 ? true : (o1 == null ? o2 == null : o1.equals(o2)));
	}
	
	/**
	 * Each element is unboxed, so a null element or a null array throws NullPointerException.
	 */
	public static int[] transformIntArray(Integer[] values) {
		int[] result = new int[values.length];
		for (int i = 0; i < values.length; ++i) {
			result[i] = values[i];
		}
		return result;
	}

	/**
	 * Returns a new boxed array of the same length; an empty input gives an empty array.
	 */
	public static Integer[] transformIntArray(int[] values) {
		Integer[] result = new Integer[values.length];
		for (int i = 0; i < values.length; ++i) {
			result[i] = values[i];
		}
		return result;
	}
	
	/**
	 * Same rule as the Integer version: every element must be non-null.
	 */
	public static long[] transformLongArray(Long[] values) {
		long[] result = new long[values.length];
		for (int i = 0; i < values.length; ++i) {
			result[i] = values[i];
		}
		return result;
	}

	public static Long[] transformLongArray(long[] values) {
		Long[] result = new Long[values.length];
		for (int i = 0; i < values.length; ++i) {
			result[i] = values[i];
		}
		return result;
	}
}
