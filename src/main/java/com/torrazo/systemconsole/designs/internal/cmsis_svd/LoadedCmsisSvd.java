/*
 * Parses a CMSIS-SVD XML stream into read-only maps of peripherals and their base addresses, keyed
 * by peripheral name in document order. load reads the first top-level device and indexes its
 * peripherals by name. It then builds one Peripheral per named element, and derivedFrom supplies
 * any address blocks or registers the peripheral lacks. Each Peripheral owns Registers that are
 * expanded from dimensioned definitions, sorted by offset and looked up case-insensitively; each
 * Register owns the Fields whose bit ranges fit a 32-bit word. Registers, fields and address
 * blocks that throw while parsing are dropped quietly rather than aborting the load.
 */
package com.torrazo.systemconsole.designs.internal.cmsis_svd;

import com.torrazo.systemconsole.core.services.ISlaveField;
import com.torrazo.systemconsole.core.services.ISlavePeripheral;
import com.torrazo.systemconsole.core.services.ISlaveRegister;
import com.torrazo.systemconsole.designs.internal.quartus_designs.XmlHelper;
import com.torrazo.utilities.AltString;

import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LoadedCmsisSvd {
	/**
	 * Both maps are insertion-ordered and are wrapped unmodifiable by the constructor, so the
	 * getters hand out read-only views.
	 */
	private final Map<String, Peripheral> periphByName;
	private final Map<String, BigInteger> baseAddresses;

	/**
	 * Load a CMSIS-SVD document from a stream
	 * 
	 * @param stream
	 */
	public static LoadedCmsisSvd loadFile(InputStream stream) throws Exception {
		return load(stream);
	}

	/**
	 * Load a CMSIS-SVD document.
	 * 
	 * @param in
	 */
	static LoadedCmsisSvd load(InputStream in) throws Exception {
		// If the parser does not support one of these features, setFeature throws, and that
		// exception propagates out of load.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Do not resolve external entities or DTDs
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		dbf.setXIncludeAware(false);
		dbf.setExpandEntityReferences(false);
		DocumentBuilder builder = dbf.newDocumentBuilder();
		// Parse errors propagate to the caller, so no partial result is ever returned.
		Document doc = builder.parse(in);

		List<Element> deviceNodes = XmlHelper.getChildElements(doc, "device"); //$NON-NLS-1$
		if (deviceNodes.isEmpty())
			throw new Exception("Expected <device> at top level"); //$NON-NLS-1$
		// Only the first element in the list is used; any further device elements are ignored.
		Element device = deviceNodes.get(0);

		// For each peripheral name, create a map of name-to-peripheral
		// elements
		List<Element> periphNodes = XmlHelper.getChildElements(device, "peripherals", //$NON-NLS-1$
				"peripheral"); //$NON-NLS-1$
		// This name index is filled before any Peripheral is built, so derivedFrom can refer to a
		// peripheral declared later in the file. With duplicate names, the later element wins.
		Map<String, Element> peripheralElements = new HashMap<String, Element>();
		for (Element peripheral : periphNodes) {
			String name = XmlHelper.getValue(peripheral, "name"); //$NON-NLS-1$
			// Unnamed peripherals are skipped in both passes, so they can neither be looked up nor
			// serve as a derivedFrom base.
			if (name == null)
				continue;

			peripheralElements.put(name, peripheral);
		}

		// Now descend the elements and create a Peripheral for each
		// named element
		Map<String, Peripheral> periphByName = new LinkedHashMap<String, Peripheral>();
		Map<String, BigInteger> baseAddresses = new LinkedHashMap<String, BigInteger>();
		for (Element peripheral : periphNodes) {
			String name = XmlHelper.getValue(peripheral, "name"); //$NON-NLS-1$
			if (name == null)
				continue;

			String derivedFrom = peripheral.getAttribute("derivedFrom"); //$NON-NLS-1$
			// When no indexed peripheral has the named base, baseElement is null and findParent
			// ignores it, so only the peripheral's own children are used.
			Element baseElement = peripheralElements.get(derivedFrom);
			Peripheral p = Peripheral.create(baseElement, peripheral, device);
			// A repeated name replaces the earlier Peripheral but keeps the position of the first
			// occurrence in the LinkedHashMap.
			periphByName.put(name, p);

			// The base address always comes from this element itself, never from the derivedFrom
			// base.
			String base = XmlHelper.getValue(peripheral, "baseAddress"); //$NON-NLS-1$
			baseAddresses.put(name, AltString.stringToBig(base));
		}

		return new LoadedCmsisSvd(periphByName, baseAddresses);
	}

	LoadedCmsisSvd(Map<String, Peripheral> periphByName, Map<String, BigInteger> baseAddresses) {
		// Callers receive read-only views of the maps passed in.
		this.periphByName = Collections.unmodifiableMap(periphByName);
		this.baseAddresses = Collections.unmodifiableMap(baseAddresses);
	}

	public Set<String> getPeripheralNames() {
		return periphByName.keySet();
	}

	public ISlavePeripheral getPeripheral(String name) {
		return periphByName.get(name);
	}

	public Map<String, BigInteger> getBaseAddresses() {
		return baseAddresses;
	}

	public static class Peripheral implements ISlavePeripheral {
		private final String name;
		private final Map<String, Register> regs;
		private final BigInteger regBlockSize;

		/**
		 * Builds one peripheral from its own element, falling back to derivedFrom, which may be
		 * null, for address blocks or registers the peripheral does not have.
		 */
		static Peripheral create(Element derivedFrom, Element peripheral, Element device) {
			String name = XmlHelper.getValue(peripheral, "name"); //$NON-NLS-1$

			// Get the address block (from peripheral, or else
			// derivedFrom)
			BigInteger regSize = BigInteger.ZERO;
			// The size stays zero when no block has usage registers. When several blocks do, the
			// last one read sets the size, and a block whose lookup or conversion throws is
			// skipped.
			List<Element> blocks = XmlHelper.getChildElements(findParent("addressBlock", peripheral, derivedFrom), "addressBlock"); //$NON-NLS-1$ //$NON-NLS-2$
			for (Element addressBlock : blocks) {
				try {
					String usage = XmlHelper.getValue(addressBlock, "usage"); //$NON-NLS-1$
					if ("registers".equals(usage)) { //$NON-NLS-1$
						regSize = AltString.stringToBig(XmlHelper.getValue(addressBlock, "size")); //$NON-NLS-1$
					}
				} catch (Exception e) {
					// Ignore block
				}
			}

			// Fetch all registers (from peripheral, or else
			// derivedFrom)
			List<Element> registers = XmlHelper.getChildElements(findParent("registers", peripheral, derivedFrom), "registers", "register"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			List<Register> allRegs = new ArrayList<Register>();
			// A dimensioned definition yields several registers, and a definition that
			// Register.create rejects contributes none.
			for (Element r : registers) {
				try {
					List<Register> regs = Register.create(r);
					allRegs.addAll(regs);
				} catch (Exception e) {
					// Do nothing: just ignore registers we don't
					// understand
				}
			}

			// Sort the registers by order
			Register[] regs = allRegs.toArray(new Register[allRegs.size()]);
			// Registers are ordered by offset, then by name among equal offsets, so the map built
			// below iterates in address order.
			Arrays.sort(regs, new Comparator<Register>() {
				@Override
				public int compare(Register o1, Register o2) {
					int r = o1.offset - o2.offset;
					if (r == 0) // So that dimensioned names sort correctly
						r = o1.name.compareTo(o2.name);
					return r;
				}

			});

			// Build the result hash-table of registers
			Map<String, Register> regMap = new LinkedHashMap<String, Register>();
			// Keys are lowercased to match getRegister, so two names differing only in case
			// collapse into one entry: it holds the later register at the earlier position.
			for (Register reg : regs)
				regMap.put(reg.getName().toLowerCase(), reg);

			return new Peripheral(name, regMap, regSize);
		}

		private Peripheral(String name, Map<String, Register> regs, BigInteger regBlockSize) {
			this.name = name;
			this.regs = Collections.unmodifiableMap(regs);
			this.regBlockSize = regBlockSize;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public List<String> getRegisterNames() {
			// Returns a fresh, modifiable list of the lowercased keys in sorted register order.
			return new ArrayList<String>(regs.keySet());
		}

		@Override
		public ISlaveRegister getRegister(String key) {
			// Lowercasing the key makes lookups case-insensitive; a null key throws
			// NullPointerException.
			return regs.get(key.toLowerCase());
		}

		@Override
		public BigInteger getRegistersSize() {
			// This is the size of the last registers-usage address block, or zero when there is
			// none.
			return regBlockSize;
		}
	}

	static class Register implements ISlaveRegister {
		private final int offset;
		private final String name;
		private final List<ISlaveField> fields;

		/**
		 * Produces one Register when dim is one or less, otherwise dim copies. For example, dim 4,
		 * dimIncrement 4, dimIndex "0,1,2,3", addressOffset 0x10 and name CH%s give CH0@0x10,
		 * CH1@0x14, CH2@0x18 and CH3@0x1C.
		 */
		static List<Register> create(Element register) throws Exception {
			// Check if this is dimensioned
			int dim = AltString.stringToInt(XmlHelper.getValue(register, "dim")); //$NON-NLS-1$
			if (dim <= 1) {
				return Collections.singletonList(createInternal(register, 0, null));
			} else {
				int dimInc = AltString.stringToInt(XmlHelper.getValue(register, "dimIncrement")); //$NON-NLS-1$
				String dimIndex = XmlHelper.getValue(register, "dimIndex"); //$NON-NLS-1$
				String indices[] = dimIndex != null ? dimIndex.split(",") : null; //$NON-NLS-1$

				// A dimensioned register needs a positive increment and exactly one
				// comma-separated index per element. Otherwise the whole definition is rejected
				// and the Peripheral loop drops it.
				if (dimInc < 1 || indices == null || indices.length != dim)
					throw new Exception("Bad dimensioned register"); //$NON-NLS-1$

				List<Register> regs = new ArrayList<Register>(dim);
				for (int i = 0; i < dim; i++)
					regs.add(createInternal(register, dimInc * i, indices[i]));
				return regs;
			}
		}

		/**
		 * dimInc arrives already multiplied for this element and is added to addressOffset; every
		 * %s in the name is replaced by the index text.
		 */
		private static Register createInternal(Element register, int dimInc, String indexName) {
			int offset = AltString.stringToInt(XmlHelper.getValue(register, "addressOffset")); //$NON-NLS-1$
			String name = XmlHelper.getValue(register, "name"); //$NON-NLS-1$
			if (indexName != null)
				name = name.replaceAll("%s", indexName); //$NON-NLS-1$

			List<Element> fields = XmlHelper.getChildElements(register, "fields", "field"); //$NON-NLS-1$ //$NON-NLS-2$
			List<ISlaveField> allFields = new ArrayList<ISlaveField>();
			// A field that Field.create rejects is left out, but the register is still created.
			for (Element f : fields) {
				try {
					ISlaveField field = Field.create(f);
					allFields.add(field);
				} catch (Exception e) {
					// Ignore
				}
			}

			return new Register(offset + dimInc, name, allFields);
		}

		private Register(int offset, String name, List<ISlaveField> fields) {
			this.offset = offset;
			this.name = name;
			// An empty field list is swapped for the shared immutable empty list, while a
			// non-empty one is kept as passed in.
			this.fields = fields.isEmpty() ? Collections.<ISlaveField> emptyList() : fields;
		}

		@Override
		public int getOffset() {
			return offset;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public List<ISlaveField> getFields() {
			return fields;
		}

		public boolean isVisible() {
			// Every register reports itself as visible.
			return true;
		}

		@Override
		public String toString() {
			// Renders the name and the hex offset, for example CH1@0x14.
			return String.format("%s@0x%X", name, offset); //$NON-NLS-1$
		}
	}

	static class Field implements ISlaveField {
		private final String name;
		private final int offset;
		private final int width;

		/**
		 * Tries three bit-range forms in order: bitOffset with bitWidth, then lsb with msb, then
		 * bitRange written as [msb:lsb]. For example, lsb 4 with msb 7, or bitRange [7:4], both
		 * give offset 4 and width 4.
		 */
		static ISlaveField create(Element field) throws Exception {
			String name = XmlHelper.getValue(field, "name"); //$NON-NLS-1$

			// Obtain bit range information in any of the 3 supported forms
			String bitOffset = XmlHelper.getValue(field, "bitOffset"); //$NON-NLS-1$
			String bitWidth = XmlHelper.getValue(field, "bitWidth"); //$NON-NLS-1$
			String lsb = XmlHelper.getValue(field, "lsb"); //$NON-NLS-1$
			String msb = XmlHelper.getValue(field, "msb"); //$NON-NLS-1$
			String bitRange = XmlHelper.getValue(field, "bitRange"); //$NON-NLS-1$

			// Convert them to offset and width, by whatever means
			// necessary
			int offset = 0;
			int width = 0;
			if (AltString.stringIsInt(bitOffset) && AltString.stringIsInt(bitWidth)) {
				offset = AltString.stringToInt(bitOffset);
				width = AltString.stringToInt(bitWidth);
			} else if (AltString.stringIsInt(lsb) && AltString.stringIsInt(msb)) {
				offset = AltString.stringToInt(lsb);
				width = AltString.stringToInt(msb) + 1 - offset;
			} else if (bitRange != null) {
				// Only the exact [digits:digits] form matches; anything else leaves width at zero,
				// so the check below rejects the field.
				Matcher matcher = Pattern.compile("\\[(\\d+)\\:(\\d+)\\]").matcher(bitRange); //$NON-NLS-1$
				if (matcher.matches()) {
					msb = matcher.group(1);
					lsb = matcher.group(2);

					offset = AltString.stringToInt(lsb);
					width = AltString.stringToInt(msb) + 1 - offset;
				}
			}

			// Rejects fields that did not parse or do not fit 32 bits. For example, lsb 30 with
			// msb 33 gives width 4, and 30 + 4 exceeds 32. An msb below lsb makes width zero or
			// negative and is rejected too.
			if (offset < 0 || width <= 0 || (offset + width > 32))
				throw new Exception(); // Bad format

			return new Field(name, offset, width);
		}

		private Field(String name, int offset, int width) {
			this.name = name;
			this.offset = offset;
			this.width = width;
		}

		public String getName() {
			return name;
		}

		public int getOffset() {
			return offset;
		}

		public int getWidth() {
			return width;
		}

		@Override
		public String toString() {
			// Prints the range msb-first, so offset 4 with width 4 renders as name[7:4].
			return String.format("%s[%d:%d]", name, offset + width - 1, offset); //$NON-NLS-1$
		}

	}

	/**
	 * Returns the first non-null element that has any descendant with this tag, since
	 * getElementsByTagName searches the whole subtree. If none has one, it returns the first
	 * argument, the peripheral itself.
	 */
	static Element findParent(String tag, Element... parents) {
		for (Element p : parents)
			if (p != null) {
				NodeList nl = p.getElementsByTagName(tag);
				if (nl != null && nl.getLength() > 0)
					return p;
			}
		return parents[0];
	}
}
