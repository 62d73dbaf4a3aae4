/*
 * Collects floats and shorts in a growable heap byte buffer written in the chosen byte order,
 * padding each write to its element size and returning where it starts. When space runs out, the
 * buffer is replaced by one of doubled capacity holding the bytes written so far. toDirectBuffer
 * copies the written bytes into a direct buffer and clears the heap buffer for reuse; getBuffer
 * flips the heap buffer in place instead.
 */
package com.dalnovel.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class ByteBufferWriter {
	private static final int INITIAL_CAPACITY = 1024;
	
	private ByteOrder order = null;
	/**
	 * Replaced on growth, so a buffer obtained earlier is stale after further writes.
	 */
	private ByteBuffer buffer = ByteBuffer.allocate(INITIAL_CAPACITY);
	
	public ByteBufferWriter(final ByteOrder order) {
		this.order = order;
		buffer.order(this.order);
	}
	
	/**
	 * Write a float and return the position.
	 */
	private int writeFloat(final float d) {
		// Pads to a 4-byte boundary and reserves 4 bytes, so the returned position is a multiple
		// of 4.
		align(4, 4);
		final int pos = buffer.position();
		buffer.putFloat(d);
		return pos;
	}
	
	private int writeShort(final short s) {
		align(2, 2);
		final int pos = buffer.position();
		buffer.putShort(s);
		return pos;
	}

	/**
	 * Same doubling as align but with no padding: at capacity 1024, position 1000 and 100 needed,
	 * 2048 - 1000 leaves room, so 2048 is allocated.
	 */
	private void ensureCapacity(final int capacity) {
		if (buffer.remaining() < capacity) {
			int newCapacity = 2 * buffer.capacity();
			while (newCapacity - buffer.position() < capacity) {
				newCapacity *= 2;
			}
			final ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
			newBuffer.order(order);
			((Buffer) buffer).flip();
			newBuffer.put(buffer);	//Don't call buffer.put(newBuffer);
			buffer = newBuffer;
		}
	}
	
	/**
	 * Pads the position to a multiple of {@code bytes} and makes room for {@code capacity} more bytes.
	 */
	private void align(final int capacity, final int bytes) {
		final int pos = buffer.position();
		final int rem = pos % bytes;
		// Example: position 6 with bytes 4 gives rem 2 and remInv 2; at position 8 rem is 0 and
		// remInv is (4 - 0) % 4 = 0.
		final int remInv = (bytes - rem) % bytes;
		final int inc = remInv + capacity;
		// Room is checked for the padding plus the payload together, so the caller's write cannot
		// overflow.
		if (buffer.remaining() < inc) {
			int newCapacity = 2 * buffer.capacity();
			while (newCapacity - buffer.position() < inc) {
				newCapacity *= 2;
			}
			final ByteBuffer newBuffer = ByteBuffer.allocate(newCapacity);
			newBuffer.order(order);
			((Buffer) buffer).flip();
			newBuffer.put(buffer);	//Don't call buffer.put(newBuffer);
			buffer = newBuffer;
		}
		((Buffer) buffer).position(buffer.position() + remInv);
	}
	
	/**
	 * Write all of the values and return the position.
	 */
	public int writeFloats(final float[] values) {
		final int sizeBytes = 4 * values.length;
		align(sizeBytes, 4);
		
		final int pos = buffer.position();
		// The view starts at the current position and uses the buffer's order, but writing through
		// it does not move the buffer, hence the manual advance afterwards.
		final FloatBuffer floatBuffer = buffer.asFloatBuffer();
		floatBuffer.put(values);
		((Buffer) buffer).position(buffer.position() + sizeBytes);
		
		return pos;
	}
	
	/**
	 * Write all the values and return the position.
	 */
	public int writeShorts(final short[] values) {
		final int sizeBytes = 2 * values.length;
		align(sizeBytes, 2);
		
		final int pos = buffer.position();
		final ShortBuffer shortBuffer = buffer.asShortBuffer();
		shortBuffer.put(values);
		((Buffer) buffer).position(buffer.position() + sizeBytes);
		
		return pos;
	}

	public ByteBuffer toDirectBuffer() {
		((Buffer) buffer).flip();

		// After the flip, limit equals the number of bytes written.
		final ByteBuffer direct = ByteBuffer.allocateDirect(buffer.limit());
		// Only the direct buffer's read order is set; the bytes keep the order they were written
		// in.
		direct.order(ByteOrder.nativeOrder());
		
		direct.put(buffer);
		((Buffer) direct).flip();

		//reset buffer
		((Buffer) buffer).clear();
		
		return direct;
	}
	
	public ByteBuffer getBuffer() {
		((Buffer) buffer).flip();
		return buffer;
	}
}
