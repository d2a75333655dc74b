package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.custominstruction.CustomInstruction;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionConnection;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionSlaveConnectionPoint;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.SopcTransformStep;
import com.torrazo.sopcmodel.transforms.interfaces.IMutableSystem;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.MessageLogger;
import com.torrazo.sopcmodel.util.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@BeanElementAnnotation.Name("merlin_custom_instruction_transform")
/**
 * Transformation for custom instructions.
 * 
 * Each custom instruction domain has exactly one custom instruction master and
 * any number of custom instruction slaves.
 * 
 * The master is connected to a master translator. For each clock type
 * (combinational, multicycle) that has slaves, an xconnect is attached to the
 * master translator, and every slave of that type is connected to the xconnect
 * through its own slave translator.
 * 
 * Where the slave_translator modules use the custom instruction information to
 * turn a connection into a custom instruction connection, the xconnect modules
 * arbitrates multiple slaves and the master_translator takes responsibility to
 * run all custom instructions of a particular clock-type through an xconnect.
 */
public class CustomInstructionTransform extends SopcTransformStep {

	private static final String DEFAULT_NAME = "custom_instruction_transform";

	/**
	 * The friendly name is part of the generated xconnect and slave translator module names.
	 */
	private enum ClockType {
		COMB("comb"), MULTI("multi");

		private final String friendlyName;

		ClockType(final String name) {
			friendlyName = name;
		}

		private String friendlyName() {
			return friendlyName;
		}
	}

	public CustomInstructionTransform(BeanElementClass<?> ec) {
		super(ec);
		setName(DEFAULT_NAME);
	}

	private static BeanElementClass<CustomInstructionTransform> myElementClass = null;

	public static CustomInstructionTransform create() {
		// The element class is created on the first call and reused after that.
		if (myElementClass == null) {
			myElementClass = BeanElementClass.create(CustomInstructionTransform.class);
		}
		return myElementClass.newInstance();
	}

