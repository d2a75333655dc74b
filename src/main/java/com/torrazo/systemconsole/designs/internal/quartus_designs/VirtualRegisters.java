/*
 * Builds and evaluates derived registers for a slave peripheral. A factory merges the peripheral's
 * real registers with entries from an assignment map to produce the register list.
 * getRegisterValues loads raw register bytes into a Tcl array in a slave interpreter, runs each
 * virtual register's script there in list order, and maps the results back to registers. Name,
 * register names, register lookup and size are passed straight through to the wrapped peripheral.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.services.ISlaveField;
import com.torrazo.systemconsole.core.services.ISlavePeripheral;
import com.torrazo.systemconsole.core.services.ISlaveRegister;
import com.torrazo.systemconsole.core.services.ISlaveVirtualRegisters;
import com.torrazo.systemconsole.scripting.slave.SlaveScriptEngine;
import com.torrazo.tcl.interpreter.TclObjectConverter;
import com.torrazo.utilities.AltString;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VirtualRegisters implements ISlavePeripheral, ISlaveVirtualRegisters {

	/**
	 * Property suffixes accepted in assignment keys; valueOf on the upper-cased suffix picks the
	 * constant, so "Value" and "VALUE" both give VALUE.
	 */
	enum VRegKey {
		DISPLAYNAME("displayName"),
		VALUE("value"),
		VISIBLE("visible");
		
		final String value;
		
		private VRegKey(String v) {
			value = v;
		}
	}
	
	private static TclObjectConverter toc = new TclObjectConverter();
	/**
	 * Group 1 is the register name and group 2 the property; \w excludes dots, so
	 * "register.a.b.value" does not match and is skipped.
	 */
	private static final String REGISTER_PATTERN = "register\\.(\\w+)\\.(\\w+)";
	
	/**
	 * Returns null when sys or baseSlave is null. The register list holds every base register
	 * first, then new virtual registers in the order the assignment map first names them. For
	 * example, the key "register.Temp.value" with no base register "temp" creates virtual register
	 * "Temp" and sets its script.
	 */
	public static ISlaveVirtualRegisters addVirtualRegisters(ISystemConsole sys,
		Map<String, String> assigns,
		ISlavePeripheral baseSlave)
	{
		if (sys == null || baseSlave == null) {
			return null;
		}
		List<VirtualRegister> regs = new ArrayList<VirtualRegister>();
		Map<String, VirtualRegister> regMap = new HashMap<String, VirtualRegister>();
		
		for (String name: baseSlave.getRegisterNames()) {
			VirtualRegister reg = new VirtualRegister(baseSlave.getRegister(name));
			regs.add(reg);
			// Keys are lower-cased so assignments match base registers regardless of case.
			regMap.put(name.toLowerCase(), reg);
		}
		
		Pattern registerAssign = Pattern.compile(REGISTER_PATTERN);
		for (Map.Entry<String, String> entry: assigns.entrySet()) {
			Matcher matcher = registerAssign.matcher(entry.getKey());
			if (!matcher.matches()) {
				continue;
			}
			
			VRegKey key = null;
			try {
				String k = matcher.group(2);
				key = VRegKey.valueOf(k.toUpperCase());
			}
			catch (IllegalArgumentException iae) {
				continue;
			}
			
			String name = matcher.group(1);
			String lowerName = name.toLowerCase();
			VirtualRegister reg = regMap.get(lowerName);
			if (reg == null) {
				reg = new VirtualRegister(name);
				regs.add(reg);
				regMap.put(lowerName, reg);
			}
			
			String value = entry.getValue();
			switch (key) {
			case DISPLAYNAME:
				// A display name or script is only applied to virtual registers, and one set on a
				// base register is ignored; visibility applies to both kinds.
				if (reg.isVirtual()) {
					reg.setDisplayName(value);
				}
				break;
				
			case VALUE:
				if (reg.isVirtual()) {
					reg.setScript(value);
				}
				break;
				
			case VISIBLE:
				reg.setVisible(AltString.stringToBoolean(value));
				break;
			}
		}
		
		return new VirtualRegisters(sys, baseSlave, regs);
	}
	
	private final ISystemConsole sys;
	private final ISlavePeripheral slave;
	private final List<VirtualRegister> regs;
	
	VirtualRegisters(ISystemConsole sys,
		ISlavePeripheral slave,
		List<VirtualRegister> r)
	{
		this.sys = sys;
		this.slave = slave;
		regs = r;
	}
	
	@Override
	public String getName() {
		return slave.getName();
	}

	@Override
	public List<String> getRegisterNames() {
		return slave.getRegisterNames();
	}

	@Override
	public ISlaveRegister getRegister(String name) {
		return slave.getRegister(name);
	}

	@Override
	public BigInteger getRegistersSize() {
		return slave.getRegistersSize();
	}

	public List<ISlaveRegister> getVirtualRegisters() {
		return Collections.unmodifiableList(regs);
	}

	/**
	 * Result keys are the virtual registers in list order. A register whose script fails, or whose
	 * result is empty or not an integer, maps to null, and every register maps to null if the run
	 * or the list conversion fails.
	 */
	public Map<ISlaveRegister, BigInteger> getRegisterValues(
		ByteBuffer current, ByteBuffer prev, int delta)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("interp eval $slave {\n");
		sb.append("proc get_register_value {n {h 0} } {\n");
		sb.append("variable regs\n");
		sb.append("return $regs($n:$h)\n");
		sb.append("}\n");
		sb.append("proc get_delta h {\n");
		sb.append("variable regs\n");
		sb.append("return $regs(#delta:$h)\n");
		sb.append("}\n");
		sb.append("variable regs\n");
		sb.append("array unset regs\n");
		// Current values are stored under suffix 0 and the previous snapshot under suffix 1, which
		// is what the h argument of get_register_value selects.
		appendValues(sb, current, 0, 0);
		if (prev != null) {
			appendValues(sb, prev, 1, delta);
		}
		sb.append("}\n");
		
		sb.append("set result [list]\n");
		for (VirtualRegister reg: regs) {
			if (!reg.isVirtual()) {
				continue;
			}
			String script = reg.getScript();
			sb.append("if {[catch {\n");
			sb.append("interp eval $slave {\n");
			sb.append(script);
			sb.append("}\n");
			sb.append("} v] == 0} {\n");
			
			// A successful result is written back as regs(name:0), so a later virtual register's
			// script can read an earlier one through get_register_value.
			sb.append(String.format("interp eval $slave [list set regs(%s:0) $v]\n", reg.getName()));
			sb.append("} else {\n");
			// A failing script yields an empty item, keeping result positions aligned with the
			// virtual registers.
			sb.append("set v {}\n");
			sb.append("}\n");
			
			sb.append("lappend result $v\r\n");
		}
		sb.append("return $result\r\n");
		
		SlaveScriptEngine engine = SlaveScriptEngine.create(sys, this, Collections.emptyList());
		String script = sb.toString();
		Future<String> future = engine.executeScript(script, false);
		List<String> resultList = Collections.emptyList();
		try {
			String resultString = future.get();
			@SuppressWarnings("unchecked")
			List<String> rl = (List<String>)toc.convertTclStringToObject(resultString, List.class);
			resultList = rl;
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} catch (ExecutionException e) {
		} catch (TclObjectConverter.TclConvertException e) {
		}
		
		Map<ISlaveRegister, BigInteger> result = new LinkedHashMap<ISlaveRegister, BigInteger>(regs.size()*2);
		// i walks all registers while j advances only for virtual ones, so the j-th list item
		// belongs to the j-th virtual register.
		for (int i = 0, j = 0; i < regs.size(); i++) {
			VirtualRegister reg = regs.get(i);
			if (!reg.isVirtual()) {
				continue;
			}
			BigInteger value = null;
			if (j < resultList.size()) {
				String val = resultList.get(j);
				++j;
				if (AltString.stringIsBigInt(val) && val.length() > 0) {
					value = AltString.stringToBig(val);
				}
			}
			result.put(reg, value);
		}
		return result;
	}

	/**
	 * Appends one "array set" line with the #delta entry for h and a "name:h value" pair for each
	 * real register; data.get consumes the buffer's remaining bytes.
	 */
	private void appendValues(StringBuilder sb, ByteBuffer data, int h, int delta) {
		sb.append(String.format("array set regs [list #delta:%d %d", h, delta));
		byte[] d = new byte[data.remaining()];
		data.get(d);
		
		for (VirtualRegister reg: regs) {
			if (reg.isVirtual()) {
				continue;
			}
			int offset = reg.getOffset();
			int size = 32;
			int n = (size+7)/8;
			// Registers whose bytes extend past the end of the buffer are left out of the array.
			if (offset + n > d.length) {
				continue;
			}
			// Reverse the little-endian bytes behind a zero sign byte for BigInteger
			byte[] val = new byte[n+1];
			val[0] = 0;
			for (int i = 0; i < n; i++) {
				val[n-i] = d[offset+i];
			}
			if ((size&7) != 0) {
				val[1] &= ((1<<(size&7))-1);
			}
			BigInteger value = new BigInteger(val);
			sb.append(String.format(" %s:%d %d", reg.getName(), h, value));
		}
		
		sb.append("]\n");
	}
	
	/**
	 * Wraps either a copy of a base register's name, offset and fields, or a script-defined
	 * register with offset -1 and no fields.
	 */
	static class VirtualRegister implements ISlaveRegister {
		private final boolean virtual;
		private final String name;
		private final int offset;
		private final List<ISlaveField> fields;
		private String displayName;
		private boolean visible = true;
		private String script;
		
		VirtualRegister(String n) {
			virtual = true;
			name = n;
			displayName = name;
			offset = -1;
			fields = Collections.emptyList();
		}
		
		VirtualRegister(ISlaveRegister register) {
			virtual = false;
			name = register.getName();
			displayName = name;
			offset = register.getOffset();
			fields = register.getFields();
		}
		
		public boolean isVirtual() {
			return virtual;
		}
		
		@Override
		public String getName() {
			return name;
		}

		void setDisplayName(String displayName) {
			this.displayName = displayName;
		}
		
		public String getDisplayName() {
			return displayName;
		}

		void setVisible(boolean v) {
			visible = v;
		}
		
		public boolean isVisible() {
			return visible;
		}

		void setScript(String script) {
			this.script = script;
		}
		
		public String getScript() {
			return script;
		}
		
		@Override
		public int getOffset() {
			return offset;
		}

		@Override
		public List<ISlaveField> getFields() {
			return fields;
		}
		
		/**
		 * Example: a hidden virtual register "t" prints as "t@0xFFFFFFFF (virtual, hidden)";
		 * setLength drops the trailing ", ".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(String.format("%s@0x%X", name, offset));
			if (virtual || !visible) {
				sb.append(" (");
				if (virtual) {
					sb.append("virtual, ");
				}
				if (!visible) {
					sb.append("hidden, ");
				}
				sb.setLength(sb.length()-2);
				sb.append(")");
			}
			return sb.toString();
		}
	}
}
