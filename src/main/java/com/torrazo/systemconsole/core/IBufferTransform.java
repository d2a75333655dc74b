package com.torrazo.systemconsole.core;

import java.nio.ByteBuffer;

/**
 * Turns the bytes of a value into text.
 */
public interface IBufferTransform {
	String transform(ByteBuffer value);
}
