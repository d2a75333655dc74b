package com.torrazo.systemconsole.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemObject;
import com.torrazo.systemconsole.program.model.ICompileUnit;

import java.util.List;

/**
 * The DWARF debugging information of one executable: its compile units.
 */
public interface IDWARF extends ISystemObject {
	/**
	 * @return every compile unit, in the order of the debug_info section
	 */
	List<ICompileUnit> getCompileUnits();

	/**
	 * @return the compile unit whose code holds the address, or null
	 */
	ICompileUnit getCompileUnit(IAddress addr);
}
