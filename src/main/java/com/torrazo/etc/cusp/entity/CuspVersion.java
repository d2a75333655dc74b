package com.torrazo.etc.cusp.entity;

import com.torrazo.librarianinterfaces.IVersion;

import java.util.Date;

/**
 * A class that describes some version information of CUSP.
 *
 */
public class CuspVersion implements IVersion
{

	/* Fields */
	private int versionNumberParts[];
	private String shortString;
	private String longString;
	
	
	/**
	 * Construct the version objects
	 */
	public CuspVersion(String versionNumbers, String shortString, String longString)
	{
		this.fromString(versionNumbers);
		// fromString must run first, because toString reads the parsed parts. For "13.1" the short
		// string defaults to "13.1", and the long string defaults to the short one.
		this.shortString = (shortString != null ? shortString : this.toString());
		this.longString = (longString != null ? longString : this.shortString);
	}
	
	

	/**
	 * Create a dotted-number representation of the version information stored in this object.
	 */
	 public String toString()
	{
		StringBuffer s = new StringBuffer();
		for( int i=0; i<versionNumberParts.length; i++)
		{
			if (i > 0)
				s.append(".");
			s.append(versionNumberParts[i]);
		}
		return s.toString();
	}
	 
	 
		/**
		 * Parses the dotted version number string into this instance.
		 * Strings not starting with a digit are treated as "0".
		 * @param vString = string representation of the version
		 */
		public void fromString( String vString )
		{
			if( vString == null )
				vString = "0";
			vString = vString.trim();
			// Only the first character is checked. A later non-numeric part such as "13.1b", or an
			// empty part as in "1..2", makes parseInt throw NumberFormatException.
			if( !vString.matches("(?s)[0-9].*") )
			{
				vString = "0";
			}
			// split drops trailing empty strings, so "13." parses as the single part 13.
			final String[] list = vString.split("[.]");
			versionNumberParts = new int[list.length];
			for( int i=0; i<list.length; i++)
			{
				versionNumberParts[i] = Integer.parseInt(list[i]);
			}
		}	 

	/* IVersion implementation */
	
	public int[] getNumbers()
	{
		// Returns the internal array itself, so changes made by a caller alter this version.
		return versionNumberParts;
	}
	
	public String getLongString()
	{
		return longString;
	}
	
	public String getShortString()
	{
		return shortString;
	}
	
	public Date getDate()
	{
		return null;
	}
	
	
	
	
	
	public static IVersion currentVersion()
	{
		// Builds a new instance on every call.
		return new CuspVersion("13.1", null, null);
	}
}
