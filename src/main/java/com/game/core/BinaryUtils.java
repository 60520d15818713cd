/*
 * Converts ints to and from four-byte big-endian arrays, and finds the lowest unused non-negative
 * key in a SparseArray.
 */
package com.game.core;

import android.util.SparseArray;

public class BinaryUtils {

	public static int findFreeKey(
			SparseArray array) {
		
		for(int i = 0; i >= 0; i++) {
			
			if(array.get(i) == null) {
				return i;
			}
			
		}
		
		// every non-negative key is taken; the counter has wrapped around
		return Integer.MIN_VALUE;
		
	}
	
	public static int readInt(byte[] input) {
		return readIntAt(input, 0);
	}
	
	/**
	 * The byte at index is the most significant, so bytes 0x00 0x00 0x01 0x02 give 258; index + 3
	 * must lie inside the array.
	 */
	public static int readIntAt(byte[] input, int index) {
		return ((input[index + 3] & 0xFF) | 
				((input[index + 2] & 0xFF) << 8) | 
				((input[index + 1] & 0xFF) << 16) | 
				((input[index + 0] & 0xFF) << 24));
	}
	
	public static byte[] toBytes(int input) {
		return new byte[] {(byte) ((input >> 24) & 0xFF),
				(byte) ((input >> 16) & 0xFF),
				(byte) ((input >> 8) & 0xFF),
				(byte) (input & 0xFF)};
	}
	
}
