/*
 * Holds one generic of a function-unit template, filled either by parsing an XML element or from a
 * parameter's static data. Parsing upper-cases the name, reads two flags and a type, and collects
 * any range children. isValid then checks integer values against those ranges: a value inside any
 * one range passes, and any integer passes when there are no ranges. compareTo orders generics by
 * name, then type, then the stored default string.
 */
package com.torrazo.etc.cusp.functionunit;

import com.torrazo.entityinterfaces.IParameterStatics;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An implementation class to represent the &lt;generic&gt;
 * elements of an FU template, and support basic operations like construction
 * and comparison.
 */
public class FUGeneric implements Comparable<FUGeneric>
{
	
	/* Types */
	public enum Type 
	{
		/**
		 * The flag tells whether values of the type are written quoted; only STRING sets it.
		 */
		INTEGER(false),STRING(true),BOOLEAN(false),TIME(false);
		
		private boolean quoted;
		Type(boolean quoted)
		{
			this.quoted = quoted;
		}
		public boolean isQuoted() { return quoted; }
	};

	
	/* Fields */
	private String _name;
	private boolean _emit;
	private boolean affects;
	private String _defValue;
	private Type _type;
	private List<Range> ranges = new LinkedList<Range>();
	
	/* Constructor based on XML data */
	public FUGeneric(Element child)
	{
		fromXML(child);
	}

	/* Constructor based on IParameterStatics information */
	public FUGeneric(IParameterStatics param)
	{
		_name = param.getName();
		_emit = true;
		affects = true;
		// An empty default makes getDefault fall back to "0" for INTEGER and "" for the other
		// types.
		_defValue = "";
		Class<?> type = param.getType();
		// Any Number subclass maps to INTEGER, any Boolean to BOOLEAN, and every other class, for
		// example String, to STRING.
		if(Number.class.isAssignableFrom(type))
		{
			_type = Type.INTEGER;
		}
		else if(Boolean.class.isAssignableFrom(type))
		{
			_type = Type.BOOLEAN;
		}
		else
		{
			_type = Type.STRING;
		}
	}

	public void fromXML(Element genericElem)
	{
		_name = genericElem.getAttribute("name").toUpperCase();
		_defValue = genericElem.getAttribute("default");
		String existsStr = genericElem.getAttribute("exists-on-hdl");
		String affectsStr = genericElem.getAttribute("affects-generation");
		// A missing affects-generation attribute inherits exists-on-hdl, so exists-on-hdl="false"
		// alone clears both flags; any value other than "false", including empty, leaves a flag
		// true.
		if(affectsStr.length() == 0)
		{
			affectsStr = existsStr;
		}
		_emit = !existsStr.equals("false");
		affects = !affectsStr.equals("false");
		try
		{
			String type = genericElem.getAttribute("type");
			// An absent or unknown type name makes valueOf throw, so the generic falls back to
			// INTEGER; type="time" becomes TIME.
			_type = Type.valueOf(type.toUpperCase());
		}
		catch (IllegalArgumentException e)
		{
			_type = Type.INTEGER;
		}
		
		NodeList children = genericElem.getChildNodes();
		for (int i=0; i<children.getLength(); ++i)
		{
			Node childNode = children.item(i);
			// Text and comment nodes are skipped, and only element children tagged range are kept.
			if (childNode.getNodeType() != Node.ELEMENT_NODE)
			{
				continue;
			}
			Element child = (Element) childNode;
			String childTag = child.getTagName();
			if (childTag.equals("range"))
			{
				ranges.add(new Range(child));
			}
		}
	}
	
	private static class Range
	{
		private BigInteger minimum = null;
		private BigInteger maximum = null;
		
		public Range(Element element)
		{
			// An empty low or high leaves that bound null, meaning unbounded on that side.
			String minimumValue = element.getAttribute("low");
			if (!minimumValue.equals(""))
			{
				minimum = new BigInteger(minimumValue);
			}
			
			String maximumValue = element.getAttribute("high");
			if (!maximumValue.equals(""))
			{
				maximum = new BigInteger(maximumValue);
			}
		}
		
		public boolean contains(BigInteger value)
		{
			// Both bounds are inclusive: low=1 high=8 accepts 1 and 8 but rejects 9.
			return (minimum == null || value.compareTo(minimum) >= 0)
			    && (maximum == null || value.compareTo(maximum) <= 0);
		}
	}
	
	public String getName()
	{
		return _name;
	}
	
	public boolean getEmit()
	{
		return _emit;
	}
	
	public boolean getAffects()
	{
		return affects;
	}
	
	public String getDefault()
	{
		if(_defValue.length() > 0)
		{
			return _defValue;
		}
		else
		{
			switch(_type)
			{
				case INTEGER:
					return "0";
					
				default:
					return "";
			}
			
		}
	}
	
	public Type getType()
	{
		return _type;
	}
	
	public int compareTo(FUGeneric other)
	{
		int rc = _name.compareTo(other._name);
		if (rc == 0)
		{
			rc = _type.compareTo(other._type);
		}
		if (rc == 0)
		{
			// The raw stored default is compared, so an empty default and "0" differ here even
			// though getDefault returns "0" for both on an INTEGER generic.
			rc = _defValue.compareTo(other._defValue);
		}
		return rc;
	}
	
	public String toString()
	{
		return _name;
	}
	
	public boolean isSpecial()
	{
		// fromXML upper-cases names, so name="family" in XML matches; names taken from parameter
		// statics are compared as given.
		if (   _name.equals("NAME")
		    || _name.equals("FAMILY")
		    || _name.equals("MANUFACTURER")
		    || _name.equals("SIMULATION")
				|| _name.equals("OPTIMIZED")
		    )
		{
			return true;
		}
		return false;
	}

	/**
	 * Determines if the given value is a valid for this generic.
	 * Only integer values are checked; values of the other types are always valid.
	 * 
	 * @param value The new value to validate.
	 * 
	 * @return true if the new value if valid.
	 */
	public boolean isValid(String value)
	{
		switch(_type)
		{
			case INTEGER:
				try
				{
					// Parsing accepts any length and a sign, so "-5" against low=0 high=7 fails,
					// and text such as "0x10" throws and yields false.
					BigInteger intValue = new BigInteger(value);
					
					if (ranges.isEmpty())
					{
						return true;
					}
					
					for (Range range : ranges)
					{
						if (range.contains(intValue))
						{
							return true;
						}
					}
					
					return false;
				}
				catch (NumberFormatException e)
				{
					return false;
				}
				
			case STRING:
				return true;
				
			case BOOLEAN:
				return true;
				
			case TIME:
				return true;
				
			default:
				return false;
		}
	}

}
