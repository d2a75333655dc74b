/*
 * Serves design files from a zip archive. The constructor scans the archive once, recording
 * entries by name in archive order, adding warnings for expected contents that are missing, and
 * reading device_name.txt into the DEVICE property. Later lookups use that recorded entry map, and
 * each openFile call reopens the archive for its own stream.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileFinder implements IFileFinder {
	
	private static final String DEVICE_NAME_TXT =  "device_name.txt";
	
	private final File file;
	private final Map<String, ZipEntry> entries;
	private final List<String> initialWarnings;
	private final Map<SofProperty, Object> properties;

	public ZipFileFinder(File file) {
		this.file = file;
		
		Map<String, ZipEntry> ents = new LinkedHashMap<String, ZipEntry>();
		List<String> iw = new ArrayList<String>();
		Map<SofProperty, Object> props = new EnumMap<SofProperty, Object>(SofProperty.class);
		
		try {
			ZipFile zip = new ZipFile(this.file);
			Set<String> exts = new HashSet<String>();
			
			for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry ent = e.nextElement();
				String entName = ent.getName();
				
				ents.put(entName, ent);
				
				final int lastDot = entName.lastIndexOf('.');
				// lastDot > 0 skips names starting with a dot, so ".jdi" adds no extension.
				if (lastDot > 0) {
					String ext = entName.substring(lastDot + 1).toLowerCase();
					exts.add(ext);
				}
			}
			
			if (!exts.contains("jdi")) {
				iw.add("JDI file missing");
			}
			
			if (!ents.containsKey("designhash.bin")) {
				iw.add("designhash.bin file missing");
			}
			
			ZipEntry deviceNameTxt = ents.get(DEVICE_NAME_TXT);
			if (deviceNameTxt != null) {
				String device = readEntry(zip, deviceNameTxt);
				if (device != null) {
					props.put(SofProperty.DEVICE, device);
				} else {
					iw.add("device_name.txt file could not be read");
				}
			} else {
				iw.add("device.txt file missing");
			}
			
			zip.close();
		}
		catch (IOException ioex) {
			// On an I/O failure the exception text becomes a warning, and entries recorded before
			// it are kept.
			iw.add(ioex.toString());
		}
		
		entries = Collections.unmodifiableMap(ents);
		initialWarnings = Collections.unmodifiableList(iw);
		properties = Collections.unmodifiableMap(props);
	}
	
	public List<String> getWarnings() {
		return initialWarnings;
	}
	
	@Override
	public File getProjectId() {
		return file;
	}

	@Override
	public List<File> listFiles(String ext, boolean singleton) {
		List<File> result = new ArrayList<File>();
		
		for (String name: entries.keySet()) {
			// Only the entry name is lower-cased, so ext must be given in lower case to match.
			if (name.toLowerCase().endsWith(ext)) {
				result.add(new File(name));
			}
		}
		
		return result;
	}

	@Override
	public Map<SofProperty, Object> getSofProperties() {
		return properties;
	}

	@Override
	public InputStream openFile(File f) throws FileNotFoundException, IOException {
		ZipEntry entry = entries.get(f.getPath());
		if (entry == null) {
			throw new FileNotFoundException(f.getPath());
		}
		
		final ZipFile zip = new ZipFile(this.file);
		InputStream in;
		try {
			in = zip.getInputStream(entry);
		}
		catch (IOException ioex) {
			// Closes the archive before rethrowing, since no wrapper stream exists yet to close it
			// later.
			zip.close();
			throw ioex;
		}
		return new FilterInputStream(in) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				}
				finally {
					zip.close();
				}
			}
		};
	}

	/**
	 * Each byte becomes one char, so multi-byte text is not decoded. Returns null if reading
	 * fails.
	 */
	private String readEntry(ZipFile zip, ZipEntry entry) {
		InputStream is = null;
		try {
			is = zip.getInputStream(entry);
			StringBuilder sb = new StringBuilder();
			
			int c;
			while ((c = is.read()) >= 0) {
				sb.append((char)c);
			}
			
			is.close();			
			return sb.toString();
		}
		catch (IOException ioex) {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException closeEx) {
				}
			}
			return null;
		}
	}
}
