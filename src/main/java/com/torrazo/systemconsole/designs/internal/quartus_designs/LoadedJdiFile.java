/*
 * Parses a JDI XML description of a compiled design into SOF properties, SLD info records, fabric
 * endpoints and SLD agents, then answers lookups over them. loadJdiFile is the only way in. It
 * reads the .sof file entry and the project hash. It then gathers endpoints in three passes:
 * sld_info settings, COMPOSED_SETTINGS from a matching .sopcinfo found through the IFileFinder,
 * and node elements carrying sld_node_info. All three passes draw per-fabric indices from one
 * shared FabricIndexMap, so indices follow discovery order. Agent endpoints are then re-encoded
 * into 32-bit ids and wrapped as JdiSldAgent, and the lists and maps are kept behind unmodifiable
 * views.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.utilities.HPath;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.TclUtilities;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LoadedJdiFile implements IJdiFile {

	/**
	 * Fabric name under which SLD endpoints and the hub controller are numbered; together with
	 * dir=agent it selects the endpoints turned into agents.
	 */
	private static final String SLD_FABRIC_TYPE = "sld";

	private static final String HPATH_ATTR = "hpath";

	/**
	 * Value of sld_endpoint_type that, with the hub-controller flag in the settings text, marks a
	 * hub controller proxy.
	 */
	private static final int SLD_HUB_ENDPOINT_TYPE = 1;

	private final File path;
	/**
	 * Starts as the finder's properties, then the JDI's .sof entry and project hash overwrite
	 * matching keys.
	 */
	private final Map<IFileFinder.SofProperty, Object> sofOptions;
	private final List<SldInfo> sldInfos;
	/**
	 * Keyed by hierarchy path, so a later pass that finds the same path replaces the earlier
	 * endpoint while the LinkedHashMap keeps its first position.
	 */
	private final Map<HPath, EndpointInfo> endpoints;
	/**
	 * Keyed by the re-encoded 32-bit agent id built near the end of loadJdiFile.
	 */
	private final Map<Integer, ISldAgent> fullSldAgents;
	/**
	 * When true, getVisibleAgentIds hides every agent.
	 */
	private final boolean hasHubController;

	/**
	 * Throws if the root element is not sld_project_info or if the sopcinfo hpath and settings
	 * lists differ in length.
	 */
	static LoadedJdiFile loadJdiFile(File jdiPath, InputStream in, IFileFinder finder) throws Exception {

		Map<IFileFinder.SofProperty, Object> sofOptions = new EnumMap<IFileFinder.SofProperty, Object>(
				IFileFinder.SofProperty.class);
		List<SldInfo> sldInfos = new ArrayList<SldInfo>();
		Map<HPath, EndpointInfo> endpoints = new LinkedHashMap<HPath, EndpointInfo>();
		Map<Integer, ISldAgent> fullSldAgents = new LinkedHashMap<Integer, ISldAgent>();

		boolean hasHubController = false;

		if (finder != null) {
			final Map<IFileFinder.SofProperty, Object> sofProperties = finder
					.getSofProperties();

			if (sofProperties != null) {
				sofOptions.putAll(sofProperties);
			}
		}
		// External entities and external DTD loading are switched off before parsing, so only the
		// stream's own content is read.
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = dbf.newDocumentBuilder();

		Document doc = builder.parse(in);
		// The document's first child must be the sld_project_info element; any other first node,
		// including a leading comment, is rejected as corrupted.
		Node sldProjectInfo = doc.getFirstChild();
		if (!sldProjectInfo.getNodeName().equals("sld_project_info")) {
			throw new Exception("JDI file is corrupted");
		}
		List<Element> fileNodes = XmlHelper.getChildElements(sldProjectInfo,
				"file_info", "file");
		for (Element fileNode : fileNodes) {
			String path = fileNode.getAttribute("path");
			if (path == null)
				continue;
			if (!path.toLowerCase().endsWith(".sof"))
				continue;
			sofOptions.put(IFileFinder.SofProperty.SOF_PATH, path);
			String device = fileNode.getAttribute("device");
			if (device != null) {
				sofOptions.put(IFileFinder.SofProperty.DEVICE, device);
			}

			// Usercode and checksum are stored only when AltString.stringIsInt accepts them;
			// otherwise whatever the finder supplied is left in place.
			String usercode = fileNode.getAttribute("usercode");
			if (AltString.stringIsInt(usercode)) {
				sofOptions.put(IFileFinder.SofProperty.JTAG_USERCODE,
						AltString.stringToInt(usercode));
			}
			String checksum = fileNode.getAttribute("checksum");
			if (AltString.stringIsInt(checksum)) {
				sofOptions
						.put(IFileFinder.SofProperty.CHECKSUM, AltString.stringToInt(checksum));
			}
			break; // should only be one
		}

		List<Element> hashNodes = XmlHelper.getChildElements(sldProjectInfo,
				"project", "hash");
		if (!hashNodes.isEmpty()) {
			// An optional 0x prefix is stripped, then only exactly 20 hex digits (80 bits) are
			// parsed; 19 or 21 digits leave DESIGN_HASH as the finder gave it.
			String hashStr = hashNodes.get(0).getAttribute("md5_digest_80b");
			if (hashStr != null && hashStr.length() > 0) {
				if (hashStr.startsWith("0x"))
					hashStr = hashStr.substring(2);
				if (hashStr.length() == 20) {
					sofOptions.put(IFileFinder.SofProperty.DESIGN_HASH,
							new BigInteger(hashStr, 16));
				}
			}
		}

		// One counter per fabric name is shared by all three passes, so the n-th endpoint found on
		// a fabric gets index n, starting at 1.
		Map<String, AtomicInteger> fabricIndices = new FabricIndexMap();

		List<Element> sldInfoNodes = XmlHelper.getChildElements(sldProjectInfo,
				"sld_infos", "sld_info");

		for (Element sldInfoNode : sldInfoNodes) {
			if (!sldInfoNode.hasAttribute(HPATH_ATTR))
				continue;
			String hpathStr = sldInfoNode.getAttribute("hpath");
			if (hpathStr == null)
				continue;
			HPath hpath = new HPath(hpathStr);

			List<Element> valueNodes = XmlHelper.getChildElements(sldInfoNode,
					"assignment_values", "assignment_value");
			for (Element valueNode : valueNodes) {
				String valueStr = valueNode.getAttribute("text");
				// Whitespace-separated name/value pairs are read two at a time; "SLD_FAB 1
				// QSYS_NAME top" gives {SLD_FAB=1, QSYS_NAME=top}. An odd trailing token is
				// dropped, and text with no complete pair adds no SldInfo.
				String[] valueStrs = valueStr.split("\\s+");
				Map<String, String> values = new LinkedHashMap<String, String>();
				for (int i = 0; i < valueStrs.length - 1; i += 2) {
					values.put(valueStrs[i], valueStrs[i + 1]);
				}
				if (!values.isEmpty()) {
					sldInfos.add(new SldInfo(hpath, values));
				}
			}

			List<Element> paramNodes = XmlHelper.getChildElements(sldInfoNode,
					"parameters", "assignment");
			Map<String, String> parameters = new LinkedHashMap<String, String>();
			for (Element paramNode : paramNodes) {
				// Names are lower-cased so getSettingsFromJdi and isSldHubController can look them
				// up by lower-case keys.
				String nameStr = paramNode.getAttribute("name").toLowerCase();
				String valueStr = paramNode.getAttribute("value");
				parameters.put(nameStr, valueStr);
			}
			// Settings is null unless both sld_node_info and sld_endpoint_type are "0", and then
			// updateEpInfos adds nothing.
			Map<String, String> settings = convertSettingsToMap(getSettingsFromJdi(parameters));

			updateEpInfos(hpath, settings, endpoints,fabricIndices);

			// If this is a HUB controller proxy, add a host endpoint for it
			if (isSldHubController(parameters)) {
				hasHubController = true;
				// The host endpoint replaces any endpoint just stored for this path, and its index
				// comes from the same sld counter the agents use.
				settings = new LinkedHashMap<String, String>();

				settings.put("fabric", "sld");
				settings.put("dir", "host");
				settings.put("name", "HUBCTRL");
				settings.put("enable_jtag_io_selection",
						Integer.toString(0));

				AtomicInteger sldIndexRef = fabricIndices
						.get(SLD_FABRIC_TYPE);
				settings.put("index",
						Integer.toString(sldIndexRef.incrementAndGet()));

				endpoints.put(hpath,
						new EndpointInfo(hpath, settings, Collections
								.<String, String> emptyMap()));
			}
		}

		// The hpath and settings lists are paired by position, so unequal lengths are treated as
		// corruption.
		FabricHpathSetting fabSettings = getSettingsFromSopcinfo(sldInfos,
				finder);
		if (fabSettings.isInvalid()) {
			throw new Exception("JDI/SLD file is corrupted.");
		}
		for (int i = 0; i < fabSettings.settings.size(); i++) {
			String settingStr = fabSettings.settings.get(i);
			HPath hpath = fabSettings.hpath.get(i);
			Map<String, String> settings = convertSettingsToMap(settingStr);
			updateEpInfos(hpath, settings, endpoints, fabricIndices);
		}

		// Fetched after the earlier passes, so node agents continue the sld numbering after any
		// sld endpoints already counted.
		AtomicInteger sldIndexRef = fabricIndices.get(SLD_FABRIC_TYPE);

		// Searches node elements at any depth in the document.
		NodeList jdiNodes = doc.getElementsByTagName("node");
		for (int i = 0; i < jdiNodes.getLength(); i++) {
			Element e = (Element) jdiNodes.item(i);
			String ni = e.getAttribute("sld_node_info");
			if (ni == null) {
				continue;
			}
			long id;
			// sld_node_info is hex with a 0x prefix or decimal; values that do not parse skip the
			// node.
			try {
				id = ni.startsWith("0x") ? Long.parseLong(ni.substring(2), 16)
						: Long.parseLong(ni);
			} catch (NumberFormatException nfe) {
				continue;
			}
			if (e.hasAttribute("hpath")) {
				String hpathStr = e.getAttribute("hpath");
				if (hpathStr == null)
					continue;
				HPath hpath = new HPath(hpathStr);
				// For example, id 0x8086E00 yields mfr_code 110, type_code 1, version 1 and
				// instance 0.
				Map<String, String> settings = makeSettings(id,
						sldIndexRef.incrementAndGet());
				Map<String, String> params = loadParameters(e);
				if ((params != null) && (!params.isEmpty())) {
					// Parameters are also flattened into a Tcl-quoted "key value key value "
					// string, with a trailing space, under the params setting.
					StringBuilder paramsStr = new StringBuilder();
					for (Map.Entry<String, String> entry : params.entrySet()) {
						paramsStr.append(TclUtilities.tclQuote(entry.getKey()));
						paramsStr.append(' ');
						paramsStr.append(TclUtilities.tclQuote(entry.getValue()));
						paramsStr.append(' ');
					}
					settings.put("params", paramsStr.toString());
				}
				endpoints.put(hpath, new EndpointInfo(hpath, settings, params));
			}
		}
		// Walks the endpoints from all passes and keeps those with sld fabric and agent dir; each
		// must carry numeric mfr_code, type_code, version, instance and index settings, or
		// parseInt throws.
		for (EndpointInfo ep : endpoints.values()) {
			Map<String, String> settings = ep.getSettings();
			if (SLD_FABRIC_TYPE.equals(settings.get("fabric"))
					&& "agent".equals(settings.get("dir"))) {
				int mfgCode = Integer.parseInt(settings.get("mfr_code"));
				int typeCode = Integer.parseInt(settings.get("type_code"));
				int version = Integer.parseInt(settings.get("version"));
				int instId = Integer.parseInt(settings.get("instance"));
				int index = Integer.parseInt(settings.get("index"));
				// Reverses makeSettings: version in bits 27-31, type in 19-26, manufacturer in
				// 8-18, instance in 0-7, so 1, 1, 110, 0 give back 0x8086E00. Two endpoints with
				// the same id leave only the later agent.
				int id = (version << 27) | (typeCode << 19) | (mfgCode << 8)
						| instId;
				ISldAgent agent = new JdiSldAgent(id, ep.getHpath(),
						ep.getParams(), index);
				fullSldAgents.put(Integer.valueOf(id), agent);
			}
		}

		return new LoadedJdiFile(jdiPath, sofOptions, sldInfos, endpoints,
				fullSldAgents, hasHubController);
	}

	/**
	 * Adds an endpoint only when settings exist and name a fabric, and stamps the settings map in
	 * place with that fabric's next index.
	 */
	private static void updateEpInfos(HPath hpath, Map<String, String> settings, Map<HPath, EndpointInfo> endpoints, Map<String, AtomicInteger> fabricIndices) {
		if (settings != null) {
			String fabric = settings.get("fabric");
			if (fabric != null) {
				AtomicInteger indexRef = fabricIndices.get(fabric);
				settings.put("index",
						Integer.toString(indexRef.incrementAndGet()));
				endpoints.put(hpath, new EndpointInfo(hpath, settings,
						Collections.<String, String> emptyMap()));
			}
		}
	}

	/**
	 * Needs an SldInfo with SLD_FAB=1 and QSYS_NAME, plus a file named QSYS_NAME.sopcinfo listed
	 * by the finder. Otherwise it returns two empty lists, which count as valid. The stream is
	 * closed even when parsing throws.
	 */
	private static FabricHpathSetting getSettingsFromSopcinfo(
			List<SldInfo> sldInfos, IFileFinder finder) throws Exception {

		String sldFabQsysName = getSldFabQsysName(sldInfos);
		File sldFabInstance = getSldFabInstance(sldFabQsysName, finder);
		if (sldFabInstance == null) {
			return new FabricHpathSetting(
					Collections.<String> emptyList(), Collections.<String> emptyList());
		}
		InputStream is = finder.openFile(sldFabInstance);
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			Document doc = builder.parse(is);
			// With an ENTITY_NAME the module is matched by its kind attribute; otherwise it is
			// matched by its name against the Qsys name.
			String sldFabEntityName = getSldFabEntityName(sldInfos);
			if (sldFabEntityName == null) {
				return getSingleFabricHpathSetting(sldFabQsysName, "name", doc);
			}
			return getSingleFabricHpathSetting(sldFabEntityName, "kind", doc);
		} finally {
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * Reads only the first module whose attribute matches. COMPOSED_SETTINGS supplies the settings
	 * list, and each EP_INFOS entry, a Tcl dict, supplies its hpath value. With no matching module
	 * both lists stay empty.
	 */
	private static FabricHpathSetting getSingleFabricHpathSetting(
			String sldFabName, String attribute, Document doc) {
		List<String> settings = new ArrayList<String>();
		List<String> eps = new ArrayList<String>();
		Node sldProjectInfo = doc.getFirstChild();
		List<Element> modules = XmlHelper.getChildElements(sldProjectInfo,
				"module");
		for (Element e : modules) {
			if (!sldFabName.equals(e.getAttribute(attribute)))
				continue;
			List<Element> parameters = XmlHelper.getChildElements(e, "parameter");
			for (Element parameter : parameters) {
				if ("COMPOSED_SETTINGS".equals(parameter.getAttribute("name"))) {
					List<Element> settingsElement = XmlHelper.getChildElements(parameter,
							"value");
					if (settingsElement.size() > 0) {
						String textC = settingsElement.get(0).getTextContent();
						List<String> lists = TclUtilities.splitTclList(textC);
						if(lists != null) {
							settings = lists;
						}
					}
				} else if ("EP_INFOS".equals(parameter.getAttribute("name"))) {
					List<Element> epInfos = XmlHelper.getChildElements(parameter,
							"value");
					if (epInfos.size() > 0) {
						String tclEps = epInfos.get(0).getTextContent();
						List<String> tclList = TclUtilities.splitTclList(tclEps);
						for(String s : tclList) {
							Map<String, String> tclMap = TclUtilities.splitTclMap(s);
							if(tclMap != null) {
								eps.add(tclMap.get("hpath"));
							}
						}
					}
				}
			}
			break;
		}
		return new FabricHpathSetting(eps, settings);
	}

	/**
	 * The bare file name must equal fabName plus ".sopcinfo" exactly, case included.
	 */
	private static File getSldFabInstance(String fabName, IFileFinder finder) {
		if (fabName != null) {
			List<File> sopcInfos = finder.listFiles(".sopcinfo", false);
			for (File f : sopcInfos) {
				if (f.getName().equals(fabName + ".sopcinfo")) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * The first SldInfo flagged SLD_FAB=1 that carries QSYS_NAME wins, in JDI order.
	 */
	private static String getSldFabQsysName(List<SldInfo> sldInfos) {
		for (SldInfo sInfo : sldInfos) {
			if ("1".equals(sInfo.values.get("SLD_FAB")) && sInfo.values.get("QSYS_NAME") != null) {
				return sInfo.values.get("QSYS_NAME");
			}
		}
		return null;
	}
	
	private static String getSldFabEntityName(List<SldInfo> sldInfos) {
		for (SldInfo sInfo : sldInfos) {
			if ("1".equals(sInfo.values.get("SLD_FAB")) && sInfo.values.get("ENTITY_NAME") != null) {
				return sInfo.values.get("ENTITY_NAME");
			}
		}
		return null;
	}

	/**
	 * Splits a node id into agent settings by bit layout: instance in bits 0-7, manufacturer in
	 * 8-18 (11 bits), type in 19-26 (8 bits), version in 27-31 (5 bits).
	 */
	static Map<String, String> makeSettings(long id, int index) {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		settings.put("fabric", SLD_FABRIC_TYPE);
		settings.put("dir", "agent");
		int mfgCode = (int) (id >> 8) & 0x7ff;
		int typeCode = (int) (id >> 19) & 0xff;
		int version = (int) (id >> 27) & 0x1f;
		int instId = (int) id & 0xff;
		settings.put("mfr_code", Integer.toString(mfgCode));
		settings.put("type_code", Integer.toString(typeCode));
		settings.put("version", Integer.toString(version));
		settings.put("instance", Integer.toString(instId));
		settings.put("index", Integer.toString(index));
		return settings;
	}

	/**
	 * get never returns null; an unseen fabric gets a new counter at 0, so its first
	 * incrementAndGet yields 1.
	 */
	static class FabricIndexMap extends HashMap<String, AtomicInteger>
			implements Map<String, AtomicInteger> {
		@Override
		public AtomicInteger get(Object fabric) {
			AtomicInteger indexRef = super.get(fabric);
			if (indexRef == null) {
				indexRef = new AtomicInteger();
				super.put((String) fabric, indexRef);
			}
			return indexRef;
		}
	}

	/**
	 * Returns the settings parameter only when sld_node_info and sld_endpoint_type are both the
	 * string "0"; keys must already be lower case.
	 */
	static String getSettingsFromJdi(Map<String, String> parameters) {
		String sldNodeInfo = parameters.get("sld_node_info");
		if ((sldNodeInfo == null) || (!("0".equals(sldNodeInfo)))) {
			return null;
		}

		String sldEndpointType = parameters.get("sld_endpoint_type");
		if ((sldEndpointType == null) || (!("0".equals(sldEndpointType)))) {
			return null;
		}

		return parameters.get("settings");
	}

	/**
	 * After trimming, one outer brace pair is stripped, so "{fabric sld dir host}" becomes "fabric
	 * sld dir host". The text is then split as a Tcl list and passed to Utility.listToMap; null
	 * input or an unsplittable list yields null.
	 */
	static Map<String, String> convertSettingsToMap(String settingsStr) {
		if (settingsStr == null) {
			return null;
		}
		settingsStr = settingsStr.trim();
		int settingsLen = settingsStr.length();
		if (settingsLen >= 2 && settingsStr.charAt(0) == '{'
				&& settingsStr.charAt(settingsLen - 1) == '}') {
			settingsStr = settingsStr.substring(1, settingsLen - 1);
		}

		List<String> settingsList = TclUtilities.splitTclList(settingsStr);
		if (settingsList == null) {
			return null;
		}
		Map<String, String> settings = Utility.listToMap(settingsList);

		return settings;
	}

	/**
	 * True only for sld_endpoint_type "1" whose settings text contains
	 * ALTERA_SLD_HUB_CONTROLLER_INTERNAL=1 as a substring.
	 */
	static boolean isSldHubController(Map<String, String> parameters) {
		String sldEndpointType = parameters.get("sld_endpoint_type");
		if (!Integer.toString(SLD_HUB_ENDPOINT_TYPE).equals(sldEndpointType))
			return false;

		String settingsStr = parameters.get("settings");
		if (settingsStr == null)
			return false;

		if (settingsStr.contains("ALTERA_SLD_HUB_CONTROLLER_INTERNAL=1")) {
			return true;
		}
		return false;
	}

	/**
	 * Uses the first parameters element under the node and every parameter element beneath it,
	 * where a repeated name overwrites the earlier value. Returns an unmodifiable map, empty when
	 * nothing is found.
	 */
	private static Map<String, String> loadParameters(Element nodeElem) {
		NodeList params = nodeElem.getElementsByTagName("parameters");
		Element paramsElem = (Element) params.item(0);
		if (paramsElem == null) {
			return Collections.<String, String> emptyMap();
		}
		Map<String, String> result = new LinkedHashMap<String, String>();
		NodeList paramNodes = paramsElem.getElementsByTagName("parameter");
		for (int i = 0; i < paramNodes.getLength(); i++) {
			Element paramElem = (Element) paramNodes.item(i);
			String key = paramElem.getAttribute("name");
			String value = paramElem.getAttribute("value");
			if ((key != null) && (value != null)) {
				result.put(key, value);
			}
		}
		if (result.isEmpty()) {
			return Collections.<String, String> emptyMap();
		}
		return Collections.<String, String> unmodifiableMap(result);
	}

	/**
	 * Lists read from one sopcinfo module and paired by position: hpath i belongs with settings
	 * string i.
	 */
	static class FabricHpathSetting {
		private final List<HPath> hpath;
		private final List<String> settings;
		private FabricHpathSetting(List<String> hpaths,
				List<String> settings) {
			this.settings = new ArrayList<String>(settings);
			this.hpath = new ArrayList<HPath>();
			for(String hpathStr : hpaths) {
				hpath.add(new HPath(hpathStr));
			}
		}
		private boolean isInvalid() {
			return hpath.size() != settings.size();
		}
	}
	
	/**
	 * Name/value pairs from one assignment_value of an sld_info, tied to that element's path.
	 */
	static class SldInfo {
		private final HPath hpath;
		private final Map<String, String> values;

		SldInfo(HPath hpath, Map<String, String> values) {
			this.hpath = hpath;
			this.values = Collections.unmodifiableMap(values);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			sb.append(hpath.toString());
			sb.append(" => ");
			sb.append(values.toString());
			return sb.toString();
		}

		public HPath getHpath() {
			return hpath;
		}

		public Map<String, String> getValues() {
			return values;
		}
	}

	/**
	 * Settings and params are exposed as unmodifiable views of the maps passed in.
	 */
	static class EndpointInfo {

		private final HPath hpath;
		private final Map<String, String> settings;
		private final Map<String, String> params;

		public EndpointInfo(HPath hpath, Map<String, String> settings,
				Map<String, String> params) {
			this.hpath = hpath;
			this.settings = Collections.unmodifiableMap(settings);
			this.params = Collections.unmodifiableMap(params);
		}

		@Override
		public String toString() {
			return String.format("%s %s", hpath.toString(),
					settings.toString());
		}

		public HPath getHpath() {
			return hpath;
		}

		public Map<String, String> getSettings() {
			return settings;
		}

		public Map<String, String> getParams() {
			return params;
		}
	}

	/**
	 * Record of one agent found in the JDI; its encoded id is the 32-bit value assembled in
	 * loadJdiFile.
	 */
	static class JdiSldAgent implements ISldAgent {
		private final int id;
		private final HPath hpath;
		private final Map<String, String> params;
		private final int index;

		JdiSldAgent(int id, HPath hpath, Map<String, String> params,
				int index) {
			this.id = id;
			this.hpath = hpath;
			this.params = params;
			this.index = index;
		}

		@Override
		public int getEncodedId() {
			return id;
		}

		@Override
		public HPath getHpath() {
			return hpath;
		}

		@Override
		public Map<String, String> getParams() {
			return params;
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public String toString() {
			return String.format("0x%X @ %s", getEncodedId(), getHpath()
					.toString());
		}
	}

	private LoadedJdiFile(File jdiPath, Map<IFileFinder.SofProperty, Object> sofOptions,
			List<SldInfo> sldInfos, Map<HPath, EndpointInfo> endpoints,
			Map<Integer, ISldAgent> fullSldAgents, boolean hasHubController) {
		this.path = jdiPath;
		this.sofOptions = sofOptions;
		this.sldInfos = Collections.unmodifiableList(sldInfos);
		this.endpoints = Collections.unmodifiableMap(endpoints);
		this.fullSldAgents = Collections.unmodifiableMap(fullSldAgents);
		this.hasHubController = hasHubController;
	}

	@Override
	public File getFile() {
		return path;
	}

	@Override
	public <T> T getSofProperty(IFileFinder.SofProperty key, Class<T> clazz) {
		// Rejects a requested type that cannot hold the property's declared class; an absent key
		// returns null.
		if (!clazz.isAssignableFrom(key.getPropertyClass()))
			throw new ClassCastException();
		return clazz.cast(this.sofOptions.get(key));
	}

	@Override
	public List<SldInfo> getSldInfos() {
		return sldInfos;
	}

	@Override
	public List<ISldAgent> getAllSldAgents() {
		// Returns a new list on each call, in the order agents were first inserted.
		return new ArrayList<ISldAgent>(fullSldAgents.values());
	}

	public boolean hasSldAgents() {
		return !fullSldAgents.isEmpty();
	}

	@Override
	public List<Integer> getVisibleAgentIds() {
		if (hasHubController) {
			// Treat JDI as not present when Hub Controller is involved.
			// This means no agent access is allowed.
			return Collections.emptyList();
		}

		// A fresh copy of the ids in insertion order, so callers may change it.
		List<Integer> result = new ArrayList<Integer>(fullSldAgents.keySet());

		return result;
	}

	@Override
	public HPath getAgentHpath(int sldId) {
		ISldAgent agent = fullSldAgents.get(sldId);
		return agent != null ? agent.getHpath() : null;
	}

	/**
	 * Among agents under moduleHpath, matches decimal "manufacturer:type" against the |-separated
	 * moduleIds; agent 0x8086E00 gives "110:1", which matches "110:1|110:2". Returns 0 both when
	 * nothing matches and when two or more agents match.
	 */
	@Override
	public int getFullSldId(HPath moduleHpath, String moduleIds) {
		Integer match = null;
		for (Map.Entry<Integer, ISldAgent> entry : fullSldAgents.entrySet()) {
			if (moduleHpath.isPrefixOf(entry.getValue().getHpath())) {
				int fullId = entry.getKey();
				String idStr = String.format("%d:%d", (fullId >> 8) & 0x7ff,
						(fullId >> 19) & 0xff);
				boolean idMatch = false;
				for (String moduleId : moduleIds.split("\\|")) {
					if (idStr.equals(moduleId)) {
						idMatch = true;
					}
				}
				if (!idMatch) {
					continue;
				}
				if (match != null) {
					return 0;
				}
				match = fullId;
			}
		}
		if (match != null) {
			return match.intValue();
		}
		return 0;
	}

	/**
	 * Returns the settings of the single endpoint under moduleHpath on the given fabric, or on any
	 * fabric when fabric is null. Returns null when there is no such endpoint or more than one.
	 */
	@Override
	public Map<String, String> getEndpointSettings(String fabric,
			HPath moduleHpath) {
		EndpointInfo match = null;
		for (EndpointInfo endpoint : endpoints.values()) {
			Map<String, String> settings = endpoint.getSettings();
			if ((fabric == null) || fabric.equals(settings.get("fabric"))) {
				if (moduleHpath.isPrefixOf(endpoint.getHpath())) {
					if (match != null) {
						return null;
					}
					match = endpoint;
				}
			}
		}
		if (match != null) {
			return match.getSettings();
		}
		return null;
	}

	/**
	 * The index is compared as a decimal string with the index setting, and the first match in
	 * insertion order wins.
	 */
	@Override
	public HPath getEndpointHpath(String fabric, int index) {
		if (fabric == null) {
			return null;
		}
		String indexStr = Integer.toString(index);
		for (EndpointInfo endpoint : endpoints.values()) {
			Map<String, String> settings = endpoint.getSettings();
			if ((fabric.equals(settings.get("fabric")))
					&& (indexStr.equals(settings.get("index")))) {
				return endpoint.getHpath();
			}
		}
		return null;
	}
}
