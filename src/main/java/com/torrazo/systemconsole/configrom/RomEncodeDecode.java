package com.torrazo.systemconsole.configrom;

import com.torrazo.systemconsole.agentlist.AgentList;
import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeException;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 
 * this class encodes and decodes the config rom
 * 
 * 
 */
public class RomEncodeDecode {

	/** the leading byte of an xml rom */
	static final byte FLAG_XML = (byte) '<';
	/** the tag for the binary encoding */
	static final byte FLAG_V2_BINARY = 4;
	/** zlib compression tag */
	static final byte FLAG_ZLIB = 1;
	/** rom skip bits */
	static final byte FLAG_SKIP = (byte) 0xC0;
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	private static final String schema = AltFile.readResource(RomEncodeDecode.class, "configrom.xsd");

	private static final String XML_DEBUG = "debug";
	private static final String XML_AGENT = "agent";
	private static final String XML_BASE = "base";
	private static final String XML_SPAN = "span";
	private static final String XML_CHANSHIFT = "cshift";
	private static final String XML_TYPE_ID = "type_id";
	private static final String XML_ADDRESS_MAP = "address-map";
	private static final String XML_SLAVE = "slave";
	private static final String XML_TYPE = "type";
	private static final String XML_START = "start";
	private static final String XML_END = "end";

	/**
	 * This method converts the address map in the Qsys/Qmegawiz format list of
	 * assignments into the ConfigROM format of agent assignment
	 * 
	 * @param slaveMap
	 *            the qsys address-map
	 * @param canCompress
	 *            the setting that controls compression
	 * @param maxRomSkip
	 *            the largest rom skip to try (the stride is 1 << skip)
	 * @return the buffer for the encoded ROM
	 * @throws EncodeException
	 */
	public ByteBuffer encodeSlaves(String slaveMap, boolean canCompress, int maxRomSkip) throws EncodeException {

		String xml = addressMapToAgents(slaveMap);
		return encodeCompress(xml, canCompress, maxRomSkip);
	}

	/*
	 * convert the address map into the agent tags
	 */
	private String addressMapToAgents(String slaveMap) throws EncodeException {

		// read the address map
		AltNode addressMap;
		try {
			addressMap = AltNodeXML.xmlFromString(slaveMap);
		} catch (AltNodeException e) {
			throw new EncodeException("Invalid XML");
		}
		if (!addressMap.getKey().equals(XML_ADDRESS_MAP))
			return null;

		// produce the agents.xml file with the IDs
		StringBuilder xml = new StringBuilder();
		xml.append(String.format("<%s>\n", XML_DEBUG));

		AltNode[] agents = addressMap.getChildren(XML_SLAVE);
		for (AltNode agent : agents) {
			String type = agent.getValue(XML_TYPE);
			long start = agent.getValueLong(XML_START, -1);
			long end = agent.getValueLong(XML_END, -1);
			// Slaves with no type, a missing or negative start, or an end not past the start are
			// dropped. end is exclusive, so the span is end - start.
			if (AltString.isBlank(type) || start < 0 || end <= start) {
				// skip
				continue;
			}
			AgentList.AgentInfo info = AgentList.getAgentInfo(type);
			// Types that AgentList does not know are encoded with type id 0:0.
			int mfgCode = (info != null ? info.getMfgCode() : 0);
			int typeCode = (info != null ? info.getTypeCode() : 0);
			xml.append(String.format("<%s %s='%d:%d' type_name='%s' %s='%d' %s='%d'/>\n",
					XML_AGENT, XML_TYPE_ID, mfgCode, typeCode, type,
					XML_BASE, start, XML_SPAN, end - start));
		}

		xml.append(String.format("</%s>\n", XML_DEBUG));
		return xml.toString();
	}

	/**
	 * ecode the agents into the ROM wthout invoking compression
	 * 
	 * @param xml
	 *            the agents xml
	 * @return the buffer holding the encoded xml
	 * @throws EncodeException
	 *             on processing error
	 */
	public ByteBuffer encode(String xml) throws EncodeException {
		return encodeCompress(xml, false, 0);
	}

