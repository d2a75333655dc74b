/*
 * Models a simulation manager component that drives an Avalon master port named "boss" from one
 * clock and turns the system it masters into Verilog test text. getDependencies lists the
 * connections and modules reachable through that master. validateWithParent then fills three
 * shared collections: Avalon base addresses keyed "module/connectionPoint", Verilog driver file
 * names, and register descriptions keyed "module/connectionPoint/register". The string methods
 * read only these collections, so they return empty text until validateWithParent has run after
 * init; each register helper resolves a path to an absolute address and formats a call to a
 * Verilog task.
 */
package com.torrazo.sopcmodel.components.atlantic.SimulationManager;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IQuartusSynthLink;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation.Name;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;
import com.torrazo.sopcmodel.components.atlantic.util.IModuleRegisterDescription;
import com.torrazo.sopcmodel.components.atlantic.util.IModuleRegisterDescription.RegisterDescription;
import com.torrazo.sopcmodel.components.atlantic.util.IModuleVerilogDriver;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker.ElementInfo;
import com.torrazo.sopcmodel.util.Port;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

@Name("simulation_manager")
public class SimulationManager extends AtlanticModule implements IModule,
		IElementValidateWithParent {
	private AvalonMasterConnectionPoint testMaster;
	private ClockConnectionPoint clock;
	/**
	 * Driver file names in first-seen order, without duplicates.
	 */
	private ArrayList<String> verilogDrivers;
	/**
	 * Base address of each Avalon slave, keyed by the end module name and end connection point
	 * name joined by a slash.
	 */
	private HashMap<String, Long> baseAddresses;
	/**
	 * Register descriptions keyed by module, connection point and register name joined by slashes;
	 * the first two parts match a key of baseAddresses.
	 */
	private HashMap<String, RegisterDescription> visibleRegisters;
	private static String TEMPLATE_FILENAME = "SimulationManager.vsl";

	String outputName = "";
	
	public SimulationManager(BeanElementClass<?> elementClass) {
		super(elementClass);
	}

	/** Factory method */
	public static SimulationManager create() {
		return (SimulationManager) (Object) BeanElementClass.create(
				SimulationManager.class).newInstance();
	}

	@Override
	public void init() {
		super.init();
		// initClock must run before initTestMaster, which reads the clock name to associate the
		// master with it.
		initClock();
		initTestMaster();
		// driver files, base addresses and registers are collected in
		// validateWithParent
		verilogDrivers = new ArrayList<String>();
		baseAddresses = new HashMap<String, Long>();
		visibleRegisters = new HashMap<String, RegisterDescription>();
	}

	private void initTestMaster() {
		testMaster = AvalonMasterConnectionPoint.create();
		testMaster.setName("boss");
		testMaster.setAssociatedClock(clock.getName());
		testMaster.setStart(true);
		// The master gets 32-bit address, writedata and readdata ports and 1-bit read, write and
		// waitrequest ports, with readdata and waitrequest as its only inputs.
		testMaster.addPort(Port.create("address", "address",
				IPort.Direction.Output, 32));
		testMaster.addPort(Port.create("writedata", "writedata",
				IPort.Direction.Output, 32));
		testMaster.addPort(Port.create("readdata", "readdata",
				IPort.Direction.Input, 32));
		testMaster.addPort(Port.create("read", "read", IPort.Direction.Output,
				1));
		testMaster.addPort(Port.create("write", "write",
				IPort.Direction.Output, 1));
		testMaster.addPort(Port.create("waitrequest", "waitrequest",
				IPort.Direction.Input, 1));
	}

	private void initClock() {
		clock = ClockEndConnectionPoint.create("clock", "clk", "reset_n");
		// The clock end is renamed to "clk" after creation, so the master's associated clock is
		// "clk".
		clock.setName("clk");
	}

	@Override
	public List<IConnectionPoint> elaborate() {
		List<IConnectionPoint> l = new Vector<IConnectionPoint>();
		l.add(clock);
		l.add(testMaster);
		return l;
	}

	@Override
	public boolean hasExtension(Class clazz) {
		// Reporting IElementValidateWithParent here, and returning this from getExtension, exposes
		// getDependencies and validateWithParent through the extension lookup; all other classes
		// fall back to the superclass.
		if (clazz == IElementValidateWithParent.class)
			return true;
		else
			return super.hasExtension(clazz);
	}

	@Override
	public <E> E getExtension(Class<E> clazz) {
		if (clazz == IElementValidateWithParent.class)
			return clazz.cast(this);
		else
			return super.getExtension(clazz);
	}

	public boolean validateSelf(IMessageLogger ml) {
		return true;
	}

	public Collection<IElement> getDependencies(IModule parent) {
		Collection<IElement> result = new Vector<IElement>();
		// Walks the parent's ensemble for everything the test master masters.
		EnsembleWalker system = EnsembleWalker.create(parent);
		Collection<ElementInfo> masteredInfos = system
				.getMasteredInfos(testMaster);
		for (EnsembleWalker.ElementInfo ei : masteredInfos) {
			// The two checks are independent: a connection is added itself, a connection point
			// adds its owning module instead, and nothing stops the same module being added more
			// than once.
			if (ei.getElement() instanceof IConnection) {
				IConnection targetConn = (IConnection) ei.getElement();
				result.add(targetConn);
			}
			if (ei.getElement() instanceof IConnectionPoint) {
				IConnectionPoint targetCP = (IConnectionPoint) (ei.getElement());
				result.add(targetCP.getModule());
			}
		}
		return result;
	}

	public boolean validateWithParent(Collection<IElement> validatedElements,
			IMessageLogger receiver) {
		boolean result = true;
		// clear everthing.
		verilogDrivers.clear();
		baseAddresses.clear();
		visibleRegisters.clear();
		for (IElement ie : validatedElements) {
			if (ie instanceof IConnection) {
				IConnection con = (IConnection) ie;
				// Only Avalon connections give base addresses, keyed by the slave end; a later
				// connection to the same end overwrites the earlier address, and the BigInteger
				// value is narrowed with longValue.
				if (con.getType().equals("avalon")) {
					String path = con.getEnd().getModule().getName() + "/"
							+ con.getEnd().getName();
					baseAddresses.put(path, con.getValue(
							"baseAddress", BigInteger.class).longValue());
				}
			}
			// Any element, not only modules, can supply a driver file; the contains check keeps
			// each file name once.
			if (ie.hasExtension(IModuleVerilogDriver.class)) {
				IModuleVerilogDriver verilogDriverModule = ie
						.getExtension(IModuleVerilogDriver.class);
				if (!verilogDrivers.contains(verilogDriverModule
						.getVerilogDriverFilename())) {
					verilogDrivers.add(verilogDriverModule
							.getVerilogDriverFilename());
				}
			}
			if (ie instanceof IModule) {
				if (ie.hasExtension(IModuleRegisterDescription.class)) {
					IModule m = (IModule) ie;
					IModuleRegisterDescription registerDescription = ie
							.getExtension(IModuleRegisterDescription.class);
					for (IConnectionPoint cp : m.getConnectionPoints()) {
						List<RegisterDescription> rda = registerDescription
								.getRegisterDescriptions(cp);
						// Connection points that return null register descriptions are skipped.
						if (rda != null) {
							for (RegisterDescription rd : rda) {
								String path = m.getName() + "/" + cp.getName()
										+ "/" + rd.name;
								visibleRegisters.put(path, rd);
							}
						}
					}
				}
			}
		}

		// Always true: collecting these values never fails validation.
		return result;
	}

	@Override
	public List<String> getSimulationHdlFiles() {
		ArrayList<String> f = new ArrayList<String>();
		// A Verilog file under the project directory placeholder is listed only when the file
		// language is VHDL; otherwise the list is empty.
		if (super.filenamesLanguage == IModuleGenerateHDL.HDLLanguage.VHDL) {
			f.add("__PROJECT_DIRECTORY__/" + this.getModuleName() + ".v");
		}
		return f;
	}
	
	@Override
	protected void generateSimulationModel(String outputName,
			IMessageLogger logger, IQuartusSynthLink reporter,
			boolean genSimmodelIfVhdl) {
	}

	@Override
	protected String getTemplate() {
		return SimulationManager.TEMPLATE_FILENAME;
	}

	public String getVerilogDriverCodeForComponents() {
		String s = "";
		// One include line per driver, in the order the drivers were first seen.
		for (String name : verilogDrivers) {
			s += "`include \"" + name + "\"\n";
		}
		return s;
	}

	public String baseAddresses() {
		String s = "";
		for (String path : baseAddresses.keySet()) {

			// Slashes become double underscores and letters become upper case, so "uart/s1" with
			// base 4096 gives "`define UART__S1 4096"; HashMap iteration leaves the line order
			// unspecified.
			String name = path.replaceAll("/", "__").toUpperCase();
			s += String.format("`define %s %d\n", name, baseAddresses
					.get(path));
		}
		return s;
	}

	public String readUntilZero(String whattoread){
		// expected format is:
		// module1_name/cp1_name/register1_name
		// get the path to cp.
		String[] path = whattoread.split("/");
		String pathToCp = path[0]+"/"+path[1];
		if (visibleRegisters.containsKey(whattoread)
				&& baseAddresses.containsKey(pathToCp)) {
			RegisterDescription rd = visibleRegisters.get(whattoread);
			// The absolute address is the slave base plus the register offset, so base 4096 and
			// offset 8 give 4104; left and right are passed on unchanged.
			Long address = baseAddresses.get(pathToCp) + rd.offset;
			return String.format("do_read_until_zero(%d,%d,%d);" + " //%s", address,
					rd.left, rd.right, whattoread);
		} else {
			return "";
		}		
	}

	public String readAssert(String message, String whattoread,String value){
		// expected format is:
		// module1_name/cp1_name/register1_name
		// get the path to cp.
		String[] path = whattoread.split("/");
		String pathToCp = path[0]+"/"+path[1];
		if (visibleRegisters.containsKey(whattoread)
				&& baseAddresses.containsKey(pathToCp)) {
			RegisterDescription rd = visibleRegisters.get(whattoread);
			Long address = baseAddresses.get(pathToCp) + rd.offset;
			// The message is wrapped in quotes, but value is inserted as given and must already be
			// valid Verilog; the path is appended as a trailing comment.
			return String
					.format("read_assert(\"%s\",%d,%d,%d, %s);"
							+ " //%s", message, address, rd.left, rd.right, value, whattoread);
		} else {
			return "";
		}		
	}

	public String readModifyWrite(String whattowrite, String value) {
		// expected format is:
		// module1_name/cp1_name/register1_name
		// get the path to cp.
		String[] path = whattowrite.split("/");
		String pathToCp = path[0]+"/"+path[1];
		if (visibleRegisters.containsKey(whattowrite)
				&& baseAddresses.containsKey(pathToCp)) {
			RegisterDescription rd = visibleRegisters.get(whattowrite);
			Long address = baseAddresses.get(pathToCp) + rd.offset;
			// Uses the same lookup as read; value is inserted as given, after the address, left
			// and right.
			return String.format("do_readmodifywrite"
					+ "(%d,%d,%d,%s); //%s", address, rd.left, rd.right,
					value, whattowrite);
		} else {
			return "";
		}
	}

	public String write(String whattowrite, String value) {
		// expected format is:
		// module1_name/cp1_name/register1_name
		// get the path to cp.
		String[] path = whattowrite.split("/");
		String pathToCp = path[0]+"/"+path[1];
		if (visibleRegisters.containsKey(whattowrite)
				&& baseAddresses.containsKey(pathToCp)) {
			RegisterDescription rd = visibleRegisters.get(whattowrite);
			Long address = baseAddresses.get(pathToCp) + rd.offset;
			// Unlike the other helpers, this call passes no left or right values, only the address
			// and the value.
			return String
					.format("do_write(%d,%s); //%s", address, value, whattowrite);
		} else {
			return "";
		}
	}

	public String read(String whattoread) {
		// expected format is:
		// module1_name/cp1_name/register1_name
		// get the path to cp.
		String[] path = whattoread.split("/");
		String pathToCp = path[0]+"/"+path[1];
		if (visibleRegisters.containsKey(whattoread)
				&& baseAddresses.containsKey(pathToCp)) {
			RegisterDescription rd = visibleRegisters.get(whattoread);
			Long address = baseAddresses.get(pathToCp) + rd.offset;
			// An unknown path gives empty text, so a template line that uses it produces nothing
			// rather than a wrong address.
			return String.format("do_read(%d,%d,%d); //%s", address, rd.left,
					rd.right, whattoread);
		} else {
			return "";
		}
	}
}
