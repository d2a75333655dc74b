package com.torrazo.systemconsole.elf;

import java.io.File;

/**
 * This interface gives methods to access all of the known Altera sections. An
 * implementor of this interface is responsible for knowing the layout of the
 * meta data within each section. That is to say that if a section contains two
 * 32 bit values in order that is the way in which it must be returned.
 * 
 */
public interface IAlteraProgramMetaData {
	// The implementation of these methods is responsible for knowing the layout
	// of the sections
	/**
	 * Return the jdi file. This may return null if the section does not exist
	 * 
	 * @return the jdi file, or null
	 * @throws Exception
	 *             if the section cannot be read
	 */
	public File getJdiFile() throws Exception;

	/**
	 * Return the jar file. This may return null if the section does not exist
	 * 
	 * @return the jar file, or null
	 * @throws Exception
	 *             if the section cannot be read
	 */
	public File getJarFile() throws Exception;

	/**
	 * Return the sof file. This may return null if the section does not exist
	 * 
	 * @return the sof file, or null
	 * @throws Exception
	 *             if the section cannot be read
	 */
	public File getSofFile() throws Exception;

	/**
	 * Return the sopc info file. This may return null if the section does not
	 * exist
	 * 
	 * @return the sopc info file, or null
	 * @throws Exception
	 *             if the section cannot be read
	 */
	public File getSopcinfoFile() throws Exception;

	// These methods should return null if the elf does not contain the section

	public String getCpuName() throws Exception;

	/**
	 * A null return is the only sign that the section is absent. A section that is present but
	 * cannot be read throws instead.
	 */
	public String getStderrDev() throws Exception;

	public String getStdoutDev() throws Exception;

	public String getStdinDev() throws Exception;

	/**
	 * Returns Boolean, not boolean, so null can mean the section is absent. Unboxing the result
	 * without a null check throws NullPointerException. The same holds for getProfilingEnabled and
	 * getQsysFabricModeEnabled.
	 */
	public Boolean getSimulationEnabled() throws Exception;

	public Boolean getProfilingEnabled() throws Exception;

	public String getQuartusProjectDir() throws Exception;

	public String getSopcSystemName() throws Exception;

	public String getThreadModel() throws Exception;

	/**
	 * The name does not follow any AlteraSections constant, so no section is implied by it.
	 */
	public Boolean getQsysFabricModeEnabled() throws Exception;
}
