/*
 * Builds or parses bodies made of 4-byte ints. The no-argument constructor opens a growable output
 * that writeInt appends to and toByteArray frames. The byte-array constructor keeps the input that
 * readInt walks from offset 0, moving 4 bytes per call.
 */
package com.game.core;

import java.io.ByteArrayOutputStream;

/**
 * Writes big-endian ints into a packet body, or reads them back in order from the start of one.
 */
public class ByteBuffer {

	private ByteArrayOutputStream output;
	private byte[] input;
	/**
	 * Offset of the next int in input; only readInt moves it, always by 4.
	 */
	private int position;

	public ByteBuffer() {
		output = new ByteArrayOutputStream();
	}

	public ByteBuffer(byte[] input) {
		this.input = input;
	}

	public void writeInt(int value) {
		output.write(BinaryUtils.toBytes(value), 0, 4);
	}

	public int readInt() {
		int value = BinaryUtils.readIntAt(input, position);
		position += 4;
		return value;
	}

	/**
	 * The 4-byte length of what was written, then those bytes.
	 */
	public byte[] toByteArray() {
		byte[] body = output.toByteArray();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		// After two writeInt calls the body is 8 bytes, so the result is 12 bytes: the length 8,
		// then the body.
		result.write(BinaryUtils.toBytes(body.length), 0, 4);
		result.write(body, 0, body.length);
		return result.toByteArray();
	}

}