	@Override
	public void doExecute(IMessageLogger messageLogger) {
		int domainCount = 0;
		MessageLogger logger = MessageLogger.create();
		// Messages go to both loggers. The error count checked below counts only those logged
		// through this local logger.
		logger.setTeeLogger(messageLogger);
		IMutableSystem newSys = getSystem();

		List<AvalonDomain> domains = AvalonDomain.getDomains(newSys, "nios_custom_instruction", logger);
		// Any error logged while the domains are gathered stops the step before the system is
		// changed.
		if (logger.getErrorCount() > 0) {
			return;
		}
		if (domains.isEmpty()) {
			MessageUtils.debugF(logger, null, EMessageID.Other, Messages.NO_CI_DOMAINS);
			return;
		}

		List<CustomInstructionConnection> originalConnections = new ArrayList<CustomInstructionConnection>();

		for (AvalonDomain domain : domains) {
			List<IConnectionPoint> masters = domain.getMasters();
			// A domain with no master or with several masters is skipped with a warning. Nothing
			// is added for it, and its connections are left in place.
			if (masters.size() != 1) {
				MessageUtils.warningF(logger, null, EMessageID.Other, Messages.SKIPPED_TRANSFORM_FOR_MALFORMED_DOMAIN,
						DEFAULT_NAME);
				continue;
			}

			// save original connections
			List<CustomInstructionConnection> thisDomainConnections = new ArrayList<CustomInstructionConnection>();
			for (CustomInstructionConnection conn : getDomainCustomInstructionConnections(domain)) {
				thisDomainConnections.add(conn);
			}
			// These connections are collected before any new modules are added, because
			// setTableParameterValues reads the base addresses from them. They are removed only
			// after every domain has been processed.
			originalConnections.addAll(thisDomainConnections);

			IConnectionPoint master = masters.get(0);

			IModule masterTranslator = insertMasterTranslator(logger, newSys, master);
			// If a module cannot be added, the whole step stops here. Modules already added stay
			// in the system, and no original connection is removed.
			if (masterTranslator == null)
				return;
			parameterizeMasterTranslatorForMaster(masterTranslator, master);

			List<CustomInstructionSlaveConnectionPoint> slaves = getDomainCustomInstructionSlaveConnectionPoints(domain);

			List<CustomInstructionSlaveConnectionPoint> combiSlaves = new ArrayList<CustomInstructionSlaveConnectionPoint>();
			List<CustomInstructionSlaveConnectionPoint> multiSlaves = new ArrayList<CustomInstructionSlaveConnectionPoint>();

			for (CustomInstructionSlaveConnectionPoint slave : slaves) {
				CustomInstruction.ClockCycleType type = slave.getClockCycleType();
				if (type == CustomInstruction.ClockCycleType.COMBINATORIAL) {
					combiSlaves.add(slave);
				}
				// VARIABLE slaves share the multicycle xconnect with MULTICYCLE slaves. A slave of
				// any other type goes into neither list and gets no translator.
				if (type == CustomInstruction.ClockCycleType.MULTICYCLE
						|| type == CustomInstruction.ClockCycleType.VARIABLE) {
					multiSlaves.add(slave);
				}
			}

			if (combiSlaves.size() > 0) {
				final ClockType type = ClockType.COMB;
				/* Insert One XConnect Per Timing Type */
				IModule combiX = null;
				IConnectionPoint combiMaster = ElementUtils.getConnectionPoint(masterTranslator, "comb_ci_master");
				combiX = insertXConnect(logger, newSys, combiMaster, master, type);
				if (combiX == null)
					return;
				// This xconnect carries only combinational slaves.
				combiX.setValue(ENABLE_MULTICYCLE, 0);
				setTableParameterValues(combiX, combiSlaves, thisDomainConnections);
				IModule[] combiSlaveTranslators = new IModule[combiSlaves.size()];
				// Index i names xconnect port "ci_master" + i and the i-th slave translator. It is
				// also the i-th entry of the tables set just above, which were built from this
				// same list, so all of them refer to the same slave.
				for (int slaveIndex = 0; slaveIndex < combiSlaves.size(); slaveIndex++) {
					IConnectionPoint combiXconnectMaster = ElementUtils.getConnectionPoint(combiX, "ci_master"
							+ slaveIndex);
					combiSlaveTranslators[slaveIndex] = insertSlaveTranslator(logger, newSys, combiXconnectMaster,
							master, type, slaveIndex);
					if (combiSlaveTranslators[slaveIndex] == null)
						return;
					IConnectionPoint slaveTranslatorMaster = ElementUtils.getConnectionPoint(
							combiSlaveTranslators[slaveIndex], "ci_master");
					newSys.addElement(Utils.connectCI(slaveTranslatorMaster, combiSlaves.get(slaveIndex)));
					parameterizeSlaveTranslator(combiSlaveTranslators[slaveIndex], combiSlaves.get(slaveIndex));
				}
			}
			// The result is unboxed, so the master must carry this value. A null throws
			// NullPointerException.
			boolean sharedCombiAndMultiMaster = ElementUtils.getValueOrNull(master,
					"sharedCombinationalAndMulticycle", boolean.class);

			// The master translator keeps its combinational signals enabled when the master shares
			// combinational and multicycle signals, even if there are no combinational slaves.
			boolean enableCombiSignals = combiSlaves.size() > 0 || sharedCombiAndMultiMaster;
			parameterizeMasterTranslatorForCombSlave(masterTranslator, enableCombiSignals);

			if (multiSlaves.size() > 0) {
				final ClockType type = ClockType.MULTI;
				IModule multiX = null;
				IConnectionPoint multiMaster = ElementUtils.getConnectionPoint(masterTranslator, "multi_ci_master");
				multiX = insertXConnect(logger, newSys, multiMaster, master, type);
				if (multiX == null)
					return;
				// This xconnect carries the MULTICYCLE and VARIABLE slaves.
				multiX.setValue(ENABLE_MULTICYCLE, 1);
				setTableParameterValues(multiX, multiSlaves, thisDomainConnections);
				IModule[] multiSlaveTranslators = new IModule[multiSlaves.size()];
				for (int slaveIndex = 0; slaveIndex < multiSlaves.size(); slaveIndex++) {
					IConnectionPoint multiXconnectMaster = ElementUtils.getConnectionPoint(multiX, "ci_master"
							+ slaveIndex);
					multiSlaveTranslators[slaveIndex] = insertSlaveTranslator(logger, newSys, multiXconnectMaster,
							master, type, slaveIndex);
					if (multiSlaveTranslators[slaveIndex] == null)
						return;
					IConnectionPoint slaveTranslatorMaster = ElementUtils.getConnectionPoint(
							multiSlaveTranslators[slaveIndex], "ci_master");
					newSys.addElement(Utils.connectCI(slaveTranslatorMaster, multiSlaves.get(slaveIndex)));
					parameterizeSlaveTranslator(multiSlaveTranslators[slaveIndex], multiSlaves.get(slaveIndex));
				}
			}
			// This runs even with no multicycle slaves, so those parameters are explicitly set to
			// 0.
			parameterizeMasterTranslatorForMultiSlave(masterTranslator, multiSlaves.size() > 0);
			domainCount++;
		}

		// remove original connections
		for (IConnection connection : originalConnections) {
			// Only connections of domains that were actually transformed are removed. Skipped
			// domains keep their connections, and an early return above skips this loop entirely.
			newSys.removeElement(connection);
		}
		// This is reached when domains exist but every one was skipped. When there are no domains
		// at all, the earlier debug message is logged instead.
		if (domainCount == 0) {
			MessageUtils.infoF(logger, null, EMessageID.Other, Messages.NO_CI_DOMAINS);
		}
	}