	/**
	 * ecode the agents and compress them
	 * 
	 * @param xml
	 *            the agents xml
	 * @param canCompress
	 *            true if stream compression is allowed
	 * @param maxRomSkip
	 *            the largest rom skip to try (the stride is 1 << skip)
	 * @return the buffer holding the compressed and encoded xml
	 * @throws EncodeException
	 *             on processing error
	 */
	public ByteBuffer encodeCompress(String xml, boolean canCompress, int maxRomSkip) throws EncodeException {
		// try different stripings to see which is best
		// (compression gains may be destroyed by stripping)
		ByteBuffer bytes = encodeCompressInternal(xml, canCompress, 0);
		// start stripping from the first rom skip setting
		int ROM_LIMIT = 0x100;
		// Striping is tried only when the plain encoding is under 0x100 bytes, and the largest
		// skip that stays within 0x100 is kept. E.g. for 60 bytes, skip 1 gives 120, skip 2 gives
		// 240 and skip 3 gives 480, so skip 2 is kept.
		if (bytes.remaining() < ROM_LIMIT) {
			for (int s = 1; s <= maxRomSkip; ++s) {
				ByteBuffer skippedBytes = encodeCompressInternal(xml, canCompress, s);
				if (skippedBytes.remaining() > ROM_LIMIT) {
					break;
				}
				bytes = skippedBytes;
			}
		}
		return bytes;
	}

	/*
	 * encode and compress the configuration ROM (buffer)
	 */
	private ByteBuffer encodeCompressInternal(String xml, boolean canCompress, int romSkip) throws EncodeException {
		// keep the compressed encoding only if it is smaller
		ByteBuffer bytes = encode(xml.toString(), false, romSkip);
		if (canCompress) {
			ByteBuffer encoded2 = encode(xml.toString(), true, romSkip);
			ByteBuffer compressed = compress(encoded2);
			// The zlib-flagged encoding is kept only when compression makes it strictly smaller.
			if (compressed.remaining() < bytes.remaining()) {
				bytes = compressed;
			}
		}
		if (romSkip > 0) {
			// Striping comes after compression, so the padding is never compressed.
			ByteBuffer striped = stripe(bytes, romSkip);
			bytes = striped;
		}
		return bytes;
	}

