package com.torrazo.systemconsole.program.model;

import com.torrazo.systemconsole.core.IBufferTransform;

/**
 * getSize returns a primitive, so it cannot signal absence the way a boxed getByteSize can.
 */
public interface IType extends IProgramObject {

	String getSimpleTypeName();

	/**
	 * get fully qualified names including all containing scopes
	 */
	String getFullyQualifiedTypeName();

	IBufferTransform getValueTransform();

	/**
	 * get type size in bytes
	 */
	int getSize();
}