	/**
	 * Copy the master's shared combinational/multicycle setting into the master
	 * translator.
	 */
	private void parameterizeMasterTranslatorForMaster(IModule masterTranslator, IConnectionPoint master) {
		boolean sharedCombinationalAndMulticycle = ElementUtils.getValueOrNull(master,
				"sharedCombinationalAndMulticycle", boolean.class);
		masterTranslator.setValue(SHARED_COMB_AND_MULTI, Utils.boolToInt(sharedCombinationalAndMulticycle));
	}

	/**
	 * Set the slave translator parameters from the clock type and the port roles
	 * of the custom instruction slave.
	 */
	private void parameterizeSlaveTranslator(IModule slaveTranslator, CustomInstructionSlaveConnectionPoint slaveCP) {
		CustomInstruction.ClockCycleType clockType = slaveCP.getClockCycleType();
		// MULTICYCLE and VARIABLE slaves both run their translator in multicycle mode.
		slaveTranslator.setValue(ENABLE_MULTICYCLE,
				Utils.boolToInt(clockType != CustomInstruction.ClockCycleType.COMBINATORIAL));
		// The fixed cycle count is copied for every slave, combinational ones included.
		slaveTranslator.setValue(NUM_FIXED_CYCLES, slaveCP.getClockCycle());
		List<String> portRoles = new ArrayList<String>();
		List<IPort> ports = slaveCP.getPorts();
		for (IPort port : ports) {
			portRoles.add(port.getRole());
		}
		slaveTranslator.setValue(USE_RESET_REQUEST, Utils.boolToInt(portRoles.contains("reset_req")));
		slaveTranslator.setValue(USE_START, Utils.boolToInt(portRoles.contains("start")));
		slaveTranslator.setValue(USE_DONE, Utils.boolToInt(portRoles.contains("done")));
		slaveTranslator.setValue(USE_DATAA, Utils.boolToInt(portRoles.contains("dataa")));
		slaveTranslator.setValue(USE_DATAB, Utils.boolToInt(portRoles.contains("datab")));
		slaveTranslator.setValue(USE_READRA, Utils.boolToInt(portRoles.contains("readra")));
		slaveTranslator.setValue(USE_READRB, Utils.boolToInt(portRoles.contains("readrb")));
		slaveTranslator.setValue(USE_WRITERC, Utils.boolToInt(portRoles.contains("writerc")));
		slaveTranslator.setValue(USE_IPENDING, Utils.boolToInt(portRoles.contains("ipending")));
		slaveTranslator.setValue(USE_ESTATUS, Utils.boolToInt(portRoles.contains("estatus")));
		// N_WIDTH is set only for a slave with an "n" port. Otherwise the translator's own value
		// is left as it is, and USE_N is 0.
		boolean useN = portRoles.contains("n");
		if (useN) {
			int nWidth = slaveCP.getNPort();
			slaveTranslator.setValue(N_WIDTH, nWidth);
		}
		slaveTranslator.setValue(USE_N, Utils.boolToInt(useN));

	}

