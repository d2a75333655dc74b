/*
 * Maps a help alias to a topic file under the Quartus webhelp directory and builds a file URL for
 * it. The alias table is read once from hlp_alias.txt, either as concatenated XML documents or as
 * key=value lines, and kept in a static map until resetHelpIndex clears it. getHelpUrl also
 * records the alias it was given for getLastHelpAlias. Unknown or empty aliases resolve to a fixed
 * SOPC Builder topic.
 */
package com.torrazo.ui.quartus;

import com.torrazo.utilities.AltFile;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.altNode.AltNode;
import com.torrazo.utilities.altNode.AltNodeXML;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuartusHelpUtils {

	/**
	 * Alias-to-topic map filled by getHelpAliasIniFile and shared by all callers, whatever root
	 * directory they pass.
	 */
	private static Map<String, String> iniFile = null;
	

	public static String getHelpUrl(final String quartusRootdir, final String alias) {
		String path = getAbsolutePathToHelpAlias(quartusRootdir, alias);
		lastHelpAlias = alias;
		return "file:///" + AltFile.goodSlash(path);
	}
	
	
	/**
	 * @param alias e.g., "HIQ_WELCOME"
	 * @return e.g., "e:/quartus_8_0/common/help/webhelp/html/java/hlp_q_getstarted.htm"
	 */
	public static String getAbsolutePathToHelpAlias(final String quartusRootdir, final String alias) {
		String path = quartusRootdir + "/common/help/webhelp/";
		final String helpTopic = getHelpTopic(quartusRootdir, alias);
		// Topics are relative paths such as html/hlp/quartus/hlp_index_software.htm, resolved
		// against the webhelp directory.
		path = AltFile.getAbsolutePath(path, helpTopic);
		return path;
	}

	
	private static String lastHelpAlias = "none";

	public static String getLastHelpAlias() {
		return lastHelpAlias;
	}

	/**
	 * Cache the hlp_alias.txt file.
	 */
	static Map<String, String> getHelpAliasIniFile(final String quartusRootdir) {
		// Only the first call's quartusRootdir is read; later calls get the cached map until
		// resetHelpIndex.
		if (iniFile == null) {
			final Map<String, String> map = new HashMap<String,String>();
			final String file = quartusRootdir + "/common/help/webhelp/hlp_alias.txt";
			String s = AltFile.readFile(file);
			// A null read is treated as empty text, which yields an empty map, so every alias then
			// gets the default topic.
			if (s == null) s = "";
			if (s.startsWith("<?xml")) {
				parseXml(s, map);
			} else {
				parseKeyValue(s, map);
			}
			iniFile = map;
		}
		
		return iniFile;
	}

	
	private static void parseKeyValue(final String s, final Map<String, String> map) {
		final BufferedReader r = new BufferedReader(new StringReader(s));
		try {
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				// Splits at the first '=' only, so "A=b=c" maps A to "b=c"; lines without '=' are
				// skipped and a repeated key keeps its last value.
				final int c = line.indexOf('=');
				if (c != -1) {
					final String key = line.substring(0, c);
					final String value = line.substring(c+1);
					map.put(key, value);
				}
			}
		} catch (final IOException e) { // Should never happen!
		}
	}

	
	private static void parseXml(final String s, final Map<String, String> map) {
		final List<String> chunks = getXmlChunks(s);
		for (final String chunk : chunks) {
			AltNode node = null;
			try {
				// A chunk that fails to parse is skipped instead of aborting the whole table.
				node = AltNodeXML.xmlFromString(chunk);
			} catch (Exception e) {
				node = null;
			}
			if (node != null) {
				// <alias version="v11.1" >
				final AltNode[] aliases = node.getChildren(new String[]{"alias"});
				for (final AltNode alias : aliases) {
					//<alias name="HIQ_ASSGN_EDIT" link="html/hlp/quartus/hlp_index_software.htm" anchor="HIQ_ASSGN_EDIT" />
					final String key = alias.getValue("name");
					final String value = alias.getValue("link");
					// Aliases from all chunks share one map, so a name repeated in a later chunk
					// replaces the earlier link.
					map.put(key, value);
				}
			}
		}
	}

	
	/**
	 * Takes a file that looks like:
	 * <?xml version="1.0"?>
	 * <alias version="v11.1">
	 * ...
	 * </alias>
	 * <?xml version="1.0"?>
	 * <alias version="v11.2">
	 * ...
	 * </alias>
	 * 
	 * Parses it into segments that look like:
	 * <?xml version="1.0"?>
	 * <alias version="v11.1">
	 * ...
	 * </alias>
	 */
	private static List<String> getXmlChunks(final String contents) {
		final List<String> chunks = new ArrayList<String>();
		final BufferedReader r = new BufferedReader(new StringReader(contents));
		try {
			String chunk = "";
			for (String line=r.readLine(); line != null; line = r.readLine()) {
				// Lines are joined without newlines; each line containing <?xml starts a new chunk
				// once the pending one passes AltString.aintBlank, so a file with two documents
				// gives two chunks.
				final int c = line.indexOf("<?xml");
				if (c != -1) {
					if (AltString.aintBlank(chunk)) {
						chunks.add(chunk);
						chunk = "";
					} 
					chunk += line;
				} else {
					chunk += line;
				}
			}
			// The last chunk has no following <?xml line to flush it, so it is added here.
			if (AltString.aintBlank(chunk)) {
				chunks.add(chunk);
			}
		} catch (IOException e) { // Should never happen!
		}
		return chunks;
	}
	

	private static String getHelpTopic(final String quartusRootdir, final String alias) {
		final Map<String, String> ini = getHelpAliasIniFile(quartusRootdir);
		String helpPath = ini.get(alias);
		if (helpPath == null || helpPath.length() == 0) {
			helpPath = "system/sopc/sopc_view_builder.htm";
		}
		return helpPath;
	}
	
	/**
	 * Discards the cached help alias index so that it is read again on next use.
	 */
	public static void resetHelpIndex() {
		iniFile = null;
	}
	
}
