/*
 * Builds AltNode trees that describe a system and its modules. getSystemTalkback makes a
 * ProgramExecution root holding one SOPCSystem section, and then a SchemaVersion entry. That
 * section holds the compile id, device family, HDL language, Qsys flag, one SOPCModule child per
 * module and a SystemID. Modules named with an "altera" or "alt_" prefix get parameter sections.
 * Other modules get interface sections with their parameters and ports. Every module, interface,
 * port and parameter entry is numbered from the shared static gCounter.
 */
package com.torrazo.sopcreport.talkback09;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.altNode.AltNode;

import java.util.Collection;
import java.util.List;

public class Talkback09 {

	private static final String COUNTER = "C";
	public static final String SCHEMA_VERSION = "schema_2013-01-18";
	/**
	 * Each numbered entry takes the current value and then increments it. The counter is never
	 * reset, so numbering carries on across every call in the same run.
	 */
	private static int gCounter = 1;
	
	/**
	 * @param m
	 * @return "unknown" if the class or name is null
	 *         "non_altera_module" if the module is not delivered by altera 
	 *         the module name (elementClass of the module) ex. altera_nios2_gen2
	 *         
	 */
	private static String getModuleType(IModule m) {
		String result = "unknown";
		if (isAltera(m)) {
			IElementClass<?> ec = m.getElementClass();
			if (ec != null) {
				String ecName = ec.getName();
				if (ecName != null) {
					result = ecName;
				}
			}
		} else {
			// A null module, element class or name also lands here, because isAltera returns false
			// for each of them.
			result = "non_altera_module";
		}
		return result;
	}

	private static boolean isAltera(IModule m) {
		boolean result = false;
		if (m != null) {
			IElementClass<?> ec = m.getElementClass();
			if (ec != null) {
				String ecName = ec.getName();
				if (ecName != null) {
					// Prefix test only: "altera_nios2_gen2" and "alt_x" match, but "altimem" does
					// not.
					result = ecName.startsWith("altera") || ecName.startsWith("alt_");
				}
			}
		}
		return result;
	}

	public static AltNode getModuleTalkback(IModule m) {
		boolean isAltera = isAltera(m);
		String moduleType = getModuleType(m);
		AltNode node = new AltNode("SOPCModule");
		AltNode.Builder b = new AltNode.Builder(node);
		b.addXMLText(COUNTER, gCounter++ + "");
		b.addXMLText("ModuleType", moduleType);
		if (isAltera) {
			// only add parameters for Altera modules
			addXmlParams(m, b, "SOPCModuleParameter");
		} 
		// This test and the one above are exclusive. A module gets either parameters or
		// interfaces, never both.
		if (!isAltera) {
			// only add interfaces for non-Altera modules
			List<IConnectionPoint> connectionPoints = m.getConnectionPoints();
			for(IConnectionPoint p : connectionPoints) {
				String pType = p.getType();
				// For example, a start point of type "clock" yields "clock_start".
				pType += "_" + (p.isStart() ? "start" : "end");
				b.beginSection("SOPCInterface");
				b.addXMLText(COUNTER, gCounter++ + "");
				b.addXMLText("InterfaceType", pType);
				addXmlParams(p, b, "SOPCInterfaceParameter");
				addPorts(b, p);
				b.endSection();
			}
		}
		return node;
	}

	private static void addPorts(AltNode.Builder b, IConnectionPoint p) {
		for (IPort po : p.getPorts()) {
			b.beginSection("SOPCPort");
			b.addXMLText(COUNTER, gCounter++ + "");
			b.addXMLText("Direction", po.getDirection() + "");
			b.addXMLText("Role", po.getRole());
			b.addXMLText("Width", po.getWidth() + "");
			b.endSection();
		}
	}

	public static AltNode getSystemTalkback(IModule system, int compileId) {
		AltNode node = new AltNode("ProgramExecution");
		AltNode.Builder b = new AltNode.Builder(node);
		addSystem(system, b, compileId);
		// This runs after addSystem has closed its section, so SchemaVersion sits beside
		// SOPCSystem under the root.
		addSchema(b);
		return node;
	}

	private static void addSchema(AltNode.Builder b) {
		b.addXMLText("SchemaVersion", SCHEMA_VERSION);		
	}

	private static void addSystem(IModule system, AltNode.Builder b, int compileId) {
		IDeviceFamily.EDeviceFamily deviceFamily = ElementUtils.getValueOrNull(system, "deviceFamily", IDeviceFamily.EDeviceFamily.class);
		IModuleGenerateHDL.HDLLanguage hdlLanguage = ElementUtils.getValueOrNull(system, "hdlLanguage", IModuleGenerateHDL.HDLLanguage.class);
		// A missing deviceFamily value is written as UNKNOWN. A missing HDL language becomes empty
		// text in addHdlLanguage.
		if(deviceFamily == null) {
			deviceFamily = IDeviceFamily.EDeviceFamily.UNKNOWN;
		}
		String deviceFamilyS = deviceFamily.name();
		
		// Children are written in this fixed order, and SystemID comes after all the module nodes.
		b.beginSection("SOPCSystem");
		addCompileId(b, compileId);
		addDeviceFamily(b, deviceFamilyS);
		addHdlLanguage(b, hdlLanguage);
		addQsys(b);
		addModules(system, b);
		addSystemId(b);
		b.endSection();
	}

	private static void addSystemId(AltNode.Builder b) {
		// The mask keeps the low 31 bits of the clock reading, so the ID is never negative.
		b.addXMLText("SystemID", (System.currentTimeMillis() & 0x7FFFFFFFL) + "");
	}

	private static void addHdlLanguage(AltNode.Builder b, IModuleGenerateHDL.HDLLanguage hdlLanguage) {
		String s = "";
		if (hdlLanguage != null) {
			s = hdlLanguage.name();
		}
		b.addXMLText("HDLLanguage", s);
	}

	private static void addDeviceFamily(AltNode.Builder b, String deviceFamilyS) {
		b.addXMLText("DeviceFamily", deviceFamilyS);
	}

	private static void addCompileId(AltNode.Builder b, int compileId) {
		b.addXMLText("CompileID", compileId + "");
	}

	private static void addQsys(AltNode.Builder b) {
		b.addXMLText("Qsys", "0");
	}

	private static void addModules(IModule system, AltNode.Builder b) {
		// A system without the IModuleSystem2 extension gets no SOPCModule children.
		IModuleSystem2 ms2 = system.getExtension(IModuleSystem2.class);
		if (ms2 != null) {
			Collection<IModule> modules = ms2.getModules();
			for (IModule m : modules) {
				AltNode mA = getModuleTalkback(m);
				b.addChild(mA);
			}
		}
	}

	private static void addXmlParams(IElement m, AltNode.Builder b, String eachName) {
		for(IParameterDescriptor pd : m.getParameterDescriptors()) {
			String pdName = pd.getName();
			// Each value is read from the element by its descriptor's name. Each descriptor
			// produces one section, named after eachName.
			String value = m.getValueString(pdName);
			b.beginSection(eachName);
			b.addXMLText(COUNTER, gCounter++ + "");
			b.addXMLText("Name", pdName);
			b.addXMLText("Value", value);
			b.endSection();
		}

	}

}
