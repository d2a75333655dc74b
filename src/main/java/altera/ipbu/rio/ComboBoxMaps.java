/*
 * Three static lookup tables translate stored property keys into the labels shown to users. Each
 * table comes with an array that fixes the order in which its keys should be listed, since a
 * HashMap keeps no order of its own.
 */
package altera.ipbu.rio;

import java.util.HashMap;
import java.util.Map;

public class ComboBoxMaps
{
	public static Map ioSelelectionMap;
	/**
	 * The key "2" comes before "1", so the listing order is not the numeric order of the keys.
	 */
	public static final String[] ioSelectionOrder = {"0","2","1","3"};
	static
	{        
        ioSelelectionMap = new HashMap();	
        ioSelelectionMap.put("0","Avalon Master and Slave");  
        ioSelelectionMap.put("2","Avalon Master");
        ioSelelectionMap.put("1","Avalon Slave");
        ioSelelectionMap.put("3","None");
        
	}
	public static Map modeSelectionMap;
	public static final String[] modeSelectionOrder = {"SERIAL_1X","SERIAL_4X","PARALLEL"};
	static
	{
		modeSelectionMap = new HashMap();
		modeSelectionMap.put("SERIAL_1X", "1x Serial");
    	modeSelectionMap.put("SERIAL_4X", "4x Serial");
        modeSelectionMap.put("PARALLEL", "Parallel");
		
	}
	
	public static Map phySelectionMap;
	/**
	 * The map below is filled in a different order than this array, and only the array decides the
	 * listing order.
	 */
	public static final String[] phySelectionOrder = {"stratixgx","stratixiigx","stratixiigxlite","xgmii"};
	static
	{
		phySelectionMap = new HashMap();
		phySelectionMap.put("xgmii", "External Transceiver");
    	phySelectionMap.put("stratixgx", "Stratix GX PHY");
        phySelectionMap.put("stratixiigx", "Stratix II GX PHY");
        phySelectionMap.put("stratixiigxlite", "Arria GX PHY");
	}

}
