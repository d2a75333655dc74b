/*
 * Holds fixed lookup tables that turn stored configuration values into display strings. Each table
 * is a public static HashMap filled once by an instance initializer when the class loads. Keys are
 * typed Object, so a lookup matches only when the caller passes the same boxed type the table was
 * filled with. The class-code, BAR-size and expansion-ROM tables use String keys, the page-size,
 * priority and byte-count tables use Integer keys, and the hardwired table uses Boolean keys. A
 * missing key makes get return null, not a default label.
 */
package com.torrazo.megacore.pcie.ui;

import java.util.HashMap;
import java.util.Map;

public class PCIuiConstants {
	/**
	 * Maps a two-digit uppercase hex string to the same value with an 0x prefix, e.g. "0A" gives
	 * "0x0A". Only 00 through 11 and FF are present, so "12" or lowercase "0a" returns null.
	 */
	public static final Map<Object, String> mapClassCode = new HashMap<Object, String >() 
	{
		{
	            put ("00", "0x00");
	            put ("01", "0x01");
	            put ("02", "0x02");
	            put ("03", "0x03");
	            put ("04", "0x04");
	            put ("05", "0x05");
	            put ("06", "0x06");
	            put ("07", "0x07");
	            put ("08", "0x08");
	            put ("09", "0x09");
	            put ("0A", "0x0A");
	            put ("0B", "0x0B");
	            put ("0C", "0x0C");
	            put ("0D", "0x0D");
	            put ("0E", "0x0E");
	            put ("0F", "0x0F");
	            put ("10", "0x10");
	            put ("11", "0x11");
	            put ("FF", "0xFF");
	 	}
	 };

