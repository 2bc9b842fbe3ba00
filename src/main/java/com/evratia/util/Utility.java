/*
 * Holds a static in-place ascending sort for Integer arrays, done as a selection sort over an
 * unboxed int copy.
 */
package com.evratia.util;

public final class Utility {

	private Utility() { // prevents instantiation.
		
	}

	public static void sort(Integer[] o) {
		int idx = 0;
		int temp = -1;

		int[] values = new int[o.length];
		// A null element throws NullPointerException while unboxing, before the array is changed.
		for (int i = 0; i < o.length; i++)
			values[i] = o[i];

		for (int i = 0; i < o.length - 1; i++) {
			idx = findMinIndex(values, i, o.length);
			if (idx != i) {
				temp = values[i];
				values[i] = values[idx];
				values[idx] = temp;
			}
		}

		for (int i = 0; i < o.length; i++)
			o[i] = values[i];
	}

	private static int findMinIndex(int[] values, int start, int end) {
		int idx = start;
		int minValue = Integer.MAX_VALUE;

		// Ties keep the first minimum, since only a strictly smaller value moves idx.
		for (int i = start; i < end; i++) {
			if (minValue > values[i]) {
				minValue = values[i];
				idx = i;
			}
		}

		return idx;
	}
}
