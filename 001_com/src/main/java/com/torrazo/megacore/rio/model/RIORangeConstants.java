/*
 * Shared limits and choice lists for checking RIO parameter values. It holds the base names of the
 * label and description resources and paired LOW/HIGH int bounds for windows, pending
 * transactions, port count, baud rate and data rate. It also holds string arrays listing the
 * allowed ADAT and buffer sizes. A static initializer fills a map from receive buffer size to
 * width when the class loads.
 */
package com.torrazo.megacore.rio.model;

import java.util.HashMap;
import java.util.Map;

public class RIORangeConstants
{
	
	/**
	 * Resource base names for the label and UI description text, in slash-separated form.
	 */
	public static final String LABEL_RESOURCE ="altera/ipbu/rio/resources/labels"; 
	public static final String DESC_RESOURCE ="altera/ipbu/rio/resources/ui_text"; 

	// Range Checking Constants
	  
	 // Constants used for IO Master
	  public static final int IO_MASTER_WINDOW_LOW 	= 1;
	  public static final int IO_MASTER_WINDOW_HIGH 	= 16;
	  
	  
	  public static final int IO_MASTER_PENDING_READS_LOW  	= 1;
	  public static final int IO_MASTER_PENDING_READS_HIGH 		= 8; 
	  
	  
	  // Constants used for IO Slave
	  public static final int IO_SLAVE_WINDOW_LOW = 1;
	  public static final int IO_SLAVE_WINDOW_HIGH 	= 16;

	  public static final int IO_SLAVE_NREADS_LOW 	= 2;
	  public static final int IO_SLAVE_NREADS_HIGH 	= 16;

	  public static final int IO_SLAVE_NWRITES_LOW 	= 2;
	  public static final int IO_SLAVE_NWRITES_HIGH 	= 16;

	  // Constants used for Maintenance
	  public static final int IO_MAINTENANCE_WINDOW_LOW 	= 1;
	  public static final int IO_MAINTENANCE_WINDOW_HIGH 	= 16;

	  public static final int IO_MAINTENANCE_READWRITE_LOW 		= 1;
	  public static final int IO_MAINTENANCE_READWRITE_HIGH 	= 4;


	  // Constants used for Port
	  public static final int NUMBER_OF_PORTS_LOW 	= 1;
	  public static final int NUMBER_OF_PORTS_HIGH 	= 255;

	  // Constants used for Baud rate
	  
	  public static final int BAUD_RATE_1x_LOW  = 1250;
	  public static final int BAUD_RATE_1x_HIGH = 3125;
	  
	  public static final int BAUD_RATE_4x_LOW  		= 1250;
	  public static final int BAUD_RATE_4x_HIGH 		= 2500;
	  public static final int BAUD_RATE_4x_XGMII_HIGH 	= 3125;

	  public static final int DATA_RATE_LOW  	= 300;
	  public static final int DATA_RATE_HIGH 	= 1000;
	  
	  /**
	   * The HARD bounds (1000 to 4000, data 100 to 1200) are wider than the regular ones (1250 to
	   * 3125, data 300 to 1000).
	   */
	  public static final int BAUD_RATE_HARD_LOW  	= 1000;
	  public static final int BAUD_RATE_HARD_HIGH 	= 4000;
	  
	  public static final int DATA_RATE_HARD_LOW  =  100;
	  public static final int DATA_RATE_HARD_HIGH = 1200;
	  
	  public static final int STRATIXIIGXBAUD = 3125;
	  
	  public static final int BAUD_RATE_4x_32bit_MAX = 1250;
	  
	  public static final int BAUD_RATE_LOWEST = 622;
	  public static final int BAUD_RATE_HIGHEST = 3125;
	  
	  // ADAT Values 
	  public static final String [] ADAT_RANGE = {"32", "64"};
	  public static final String [] ADAT_1x_RANGE = {"32"};
	  
	  // Rx Values 
	  public static final String [] RX_BUFFER_RANGE = {"4", "8", "16", "32"};
	  /**
	   * The parallel variants omit "32" from the full buffer lists.
	   */
	  public static final String [] RX_BUFFER_PARALLEL_RANGE = {"4", "8", "16"};
	  
	  // Tx Values 
	  public static final String [] TX_BUFFER_RANGE = { "4", "8", "16", "32"};
	  public static final String [] TX_BUFFER_PARALLEL_RANGE = { "4", "8", "16"};
	  
	  // Buffer Widths
	  public static Map m_rxBufWidthMap   = new HashMap (); 
	
	  

	  /**
	   * Keys match RX_BUFFER_RANGE; each doubling of size adds one to the width, so 4 maps to 6
	   * and 32 maps to 9 (log2 of size plus 4), all stored as strings.
	   */
	  static 
	  {
		  m_rxBufWidthMap.put("4", "6");
		  m_rxBufWidthMap.put("8", "7");
		  m_rxBufWidthMap.put("16","8");
		  m_rxBufWidthMap.put("32","9");
	  }
}