	private String[] combParams = { USE_DATAA, USE_DATAB, USE_N, USE_READRA, USE_READRB, USE_WRITERC, USE_IPENDING,
			USE_ESTATUS };

	/**
	 * Parameterize master translator.
	 * 
	 * @param masterTranslator
	 *            the master translator to parameterize
	 * @param hasCombSlave
	 *            boolean telling the system if there are any combinational
	 *            slaves
	 */
	private void parameterizeMasterTranslatorForCombSlave(IModule masterTranslator, boolean hasCombSlave) {
		// Every combinational signal of the master translator is switched on or off together by
		// one flag.
		setParams(masterTranslator, combParams, Utils.boolToInt(hasCombSlave));

	}

	private String[] multiParams = { ENABLE_MULTICYCLE, USE_START, USE_DONE, USE_MULTI_DATAA, USE_MULTI_DATAB,
			USE_MULTI_RESULT, USE_MULTI_N, USE_MULTI_READRA, USE_MULTI_READRB, USE_MULTI_WRITERC };

	public static final String ENABLE_MULTICYCLE = "ENABLE_MULTICYCLE";
	public static final String MASTER_INDEX = "MASTER_INDEX";
	public static final String OPCODE_L = "OPCODE_L";
	public static final String OPCODE_H = "OPCODE_H";
	public static final String USE_DATAA = "USE_DATAA";
	public static final String USE_DATAB = "USE_DATAB";
	public static final String USE_N = "USE_N";
	public static final String USE_READRA = "USE_READRA";
	public static final String USE_READRB = "USE_READRB";
	public static final String USE_WRITERC = "USE_WRITERC";
	public static final String USE_IPENDING = "USE_IPENDING";
	public static final String USE_ESTATUS = "USE_ESTATUS";
	public static final String USE_START = "USE_START";
	public static final String USE_DONE = "USE_DONE";
	public static final String USE_MULTI_DATAA = "USE_MULTI_DATAA";
	public static final String USE_MULTI_DATAB = "USE_MULTI_DATAB";
	public static final String USE_MULTI_RESULT = "USE_MULTI_RESULT";
	public static final String USE_MULTI_N = "USE_MULTI_N";
	public static final String USE_MULTI_READRA = "USE_MULTI_READRA";
	public static final String USE_MULTI_READRB = "USE_MULTI_READRB";
	public static final String USE_MULTI_WRITERC = "USE_MULTI_WRITERC";
	public static final String N_WIDTH = "N_WIDTH";
	public static final String NUM_FIXED_CYCLES = "NUM_FIXED_CYCLES";
	public static final String SHARED_COMB_AND_MULTI = "SHARED_COMB_AND_MULTI";
	public static final String USE_RESET_REQUEST = "USE_RESET_REQUEST";

	/**
	 * Parameterize master translator.
	 * 
	 * @param masterTranslator
	 *            the master translator to parameterize
	 * @param hasMultiSlave
	 *            boolean telling the system if there are any multicycle slaves
	 */
	private void parameterizeMasterTranslatorForMultiSlave(IModule masterTranslator, boolean hasMultiSlave) {
		// Every multicycle signal of the master translator, ENABLE_MULTICYCLE included, is
		// switched on or off together by one flag.
		setParams(masterTranslator, multiParams, Utils.boolToInt(hasMultiSlave));
	}

