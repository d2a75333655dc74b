/*
 * Exposes a RapidIO core as a module element to a system-building framework. It wraps a
 * RioParameters bean and a Context built from it, and routes parameter reads and writes, change
 * listeners and validation through them. getExtension returns this instance, the parameters, the
 * context or helper objects according to the interface asked for. Static flags record whether a
 * variation was loaded through setValueString, and setDeviceFamily reads them, so the order of
 * loading and family selection decides which defaults are written. getCommandtoRun builds an
 * argument string from the parameters for the transceiver generation run that executeCommand
 * delegates.
 */
package com.torrazo.megacore.rio;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.ITerminatedPorts;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.rio.context.Context;
import com.torrazo.megacore.rio.context.IContext;
import com.torrazo.megacore.rio.model.ICoreParameter;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.model.RioParameters;
import com.torrazo.megacore.rio.qip.QipExtension;
import com.torrazo.megacore.rio.serializer.ElementGenerateHDLInfoPTF;
import com.torrazo.megacore.rio.serializer.ElementGenerateSimulationPTF;
import com.torrazo.megacore.rio.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.megawizard2.extensions.MegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.utilities.altNode.AltNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The class implements several framework interfaces itself, so getExtension answers many of its
 * requests by returning this same instance.
 */
@BeanElementAnnotation.Name("rapidio")
@BeanElementAnnotation.DisplayName("Rapid IO")

public class AlteraRio implements IModule, ISetDeviceFamily, IElementValidateWithParent, IElementGeneratePTF, ITerminatedPorts, IMegawizardGenerateQmegawizFiles {

	/**
	 * Holds every parameter value; it is created with this module as owner and is also the source
	 * the Context is built from, so both see the same values.
	 */
	private RioParameters parameters;
	private String name;
	private IElementClass elementClass;
	/**
	 * Stays null until init creates it; setName fires through this list, which is why init creates
	 * the list before calling setName.
	 */
	private List<PropertyChangeListener> changeListeners = null;
	private IContext context;
	/**
	 * Set only by getDependencies; while it is null, validateWithParent skips the
	 * maintenance-master scan.
	 */
	IModule parent = null;

