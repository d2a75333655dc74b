package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * Declares no getByteSize, yet the inherited getSize still has to return some int.
 */
public interface IUnspecifiedType extends IType {

	/**
	 * @return the declColumn
	 */
	public Integer getDeclColumn();

	/**
	 * @return the declFile
	 */
	public File getDeclFile();

	/**
	 * @return the declLine
	 */
	public Integer getDeclLine();

	/**
	 * @return the description
	 */
	public String getDescription();

	/**
	 * @return the unspecifiedTypeName
	 */
	public String getUnspecifiedTypeName();

}
