/*
 * Converts between a map of name/value pairs and text of the form {a=1, b=2}, in both directions.
 * It also offers a variant that upper-cases the names after parsing.
 */
package com.torrazo.megacore.tse.model;

import java.util.HashMap;
import java.util.Map;

public class EthernetParameterFormatter
{
		
	
	/**
	 * Joins the trimmed pairs in the map's iteration order, so a HashMap gives no fixed order; an
	 * empty map yields "{}".
	 */
	public String getAvalonStNeighbours ( Map< String, String > map ) {
		String avalonStNeighbours="";
		for (String key: map.keySet()) {
			avalonStNeighbours += ( ( (avalonStNeighbours == "") ? ("") : (", ")) + key.trim() + "=" + map.get (key).trim() );
		}	
		return "{" + avalonStNeighbours + "}";
	}
	
	/**
	 * Strips one pair of braces, splits on commas, then on '='; only the first two pieces count, a
	 * piece with no value is dropped, and a repeated name keeps its last value, so "{ a = 1 , b=2,
	 * c }" gives a=1 and b=2.
	 */
	public Map< String, String > getAvalonStNeighbours( String avalonStNeighbours )	{
		Map< String, String > map = new HashMap< String, String > ();
		String name  = "";
		String value = "";
		
		String kvps = avalonStNeighbours.trim();
		
		//remove curly braces first
		if( kvps.startsWith("{") && kvps.endsWith("}") ) {
			kvps = kvps.substring( 1 , kvps.length() -1 );
		}
		
		for( String kvp : kvps.trim().split("," ) ) {
			if (  ! kvp.equals("") ){
				String[] args = kvp.trim().split("=");
				if (!args[0].equals("") && args[0]!= null ) {
					name = args[0].trim();	
				} 
				if (args.length > 1 && !args[1].equals("") ) {
					value = args[1].trim();
					map.put(name, value);	
				}
			}	
			
		}
		return map;
	}
	
	/**
	 * Keys such as a and A both become A here, and which value survives then depends on HashMap
	 * iteration order.
	 */
	public Map< String, String > getFormattedAvalonStNeighbours( String avalonStNeighbours )	{
		Map< String, String > map = getAvalonStNeighbours( avalonStNeighbours);
		Map< String, String > formattedMap = new HashMap< String, String > ();
		for ( String key : map.keySet() ) {
			formattedMap.put(key.toUpperCase(), map.get(key) );
		}
		return formattedMap;
	}
}
