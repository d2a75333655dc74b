package com.torrazo.megacore.rio.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Silences the raw-type warnings from the untyped map below.
 */
@SuppressWarnings("unchecked")
public class RIORangeConstants
{

	/**
	 * Resource bundle base names, given in path form.
	 */
	public static final String LABEL_RESOURCE = "altera/ipbu/rio/resources/labels";
	public static final String DESC_RESOURCE = "altera/ipbu/rio/resources/ui_text";



	/**
	 * Lower and upper limits for the integer settings. Each LOW and HIGH pair bounds one
	 * parameter.
	 */
	public static final int IO_MASTER_WINDOW_LOW = 1;
	public static final int IO_MASTER_WINDOW_HIGH = 16; // large i/o windows
	public static final int IO_MASTER_PENDING_READS_LOW = 1; // range
	public static final int IO_MASTER_PENDING_READS_HIGH = 8; // range
	public static final int IO_SLAVE_WINDOW_LOW = 1;
	public static final int IO_SLAVE_WINDOW_HIGH = 16; // large i/o windows
	public static final int IO_SLAVE_NREADS_LOW = 2;
	public static final int IO_SLAVE_NREADS_HIGH = 16; // large i/o windows
	public static final int IO_SLAVE_NWRITES_LOW = 2;
	public static final int IO_SLAVE_NWRITES_HIGH = 16; // large i/o windows
	/**
	 * Choices are strings so they compare directly with the string-valued parameters.
	 */
	public static final String[] ADAT_RANGE = {"32", "64"}; // only 32 for 1X 
	public static final String[] ADAT_1x_RANGE = {"32"}; // 1x 
	public static final String[] RX_BUFFER_RANGE = {"4", "8", "16", "32"};
	public static final String[] RX_BUFFER_PARALLEL_RANGE = {"4", "8", "16"};
	public static final String[] TX_BUFFER_RANGE = {"4", "8", "16", "32"};
	public static final String[] TX_BUFFER_PARALLEL_RANGE = {"4", "8", "16"};

	// receive buffer size -> buffer width
	public static Map m_rxBufWidthMap = new HashMap();

	/**
	 * Width is log2(size) + 4, e.g. 16 = 2^4 gives 8. Keys match RX_BUFFER_RANGE, so sizes outside
	 * that list find no entry. The map is public and can be changed.
	 */
	static
	{
		m_rxBufWidthMap.put( "4", "6" );
		m_rxBufWidthMap.put( "8", "7" );
		m_rxBufWidthMap.put( "16", "8" );
		m_rxBufWidthMap.put( "32", "9" );
	}


	public static final int IO_MAINTENANCE_WINDOW_LOW = 1;
	public static final int IO_MAINTENANCE_WINDOW_HIGH = 16; // for large maintenance windows
	public static final int IO_MAINTENANCE_READWRITE_LOW = 1; // range
	/**
	 * The comment asks that this range stay in line with the matching I/O setting.
	 */
	public static final int IO_MAINTENANCE_READWRITE_HIGH = 4; // read and write enable-range (keep same as i/o)

	public static final int NUMBER_OF_PORTS_LOW = 1; // number of ports range low
	public static final int NUMBER_OF_PORTS_HIGH = 255; // number of ports range high
	
	public static final int BAUD_RATE_1x_LOW = 1250; // baud rate low for 1x setting 
	public static final int BAUD_RATE_1x_HIGH = 3125; // baud rate high for 1x setting
	public static final int BAUD_RATE_4x_LOW = 1250; // baud rate low for 4x setting
	public static final int BAUD_RATE_4x_HIGH = 2500; // baud rate high for 4x setting (not xgmii)
	public static final int BAUD_RATE_4x_XGMII_HIGH = 3125; // baud rate high for 4x setting xgmii enabled
	public static final int DATA_RATE_LOW = 300; // data rate low for 1x setting
	public static final int DATA_RATE_HIGH = 1000; // data rate high
	public static final int BAUD_RATE_HARD_LOW = 1000;
	public static final int BAUD_RATE_HARD_HIGH = 4000;
	public static final int DATA_RATE_HARD_LOW = 100;
	public static final int DATA_RATE_HARD_HIGH = 1200;
	public static final int STRATIXIIGXBAUD = 3125;
	
	/**
	 * This cap on the 4x baud rate is below BAUD_RATE_4x_HIGH.
	 */
	public static final int BAUD_RATE_4x_32bit_MAX = 1250;

	public static final int BAUD_RATE_LOWEST = 622;
	public static final int BAUD_RATE_HIGHEST = 3125;
	public static final int S4GX_BAUD_RATE_HIGHEST = 5000;
	
}