	/*
	 * encode the agent information into the configuration ROM
	 */
	private ByteBuffer encode(String xml, boolean compress, int romSkip) throws EncodeException {
		// Only the first schema error is reported.
		String[] errors = AltNodeXML.validateXmlAgainstSchema(xml, schema);
		if (errors != null) {
			throw new EncodeException(errors[0]);
		}
		AltNode debug;
		try {
			debug = AltNodeXML.xmlFromString(xml);
		} catch (AltNodeException e) {
			throw new EncodeException("Invalid XML");
		}
		if (!debug.getKey().equals(XML_DEBUG))
			return null;
		// encode
		DecodedRom rom = decodeXml(debug);

		// scan for the low zero bits shared by all bases and spans
		// (so the values can be shifted down)
		Map<Integer, RomEntry> sortedEntries = rom.getAgents();
		// shift counts the low zero bits shared by every base and span. E.g. bases 0x1000 and
		// 0x2000 with span 0x100 give mask 0x3100 and shift 8. An unbounded span
		// (Integer.MAX_VALUE) is odd, so any such entry forces shift 0.
		int mask = 0;
		for (Map.Entry<Integer, RomEntry> me : sortedEntries.entrySet()) {
			RomEntry entry = me.getValue();
			int base = me.getKey();
			int span = entry.getSpan();
			mask |= (base | span);
		}

		// if there are any bits then determine the number of shifts
		int shift = (mask == 0 ? 0 : Integer.numberOfTrailingZeros(mask));
		// The whole encoding, CRC included, must fit in 1024 bytes; put throws
		// BufferOverflowException otherwise.
		ByteBuffer bb = ByteBuffer.allocate(1024);
		bb.order(ByteOrder.BIG_ENDIAN);
		// In the ident byte, bit 2 marks the binary format, bits 6-7 hold romSkip (so only 0 to 3
		// fit) and bit 0 is the zlib flag. innerDecode masks with 0x3E so the skip and zlib bits
		// are ignored when checking the format.
		byte ident = (byte) (FLAG_V2_BINARY | (romSkip << 6));
		if (compress) {
			ident |= FLAG_ZLIB;
		}
		bb.put(ident);

		// encode agent address extraction block
		ByteBuffer block = ByteBuffer.allocate(1024);
		// In the top block, flag 2 announces a shift value, and its sub count is the number of
		// agent blocks that follow.
		int flags = 0;
		if (shift > 0) {
			flags |= 2;
		}
		putNumber(block, flags);
		if (shift > 0) {
			putNumber(block, shift);
		}
		block.flip();
		putBlock(bb, block, sortedEntries.size());

		// loop through the sorted (by base) collection
		int prevEnd = 0;
		int prevCshift = 0;
		for (Map.Entry<Integer, RomEntry> me : sortedEntries.entrySet()) {
			block.clear();
			int subs = 0;
			RomEntry entry = me.getValue();
			int base = me.getKey() >> shift;
			int span = entry.getSpan() >> shift;
			int cshift = entry.getChannelShift();
			// A base is sent as the gap from where the previous agent ended. E.g. an agent at 0x10
			// with span 0x10, followed by one at 0x30, sends a delta of 0x10.
			int deltaBase = base - prevEnd;
			// This default must match decodeAgent: 1 without a channel shift, unbounded
			// (Integer.MAX_VALUE) with one.
			int defaultSpan = (cshift == 0 ? 1 : Integer.MAX_VALUE);
			
			int mfr = entry.getManufacturerCode();
			int type = entry.getTypeCode();
			// set the presence bits before sending it out
			flags = 0;
			// Flag bits are 1 for delta base, 2 for span, 4 for a manufacturer other than the
			// default 0x6E, and 8 for a changed channel shift. The channel shift is sent only when
			// it differs from the previous agent's.
			if (deltaBase != 0) {
				flags |= 1;
			}
			if (span != defaultSpan) {
				flags |= 2;
			}
			if (mfr != 0x6E) {
				flags |= 4;
			}
			if (prevCshift != cshift) {
				flags |= 8;
			}

			// Fields go out in the order deltaBase, cshift, span, mfr, type, which is not flag-bit
			// order. decodeAgent reads them in the same order, so change both together.
			putNumber(block, flags);
			if (deltaBase != 0) {
				putNumber(block, deltaBase);
			}
			if (prevCshift != cshift) {
				putNumber(block, cshift);
			}
			if (span != defaultSpan) {
				putNumber(block, span);
			}
			if (mfr != 0x6E) {
				putNumber(block, mfr);
			}
			// type is always present
			putNumber(block, type);

			// go to next entry
			prevEnd = base + (span != Integer.MAX_VALUE ? span : 1);
			prevCshift = cshift;
			// then flip and put to stream
			block.flip();
			// Agent blocks carry no sub-blocks, so their header has bit 0 clear.
			putBlock(bb, block, subs);
		}

		// compute crc
		CRC32 crc = new CRC32();
		// The CRC covers everything from the ident byte through the last block, including the zlib
		// bit. It is written as 4 big-endian bytes, and the decoder checks it only after
		// unstriping and inflating.
		crc.update(bb.array(), 0, bb.position());
		bb.putInt((int) crc.getValue());
		bb.flip();

		return bb;
	}

	/*
	 * round up to the next power of two
	 */
	static int roundToPowerOf2(int input) {
		// E.g. 5 gives highestOneBit(4) * 2 = 8, and 8 gives highestOneBit(7) * 2 = 8. Results
		// hold for inputs up to 1 << 30.
		if (input <= 0)
			return 0;
		if (input == 1)
			return 1;
		// highest one bit gives the highest bit for (size-1);
		// left shift by one to get next size value
		return Integer.highestOneBit(input - 1) * 2;
	}

	/*
	 * put the ocmmands into a block
	 */
	private void putBlock(ByteBuffer bb, ByteBuffer block, int subs) {
		// this is the encoded block size (to allow skipping)
		// shift single bit over to make space for the next bit
		// put the number of sub blocks if block has more than
		// 0 entries
		int size = (block.remaining() << 1) | (subs > 0 ? 1 : 0);
		// The header is size << 1, with bit 0 marking that a sub-block count follows. E.g. a
		// 3-byte block with 5 subs writes 7, then 5. BinaryRomDecoder.decode recovers the size
		// with blockHead >> 1.
		putNumber(bb, size);
		if (subs > 0) {
			putNumber(bb, subs);
		}
		bb.put(block);
	}