	/**
	 * Each key equals its value, so get returns its argument for a listed label and null
	 * otherwise, which makes the table a membership check over the allowed labels. Every sized
	 * label pairs 2^n bytes with n bits, e.g. 4 KBytes is 4096 = 2^12. The labels cover 4 through
	 * 63 bits, plus the Auto and N/A entries. HashMap iteration does not follow the listed order.
	 */
	public static final Map<Object, String> mapBarSizeDisplayString = new HashMap<Object, String >() 
	{
		{
			 put ("Auto", "Auto");
			 put ("16 Bytes - 4 bits", "16 Bytes - 4 bits");
			 put ("32 Bytes - 5 bits", "32 Bytes - 5 bits");
			 put ("64 Bytes - 6 bits", "64 Bytes - 6 bits");
			 put ("128 Bytes - 7 bits", "128 Bytes - 7 bits");
			 put ("256 Bytes - 8 bits", "256 Bytes - 8 bits");
			 put ("512 Bytes - 9 bits", "512 Bytes - 9 bits");
			 put ("1 KByte - 10 bits", "1 KByte - 10 bits");
			 put ("2 KBytes - 11 bits", "2 KBytes - 11 bits");
			 put ("4 KBytes - 12 bits", "4 KBytes - 12 bits");
			 put ("8 KBytes - 13 bits", "8 KBytes - 13 bits");
			 put ("16 KBytes - 14 bits", "16 KBytes - 14 bits");
			 put ("32 KBytes - 15 bits", "32 KBytes - 15 bits");
			 put ("64 KBytes - 16 bits", "64 KBytes - 16 bits");
			 put ("128 KBytes - 17 bits", "128 KBytes - 17 bits");
			 put ("256 KBytes - 18 bits", "256 KBytes - 18 bits");
			 put ("512 KBytes - 19 bits", "512 KBytes - 19 bits");
			 put ("1 MByte - 20 bits", "1 MByte - 20 bits");
			 put ("2 MBytes - 21 bits", "2 MBytes - 21 bits");
			 put ("4 MBytes - 22 bits", "4 MBytes - 22 bits");
			 put ("8 MBytes - 23 bits", "8 MBytes - 23 bits");
			 put ("16 MBytes - 24 bits", "16 MBytes - 24 bits");
			 put ("32 MBytes - 25 bits", "32 MBytes - 25 bits");
			 put ("64 MBytes - 26 bits", "64 MBytes - 26 bits");
			 put ("128 MBytes - 27 bits", "128 MBytes - 27 bits");
			 put ("256 MBytes - 28 bits", "256 MBytes - 28 bits");
			 put ("512 MBytes - 29 bits", "512 MBytes - 29 bits");
			 put ("1 GByte - 30 bits", "1 GByte - 30 bits");
			 put ("2 GBytes - 31 bits", "2 GBytes - 31 bits");
			 put ("4 GBytes - 32 bits", "4 GBytes - 32 bits");
			 put ("8 GBytes - 33 bits", "8 GBytes - 33 bits");
			 put ("16 GBytes - 34 bits", "16 GBytes - 34 bits");
			 put ("32 GBytes - 35 bits", "32 GBytes - 35 bits");
			 put ("64 GBytes - 36 bits", "64 GBytes - 36 bits");
			 put ("128 GBytes - 37 bits", "128 GBytes - 37 bits");
			 put ("256 GBytes - 38 bits", "256 GBytes - 38 bits");
			 put ("512 GBytes - 39 bits", "512 GBytes - 39 bits");
			 put ("1 TByte - 40 bits", "1 TByte - 40 bits");
			 put ("2 TBytes - 41 bits", "2 TBytes - 41 bits");
			 put ("4 TBytes - 42 bits", "4 TBytes - 42 bits");
			 put ("8 TBytes - 43 bits", "8 TBytes - 43 bits");
			 put ("16 TBytes - 44 bits", "16 TBytes - 44 bits");
			 put ("32 TBytes - 45 bits", "32 TBytes - 45 bits");
			 put ("64 TBytes - 46 bits", "64 TBytes - 46 bits");
			 put ("128 TBytes - 47 bits", "128 TBytes - 47 bits");
			 put ("256 TBytes - 48 bits", "256 TBytes - 48 bits");
			 put ("512 TBytes - 49 bits", "512 TBytes - 49 bits");
			 put ("1 PByte - 50 bits", "1 PByte - 50 bits");
			 put ("2 PBytes - 51 bits", "2 PBytes - 51 bits");
			 put ("4 PBytes - 52 bits", "4 PBytes - 52 bits");
			 put ("8 PBytes - 53 bits", "8 PBytes - 53 bits");
			 put ("16 PBytes - 54 bits", "16 PBytes - 54 bits");
			 put ("32 PBytes - 55 bits", "32 PBytes - 55 bits");
			 put ("64 PBytes - 56 bits", "64 PBytes - 56 bits");
			 put ("128 PBytes - 57 bits", "128 PBytes - 57 bits");
			 put ("256 PBytes - 58 bits", "256 PBytes - 58 bits");
			 put ("512 PBytes - 59 bits", "512 PBytes - 59 bits");
			 put ("1 EByte - 60 bits", "1 EByte - 60 bits");
			 put ("2 EBytes - 61 bits", "2 EBytes - 61 bits");
			 put ("4 EBytes - 62 bits", "4 EBytes - 62 bits");
			 put ("8 EBytes - 63 bits", "8 EBytes - 63 bits");
			 put ("N/A", "N/A");
		 }
	};
	
