/*
 * Describes a base type from debug information: its encoding, sign, decimal scale, digit count,
 * byte order, bit and byte sizes, and picture string.
 */
package com.torrazo.systemconsole.program.model;

public interface IBaseType extends IType {	
	
	String getBaseTypeName();

	DecimalSign getDecimalSign();

	Endianity getEndianity();

	Integer getDecimalScale();

	Integer getDigitCount();

	BaseTypeEncoding getEncoding();

	String getDescription();

	IProgramObject getSibling();

	Object getAssociated();

	Object getBinaryScale();

	Integer getBitOffset();

	Integer getBitSize();

	Object getDataLocation();

	Object getAllocated();

	Integer getByteSize();

	String getPictureString();

	Integer getSmall();
}