	/*
	 * a routine to put the number into the buffer
	 */
	static void putNumber(ByteBuffer bb, long number) {
		// Writes a big-endian base-128 number. Each byte holds 7 bits, most significant first, and
		// every byte but the last has 0x80 set. E.g. 300 is written as 0x82 0x2C, and
		// getNumberUnsafe reads it back.
		int i = 0;
		for (long n = number; n > 127; n >>= 7) {
			i += 7;
		}
		for (; i > 0; i -= 7) {
			long ns = (number >> i);
			bb.put((byte) (0x80 | ns));
		}
		bb.put((byte) (number & 0x7F));
	}

	/**
	 * decode a buffer holding the encoded ROM
	 * 
	 * @param encoded
	 *            the buffer holding the agents
	 * @return the decoded agents as xml string
	 * @throws EncodeException
	 *             the self explanatory exception
	 */
	public String decode(ByteBuffer encoded) throws EncodeException {
		AltNode debug = innerDecode(encoded); 
		if (debug == null) {
			return null;
		}
		String result = AltNodeXML.toXmlString(debug);
		// Drops the XML declaration and the whitespace between tags, giving a compact single-line
		// string.
		result = result.replaceFirst("<\\?[^?]+\\?>\\s*", "");
		result = result.replaceAll(">\\s+<", "><");
		result = result.trim();
		return result;
	}

	/**
	 * decode the encoded ROM
	 * 
	 * @param encoded
	 *            the buffer holding the entries
	 * @return the decoded rom information
	 */
	public DecodedRom decodeToList(ByteBuffer encoded) {
		AltNode debug = innerDecode(encoded);
		if (debug == null) {
			return null;
		}
		DecodedRom sortedEntries = decodeXml(debug);
		return sortedEntries;
	}

	/*
	 * decode the XML into the ROM agent information
	 */
	private DecodedRom decodeXml(AltNode debug) {
		Map<Integer, RomEntry> sortedEntries = new TreeMap<Integer, RomEntry>();
		AltNode[] agents = debug.getChildren(XML_AGENT);
		for (AltNode agent : agents) {
			int base = agent.getValueInt(XML_BASE);
			int cshift = agent.getValueInt(XML_CHANSHIFT, 0);
			int defaultSpan = (cshift == 0 ? 1 : Integer.MAX_VALUE);
			int span = agent.getValueInt(XML_SPAN, defaultSpan);
			String typeId = agent.getValue(XML_TYPE_ID);
			String[] parts = typeId.split(":");
			// The manufacturer is kept to 11 bits and the type to 16 bits. type_id needs both
			// parts around the colon.
			int mfr = AltString.stringToInt(parts[0]) & 0x7FF;
			int type = AltString.stringToInt(parts[1]) & 0xFFFF;
			List<AltNode> childInfo = agent.getChildren();
			RomEntry entry = new RomEntry(base, span, cshift, mfr, type, childInfo);
			// Entries are keyed by base in a TreeMap, so they come out in ascending base order,
			// and a repeated base keeps only the last agent.
			sortedEntries.put(base, entry);
		}
		return new DecodedRom(sortedEntries);
	}

	/**
	 * a structure for holding the decoded ROM information
	 * 
	 * 
	 */
	public static class DecodedRom {
		private final Map<Integer, RomEntry> agents;

		public DecodedRom(Map<Integer, RomEntry> agents) {
			// Callers get a read-only view, but changes to the passed map still show through.
			this.agents = Collections.unmodifiableMap(agents);
		}

		public int getBits() {
			// This is the number of bits needed to count agents.size() + 1 values. E.g. for 5
			// agents, 6 rounds to 8, giving 3; no agents gives 0.
			return Integer.numberOfTrailingZeros(roundToPowerOf2(agents.size() + 1));
		}

		public Map<Integer, RomEntry> getAgents() {
			return agents;
		}
	}

	/**
	 * hold the entries that have been decoded
	 * 
	 * 
	 */
	public static class RomEntry {
		private final int base;
		private final int span;
		private final int mfgCode;
		private final int typeCode;
		private final List<AltNode> children;
		private final int cshift;

		public RomEntry(int base, int span, int mfgCode, int typeCode, List<AltNode> childInfo) {
			this(base, span, 0, mfgCode, typeCode, childInfo);
		}

		public RomEntry(int base, int span, int cshift, int mfgCode, int typeCode, List<AltNode> childInfo) {
			this.base = base;
			this.span = span;
			this.cshift = cshift;
			this.mfgCode = mfgCode;
			this.typeCode = typeCode;
			children = childInfo;
		}

