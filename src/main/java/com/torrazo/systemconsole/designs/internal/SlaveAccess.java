/*
 * Stores the address mappings through which masters reach a slave node, as that node's
 * ISlaveAccess interface. Adding a mapping replaces the interface with a new SlaveAccess that
 * holds the old mappings plus the new one. copySlaveAccess builds an instance copy whose masters
 * are translated through a design-to-instance node map.
 */
package com.torrazo.systemconsole.designs.internal;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.core.services.ISlaveAccess;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class SlaveAccess implements ISlaveAccess
{
	private final List<ISlaveMapping> mappings;

	public static void addSlaveMapping (ISystemNode slave, ISystemNode master, BigInteger baseAddress, BigInteger span)
	{
		ISlaveAccess access = slave.getInterface(ISlaveAccess.class,IInterfaceContext.Route.THIS);
		ISlaveMapping newMapping = new SlaveMapping(master, baseAddress, span);
		List<ISlaveMapping> mappings;
		// With no existing access the result is a one-element list; otherwise the existing
		// mappings are copied in order and the new one appended, so two existing mappings give
		// three.
		if (access == null)
		{
			mappings = Collections.singletonList(newMapping);
		}
		else
		{
			List<ISlaveMapping> exist = access.getMappings();
			List<ISlaveMapping> mm = new ArrayList<ISlaveMapping>(exist.size()+1);
			mm.addAll(exist);
			mm.add(newMapping);
			mappings = Collections.unmodifiableList(mm);
		}
		slave.putInterface(ISlaveAccess.class, new SlaveAccess(mappings));
	}

	public static void copySlaveAccess (ISystemNode slave, ISlaveAccess base, Map<ISystemNode, ISystemNode> d2i)
	{
		List<ISlaveMapping> designMappings = base.getMappings();
		List<ISlaveMapping> instanceMappings = new ArrayList<ISlaveMapping>(designMappings.size());
		for (ISlaveMapping dm : designMappings)
			instanceMappings.add(new SlaveMapping(d2i.get(dm.getMasterNode()), dm));
		ISlaveAccess instanceAccess = new SlaveAccess(Collections.unmodifiableList(instanceMappings));
		slave.putInterface(ISlaveAccess.class, instanceAccess);
	}

	public SlaveAccess (List<ISlaveMapping> mappings)
	{
		this.mappings = mappings;
	}

	public List<ISlaveMapping> getMappings()
	{
		return mappings;
	}
	
	@Override
	public String toString()
	{
		return mappings.toString();
	}

	/**
	 * Holds one master's view of the slave, its base address and its span, in final fields.
	 */
	static class SlaveMapping implements ISlaveMapping
	{
		private final ISystemNode master;
		private final BigInteger baseAddr;
		private final BigInteger span;

		SlaveMapping (ISystemNode master, BigInteger baseAddr, BigInteger span)
		{
			this.master = master;
			this.baseAddr = baseAddr;
			this.span = span;
		}

		SlaveMapping (ISystemNode master, ISlaveMapping base)
		{
			this.master = master;
			this.baseAddr = base.getBaseAddress();
			this.span = base.getSpan();
		}

		public ISystemNode getMasterNode ()
		{
			return master;
		}

		public BigInteger getBaseAddress ()
		{
			return baseAddr;
		}

		public BigInteger getSpan ()
		{
			return span;
		}

		public String toString ()
		{
			// Addresses print in hex without leading zeros, so base 4096 and span 256 give @0x1000
			// +0x100, and a null master prints as null.
			return String.format("%s: @0x%s +0x%s", master == null ? null : master.getName(), baseAddr.toString(16), span.toString(16));
		}
	}
}