	/**
	 * Set each of the given parameters of the master translator to the same
	 * value.
	 * 
	 * @param masterTranslator
	 *            the master translator to parameterize
	 * @param params
	 *            an array of parameter names to set
	 * @param value
	 *            the value to set the parameter to
	 */
	private void setParams(IModule masterTranslator, String[] params, int value) {
		for (String param : params) {
			masterTranslator.setValue(param, value);
		}
	}

	/**
	 * Set the MASTER_INDEX, OPCODE_L and OPCODE_H tables of the xconnect.
	 * 
	 * @param xConnect
	 *            the xconnect to set the parameters for
	 * @param slaves
	 *            the list of slaves at this level
	 * @param thisDomainConnections
	 *            the list of the connections in this domain
	 */
	private void setTableParameterValues(IModule xConnect, List<CustomInstructionSlaveConnectionPoint> slaves,
			List<CustomInstructionConnection> thisDomainConnections) {
		// Both helper arrays follow the order of slaves, so entry i of each describes the same
		// slave.
		Integer[] baseAddresses = getBaseAddresses(slaves, thisDomainConnections);
		Integer[] nWidth = getNWidths(slaves);
		Integer[][] params = getTableParameters(slaves.size(), baseAddresses, nWidth);
		xConnect.setValue(MASTER_INDEX, params[0]);
		xConnect.setValue(OPCODE_L, params[1]);
		xConnect.setValue(OPCODE_H, params[2]);
	}

	/**
	 * Build the parameter tables from the base addresses and N widths.
	 * 
	 * @param size
	 *            the length of the parameter tables to set {master, OPCODE_L,
	 *            OPCODE_H}
	 * @param baseAddresses
	 *            the opcodes of the custom instruction slaves for this
	 *            crosswire
	 * @param nWidth
	 *            an array telling us the bit width of the N field for each slave
	 *            corresponding to the base addresses
	 * 
	 * @return a table of crosswire parameters useful for setting into the
	 *         crosswire
	 */
	protected Integer[][] getTableParameters(int size, Integer[] baseAddresses, Integer[] nWidth) {
		// Rows 0 and 1 are replaced by other arrays below, and row 1 becomes the caller's
		// baseAddresses array itself. Only row 2 is filled in place.
		Integer[][] params = new Integer[3][size];
		params[0] = masterIndexParam(size);
		params[1] = baseAddresses;
		for (int i = 0; i < size; i++) {
			// OPCODE_H is the base plus the 2^N opcodes covered by the slave's N field. For
			// example, base 8 with an N width of 2 gives 8 + 4 = 12, and an N width of 0 gives
			// base + 1. Java masks the shift count to five bits, so a width of 32 or more does not
			// give a larger value. Every base address must be non-null, because unboxing a null
			// here throws NullPointerException.
			params[2][i] = params[1][i] + (1 << nWidth[i]);
		}
		return params;
	}

	/**
	 * Get all the baseAddresses
	 * 
	 * @param slaves
	 *            the list of slaves at this level
	 * @param thisDomainConnections
	 *            the list of the connections in this domain
	 * @return an array of OPCODE_L value that needs to be set into the crosswire
	 */

	private Integer[] getBaseAddresses(List<CustomInstructionSlaveConnectionPoint> slaves,
			List<CustomInstructionConnection> thisDomainConnections) {
		Integer[] baseAddresses = new Integer[slaves.size()];
		for (int i = 0; i < slaves.size(); i++) {
			CustomInstructionSlaveConnectionPoint slave = slaves.get(i);
			for (CustomInstructionConnection connection : thisDomainConnections) {
				if (ElementUtils.getConnectionPointFullName(connection.getEnd()).equals(
						ElementUtils.getConnectionPointFullName(slave))) {
					// The first connection whose end has the slave's full name supplies the base
					// address. A slave with no matching connection leaves a null entry.
					baseAddresses[i] = connection.getBaseAddress();
					break;
				}
			}
		}
		return baseAddresses;
	}