		/**
		 * the start of the agent span
		 * 
		 * @return the offset
		 */
		public int getBase() {
			return base;
		}

		/**
		 * 
		 * @return the agent span
		 */
		public int getSpan() {
			return span;
		}

		/**
		 * get the number of shifts forward to get the channel address. e.g. a
		 * shift of 2 will make the span shift by 4.
		 * 
		 * @return the channel shift
		 */
		public int getChannelShift() {
			return cshift;
		}

		/**
		 * the manufacture code
		 * 
		 * @return the mfgCode
		 */
		public int getManufacturerCode() {
			return mfgCode;
		}

		/**
		 * the type code
		 * 
		 * @return the type code
		 */
		public int getTypeCode() {
			return typeCode;
		}

		/**
		 * get any children containing agent specific information
		 * 
		 * @return the children
		 */
		public List<AltNode> getChildInfo() {
			return children;
		}

		@Override
		public String toString() {
			return String.format("%d:%d", mfgCode, typeCode);
		}
	}

	/*
	 * decode the ROM
	 */
	private AltNode innerDecode(ByteBuffer encoded) {
		try {
			AltNode debug = null;
			int ip = encoded.position();
			int flag = encoded.get();
			if (flag == FLAG_XML) {
				encoded.position(ip);
				// start with XML
				StringBuilder sb = new StringBuilder(encoded.remaining());
				while (encoded.hasRemaining()) {
					// Each byte becomes one char, so only single-byte characters decode as
					// written.
					sb.append((char) encoded.get());
				}
				String input = sb.toString();
				debug = AltNodeXML.xmlFromString(input);

			} else if ((flag & 0x3E) != FLAG_V2_BINARY) {
				return null;
			} else {
				// Unstriping must come before inflating, because the padding was added after
				// compression.
				if ((flag & FLAG_SKIP) != 0) {
					encoded.position(ip);
					encoded = unstripe(encoded);
					flag = encoded.get();
				}
				if ((flag & FLAG_ZLIB) != 0) {
					encoded.position(ip);
					encoded = uncompress(encoded);
					flag = encoded.get();
				}

				BinaryRomDecoder decoder = new BinaryRomDecoder();
				debug = decoder.decode(encoded);
			}
			return debug;
		} catch (Exception e) {
			// A truncated buffer is reported by rethrowing BufferUnderflowException; any other
			// failure yields null.
			if (e instanceof BufferUnderflowException) {
				throw (BufferUnderflowException) e;
			}
			return null;
		}
	}

	/*
	 * a structure for holding the decode
	 */
	static class BinaryRomDecoder {
		AltNode debug = new AltNode(XML_DEBUG);
		Queue<BinaryRomDecoder.IRomBlockDecoder> decoders = new LinkedList<BinaryRomDecoder.IRomBlockDecoder>();
		int base;
		int cshift;
		private int shift;

		interface IRomBlockDecoder {
			void decodeBlock(int subs, ByteBuffer encodedBlock);
		}

		AltNode decode(ByteBuffer encoded) {
			encoded.order(ByteOrder.BIG_ENDIAN);
			// The caller has already read the ident byte, so the CRC range starts one byte back.
			int startPos = encoded.position() - 1;
			int encodedLimit = encoded.limit();
			// The first block is the top block. decodeTop then queues one agent decoder per
			// sub-block, and the loop ends once every queued block has been read.
			decoders.add(new IRomBlockDecoder() {
				public void decodeBlock(int subs, ByteBuffer encodedBlock) {
					decodeTop(subs, encodedBlock);
				}
			});
			base = 0;
			cshift = 0;
			do {
				int blockHead = (int) getNumberUnsafe(encoded);
				int subs;
				if ((blockHead & 1) != 0) {
					subs = (int) getNumberUnsafe(encoded);
				} else {
					subs = 0;
				}
				int size = blockHead >> 1;
				// limit the buffer to encoded agent entry
				int blockLimit = encoded.position() + size;
				// Each block is sliced to its declared size so a decoder cannot read into the next
				// block. A size running past the buffer end throws BufferUnderflowException.
				if (blockLimit > encodedLimit)
					throw new BufferUnderflowException();
				encoded.limit(blockLimit);
				ByteBuffer encodedBlock = encoded.slice();
				encoded.limit(encodedLimit);
				encoded.position(blockLimit);
				BinaryRomDecoder.IRomBlockDecoder decoder = decoders.remove();
				if (decoder != null) {
					decoder.decodeBlock(subs, encodedBlock);
				} else {
					for (int i = 0; i < subs; ++i) {
						decoders.add(null);
					}
				}
			} while (!decoders.isEmpty());

			// check crc
			CRC32 crc = new CRC32();
			// This reads the backing array, so the buffer must be array-backed. The range ends at
			// the last block, just before the stored CRC.
			crc.update(encoded.array(), encoded.arrayOffset() + startPos, encoded.position() - startPos);
			long expectValue = crc.getValue();
			// the crc stored in encoding is 32-bit (so mask off the sign extension of getInt)
			long actualValue = encoded.getInt() & 0xFFFFFFFFl;
			if (expectValue != actualValue) {
				// bad crc
				return null;
			}
			return debug;
		}