	/**
	 * Starts at the NONE family, which validateWithParent treats as "not yet set" when deciding
	 * whether to adopt the parent's family.
	 */
	private IDeviceFamily selectedParentDeviceFamily = DeviceFamily
			.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE);

	/**
	 * Receives the executeCommand, PerformCleanUp and forceUpdate calls.
	 */
	private MegawizardGenerateQmegawizFiles qmegawizExtension = null;
	/**
	 * Returned by getExtension for both IPTB generation interfaces.
	 */
	private ModuleGenerateHDL generator = new ModuleGenerateHDL(this);
	/**
	 * Static, so every instance in the JVM shares one flag. A setValueString call on any instance
	 * clears it, and creating a new instance sets it back to true.
	 */
	private static boolean isNewVariation = true;
	
	// stays true until a loaded variation supplies p_LINK_REQUEST_ATTEMPTS
	private static boolean isPre10_0variation = true;
	
	/**
	 * Reads the shared static flag, so the answer reflects the latest construction or
	 * setValueString call on any instance.
	 */
	public static boolean isNewVariation() {
		return isNewVariation;
	}

	/**
	 * Parameters must exist before the Context, which is built from them, and init runs last so
	 * the name event goes to a fresh, empty listener list.
	 */
	public AlteraRio(AlteraRioClass clazz) {
		this.elementClass = clazz;
		isNewVariation = true;
		this.parameters = new RioParameters(null, this);
		this.context = new Context(parameters);
		this.qmegawizExtension = new MegawizardGenerateQmegawizFiles(this);
		init();
	}

	/**
	 * Calling init again replaces the listener list, dropping listeners registered on this module
	 * but not those registered on the parameters.
	 */
	public void init() {
		changeListeners = new Vector<PropertyChangeListener>();
		setName("rapidio");
	}

	public List<IConnectionPoint> getConnectionPoints() {
		return context.getConnectionPoints();
	}

	public void setName(String name) {
		final String oldName = this.name;
		this.name = name;
		fireChangeEvent("name", oldName, name);
	}

	protected final void fireChangeEvent(String propertyName, Object oldValue,
			Object newValue) {
		// Fires when either value is null or the two differ, so the first setName from a null name
		// fires, while setName("rapidio") on a module already named "rapidio" is suppressed.
		if (oldValue == null || newValue == null || !oldValue.equals(newValue)) {
			final PropertyChangeEvent pe = new PropertyChangeEvent(this,
					propertyName, oldValue, newValue);
			for (PropertyChangeListener listener : changeListeners) {
				listener.propertyChange(pe);
			}
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns null; the generator object is reached only through getExtension.
	 */
	public IModuleGenerateHDL getGenerator() {
		return null;
	}

	public IElementClass getElementClass() {
		return elementClass;
	}

	public Collection<IParameterDescriptor> getParameterDescriptors() {
		final Collection<IParameterDescriptor> pds = parameters
				.getParameterDescriptors();
		return pds;
	}

	public void setValue(String parameterName, Object parameterValue) {
		parameters.setValue(parameterName, parameterValue);
	}

	/**
	 * The two maintenance flags are normalised before storing: "true" or "1", in any case, becomes
	 * "true", and any other text, including "yes", becomes "false". A null value throws here.
	 */
	public void setValueString(String parameterName, String parameterValue) {
		if (parameterName
				.equalsIgnoreCase("p_MAINTENANCE_MASTER")
				|| parameterName
						.equalsIgnoreCase("p_MAINTENANCE_SLAVE")) {
			parameters
					.setValueString(
							parameterName,
							parameterValue.equalsIgnoreCase("true")
									|| parameterValue.equalsIgnoreCase("1") ? "true"
									: "false");
		} else if (parameterName
				.equalsIgnoreCase("p_rio_altgx_keyParameters_used")) {
			// Parses text such as "{phy_selection=x, p_data_rate=3125}": the first and last
			// characters are dropped, entries are split on ", ", then each entry on "=". The value
			// must be at least two characters long, each entry must contain "=", and only the text
			// between the first and second "=" is kept.
			Map<String, String> keyParameters = new HashMap<String, String>();
			keyParameters.clear();
			parameterValue = parameterValue.substring(1,
					parameterValue.length() - 1);
			String[] parts = parameterValue.split(", ");	
			// The map is stored only when there are at least two entries; an empty or single-entry
			// text leaves the stored key parameters as they were.
			if(parts.length > 1){
				for (int i = 0; i < parts.length; i++) {
					String[] entry = parts[i].split("=");
					keyParameters.put(entry[0], entry[1]);
				}
				parameters.setP_rio_altgx_keyParameters_used(keyParameters);
			}
		} else {
			// The name match is case-insensitive, as in the other branches.
			if (parameterName.equalsIgnoreCase("p_LINK_REQUEST_ATTEMPTS")) {
				// the variation already carries this parameter, so
				// setDeviceFamily must not override it
				isPre10_0variation = false;
			}
			parameters.setValueString(parameterName, parameterValue);
		}
		// Every branch clears the shared flag, including a key-parameter text that stores nothing,
		// so a later setDeviceFamily on any instance skips the family defaults.
		isNewVariation = false;
	}

	@SuppressWarnings("unchecked")
	public <T> T getValue(String parameterName, Class<T> clazz) {
		return parameters.getValue(parameterName, clazz);
	}

	public String getValueString(String parameterName) {
		if (parameterName.equalsIgnoreCase("p_MAINTENANCE_MASTER")
				|| parameterName.equalsIgnoreCase("p_MAINTENANCE_SLAVE")) {
			// Reverses the mapping in setValueString: a stored "true" reads as "1" and anything
			// else as "0", so the pair round-trips through 1 and 0.
			return parameters.getValueString(parameterName).equalsIgnoreCase(
					"true") ? "1" : "0";
		} else {
			return parameters.getValueString(parameterName);
		}
	}

	public boolean validate(IMessageLogger logger) {
		boolean result = true;
		result &= parameters.validate(logger);
		return result;
	}

	/**
	 * Removing first keeps the listener from being registered twice; it is added to both lists so
	 * parameter changes reach it directly from the parameters object.
	 */
	public void addChangeListener(PropertyChangeListener listener) {
		removeChangeListener(listener);
		changeListeners.add(listener);
		parameters.removeChangeListener(listener);
		parameters.addChangeListener(listener);
	}

	public void removeChangeListener(PropertyChangeListener listener) {
		changeListeners.remove(listener);
		parameters.removeChangeListener(listener);
	}

	/**
	 * Branches are tested in order, and isAssignableFrom also matches supertypes, so a request for
	 * a supertype is answered by the first matching branch. For example, Object.class hits the
	 * first branch and gets a new view. Each IMegaWizard or IModuleProvideQipFiles request builds
	 * a new object; the branches using equals match only that exact interface. Unmatched classes
	 * get null.
	 */
	public <T> T getExtension(Class<T> clazz) {
		if (clazz.isAssignableFrom(IMegaWizard.class)) {
			RioView ethernetView = new RioView();
			ethernetView.init(this);
			return clazz.cast(ethernetView);
		} else if (clazz.isAssignableFrom(IModule.class)) {
			return clazz.cast(this);
		} else if (clazz.isAssignableFrom(BeanElement.class)) {
			return clazz.cast(parameters);
		} else if (clazz.isAssignableFrom(ICoreParameter.class)) {
			return clazz.cast(parameters);
		} else if (clazz.isAssignableFrom(IContext.class)) {
			return clazz.cast(context);
		} else if (clazz.isAssignableFrom(IModuleGenerateFromIPTB.class)) {
			return clazz.cast(generator);
		} else if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class)) {
			return clazz.cast(generator);
		} else if (clazz.isAssignableFrom(ISetDeviceFamily.class)) {
			return clazz.cast(this);
		} else if (clazz.equals(IElementValidateWithParent.class)) {
			return clazz.cast(this);
		} else if (clazz.equals(IElementGeneratePTF.class)) {
			return clazz.cast(this);
		} else if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			IModuleProvideQipFiles qipExtension = new QipExtension(this);
			return clazz.cast(qipExtension);
		} else if (clazz.equals(ITerminatedPorts.class)) {
			return clazz.cast(this);
		} else if (clazz.isAssignableFrom(IMegawizardGenerateQmegawizFiles.class)){
			return clazz.cast(this);	
		}

		return null; // no extension available
	}

	/**
	 * Returns true for any class that is one of the listed interfaces or a supertype of one,
	 * checking the same interfaces as getExtension in the same order.
	 */
	public boolean hasExtension(Class clazz) {
		Class<?> type = clazz;
		if (type.isAssignableFrom(IMegaWizard.class)) {
			return true;
		} else if (type.isAssignableFrom(IModule.class)) {
			return true;
		} else if (type.isAssignableFrom(BeanElement.class)) {
			return true;
		} else if (type.isAssignableFrom(ICoreParameter.class)) {
			return true;
		} else if (type.isAssignableFrom(IContext.class)) {
			return true;
		} else if (type.isAssignableFrom(IModuleGenerateFromIPTB.class)) {
			return true;
		} else if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class)) {
			return true;
		} else if (type.isAssignableFrom(ISetDeviceFamily.class)) {
			return true;
		} else if (type.isAssignableFrom(IElementValidateWithParent.class)) {
			return true;
		} else if (type.isAssignableFrom(IElementGeneratePTF.class)) {
			return true;
		} else if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			return true;
		} else if (clazz.isAssignableFrom(ITerminatedPorts.class)) {
			return true;
		} else if (clazz.isAssignableFrom(IMegawizardGenerateQmegawizFiles.class)){
			return true;
		}

		return false; // no extension available
	}

	/**
	 * For a new variation the family picks a default phy_selection, and four families also get
	 * p_VOD "4"; a family not listed leaves both as they are. For a loaded variation that did not
	 * supply p_LINK_REQUEST_ATTEMPTS, that parameter is set to 1. Both flags are static, so a load
	 * on another instance changes which branch runs.
	 */
	public void setDeviceFamily(IDeviceFamily family) {
		if (isNewVariation) {
			if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXIV)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.stratixivgx);
				setValue("p_VOD", "4");
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STRATIXV)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.stratixvgx);
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAV)) {
				setValue("phy_selection", IRioCoreParameter.PhySelection.arriav);
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAVGZ)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.arriavgz);
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.CYCLONEV)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.cyclonev);
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAII)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.arriaiigx);
				setValue("p_VOD", "4");
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.STINGRAY)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.cycloneivgx);
				setValue("p_VOD", "4");
			} else if (family.getDeviceFamily().equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ)) {
				setValue("phy_selection",
						IRioCoreParameter.PhySelection.arriaiigz);
				setValue("p_VOD", "4");
			}
		} else if (isPre10_0variation) {
			// older variations lack this parameter, so it is set explicitly
			setValue("p_LINK_REQUEST_ATTEMPTS", 1);
		}

		// Recorded before the checks below so that getDeviceFamily and the NONE test in
		// validateWithParent see the new family.
		selectedParentDeviceFamily = family;

		// Parallel mode is forced only for the STRATIX family, and only when the wizard list file
		// under the core installation path reports the parallel setting as "1".
		if (family
				.getDeviceFamily()
				.equals(IDeviceFamily.EDeviceFamily.STRATIX)
				&& RioView
						.isParallelModeEnabled(
								new File(RioView.getCoreInstallationPath(),
										"/rapidio_wizard.lst")).equalsIgnoreCase(
								"1")) {
			parameters.setMode_selection(IRioCoreParameter.ModeSelection.PARALLEL);
		}
		// Written for every family and in every variation state, unlike the defaults above.
		setValue("intended_family",
				family.getDisplayName());
	}

	public IDeviceFamily getDeviceFamily() {
		return selectedParentDeviceFamily;
	}

	public Collection<IElement> getDependencies(IModule parent) {
		// Depends on the parent system; also records the module mastering
		// the clock input as the clock source.

		this.parent = parent;
		Collection<IElement> dependencies = new ArrayList<IElement>();
		dependencies.add(parent);

		// The walker lets the code find which elements in the parent system master each connection
		// point of this module.
		EnsembleWalker walker = EnsembleWalker.create(parent);
		Collection<IConnectionPoint> cps = parameters.getContext()
				.getConnectionPoints();
		for (IConnectionPoint cp : cps) {
			// The name match is exact and case-sensitive; if several masters are found, each
			// overwrites the clock source, so the last one wins.
			if ("clock".equals(cp.getName())) {
				List<EnsembleWalker.ElementInfo> eis = walker
						.getMasteringInfos(cp);
				for (EnsembleWalker.ElementInfo ei : eis) {
					IConnection clockConnection = ei.getConnectedBy();
					IConnectionPoint clockCP = clockConnection.getStart();
					// get the element which masters this RIO clock connection
					// point
					String clockName = clockCP.getModule().getName();
					// a missing clock source is reported by validation
					if (clockName != null) {
						parameters.setClockSource(clockName);
					}
				}
			}
		}
		return dependencies;
	}

	public boolean validateWithParent(Collection<IElement> validatedElements,
			IMessageLogger logger) {

		// get the device family
		IDeviceFamily deviceFamily = null;

		boolean result = true;

		// Keeps the extension of the last element only, so the family comes from the last
		// validated element and is null if that element offers none.
		for (IElement element : validatedElements) {
			deviceFamily = element.getExtension(IDeviceFamily.class);
		}

		// Logged as a warning, yet it still makes the overall result false.
		if (deviceFamily == null
				|| deviceFamily.getDeviceFamily() == IDeviceFamily.EDeviceFamily.UNKNOWN) {
			Message m = Message.create(EMessageID.ValidationRelated);
			m.setLevel(EMessageLevel.Warning);
			m.setProblemDescription("Device family not set");
			logger.receiveMessage(m);
			result &= false;
		}

		result &= parameters.validateSupportedFamily(logger);

		// The parent's family is adopted only while the module still holds NONE; once a family is
		// set, later validations do not replace it here.
		if (deviceFamily != null && selectedParentDeviceFamily.equals(DeviceFamily
				.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE))) {
			setDeviceFamily(deviceFamily);
		}

		result &= validateClock(logger);
		// parent is known only after getDependencies has run.
		if (parent != null) {
			EnsembleWalker walker = EnsembleWalker.create(parent);
			Collection<IConnectionPoint> connectionPoints = parameters
					.getContext().getConnectionPoints();
			for (IConnectionPoint cp : connectionPoints) {

				if (cp.getName() != null
						&& cp.getName().equalsIgnoreCase("mnt_master")) {
					List<EnsembleWalker.ElementInfo> eis = walker
							.getSlaveInfos(cp);
					for (EnsembleWalker.ElementInfo ei : eis) {
						String slavename = ei.getElement().getName();
						// Each slave on mnt_master overwrites the loopback flag, so with several
						// slaves the last one decides. A slave named sys_mnt_slave at address 0
						// sets the base flag to "1", and at any other address to "0".
						if (slavename.equals("sys_mnt_slave")) {
							parameters.setP_MAINTENANCE_MASTER_LOOPBACK("1");
							if (ei.getAddress().longValue() == 0L) {
								parameters.setP_SYS_MNT_SLAVE_BASE("1");
							} else {
								parameters.setP_SYS_MNT_SLAVE_BASE("0");
							}
						} else {
							parameters.setP_MAINTENANCE_MASTER_LOOPBACK("0");
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null clock source and an empty one are handled alike: both log an error tied to the module
	 * core and return false.
	 */
	private boolean validateClock(IMessageLogger logger) {

		if (parameters.getClockSource() == null) {
		} else if ("".equals(parameters.getClockSource())) {
		} else {
			return true;
		}
		Message error = Message.create(EMessageID.IllegalValue);
		error.setObject(parameters.getModuleCore());
		error.setLevel(EMessageLevel.Error);
		error.setProblemDescription("Invalid clock source");
		logger.receiveMessage(error);
		return false;
	}

	/**
	 * Builds a MODULE node named after this instance and marks it as instantiated in the system
	 * module rather than generated on its own. Each conduit port gets an exclusive name made of
	 * the port name and instance name, so port "td" on instance "rapidio" becomes "td_rapidio".
	 * The simulation node and then the HDL info node are appended as children.
	 */
	public AltNode generatePTF(IMessageLogger receiver) {
		AltNode modulePTF = new AltNode();
		modulePTF.setKey("MODULE");
		modulePTF.setValue(getName());

		modulePTF.setValue("class", "no_legacy_module");
		modulePTF.setValue("class_version", ((Object) elementClass.getVersion())
				.toString());
		modulePTF.setValue("SYSTEM_BUILDER_INFO/Do_Not_Generate", true);
		modulePTF.setValue("SYSTEM_BUILDER_INFO/Instantiate_In_System_Module", true);

		for (IConnectionPoint possibleExport : getConnectionPoints()) {
			if (possibleExport.getType().equals("conduit")) {
				for (IPort port : possibleExport.getPorts()) {
					modulePTF
							.setValue("PORT_WIRING/PORT " + port.getName()
									+ "/" + "_exclusive_name",
									port.getName() + "_" + getName());
				}
			}
		}
		AltNode simulationNode = generateSimulationNode(receiver);
		modulePTF.addChild(simulationNode);

		AltNode hdlInfoNode = generateHDLInfoNode(receiver);
		modulePTF.addChild(hdlInfoNode);

		return modulePTF;
	}

	private AltNode generateSimulationNode(IMessageLogger receiver) {
		IElementGeneratePTF simulationPTF = new ElementGenerateSimulationPTF(
				this);
		return simulationPTF.generatePTF(receiver);
	}

	private AltNode generateHDLInfoNode(IMessageLogger receiver) {
		IElementGeneratePTF hdlInfoPTF = new ElementGenerateHDLInfoPTF(this);
		return hdlInfoPTF.generatePTF(receiver);
	}

	public Map<IPort, BigInteger> getTerminatedValues() {
		return context.getTerminatedPortValues();
	}

	/**
	 * The key parameters are recorded only when the run succeeds, so a failed run leaves the
	 * previously stored set in place.
	 */
	public boolean executeCommand(String szQuartusCmd, File ipSerdesFile,
			File outputDirectory, String outputLanguage, IMessageLogger logger,
			Map<String, String> keyParameters, boolean isNewVariant,
			boolean debug, File outputFile) {
		boolean result = qmegawizExtension.executeCommand(szQuartusCmd,
				ipSerdesFile, outputDirectory, outputLanguage, logger,
				keyParameters, isNewVariant, debug, outputFile);
		if (result) {
			parameters.setP_rio_altgx_keyParameters_used(keyParameters);
		}
		return result;
	}

	/**
	 * Assembles the argument string from phy_selection, mode_selection, p_data_rate,
	 * p_ref_clk_freq and p_VOD. Fields left empty add nothing to the string.
	 */
	public String getCommandtoRun() {
		String cmdString = " LOCKDOWN_EXCL=RAPIDIO ";
		String intended_device_variant = "";
		String cmu_pll_inclock_period = "";
		String gxb_enable = "";
		String protocol = "";
		String sub_protocol = "";
		String module = "";
		String p_family_name = "";
		String tx_analog_power = "";
		String number_of_channels = "";
		// p_ref_clk_freq must parse as a float, or the whole method throws before any text is
		// built.
		float ref_clk_freq = Float
				.parseFloat(parameters.getValue(
						"p_ref_clk_freq",
						String.class));
		String period = Float.toString((float) (1.0e6 / ref_clk_freq));
		String fraction = period.toString().substring(
				period.toString().indexOf(".") + 1);
		if (Integer.parseInt(fraction) == 0) {
			period = period.toString().substring(0,
					period.toString().indexOf("."));
		}
		// SERIAL_4X selects the Basic protocol with the x4 subprotocol and 4 channels; every other
		// mode selects the Serial RapidIO protocol with 1 channel.
		if (parameters
				.getValue("mode_selection",
						IRioCoreParameter.ModeSelection.class).toString()
				.equals(IRioCoreParameter.ModeSelection.SERIAL_4X.toString())) {
			protocol = "wiz_protocol=\"Basic\" ";
			sub_protocol = "wiz_subprotocol=x4 ";
			number_of_channels = "4 ";
		} else {
			protocol = "wiz_protocol=\"Serial RapidIO\" ";
			sub_protocol = "wiz_subprotocol=None ";
			number_of_channels = "1 ";
		}
		String baud_rate = "effective_data_rate=\""
				+ parameters.getValueString("p_data_rate") + " Mbps\" ";
		// Each listed phy_selection sets the family text and module name; any other phy_selection
		// leaves both empty in the output.
		if (IRioCoreParameter.PhySelection.arriaiigx.toString().equals(
				getValue("phy_selection",
						IRioCoreParameter.PhySelection.class).toString())) {
			p_family_name = "\"Arria II GX\" ";
			tx_analog_power = "tx_analog_power=\"\" ";
			module = "alt4gxb ";

		} else if (IRioCoreParameter.PhySelection.stratixivgx.toString().equals(
				getValue("phy_selection",
						IRioCoreParameter.PhySelection.class).toString())) {
			p_family_name = "\"Stratix IV\" ";
			intended_device_variant = "intended_device_variant=\"GX\" ";
			module = "alt4gxb ";
		} else if (IRioCoreParameter.PhySelection.cycloneivgx.toString().equals(
				getValue("phy_selection",
						IRioCoreParameter.PhySelection.class).toString())) {
			p_family_name = "\"Cyclone IV GX\" ";
			module = "alt_c3gxb ";
		} else if (IRioCoreParameter.PhySelection.arriaiigz.toString().equals(
				getValue("phy_selection",
						IRioCoreParameter.PhySelection.class).toString())) {
			p_family_name = "\"Arria II GZ\" ";
			module = "alt4gxb ";
		}
		// The last branch, with cascaded 8b/10b and double-data mode, is taken only when
		// p_data_rate trims to "5000" and phy_selection is stratixivgx or arriaiigz. So 5000 on
		// arriaiigx, or 3125 on stratixivgx, goes to the first branch. Within the first branch,
		// only cycloneivgx adds IP_MODE and the pll_areset port.
		if (!parameters
				.getValueString("p_data_rate").trim()
				.equalsIgnoreCase("5000")
				|| (!IRioCoreParameter.PhySelection.stratixivgx.toString()
						.equals(getValue("phy_selection",
								IRioCoreParameter.PhySelection.class)
								.toString()) && !IRioCoreParameter.PhySelection.arriaiigz
						.toString().equals(
								getValue("phy_selection",
										IRioCoreParameter.PhySelection.class)
										.toString()))) {
			if (IRioCoreParameter.PhySelection.cycloneivgx.toString().equals(
					getValue("phy_selection",
							IRioCoreParameter.PhySelection.class).toString())) {
				cmdString += "IP_MODE=RAPIDIO "
						+ "module="
						+ module
						+ " intended_device_family="
						+ p_family_name
						+ intended_device_variant
						+ protocol
						+ sub_protocol
						+ cmu_pll_inclock_period
						+ baud_rate
						+ tx_analog_power
						+ "number_of_channels="
						+ number_of_channels
						+ "reconfig_dprio_mode=1 enable_pll_inclk_drive_rx_cru=\"true\" rx_cru_bandwidth_type=\"Low\" rx_0ppm_core_clock=\"true\" "
						+ "rx_align_loss_sync_error_num=3 rx_num_align_cons_good_data=255 rx_num_align_cons_pat=127 tx_0ppm_core_clock=\"true\" "
						+ "input_clock_frequency=\""
						+ parameters
								.getValueString("p_ref_clk_freq")
						+ " MHz\" "
						+ "tx_pll_bandwidth_type=\"Low\" "
						+ "tx_use_coreclk=\"true\"  "
						+ gxb_enable
						+ "gxb_powerdown pll_areset pll_locked rx_coreclk rx_ctrldetect rx_disperr rx_errdetect "
						+ "rx_freqlocked rx_patterndetect rx_pll_locked tx_coreclk rx_analogreset rx_digitalreset tx_digitalreset ";
			} else {
				cmdString += "module="
						+ module
						+ " intended_device_family="
						+ p_family_name
						+ intended_device_variant
						+ protocol
						+ sub_protocol
						+ cmu_pll_inclock_period
						+ baud_rate
						+ tx_analog_power
						+ "number_of_channels="
						+ number_of_channels
						+ "reconfig_dprio_mode=1 enable_pll_inclk_drive_rx_cru=\"true\" rx_cru_bandwidth_type=\"Low\" rx_0ppm_core_clock=\"true\" "
						+ "rx_align_loss_sync_error_num=3 rx_num_align_cons_good_data=255 rx_num_align_cons_pat=127 tx_0ppm_core_clock=\"true\" "
						+ "input_clock_frequency=\""
						+ parameters
								.getValueString("p_ref_clk_freq")
						+ " MHz\" "
						+ "tx_pll_bandwidth_type=\"Low\" "
						+ "tx_use_coreclk=\"true\"  "
						+ gxb_enable
						+ "gxb_powerdown pll_locked rx_coreclk rx_ctrldetect rx_disperr rx_errdetect "
						+ "rx_freqlocked rx_patterndetect rx_pll_locked tx_coreclk rx_analogreset rx_digitalreset tx_digitalreset ";
			}
		} else {
			// The protocol is forced to Basic in this branch even in a one-lane mode, while the
			// subprotocol and channel count still follow the mode.
			protocol = "wiz_protocol=\"Basic\" ";
			cmdString += "module="
					+ module
					+ " intended_device_family="
					+ p_family_name
					+ intended_device_variant
					+ protocol
					+ sub_protocol
					+ cmu_pll_inclock_period
					+ baud_rate
					+ tx_analog_power
					+ "number_of_channels="
					+ number_of_channels
					+ "reconfig_dprio_mode=1 enable_pll_inclk_drive_rx_cru=\"true\" rx_cru_bandwidth_type=\"Low\" rx_0ppm_core_clock=\"true\" "
					+ "rx_align_loss_sync_error_num=3 rx_num_align_cons_good_data=255 rx_num_align_cons_pat=127 tx_0ppm_core_clock=\"true\" "
					+ "input_clock_frequency=\""
					+ parameters
							.getValueString("p_ref_clk_freq")
					+ " MHz\" "
					+ "tx_pll_bandwidth_type=\"Low\" "
					+ "tx_use_coreclk=\"true\"  "
					+ gxb_enable
					+ "gxb_powerdown pll_locked rx_coreclk rx_ctrldetect rx_disperr rx_errdetect "
					+ "rx_freqlocked rx_patterndetect rx_pll_locked tx_coreclk rx_analogreset rx_digitalreset tx_digitalreset tx_forceelecidle "
					+ "rx_8b_10b_mode=\"cascaded\" tx_8b_10b_mode=\"cascaded\" rx_use_deserializer_double_data_mode=\"true\" tx_use_deserializer_double_data_mode=\"true\" ";
		}
		// The common-mode setting is added only for these four phy selections; for others it is
		// left out.
		if (IRioCoreParameter.PhySelection.cycloneivgx.toString().equals(
				getValue("phy_selection",
						IRioCoreParameter.PhySelection.class).toString())
				|| IRioCoreParameter.PhySelection.arriaiigx.toString().equals(
						getValue("phy_selection",
								IRioCoreParameter.PhySelection.class).toString())
				|| IRioCoreParameter.PhySelection.stratixivgx.toString().equals(
						getValue("phy_selection",
								IRioCoreParameter.PhySelection.class).toString())
				|| IRioCoreParameter.PhySelection.arriaiigz.toString().equals(
						getValue("phy_selection",
								IRioCoreParameter.PhySelection.class).toString())) {
			cmdString += "tx_common_mode=0.65v ";
		}
		// The VOD value is read through this module's getValueString, which passes it through
		// unchanged.
		cmdString += "vod_ctrl_setting=" + getValueString("p_VOD") + " ";
		cmdString += " OPTIONAL_FILES=\"NONE\" ";
		return cmdString;
	}

	/**
	 * Returns null; no SERDES file is supplied by this module.
	 */
	public File getIPSerdesFile() {
		return null;
	}

	/**
	 * Collects four of the values that getCommandtoRun reads (it also reads p_VOD), as the strings
	 * stored in the parameters.
	 */
	public Map<String, String> getKeyParameters() {
		HashMap<String, String> myMap = new HashMap<String, String>();
		myMap.put("phy_selection", parameters.getValueString("phy_selection"));
		myMap.put("mode_selection", parameters.getValueString("mode_selection"));
		myMap.put("p_data_rate", parameters.getValueString("p_data_rate"));
		myMap.put("p_ref_clk_freq", parameters.getValueString("p_ref_clk_freq"));
		return myMap;
	}

	public boolean PerformCleanUp(boolean deleteAll) {
		return qmegawizExtension.PerformCleanUp(deleteAll);
	}

	/**
	 * Delegates and reports true whatever the extension does.
	 */
	public boolean forceUpdate(boolean bforceUpdate) {
		qmegawizExtension.forceUpdate(bforceUpdate);
		return true;
	}

}