	private List<CustomInstructionConnection> getDomainCustomInstructionConnections(AvalonDomain domain) {
		List<CustomInstructionConnection> cips = new ArrayList<CustomInstructionConnection>();

		for (IConnection connection : domain.getConnections()) {
			// Only connections of exactly this class are taken; subclasses are not included.
			if (connection.getClass().equals(CustomInstructionConnection.class)) {
				cips.add((CustomInstructionConnection) connection);
			}
		}
		return cips;
	}

	private List<CustomInstructionSlaveConnectionPoint> getDomainCustomInstructionSlaveConnectionPoints(
			AvalonDomain domain) {
		List<CustomInstructionSlaveConnectionPoint> ciConnectionPoints = new ArrayList<CustomInstructionSlaveConnectionPoint>();

		for (IConnectionPoint slave : domain.getSlaves()) {
			// Only connection points of exactly this class are taken; subclasses are not included.
			if (slave.getClass().equals(CustomInstructionSlaveConnectionPoint.class)) {
				ciConnectionPoints.add((CustomInstructionSlaveConnectionPoint) slave);
			}
		}
		// Sorting by full name fixes the slave order. That order sets the index used for the
		// xconnect port "ci_master<i>", the slave translator name and the MASTER_INDEX, OPCODE_L
		// and OPCODE_H table entries, so all of these line up for one slave. Slaves with a null
		// name sort first.
		Collections.sort(ciConnectionPoints, new Comparator<IConnectionPoint>() {
			public int compare(IConnectionPoint o1, IConnectionPoint o2) {
				String name1 = ElementUtils.getConnectionPointFullName(o1);
				String name2 = ElementUtils.getConnectionPointFullName(o2);
				if (name1 == null) {
					if (name2 == null) {
						return 0;
					} else {
						return -1;
					}
				}
				if (name2 == null) {
					return 1;
				}
				return name1.compareTo(name2);
			}
		});
		return ciConnectionPoints;
	}

	private Integer[] getNWidths(List<CustomInstructionSlaveConnectionPoint> slaves) {
		Integer[] nWidth = new Integer[slaves.size()];
		for (int i = 0; i < slaves.size(); i++) {
			CustomInstructionSlaveConnectionPoint slave = slaves.get(i);
			nWidth[i] = slave.getNPort();
		}
		return nWidth;
	}

	/**
	 * Return an array containing the integers from zero to one minus the size,
	 * so it can be inserted into the cross-wire.
	 * 
	 * @param size
	 *            the size of the parameter value
	 * @return the array
	 */
	public Integer[] masterIndexParam(final int size) {
		// For example, a size of 3 gives {0, 1, 2}. A size of 0 gives an empty array.
		Integer[] indices = new Integer[size];
		for (int i = 0; i < size; i++) {
			indices[i] = i;
		}
		return indices;
	}

	/**
	 * Insert an XConnect module next level of this cpu custom instruction master
	 * and connect it appropriately.
	 * 
	 * @param logger
	 *            for returning messages
	 * @param newSys
	 *            the system to add the XConnect to
	 * @param master
	 *            the connection after the XConnect
	 * @param avalonMaster
	 *            original avalon master used for naming
	 * @param type
	 *            the clock type of this cross-wire
	 * @return the built module
	 */
	private IModule insertXConnect(IMessageLogger logger, IMutableSystem newSys, IConnectionPoint master,
			IConnectionPoint avalonMaster, final ClockType type) {

		IModule crossConnect = Utils.addModule("altera_customins_xconnect", getLibrarian(),
				getXConnectName(avalonMaster, type), newSys, logger);
		if (crossConnect == null) {
			return null;
		}
		IConnectionPoint combiXSlave = ElementUtils.getConnectionPoint(crossConnect, "ci_slave");
		newSys.addElement(Utils.connectCI(master, combiXSlave));
		return crossConnect;
	}