		private void decodeTop(int subs, ByteBuffer encoded) {
			// flags, then the optional number of shifts
			int flags = (int) getNumber(encoded);
			shift = (flags & 2) != 0 ? (int) getNumber(encoded) : 0;
			for (int i = 0; i < subs; ++i) {
				decoders.add(new IRomBlockDecoder() {
					public void decodeBlock(int subs, ByteBuffer encodedBlock) {
						decodeAgent(encodedBlock);
					}
				});

			}
		}

		private void decodeAgent(ByteBuffer encoded) {
			// the flags tell which optional fields are present
			int flags = (int) getNumber(encoded);
			// Trailing fields missing from a short block read as 0 through getNumber.
			int deltaBase = (flags & 1) != 0 ? (int) getNumber(encoded) : 0;
			// channel shift is sticky; if there is no value, keep the old one
			if ((flags & 8) != 0) {
				cshift = (int) getNumber(encoded);
			}
			int span = (flags & 2) != 0 ? (int) getNumber(encoded) : cshift == 0 ? 1 : Integer.MAX_VALUE;
			int mfrCode = (flags & 4) != 0 ? (int) getNumber(encoded) : 0x6E;
			int typeCode = (int) getNumber(encoded);
			// base is kept in shifted units across agents and is scaled back up with << shift only
			// for output.
			base += deltaBase;
			AltNode agent = new AltNode(XML_AGENT);
			agent.setValue(XML_BASE, base << shift);
			if (span != Integer.MAX_VALUE) {
				agent.setValue(XML_SPAN, span << shift);
			}
			if (cshift > 0) {
				agent.setValue(XML_CHANSHIFT, cshift);
			}
			String typeId = String.format("0x%X:0x%X", mfrCode, typeCode);
			agent.setValue(XML_TYPE_ID, typeId);
			debug.addChild(agent);
			// Advances base to the end of this agent, matching prevEnd in encode: by span, or by 1
			// when the span is unbounded.
			base += (span != Integer.MAX_VALUE ? span - 1 : 0) + 1;
		}

	}
	
	/*
	 * get a number from the buffer; return 0 if not available
	 */
	static long getNumber(ByteBuffer bb) {
		return getNumber(bb, 0);
	}

	/*
	 * get the number from the config rom buffer; if invalid, return the default
	 */
	static long getNumber(ByteBuffer bb, int defValue) {
		// An exhausted buffer gives the default instead of throwing, but a number cut off partway
		// still throws.
		if (!bb.hasRemaining()) {
			return defValue;
		}
		return getNumberUnsafe(bb);
	}

	/*
	 * a routine to get the number out of the config ROM; this does no range
	 * checking
	 */
	static long getNumberUnsafe(ByteBuffer bb) {
		// Reverses putNumber: a byte with 0x80 set means more bytes follow. E.g. 0x82 0x2C gives
		// (2 << 7) | 0x2C = 300. The value is built in an int, so no more than 32 bits survive. A
		// number cut off by the buffer end throws BufferUnderflowException.
		int number = 0;

		boolean again;
		do {
			byte b = bb.get();
			number = (number << 7) | (b & 0x7F);
			again = (b & 0x80) != 0;
		} while (again);
		return number;
	}

