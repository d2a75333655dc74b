package com.torrazo.systemconsole.program.model;

import java.io.File;

/**
 * Extends IProgramObject rather than IType, so it cannot be used where an IType is expected.
 */
public interface IUnspecifiedParameters extends IProgramObject {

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
	 * @return the abstractOrigin
	 */
	public IProgramObject getAbstractOrigin();

	/**
	 * @return the artificial
	 */
	public Boolean getArtificial();

	/**
	 * @return the sibling
	 */
	public IProgramObject getSibling();

}