	/**
	 * Keyed by the Integer bit count n, giving the label for 2^n bytes, e.g. 20 gives "1 MByte -
	 * 20 bits" since 2^20 = 1048576. 0 stands for Auto. The values 1 through 6 and anything above
	 * 31 are absent and return null, as does the String "20".
	 */
	public static final Map<Object, String> mapAddressPageSizeDisplayString = new HashMap<Object, String >() 
	{
		{
			 put (0, "Auto");
			 put (7, "128 Bytes - 7 bits");
			 put (8, "256 Bytes - 8 bits");
			 put (9, "512 Bytes - 9 bits");
			 put (10, "1 KByte - 10 bits");
			 put (11, "2 KBytes - 11 bits");
			 put (12, "4 KBytes - 12 bits");
			 put (13, "8 KBytes - 13 bits");
			 put (14, "16 KBytes - 14 bits");
			 put (15, "32 KBytes - 15 bits");
			 put (16, "64 KBytes - 16 bits");
			 put (17, "128 KBytes - 17 bits");
			 put (18, "256 KBytes - 18 bits");
			 put (19, "512 KBytes - 19 bits");
			 put (20, "1 MByte - 20 bits");
			 put (21, "2 MBytes - 21 bits");
			 put (22, "4 MBytes - 22 bits");
			 put (23, "8 MBytes - 23 bits");
			 put (24, "16 MBytes - 24 bits");
			 put (25, "32 MBytes - 25 bits");
			 put (26, "64 MBytes - 26 bits");
			 put (27, "128 MBytes - 27 bits");
			 put (28, "256 MBytes - 28 bits");
			 put (29, "512 MBytes - 29 bits");
			 put (30, "1 GByte - 30 bits");
			 put (31, "2 GBytes - 31 bits");
		 }
	};

	/**
	 * Boolean keys, so a primitive true or false argument is autoboxed to match an entry.
	 */
	public static final Map<Object, String> mapBarHardwiredDisplayString = new HashMap<Object, String >() 
	{
		{
			 put (true, "YES");
			 put (false, "NO");
		 }
	};
	
	/**
	 * Uses the same identity layout as the BAR-size table but is limited to 12 through 24 bits, 4
	 * KBytes to 16 MBytes, plus N/A. A BAR label outside that span, such as "32 MBytes - 25 bits",
	 * returns null here.
	 */
	public static final Map<Object, String> mapExpROMSizeDisplayString = new HashMap<Object, String >() 
	{
		{
			 put ("4 KBytes - 12 bits", "4 KBytes - 12 bits");
			 put ("8 KBytes - 13 bits", "8 KBytes - 13 bits");
			 put ("16 KBytes - 14 bits", "16 KBytes - 14 bits");
			 put ("32 KBytes - 15 bits", "32 KBytes - 15 bits");
			 put ("64 KBytes - 16 bits", "64 KBytes - 16 bits");
			 put ("128 KBytes - 17 bits", "128 KBytes - 17 bits");
			 put ("256 KBytes - 18 bits", "256 KBytes - 18 bits");
			 put ("512 KBytes - 19 bits", "512 KBytes - 19 bits");
			 put ("1 MByte - 20 bits", "1 MByte - 20 bits");
			 put ("2 MBytes - 21 bits", "2 MBytes - 21 bits");
			 put ("4 MBytes - 22 bits", "4 MBytes - 22 bits");
			 put ("8 MBytes - 23 bits", "8 MBytes - 23 bits");
			 put ("16 MBytes - 24 bits", "16 MBytes - 24 bits");
			 put ("N/A", "N/A");
		 }
	};
	
	/**
	 * Integer 0 maps to "None", and 2 through 4 map to their own digits. 1 has no entry, so get(1)
	 * returns null.
	 */
	public static final Map<Object, String> maplowpriorityVDisplayString = new HashMap<Object, String >()
	{
		{	
			put(0, "None");
			put(2, "2");
			put(3, "3");
			put(4, "4");
		}
	};

    /**
     * Integer byte counts that are multiples of 1024 map to kilobyte labels, e.g. 8192 / 1024 = 8
     * gives "8 KBytes". A Long such as 8192L never matches, since Long and Integer are not equal
     * as keys, and unlisted sizes return null.
     */
    public static final Map<Object, String> mapBytesToKBytes = new HashMap<Object, String >()
    {
        {   
            put (1024, "1 KBytes");
            put (2048, "2 KBytes");
            put (4096, "4 KBytes");
            put (8192, "8 KBytes");
            put (16384, "16 KBytes");
            put (32768, "32 KBytes");
        }
    };

}