	/**
	 * Insert the Custom Instruction Master Translator
	 * 
	 * @param logger
	 *            for returning messages
	 * @param newSys
	 *            the system which we will augment with the master translator
	 * @param avalonMaster
	 *            the master that will be connected to the output of this
	 *            transform
	 * @return the module added by this method
	 */
	private IModule insertMasterTranslator(IMessageLogger logger, IMutableSystem newSys, IConnectionPoint avalonMaster) {

		IModule masterTranslator = Utils.addModule("altera_customins_master_translator", getLibrarian(),
				getMasterTranslatorName(avalonMaster), newSys, logger);
		if (masterTranslator == null) {
			return null;
		}
		IConnectionPoint masterTranslatorSlave = ElementUtils.getConnectionPoint(masterTranslator, "ci_slave");
		newSys.addElement(Utils.connectCI(avalonMaster, masterTranslatorSlave));
		return masterTranslator;
	}

	/**
	 * Create and wire up a slave translator for a custom instruction slave
	 * 
	 * @param logger
	 *            for returning messages
	 * @param newSys
	 *            the system that we will add the translator to
	 * @param master
	 *            the master that we will connect to this translator's slave
	 * @param nameMaster
	 *            the name we use to get a unique name for this translator
	 * @param type
	 *            the clock type we use to get a unique name for this translator
	 * @param slaveIndex
	 *            the index of this slave which we use to get a unique name
	 * 
	 * @return the new module
	 */
	private IModule insertSlaveTranslator(IMessageLogger logger, IMutableSystem newSys, IConnectionPoint master,
			IConnectionPoint nameMaster, final ClockType type, final int slaveIndex) {

		IModule slaveTranslator = Utils.addModule("altera_customins_slave_translator", getLibrarian(),
				getSlaveTranslatorName(nameMaster, type, slaveIndex), newSys, logger);
		if (slaveTranslator == null) {
			return null;
		}
		IConnectionPoint slaveTranslatorSlave = ElementUtils.getConnectionPoint(slaveTranslator, "ci_slave");
		newSys.addElement(Utils.connectCI(master, slaveTranslatorSlave));
		return slaveTranslator;
	}

	/**
	 * @param connectedAvalonPoint
	 *            - avalon terminal we attach to
	 * @return the name of the master translator
	 */
	private String getMasterTranslatorName(final IConnectionPoint connectedAvalonPoint) {
		String prefix = ElementUtils.getHdlFriendlyConnectionPointName(connectedAvalonPoint);
		return prefix + "_translator";
	}

	/**
	 * @param connectedAvalonPoint
	 *            - avalon terminal we attach to
	 * @param type
	 *            the timing type
	 * @param slaveIndex
	 *            - the index of this slave relative to other slaves attached to
	 *            the avalon master
	 * @return the name of the slave translator
	 */
	private String getSlaveTranslatorName(final IConnectionPoint connectedAvalonPoint, final ClockType type,
			final int slaveIndex) {
		String prefix = ElementUtils.getHdlFriendlyConnectionPointName(connectedAvalonPoint);
		// For a prefix p, the second combinational slave gets the name p_comb_slave_translator1.
		// Index and type together keep the names of one master's translators distinct.
		return prefix + "_" + type.friendlyName() + "_slave_translator" + slaveIndex;
	}

	/**
	 * @param master
	 *            - the avalon master which we attach to
	 * @param type
	 *            - the timing type
	 * @return the name of the xConnect Module
	 */
	private String getXConnectName(final IConnectionPoint master, final ClockType type) {
		String prefix = ElementUtils.getHdlFriendlyConnectionPointName(master);
		// Each master gets at most one xconnect per clock type, so the prefix and type give names
		// such as p_comb_xconnect and p_multi_xconnect.
		return prefix + "_" + type.friendlyName() + "_xconnect";
	}

}