	/**
	 * compress the encoded data
	 * 
	 * @param input
	 *            the encoded buffer
	 * @return the compressed buffer
	 */
	public ByteBuffer compress(ByteBuffer input) {
		int ip = input.position();
		byte flag = input.get();
		if (flag == RomEncodeDecode.FLAG_XML) {
			// xml has no flag byte; compress it from its start
			input.position(ip);
			flag = 0;
		}
		// compress starting at the position
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION, true);
		// This is raw deflate with no zlib header or checksum, matched by Inflater(true) in
		// uncompress. The flag byte stays uncompressed in front.
		deflater.setInput(input.array(), input.position() + input.arrayOffset(), input.remaining());
		deflater.finish();
		byte[] out = new byte[input.remaining() * 2];
		int outLen = deflater.deflate(out);
		deflater.end();
		int dataLen = outLen;
		ByteBuffer result = ByteBuffer.allocate(1 + dataLen);
		result.put(flag);
		result.put(out, 0, dataLen);
		result.flip();
		return result;
	}

	/**
	 * expand the compressed buffer into the encoded data
	 * 
	 * @param input
	 *            the compressed buffer
	 * @return the uncompressed buffer
	 */
	public ByteBuffer uncompress(ByteBuffer input) {
		int ip = input.position();
		byte flag = input.get();
		if ((flag & FLAG_ZLIB) == 0) {
			// not compressed; return as is
			input.position(ip);
			return input;
		}
		try {
			int outSize = 1024;
			ByteBuffer out;
			byte[] block = new byte[1024];
			do {
				Inflater inflater = new Inflater(true);
				inflater.setInput(input.array(), input.position() + input.arrayOffset(), input.remaining());
				out = ByteBuffer.allocate(outSize);
				if (flag != FLAG_ZLIB) {
					out.put(flag);
				}
				int size = 1;
				int n;
				// Inflates in 1024-byte chunks while counting the total. Chunks that do not fit
				// are dropped, and the loop repeats with a buffer of the counted size; size starts
				// at 1 for the flag byte.
				while ((n = inflater.inflate(block)) > 0) {
					size += n;
					if (n <= out.remaining()) {
						out.put(block, 0, n);
					}
				}
				inflater.end();
				out.flip();
				outSize = size;
			} while (out.remaining() < outSize);
			return out;
		} catch (DataFormatException e) {
			return null;
		}
	}

	/**
	 * the encoding exception
	 * 
	 * 
	 */
	public static class EncodeException extends Exception {
		EncodeException(String message, Object... args) {
			super(String.format(message, args));
		}
	}

	/*
	 * put the contents of the encoded buffer into a string for printing
	 */
	public String print(ByteBuffer bytes) {
		// This advances bytes to its limit; pass a duplicate to keep the position.
		StringBuilder sb = new StringBuilder(bytes.remaining() * 2 + 1);
		while (bytes.hasRemaining()) {
			sb.append(String.format("%02X", bytes.get()));
		}
		return sb.toString();
	}

	/*
	 * create a buffer containing the ROM information but with space in between
	 */
	private ByteBuffer stripe(ByteBuffer input, int romSkip) {
		// Each byte is followed by (1 << romSkip) - 1 zero bytes. E.g. romSkip 2 turns AB CD into
		// AB 00 00 00 CD 00 00 00. The ident byte comes first, so its skip bits can be read before
		// unstriping.
		ByteBuffer skipped = ByteBuffer.allocate(input.remaining() << romSkip);
		byte[] pad = new byte[(1 << romSkip) - 1];
		while (input.hasRemaining()) {
			skipped.put(input.get());
			skipped.put(pad);
		}
		skipped.flip();
		return skipped;
	}

	/**
	 * remove the padding added between the ROM bytes
	 * 
	 * @param input
	 *            the input buffer
	 * @return the unpadded buffer
	 */
	public ByteBuffer unstripe(ByteBuffer input) {
		int ip = input.position();
		int flag = input.get() & 0xFF;
		input.position(ip);
		// The skip is read from the top two bits of the first byte without consuming it.
		int romSkip = (flag & FLAG_SKIP) >> 6;
		if (romSkip == 0) {
			// xml does not get padded
			return input;
		}
		// Keeps every (1 << romSkip)-th byte. E.g. 16 bytes at romSkip 2 give 4.
		int n = input.remaining() >> romSkip;
		ByteBuffer out = ByteBuffer.allocate(n);
		int padSize = (1 << romSkip) - 1;
		for (int i = 0; i < n; ++i) {
			out.put(input.get());
			input.position(input.position() + padSize);
		}
		out.flip();
		return out;
	}
}
