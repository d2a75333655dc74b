/*
 * Parses, caches, edits and rewrites SOF files: a 12-byte header (an 8-byte signature plus a
 * little-endian packet count), then packets that each have a 2-byte tag id and a 4-byte length,
 * and a final terminator packet whose CRC is checked on read. The stream `read` method produces an
 * instance that holds packets in file order, keyed by `PacketTag`. The tag's `clazz` decides how
 * `getPacket`, `toString` and `extractToZip` present each packet. Debug files live inside the
 * single DEBUG_FILES packet, which `DebugFilePacket` parses and serialises itself. A load that
 * drops any packet yields a read-only instance, and `write` refuses to save it.
 */
package com.torrazo.systemconsole.designs.internal.sof;

import com.torrazo.systemconsole.core.IFileFinder;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LoadedSofFile {
	/**
	 * Leading bytes of a gzip stream; `hasHeader` checks for them so compressed input is unwrapped
	 * before the SOF header is parsed.
	 */
	static final byte[] GZIP_FILE_HEADER = { 0x1f, (byte) 0x8b, 8 };

	/**
	 * The first 8 of the 12 header bytes; the remaining 4 hold the little-endian packet count.
	 */
	static final byte[] SOF_FILE_HEADER = { 'S', 'O', 'F', 0, 0, 0, 0, 0 };

	public static enum PacketTag {
		CREATOR_ID(1, String.class), 
		DEVICE_NAME(2, String.class),
		COMMENT_TEXT(3, String.class), 
		TURBO_BIT(4),
		SECURITY_BIT(5),
		LOGICAL_ADDRESS_DATA(6),
		ADDRESS_AND_DATA(7),
		TERMINATOR(8, byte[].class),
		SYMBOL_TABLE(9),
		TEST_VECTORS(10), 
		HUGE_LOGICAL_ADDR_DATA(17), 
		OPTIONS(18), 
		JTAG_USER(19, byte[].class), 
		MEMORY_IMAGE(20), 
		CFF_DATA(21), 
		CORE_STRINGS(22), 
		POFID(23),
		UNVM_DATA(24), 
		CLAMP_STRING(25), 
		FLASH_OPTIONS(26), 
		FLASH_DEVICE_NAME(27), 
		FLASH_LOGICAL_ADDR_DATA(28),
		SLD_DATA(29, String.class), 
		JIC_SCHEME(30), 
		SENSITIVITY_MAP(31), 
		PR_MASK(32), 
		PR_FREEZE_HIGH(33), 
		PR_RAM_POWERDOWN_HIGH(34), 
		ASC_MODE_INFO(35), 
		DEBUG_FILES(36, null),
		PR_INITIALIZED_BLOCK_RAM(38), 
		HPS_IOCSR_INFO(39), 
		HPS_IOCSR(40), 
		ERAM_DATA(41), 
		MCU_DATA(42),
		ICD_DEVICE_NAME(43), 
		OPTIONS_DATA(44), 
		SP_CRAM_MASK(45), 
		SP_CFF_MASK(46), 
		ICD_DEVICE_NAME2(47), 
		PR_ERAM_MASK(48),
		PR_LUTRAM_HIGH(49), 
		PR_LUTRAM_PREV_HIGH(50), 
		PRPOF_ID(51), 
		PROG_MODE(52), 
		UNVM_AVAILABLE_SIZE(53), 
		PB_META(54), 
		PB_DATA(55), 
		ICB_INFO(56), 
		AVMM_DATA(57),
		HIPI_DATA(58);

		final short id;
		/**
		 * True only for tags built with a class argument (String, byte[] or, for DEBUG_FILES, an
		 * explicit null); read-only loads discard every packet whose tag has this false.
		 */
		final boolean keep;
		/**
		 * The java datatype we choose to represent this packet, or null.
		 */
		final Class<?> clazz;

		PacketTag(int id) {
			this(id, false, null);
		}

		PacketTag(int id, Class<?> clazz) {
			this(id, true, clazz);
		}

		PacketTag(int id, boolean keep, Class<?> clazz) {
			this.id = (short) id;
			this.keep = keep;
			this.clazz = clazz;
		}
	}

	/**
	 * Map from ID to tag.
	 */
	private static final Map<Integer, PacketTag> tagById;

	static {
		Map<Integer, PacketTag> byId = new HashMap<Integer, PacketTag>();
		for (PacketTag tag : PacketTag.values()) {
			// Packet ids are read as sign-extended shorts and boxed to Integer, so keys are stored
			// as int to match those lookups.
			byId.put((int) tag.id, tag);
		}
		tagById = byId;
	}

	/**
	 * A cache of recently-parsed SOF files
	 */
	private static Map<File, Reference<LoadedSofFile>> recent = new HashMap<File, Reference<LoadedSofFile>>();

	/**
	 * Read-only loads are cached through weak references and reused only while the file's
	 * lastModified still equals the cached stamp; read-write loads always reparse and are never
	 * cached.
	 */
	public static LoadedSofFile read(File file, boolean readOnly) throws IOException {
		long stamp = file.lastModified();
		// A loop that runs once, so `break` leaves the cache check and falls through to parsing
		// the file.
		do { // Break
			if (readOnly) {
				LoadedSofFile sof;
				synchronized (recent) {
					Reference<LoadedSofFile> sofRef = recent.get(file);
					sof = (sofRef != null) ? sofRef.get() : null;
					/* Weed out stale entries */
					List<File> gone = new ArrayList<File>();
					for (Map.Entry<File, Reference<LoadedSofFile>> entry : recent.entrySet()) {
						if (entry.getValue().get() == null) {
							gone.add(entry.getKey());
						}
					}
					for (File staleFile : gone) {
						recent.remove(staleFile);
					}
					if (sof == null || sof.stamp != stamp) {
						break;
					}
				}
				return sof;
			}
		} while (false);
		// The stream is closed by the inner `read` in its finally block.
		InputStream is = new FileInputStream(file);
		LoadedSofFile sof = read(is, readOnly, stamp);
		if (readOnly) {
			synchronized (recent) {
				recent.put(file, new WeakReference<LoadedSofFile>(sof));
			}
		}
		return sof;
	}

	public static LoadedSofFile read(InputStream is, boolean readOnly) throws IOException {
		return read(is, readOnly, 0);
	}

	/**
	 * Stream-based reads pass stamp 0, which `extractToZip` then uses as the entry time for text
	 * packets.
	 */
	private static LoadedSofFile read(InputStream is, boolean readOnly, long stamp) throws IOException {
		ByteBuffer buffer = ByteBuffer.allocate(12);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		Map<PacketTag, Packet> packets = new LinkedHashMap<PacketTag, Packet>();
		// Starts as the caller's flag and becomes true when any packet is dropped, so a read-write
		// load that meets an unknown tag still yields a read-only instance.
		boolean partial = readOnly;
		boolean compressed = false;
		PacketTag lastTag = null;
		CrcCheckingInputStream ccis = null;
		try {
			// `hasHeader` needs mark/reset, so an unmarkable stream is buffered first.
			if (!is.markSupported()) {
				is = new BufferedInputStream(is);
			}
			if (hasHeader(is, GZIP_FILE_HEADER)) {
				// Wrap in a gzip decompressor stream
				is = new BufferedInputStream(new GZIPInputStream(is));
				compressed = true;
			}
			ccis = new CrcCheckingInputStream(is);
			int n = ccis.read(buffer.array(), 0, 12);
			if (n != 12) {
				throw new SofFormatException(null);
			}
			if (!bufferMatches(buffer, SOF_FILE_HEADER)) {
				throw new SofFormatException(null);
			}
			// The packet count sits in bytes 8-11; the loop runs exactly that many times, so the
			// terminator must be counted in it.
			int packetCount = buffer.getInt(8);
			while (packetCount-- > 0) {
				n = ccis.read(buffer.array(), 0, 6);
				if (n != 6) {
					throw new SofFormatException(null);
				}
				int id = buffer.getShort(0);
				int len = buffer.getInt(2);
				// A length with the top bit set reads as negative from `getInt`.
				if (len < 0) {
					throw new SofFormatException("Packet too long");
				}
				PacketTag tag = tagById.get(id);
				lastTag = tag;
				if (tag == null || (readOnly && !tag.keep)) {
					/* Discard this data */
					while (len > 0) {
						long skip = ccis.skip(len);
						// Each skip must make progress and must not overshoot, or the packet would
						// be cut short.
						if (skip <= 0 || skip > len) {
							throw new SofFormatException(null);
						}
						len -= skip;
					}
					partial = true;
				} else {
					Packet packet;
					if (tag == PacketTag.DEBUG_FILES) {
						packet = new DebugFilePacket(len, ccis);
					} else {
						packet = new Packet(tag, len, ccis);
					}
					// A repeated tag replaces the earlier packet but keeps the map position the
					// first one had.
					packets.put(tag, packet);
				}
			}
			n = ccis.read(buffer.array(), 0, 8);
			// A read that returns any count other than -1, even 0, means bytes follow the last
			// counted packet.
			if (n >= 0) {
				throw new SofFormatException("Unknown data at end of file");
			}
			if (lastTag != PacketTag.TERMINATOR) {
				throw new SofFormatException("Last packet in file should be a CRC");
			}
			// TERMINATOR is kept while parsing so the last-tag check can see it, then removed;
			// `write` emits a fresh one.
			packets.remove(PacketTag.TERMINATOR);
			ccis.close();
			if (!ccis.isCrcGood()) {
				throw new SofFormatException("CRC of input file is wrong");
			}
		} catch (OutOfMemoryError e) {
			// Huge declared lengths fail in the `new byte[len]` allocation and are reported as a
			// format error.
			throw new SofFormatException("Packet lengths too big");
		} finally {
			try {
				if (ccis != null) {
					ccis.close();
				} else {
					is.close();
				}
			} catch (IOException e) {
			}
		}
		return new LoadedSofFile(packets, partial, compressed, stamp);
	}

	/**
	 * Return true iff the input stream begins with the given byte string. This
	 * resets the stream prior to returning.
	 */
	private static boolean hasHeader(InputStream is, byte[] expect) throws IOException {
		// The mark limit equals the header size, so `reset` can always rewind after at most that
		// many bytes; a shorter stream reports no match.
		is.mark(expect.length);
		ByteBuffer buffer = ByteBuffer.allocate(expect.length);
		int n = is.read(buffer.array(), 0, expect.length);
		boolean match = n == expect.length && bufferMatches(buffer, expect);
		is.reset();
		return match;
	}

	private static boolean bufferMatches(ByteBuffer buffer, byte[] expect) {
		for (int i = 0; i < expect.length; i++) {
			if (buffer.get(i) != expect[i]) {
				return false;
			}
		}
		return true;
	}

	static class SofFormatException extends IOException {
		public SofFormatException(String message) {
			super(message);
		}
	}

	/**
	 * For unit tests, create an empty read-write SofFile
	 */
	public static LoadedSofFile createForTest() {
		Map<PacketTag, Packet> sections = new LinkedHashMap<PacketTag, Packet>();
		return new LoadedSofFile(sections, false, false, 0);
	}

	private LoadedSofFile(Map<PacketTag, Packet> packets, boolean partial, boolean compressed, long stamp) {
		this.packets = packets;
		// The constructor stores the parser's `partial` flag as `readOnly`.
		this.readOnly = partial;
		this.compressed = compressed;
		this.stamp = stamp;
	}

	/**
	 * The Packet class represents data from one SOF packet.
	 * 
	 * Subclasses may exist for specific packet tags.
	 */
	static class Packet {
		private final LoadedSofFile.PacketTag tag;
		private final byte[] data;

		protected Packet(LoadedSofFile.PacketTag tag) {
			this.tag = tag;
			// Only `DebugFilePacket` uses this constructor; its data stays null because it keeps
			// its content in its own file list.
			this.data = null;
		}

		/**
		 * Create from a java string.
		 */
		Packet(LoadedSofFile.PacketTag tag, String value) {
			this.tag = tag;
			byte[] bytes = new byte[value.length()];
			for (int i = 0; i < value.length(); i++) {
				// Keeps only the low 8 bits of each char, which is the inverse of `getString` for
				// chars 0-255.
				bytes[i] = (byte) value.charAt(i);
			}
			this.data = bytes;
		}

		Packet(LoadedSofFile.PacketTag tag, int len, InputStream is) throws IOException {
			this.tag = tag;
			byte[] bytes = new byte[len];
			int n = is.read(bytes, 0, len);
			if (n != len) {
				throw new SofFormatException(null);
			}
			this.data = bytes;
		}

		LoadedSofFile.PacketTag getTag() {
			return tag;
		}

		byte[] getData() {
			return data;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			byte[] bytes = getData();
			// String-typed tags print quoted with NULs dropped; other tags print their first 32
			// bytes in hex, with "..." when the packet is longer.
			if (tag.clazz == String.class) {
				// Standard java string
				sb.append('"');
				sb.append(getString());
				sb.append('"');
			} else {
				for (int i = 0; bytes != null && i < bytes.length && i < 32; i++) {
					sb.append(String.format("%02X ", bytes[i] & 0xFF));
				}
				if (bytes != null && bytes.length > 32) {
					sb.append("...");
				}
			}
			return sb.toString();
		}

		/**
		 * Get the data from this packet as a Java string. This is done by taking
		 * each byte of the string and interpreting it as a character.
		 * 
		 * NUL bytes are omitted.
		 */
		public String getString() {
			StringBuilder sb = new StringBuilder();
			byte[] bytes = getData();
			for (int i = 0; i < bytes.length; i++) {
				if (bytes[i] != 0) {
					// Masking with 0xFF maps a negative byte such as -23 to char 0xE9 instead of a
					// sign-extended value.
					sb.append((char) (bytes[i] & 0xFF));
				}
			}
			return sb.toString();
		}

		/**
		 * Write header and packet content to the output stream
		 */
		void write(OutputStream os) throws IOException {
			// The header is 6 bytes (a short id and an int length), so `position()` is 6 when it
			// is written out.
			ByteBuffer b = ByteBuffer.allocate(32);
			b.order(ByteOrder.LITTLE_ENDIAN);
			b.putShort(getTag().id);
			b.putInt(data.length);
			os.write(b.array(), 0, b.position());
			os.write(data);
		}
	}

	/**
	 * Write the SOF file to an OutputStream
	 */
	public void write(OutputStream out) throws IOException {
		// A file that lost packets on load is refused, because saving it would drop those packets.
		if (readOnly) {
			throw new IOException("Read only file");
		}
		if (compressed) {
			out = new GZIPOutputStream(out);
		}
		CrcInsertingOutputStream os = new CrcInsertingOutputStream(out);
		ByteBuffer b = ByteBuffer.allocate(32);
		b.order(ByteOrder.LITTLE_ENDIAN);
		// Write header
		b.put(SOF_FILE_HEADER);
		// Counts the terminator, which is written after the stored packets.
		b.putInt(packets.size() + 1);
		os.write(b.array(), 0, b.position());
		// Write all packets
		for (Packet packet : packets.values()) {
			packet.write(os);
		}
		// Write terminator packet
		b.clear();
		b.putShort(PacketTag.TERMINATOR.id);
		// Declares a 2-byte terminator payload; this method writes no bytes for it, and only the
		// close of the wrapping stream follows.
		b.putInt(2);
		os.write(b.array(), 0, b.position());

		// Write CRC values
		os.close();
	}

	public Collection<PacketTag> getPacketTags() {
		// A read-only view over the live key set, in file order.
		return Collections.unmodifiableSet(packets.keySet());
	}

	/**
	 * Get the data from the specified packet.
	 * 
	 * @param <T>
	 *            This can be inferred from the class argument parameter
	 * @param tag
	 *            The tag of the packet we're interested in.
	 * @param clazz
	 *            This should either be the .class corresponding to a known data
	 *            type for the packet (defined in the PacketTag enum) or
	 *            byte[].class which is always available.
	 * @return null if the requested packet is not present.
	 * @throws ClassCastException
	 *             if this packet type is unknown (contains an opaque byte
	 *             block) byte[] is the only valid class parameter.
	 */
	public <T> T getPacket(PacketTag tag, Class<T> clazz) {
		if (clazz == null) {
			throw new NullPointerException();
		}
		// DEBUG_FILES has a null class, so only byte[].class passes for it; that returns the
		// packet's data field, which is null for a `DebugFilePacket`.
		if (clazz != tag.clazz && clazz != byte[].class) {
			throw new ClassCastException();
		}
		Packet packet = packets.get(tag);
		if (packet == null) {
			return null;
		}
		if (clazz == byte[].class) {
			// Packet data may be cast directly to byte[].class
			return clazz.cast(packet.data);
		}
		if (clazz == String.class) {
			// Get string data
			return clazz.cast(packet.getString());
		}
		throw new UnsupportedOperationException();
	}

	public Map<IFileFinder.SofProperty, Object> getSofProperties() {
		Map<IFileFinder.SofProperty, Object> result = new EnumMap<IFileFinder.SofProperty, Object>(IFileFinder.SofProperty.class);

		// Device name stored in a packet
		String device = getPacket(PacketTag.DEVICE_NAME, String.class);
		// Put even when null, so DEVICE is always present as a key in the result.
		result.put(IFileFinder.SofProperty.DEVICE, device);

		// JTAG user code stored in a packet in a weird way.
		byte[] ucPacket = getPacket(PacketTag.JTAG_USER, byte[].class);
		if (ucPacket != null) {
			ByteBuffer ucBuffer = ByteBuffer.wrap(ucPacket);
			ucBuffer.order(ByteOrder.LITTLE_ENDIAN);
			// Accepts only the one 16-byte layout whose first three little-endian ints match these
			// constants; the usercode is the fourth int.
			if (ucPacket.length == 16 && ucBuffer.getInt(0) == 0 && ucBuffer.getInt(4) == 0x200020 && ucBuffer.getInt(8) == 0x10000) {
				Integer usercode = ucBuffer.getInt(12);
				result.put(IFileFinder.SofProperty.JTAG_USERCODE, usercode);
			}
		}

		// Design hash is stored in a weird way. It is a debug file design_hash.bin.
		byte[] designHashBin = getDebugFile("design_hash.bin");
		if (designHashBin != null && designHashBin.length == 16) {
			// The first two bytes form a little-endian version number.
			int version = (designHashBin[0] & 0xFF) + ((designHashBin[1] & 0xFF) << 8);
			if (version == 0) {
				// Version 0 is the only one we know
				// It has subversion number 0 = 10 bytes of hash data.
				byte[] bytes = new byte[11];
				// The hash bytes are copied after a zero byte, so BigInteger reads them as a
				// non-negative number even when the first hash byte is 0x80 or above.
				System.arraycopy(designHashBin, 2, bytes, 1, 10);
				BigInteger hash = new BigInteger(bytes);
				result.put(IFileFinder.SofProperty.DESIGN_HASH, hash);
			}
		}

		return result;
	}

	public List<String> getDebugFileNames() {
		// Returns names in stored order, without case folding or leaf reduction.
		DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
		if (dfp == null) {
			return Collections.emptyList();
		}
		List<String> fileNames = new ArrayList<String>(dfp.files.size());
		for (DebugFile file : dfp.files) {
			fileNames.add(file.relativePath);
		}
		return fileNames;
	}

	/**
	 * Get the given debug file from the SOF.
	 * 
	 * @param relativePath
	 * @return A byte array if the file exists and is not compressed
	 */
	private byte[] getDebugFile(String relativePath) {
		DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
		if (dfp == null || relativePath == null) {
			return null;
		}
		for (DebugFile file : dfp.files) {
			// Matching ignores case and takes the first file that matches.
			if (relativePath.equalsIgnoreCase(file.relativePath)) {
				if (!file.compressed) {
					return file.compData;
				}
				// Unexpected compression. This is just used internally so could
				// easily decompress, but instead return null.
				return null;
			}
		}
		return null;
	}

	public InputStream openDebugFile(String relativePath) throws IOException {
		DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
		if (dfp == null || relativePath == null) {
			throw new FileNotFoundException();
		}
		for (DebugFile file : dfp.files) {
			if (relativePath.equalsIgnoreCase(file.relativePath)) {
				ByteArrayInputStream bis = new ByteArrayInputStream(file.compData);
				// Deflated entries are inflated as the caller reads; raw entries come straight
				// from the stored array.
				return file.compressed ? new InflaterInputStream(bis) : bis;
			}
		}
		throw new FileNotFoundException();
	}

	public void addPacket(PacketTag tag, String value) {
		// Adds no readOnly check and replaces any packet with the same tag, keeping its position
		// in the map.
		packets.put(tag, new Packet(tag, value));
	}

	/* ------ Editing operations --------------------- */

	public void addDesignFile(File file) {
		if (readOnly) {
			throw new UnsupportedOperationException("Read only file");
		}
		DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
		// A newly created debug packet goes after every packet already present, so `write` emits
		// it last.
		if (dfp == null) {
			/* We need to create a debug file packet */
			dfp = new DebugFilePacket();
			this.packets.put(dfp.getTag(), dfp);
		}
		try {
			DebugFile df = new DebugFile(file);
			dfp.addFile(df);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void removeDesignFile(File file) {
		if (readOnly) {
			throw new UnsupportedOperationException("Read only file");
		}
		DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
		if (dfp == null) {
			return;
		}
		// Removal matches by leaf name only, so the file's directory does not matter.
		dfp.removeFile(file.getName());
	}

	static class DebugFilePacket extends LoadedSofFile.Packet {
		List<DebugFile> files = new ArrayList<DebugFile>();

		DebugFilePacket() {
			super(PacketTag.DEBUG_FILES);
		}

		public DebugFilePacket(int len, InputStream is) throws IOException {
			super(PacketTag.DEBUG_FILES);
			ByteBuffer b = ByteBuffer.allocate(32);
			b.order(ByteOrder.LITTLE_ENDIAN);
			while (len > 0) {
				b.clear();
				// Read lengths etc
				int n = is.read(b.array(), 0, 16);
				if (n != 16) {
					throw new LoadedSofFile.SofFormatException("file too short");
				}
				// A debug entry header is 16 bytes: a 40-bit stamp (low 4 bytes, then one high
				// byte), a compression flag of 0 or 1, a 2-byte name length, 4 bytes of flags of
				// which only the low 16 bits may be set, and a 4-byte data size.
				long stamp = b.getInt() & 0xFFFFFFFFL;
				stamp |= (b.get() & 0xFFL) << 32;
				int compression = b.get() & 0xFF;
				if (compression > 1) {
					throw new LoadedSofFile.SofFormatException("unknown compression type");
				}
				int nameLength = b.getShort() & 0xFFFF;
				int flags = b.getInt();
				if ((flags & ~0xFFFF) != 0) {
					throw new LoadedSofFile.SofFormatException("unknown flags");
				}
				int dataSize = b.getInt();
				if (dataSize < 0) {
					throw new LoadedSofFile.SofFormatException("Negative size file");
				}
				// Read file name
				byte[] encoded = new byte[nameLength];
				n = is.read(encoded);
				if (n != nameLength) {
					throw new LoadedSofFile.SofFormatException("file too short");
				}
				// The stored name length includes a trailing NUL, which is dropped before UTF-8
				// decoding.
				if (encoded[nameLength - 1] != 0) {
					throw new LoadedSofFile.SofFormatException("filename not zero terminated");
				}
				ByteArrayInputStream bis = new ByteArrayInputStream(encoded, 0, nameLength - 1);
				Reader reader = new InputStreamReader(bis, "UTF8");
				char[] cc = new char[nameLength - 1];
				n = reader.read(cc);
				String relativePath = new String(cc, 0, n);
				// Sanitize file name to avoid ".." things
				Pattern downUp = Pattern.compile("[^/]+/\\.\\./");
				Matcher matcher;
				// Removes one "segment/../" pair per pass until none remain; for example
				// "a/b/../../c" becomes "a/../c" and then "c".
				while ((matcher = downUp.matcher(relativePath)).find()) {
					relativePath = matcher.replaceFirst("");
				}
				byte[] compData = new byte[dataSize];
				n = is.read(compData);
				if (n != dataSize) {
					throw new LoadedSofFile.SofFormatException("file too short");
				}
				DebugFile df = new DebugFile(relativePath, stamp, compression != 0, compData);
				this.addFile(df);
				// Each entry uses 16 header bytes plus its name and data; the loop ends once the
				// packet length is used up.
				len -= 16 + nameLength + dataSize;
			}
		}

		@Override
		void write(OutputStream os) throws IOException {
			// Names are encoded in a first pass because the packet header, with the total length,
			// must be written before any entry.
			Map<DebugFile, byte[]> encodedFilenames = new HashMap<DebugFile, byte[]>();
			int len = 0;
			for (DebugFile file : files) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF8");
				writer.append(file.relativePath);
				writer.flush();
				bos.write(0);
				bos.close();
				byte[] encoded = bos.toByteArray();
				encodedFilenames.put(file, encoded);
				len += 16 + encoded.length + file.compData.length;
			}
			ByteBuffer b = ByteBuffer.allocate(32);
			b.order(ByteOrder.LITTLE_ENDIAN);
			b.putShort(PacketTag.DEBUG_FILES.id);
			b.putInt(len);
			os.write(b.array(), 0, b.position());
			for (DebugFile file : files) {
				byte[] encoded = encodedFilenames.get(file);
				b.clear();
				b.putInt((int) file.dateStamp);
				// The stamp is split into its low 32 bits and bits 32-39, matching the 40-bit
				// layout the reader expects.
				b.put((byte) (file.dateStamp >> 32));
				b.put((byte) (file.compressed ? 1 : 0));
				b.putShort((short) encoded.length);
				b.putInt(0); // flags
				b.putInt(file.compData.length);
				os.write(b.array(), 0, b.position());
				os.write(encoded);
				os.write(file.compData);
			}
		}

		/**
		 * Matches on the part after the last '/' or '\', so "a/top.v" replaces "b/top.v" in place
		 * rather than adding a second entry.
		 */
		public void addFile(DebugFile file) {
			String leaf = getLeaf(file.relativePath);
			for (int i = 0; i < files.size(); i++) {
				DebugFile exist = files.get(i);
				if (getLeaf(exist.relativePath).equals(leaf)) {
					files.set(i, file);
					return;
				}
			}
			files.add(file);
		}

		public void removeFile(String relativePath) {
			String leaf = getLeaf(relativePath);
			for (int i = 0; i < files.size(); i++) {
				DebugFile exist = files.get(i);
				if (getLeaf(exist.relativePath).equals(leaf)) {
					files.remove(i);
					return;
				}
			}
		}

		private String getLeaf(String name) {
			int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
			return (slash >= 0) ? name.substring(slash + 1) : name;
		}
	}

	static class DebugFile {
		final String relativePath;
		final long dateStamp;
		final boolean compressed;
		final byte[] compData;

		DebugFile(String relativePath, long dateStamp, boolean compress, byte[] compData) {
			this.relativePath = relativePath;
			this.dateStamp = dateStamp;
			this.compressed = compress;
			this.compData = compData;
		}

		public DebugFile(File file) throws IOException {
			this.relativePath = file.getName();
			// `lastModified` is in milliseconds; `write` keeps only its low 40 bits.
			this.dateStamp = file.lastModified();
			long length = file.length();
			if (length > Integer.MAX_VALUE) {
				throw new IllegalArgumentException("File too large");
			}
			byte[] content = new byte[(int) length];
			InputStream is = new FileInputStream(file);
			try {
				int n = is.read(content);
				if (n != length) {
					throw new IOException("Did not read all bytes from input");
				}
				is.close();
			} catch (IOException e) {
				try {
					is.close();
				} catch (IOException e2) {
				}
				throw e;
			}
			// Try to compress content, if its bigger than the original
			// use the original
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			DeflaterOutputStream deflateStream = new DeflaterOutputStream(bos);
			deflateStream.write(content);
			deflateStream.close();
			// The deflated form is kept only when strictly smaller; for example a 100-byte file
			// deflating to 60 bytes is stored compressed, while one deflating to 100 or more bytes
			// is stored raw.
			if (bos.size() < content.length) {
				compressed = true;
				compData = bos.toByteArray();
			} else {
				compressed = false;
				compData = content;
			}
		}

		@Override
		public String toString() {
			return String.format("%s %d (%s)", relativePath, compData.length, compressed ? "(deflate)" : "(raw)");
		}
	}

	/**
	 * Ordered by first insertion, which sets the packet order that `write` emits.
	 */
	final private Map<LoadedSofFile.PacketTag, LoadedSofFile.Packet> packets;
	private final boolean readOnly;
	private final boolean compressed;
	private final long stamp;

	public void extractToZip(OutputStream outStream) throws IOException {
		ZipOutputStream zip = null;
		try {
			// Build a ZipOutputStream wrapper which will compress the output
			zip = new ZipOutputStream(outStream);

			// One 64 KiB buffer is reused to inflate every compressed entry.
			byte[] buffer = new byte[65536];

			DebugFilePacket dfp = (DebugFilePacket) packets.get(PacketTag.DEBUG_FILES);
			if (dfp != null) {
				for (DebugFile file : dfp.files) {
					String filePath = file.relativePath;
					// Any path that is absolute or contains ".." is reduced to its last component
					// before it becomes a zip entry name.
					if (new File(filePath).isAbsolute() || filePath.contains("..")) {
						/* No moving up the filesystem, truncate to simple name */
						filePath = new File(filePath).getName();
					}
					ZipEntry entry = new ZipEntry(filePath);
					// Entries without their own stamp fall back to the file's lastModified, which
					// is 0 for stream-based loads.
					entry.setTime(file.dateStamp != 0 ? file.dateStamp : this.stamp);
					zip.putNextEntry(entry);
					if (!file.compressed) {
						zip.write(file.compData);
					} else {
						ByteArrayInputStream bis = new ByteArrayInputStream(file.compData);
						InputStream is = new InflaterInputStream(bis);
						while (true) {
							int n = is.read(buffer);
							if (n < 0) {
								break;
							}
							zip.write(buffer, 0, n);
						}
						is.close();
					}
				}
			}
			for (Packet packet : packets.values()) {
				Class<?> clazz = packet.tag.clazz;
				if (clazz == String.class) {
					// Each string-typed packet becomes a text entry named after its tag, e.g.
					// DEVICE_NAME becomes "device_name.txt", holding the raw bytes including any
					// NULs.
					ZipEntry entry = new ZipEntry(packet.tag.name().toLowerCase() + ".txt");
					entry.setTime(this.stamp);
					entry.setCompressedSize(packet.data.length);
					zip.putNextEntry(entry);
					zip.write(packet.data);
				}
			}
		} finally {
			if (zip != null) {
				zip.close();
			}
		}
	}
}
