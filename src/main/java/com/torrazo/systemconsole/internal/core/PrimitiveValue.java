package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IBufferTransform;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Shows a value of the template buffer's size and byte order as an unsigned number in a radix.
 */
public class PrimitiveValue implements IBufferTransform {
	private final ByteBuffer template;
	private final int radix;

	public PrimitiveValue(ByteBuffer template, int radix) {
		this.template = template;
		this.radix = radix;
	}

	@Override
	public String transform(ByteBuffer value) {
		byte[] bytes = new byte[Math.min(value.remaining(), template.capacity())];
		value.duplicate().get(bytes);
		if (template.order() == java.nio.ByteOrder.LITTLE_ENDIAN) {
			for (int i = 0; i < bytes.length / 2; i++) {
				byte t = bytes[i];
				bytes[i] = bytes[bytes.length - 1 - i];
				bytes[bytes.length - 1 - i] = t;
			}
		}
		return new BigInteger(1, bytes).toString(radix);
	}
}
