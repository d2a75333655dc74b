/*
 * Wraps a PCI Express core parameter bean as a module that the surrounding editor can configure,
 * validate, connect and generate. The static block maps each bean property name to its getter and
 * setter, and setValue and getValue route through those maps by reflection. setValueString parses
 * text into the bean, and both setters fire change events to listeners held here and on the bean.
 * getExtension hands out this object, the bean, the context or helper objects, according to the
 * requested interface. setDeviceFamily seeds PHY defaults while the static new-variation flag is
 * set. getCommandtoRun and resolveIPSerdesFile turn the current parameter strings into a command
 * line and a SERDES file name for the generation extension.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.elementext.IValidateWithFlags;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.pcie.context.Context;
import com.torrazo.megacore.pcie.context.IContext;
import com.torrazo.megacore.pcie.model.ICoreParameter;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.PCIECompilerCoreParameters;
import com.torrazo.megacore.pcie.model.validators.PCIEValidateWithSOPCParent;
import com.torrazo.megacore.pcie.qip.QipExtension;
import com.torrazo.megacore.pcie.serializer.ElementGeneratePTF;
import com.torrazo.megacore.pcie.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.pcie.ui.PCIEMegaWizardGUI;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.megawizard2.extensions.MegawizardGenerateQmegawizFiles;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.extensions.IConnectable;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.extensions.IModuleProvideQipFiles;
import com.torrazo.sopcmodel.ptf.IElementGeneratePTF;
import com.torrazo.sopcmodel.ptf.IModuleImportPTF;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.ISetQuartusProjectInfo;
import com.torrazo.sopcmodel.util.ISystemEditor;
import com.torrazo.sopcmodel.util.Message;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

@BeanElementAnnotation.DisplayName("IP Compiler for PCI Express")
@BeanElementAnnotation.Name("altera_avalon_pcie_compiler")
@BeanElementAnnotation.Version("8.0")
public class AlteraPCIECompiler implements IModule, ISetDeviceFamily,
		IModuleSetInitialParameterValues, IConnectable,
		IMegawizardGenerateQmegawizFiles, IValidateWithFlags {

	/**
	 * The bean that owns every parameter value; it is created in the constructor and linked back
	 * to this module, and every read and write in this class goes through it.
	 */
	private PCIECompilerCoreParameters parameters;
	private String name;
	private IElementClass elementClass;
	/**
	 * Stays null until init() builds it, so init must run before a listener is added or an event
	 * is fired; the constructor calls it.
	 */
	private List<PropertyChangeListener> changeListeners = null;
	private IContext context;
	private List<IConnectionPoint> connectionPoints = null;
	/**
	 * Created on first request and then shared by the four generator interfaces in getExtension,
	 * so project info set through one is seen by the others.
	 */
	private ModuleGenerateHDL hdlGenerator = null;
	private PCIEMegaWizardGUI ui = null;
	/**
	 * Keyed by the property name that Introspector derives from the accessor; for example
	 * setP_pcie_phy yields "p_pcie_phy", because the second character is not upper case and the
	 * first letter is lowered.
	 */
	private static final Map<String, Method> mapGetters = new HashMap<String, Method>();
	private static final Map<String, Method> mapSetters = new HashMap<String, Method>();
	/**
	 * Names whose setter carries the Derived annotation; setValueString ignores these names.
	 */
	private static final Collection<String> derivedParameters = new Vector<String>();
	private MegawizardGenerateQmegawizFiles qmegawizExtension = null;
	/**
	 * Set only when getExtension is asked for ISystemEditor, so getPCIESystemEditor returns null
	 * before that.
	 */
	private AlteraPCIESystemEditor systemEditor = null;
	/**
	 * Starts at NONE so that the first setDeviceFamily with any real family passes its inequality
	 * check and applies defaults.
	 */
	private IDeviceFamily selectedParentDeviceFamily = DeviceFamily
			.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE);
	// new variation flag
	private static boolean isNewVariation = true;

	/**
	 * This reads the static flag shared by all instances. It stays true until the first
	 * setValueString call that is not skipped; a new instance sets it back to true.
	 */
	public static boolean isNewVariation() {
		return isNewVariation;
	}

	// Collect getters, setters and derived parameters of the core parameters bean
	static {
		// IGNORE_ALL_BEANINFO makes the introspector skip any explicit BeanInfo classes and derive
		// properties from the methods alone. If introspection fails, the maps stay empty and no
		// name can be read or written by reflection.
		try {
			BeanInfo beanInfo;
			beanInfo = Introspector.getBeanInfo(
					PCIECompilerCoreParameters.class, Introspector.IGNORE_ALL_BEANINFO);
			PropertyDescriptor[] reflectedProperties = beanInfo
					.getPropertyDescriptors();
			for (PropertyDescriptor pd : reflectedProperties) {
				Method getter = pd.getReadMethod();
				if (getter != null) {
					AlteraPCIECompiler.mapGetters.put(pd.getName(), getter);
				}
				Method setter = pd.getWriteMethod();
				if (setter != null) {
					AlteraPCIECompiler.mapSetters.put(pd.getName(), setter);
					// Only annotations on the setter are checked, so a Derived annotation placed
					// on a getter does not mark the property as derived.
					Annotation[] ann = setter.getAnnotations();

					for (Annotation an : ann) {
						if (an.annotationType() == BeanElementAnnotation.Derived.class) {
							AlteraPCIECompiler.derivedParameters.add(pd
									.getName());
						}
					}
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The bean must exist before the Context, which is built from it. The static flag is reset
	 * here, which also re-arms device-family defaults for every other live instance.
	 */
	public AlteraPCIECompiler(AlteraPCIECompilerClass clazz) {
		super();

		this.elementClass = clazz;
		isNewVariation = true;
		this.parameters = new PCIECompilerCoreParameters(null);
		// The back link is what validate(logger, flags) uses to find the module name for its error
		// message.
		this.parameters.setModuleCore(this);
		context = new Context(parameters);

		// Qmegawiz Logic
		qmegawizExtension = new MegawizardGenerateQmegawizFiles(this);
		// Creates the listener list and sets the default instance name; it must run before any
		// listener is added.
		init();
	}

	@SuppressWarnings("unused")
	public void init() {
		changeListeners = new Vector<PropertyChangeListener>();
		this.setName("ip_compiler_for_pci_express");
	}

	/**
	 * @see com.torrazo.entityinterfaces.IModule#getConnectionPoints()
	 */
	public List<IConnectionPoint> getConnectionPoints() {

		// Connection points come from the context, whose state depends on the mode chosen in
		// setInitialParameterValues.
		return context.getConnectionPoints();
	}

	/**
	 * @see com.torrazo.entityinterfaces.IEntityBase#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see com.torrazo.entityinterfaces.IEntityBase#getName()
	 */
	public String getName() {
		return this.name;
	}

	public IModuleGenerateHDL getGenerator() {
		// Goes through getExtension, so it returns the same lazily created generator as the
		// IModuleGenerateHDL lookup.
		return getExtension(IModuleGenerateHDL.class);
	}

	/**
	 * @see com.torrazo.entityinterfaces.IEntityBase#getElementClass()
	 */
	public IElementClass getElementClass() {
		return this.elementClass;
	}

	/*
	 * @see
	 * com.torrazo.entityinterfaces.IParameterCollection#getParameterDescriptors
	 * ()
	 */
	public Collection<IParameterDescriptor> getParameterDescriptors() {

		Collection<IParameterDescriptor> pds = this.parameters
				.getParameterDescriptors();

		return pds;
	}

	@SuppressWarnings("unchecked")
	public void setValue(String parameterName, Object parameterValue) {

		// The old value is read before the write, so the event can carry it; if the name is
		// unknown the getter lookup fails before anything is written.
		Object oldValue = getValue(parameterName, Object.class);

		Method setter = AlteraPCIECompiler.mapSetters.get(parameterName);
		try {
			// Reflection unboxes wrapper arguments, so passing Boolean false to a boolean setter
			// works. A value of the wrong type raises IllegalArgumentException, which is printed,
			// and no event is fired.
			setter.invoke(this.parameters, parameterValue);

			// The event is sent only after the setter returns normally.
			fireChangeEvent(parameterName, oldValue, parameterValue);
		}

		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setValueString(String parameterName, String parameterValue) {
		// Derived names return early: nothing is written, no event is fired and the new-variation
		// flag stays as it was.
		if (AlteraPCIECompiler.derivedParameters.contains(parameterName)) {
			return;
		}
		Object oldValue = getValue(parameterName, Object.class);
		// This parameter is a map whose text form looks like Map.toString output, for example
		// "{a=1, b=2}".
		if (parameterName
				.equalsIgnoreCase("p_pcie_altgx_keyParameters_used")) {
			Map<String, String> keyParameters = new HashMap<String, String>();
			keyParameters.clear();
			// Worked example: "{a=1, b=2}" loses its braces to become "a=1, b=2", splits on ", "
			// into "a=1" and "b=2", and each part splits on "=" into key and value. For "{}" the
			// result is one empty part, which the length check skips, leaving an empty map. Only
			// entry[0] and entry[1] are used.
			parameterValue = parameterValue.substring(1,
					parameterValue.length() - 1);
			String[] parts = parameterValue.split(", ");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].length() == 0) {
					continue;
				}
				String[] entry = parts[i].split("=");
				keyParameters.put(entry[0], entry[1]);
			}
			this.parameters
					.setP_pcie_altgx_keyParameters_used(keyParameters);
		} else {
			// All other names use the bean's own text conversion and do not use the reflection
			// maps.
			this.parameters.setValueString(parameterName, parameterValue);
		}
		// parameterValue may have been trimmed of its braces above, and that trimmed text is what
		// the event carries. For a non-String property the old value, for example a Boolean, never
		// equals the String, so the event fires even when the text is unchanged.
		fireChangeEvent(parameterName, oldValue, parameterValue);
		// The flag is static, so one string load clears it for every instance until a new one
		// is made. After that, setDeviceFamily no longer rewrites p_pcie_phy or p_pcie_enable_hip.
		isNewVariation = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.entityinterfaces.IParameterCollection#getValue(java.lang.String
	 * , java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	public <T extends Object> T getValue(String parameterName, Class<T> clazz) {

		// The lookup is case-sensitive and exact, unlike the equalsIgnoreCase check in
		// setValueString.
		Method getter = AlteraPCIECompiler.mapGetters.get(parameterName);
		try {
			Object objReturn = getter.invoke(this.parameters, null);
			// Class.cast cannot be used for primitive classes: int.class.isInstance is false for
			// every Integer, so Class.cast would throw. An unchecked cast returns the boxed value
			// instead. For reference types, Class.cast throws ClassCastException on a mismatch.
			if (clazz.isPrimitive()) {
				return (T) objReturn;
			} else {
				return clazz.cast(objReturn);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Reached only when one of the three caught reflection exceptions occurred; the stack
		// trace is printed and the caller gets null.
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.entityinterfaces.IParameterCollection#getValueString(java.lang
	 * .String)
	 */
	public String getValueString(String parameterName) {
		// Reads text straight from the bean, without the reflection maps or derived-name
		// filtering.
		return this.parameters.getValueString(parameterName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.torrazo.entityinterfaces.IValidatable#validate(com.torrazo.common
	 * .message.IMessageLogger)
	 */
	public boolean validate(IMessageLogger logger) {

		boolean result = true;
		// Only the bean's own checks run; the flag-aware overload below adds its own check first.
		result &= parameters.validate(logger);

		return result;
	}

	private IContext getContext() {
		return this.context;
	}

	/**
	 * The checks run in order and the first match wins. isAssignableFrom is true when clazz is the
	 * listed type or any supertype of it, so asking for Object.class matches the first branch and
	 * returns a GUI.
	 */
	public <T extends Object> T getExtension(Class<T> clazz) {

		if (clazz.isAssignableFrom(IMegaWizard.class)) {
			// A new GUI is built and initialised on every request; the ui field is left untouched.
			PCIEMegaWizardGUI ui = new PCIEMegaWizardGUI();
			ui.init(this);
			return (clazz.cast(ui));
		}
		if (clazz.isAssignableFrom(IModule.class)) {
			return clazz.cast(this);
		}

		if (clazz.isAssignableFrom(ISetDeviceFamily.class)) {
			return clazz.cast(this);
		}

		if (clazz.isAssignableFrom(IModuleSetInitialParameterValues.class)) {
			return clazz.cast(this);
		}

		if (clazz.isAssignableFrom(IConnectable.class)) {
			return clazz.cast(this);
		}

		if (clazz.isAssignableFrom(IValidateWithFlags.class)) {
			return clazz.cast(this);
		}

		// These two types are served by the parameter bean, not by this module.
		if (clazz.isAssignableFrom(BeanElement.class)) {
			return clazz.cast(this.parameters);
		}

		if (clazz.isAssignableFrom(ICoreParameter.class)) {
			return clazz.cast(this.parameters);
		}
		// Each of the four generator interfaces returns the same ModuleGenerateHDL instance,
		// created only if it does not exist yet.
		if (clazz.isAssignableFrom(ISetQuartusProjectInfo.class)) {
			if (hdlGenerator == null) {
				hdlGenerator = new ModuleGenerateHDL(this);
			}
			return clazz.cast(hdlGenerator);
		}

		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB.class)) {
			if (hdlGenerator == null) {
				hdlGenerator = new ModuleGenerateHDL(this);
			}
			return clazz.cast(hdlGenerator);
		}
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class)) {
			if (hdlGenerator == null) {
				hdlGenerator = new ModuleGenerateHDL(this);
			}
			return clazz.cast(hdlGenerator);
		}
		if (clazz.isAssignableFrom(IModuleGenerateHDL.class)) {

			if (hdlGenerator == null) {
				hdlGenerator = new ModuleGenerateHDL(this);
			}
			return clazz.cast(hdlGenerator);
		}
		if (clazz.isAssignableFrom(IElementGeneratePTF.class)) {

			// A new PTF generator is made on every call, and the same holds for the parent
			// validator below, which works on the bean alone.
			IElementGeneratePTF ptfGenerator = new ElementGeneratePTF(this);
			return clazz.cast(ptfGenerator);
		}

		if (clazz.isAssignableFrom(IElementValidateWithParent.class)) {

			IElementValidateWithParent validator = new PCIEValidateWithSOPCParent(
					this.parameters);
			return clazz.cast(validator);
		}

		if (clazz.isAssignableFrom(IContext.class)) {
			return clazz.cast(this.context);
		}

		// The context and the element class are asked only after all the fixed types above, and
		// before the system editor, QIP and qmegawiz types below.
		if (this.getContext().hasExtension(clazz)) {
			return clazz.cast(this.getContext().getExtension(clazz));
		}

		if (this.getElementClass().hasExtension(clazz)) {
			return clazz.cast(this.getElementClass().getExtension(clazz));
		}

		if (clazz.isAssignableFrom(ISystemEditor.class)) {
			// Every request creates a new editor and replaces the stored one, so
			// getPCIESystemEditor returns the most recently handed-out editor.
			this.systemEditor = AlteraPCIESystemEditor.create();
			return clazz.cast(this.systemEditor);
		}

		if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			IModuleProvideQipFiles qipExtension = new QipExtension(this);
			return clazz.cast(qipExtension);
		}

		if (clazz.isAssignableFrom(IMegawizardGenerateQmegawizFiles.class)) {
			return clazz.cast(this);
		}
		// Null means that no branch, the context and the element class all declined the type.
		return null;
	}

	/**
	 * Answers true for IModuleImportPTF, IElementClassCoreInfo and IElementClassDocumentationInfo
	 * directly, without asking the context or the element class; getExtension has no branch of its
	 * own for these three.
	 */
	public boolean hasExtension(Class clazz) {

		if (clazz.isAssignableFrom(IValidateWithFlags.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IMegaWizard.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IModule.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(BeanElement.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(ICoreParameter.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IModuleGenerateHDL.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IElementGeneratePTF.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IModuleImportPTF.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IElementClassCoreInfo.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IElementClassDocumentationInfo.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IElementValidateWithParent.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(ISetDeviceFamily.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IContext.class)) {
			return true;
		}

		// The context and then the element class are asked only for types not listed above.
		if (this.getContext().hasExtension(clazz)) {
			return true;
		}

		if (this.getElementClass().hasExtension(clazz)) {
			return true;
		}

		if (clazz.isAssignableFrom(IModuleSetInitialParameterValues.class)) {
			return true;
		}

		if (clazz.isAssignableFrom(IConnectable.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(ISystemEditor.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IModuleProvideQipFiles.class)) {
			return true;
		}
		if (clazz.isAssignableFrom(IMegawizardGenerateQmegawizFiles.class)) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.entityinterfaces.IParameterCollection#addChangeListener(java
	 * .beans.PropertyChangeListener)
	 */
	public void addChangeListener(PropertyChangeListener listener) {
		// Removing first keeps a listener that is added twice from being held twice. It is
		// registered both here, for events from setValue and setValueString, and on the bean, for
		// events the bean fires itself.
		this.removeChangeListener(listener);
		this.changeListeners.add(listener);
		this.parameters.removeChangeListener(listener);
		this.parameters.addChangeListener(listener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.torrazo.entityinterfaces.IParameterCollection#removeChangeListener(
	 * java.beans.PropertyChangeListener)
	 */
	public void removeChangeListener(PropertyChangeListener listener) {
		// Detaches from both lists, matching the two registrations made in addChangeListener.
		this.changeListeners.remove(listener);
		this.parameters.removeChangeListener(listener);
	}

	/**
	 * Notifies the listeners unless old and new value are equal.
	 * 
	 * @param propertyName
	 * @param oldValue
	 * @param newValue
	 */
	protected final void fireChangeEvent(String propertyName, Object oldValue,
			Object newValue) {

		// Fires when either value is null, so a change from null to null is still reported; it
		// skips only when both are non-null and equal.
		if ((oldValue == null) || (newValue == null)
				|| (oldValue.equals(newValue) == false)) {
			PropertyChangeEvent pe = new PropertyChangeEvent(this, propertyName,
					oldValue, newValue);
			// The listener list is iterated directly, so a listener must not add or remove
			// listeners while it is being notified.
			for (PropertyChangeListener listener : this.changeListeners) {
				listener.propertyChange(pe);

			}
		}
	}

	public void setDeviceFamily(IDeviceFamily family) {
		// Families are compared by the enum names from toString, so passing the current family
		// again does nothing at all, not even the deviceFamily write.
		if (!family.getDeviceFamily().toString()
				.equals(selectedParentDeviceFamily.getDeviceFamily().toString())) {

			// Stored before the setValue calls, so getDeviceFamily already reports the new family
			// while listeners are being notified.
			selectedParentDeviceFamily = family;

			// PHY and hard-IP defaults are applied only while the static flag is still true, that
			// is, before any non-derived setValueString call since the last constructor.
			if (isNewVariation) {
				if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXIIGX.toString())) {
					this.setValue("p_pcie_phy", "Stratix II GX");
					this.setValue("p_pcie_enable_hip", "0");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXGX.toString())) {
					this.setValue("p_pcie_phy", "Stratix GX");
					this.setValue("p_pcie_enable_hip", "0");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE.toString())) {
					this.setValue("p_pcie_phy", "Arria GX");
					this.setValue("p_pcie_enable_hip", "0");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXIV.toString())) {
					this.setValue("p_pcie_phy", "Stratix IV GX");
					this.setValue("p_pcie_enable_hip", "1");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.ARRIAIIGZ.toString())) {
					this.setValue("p_pcie_phy", "Arria II GZ");
					this.setValue("p_pcie_enable_hip", "1");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STRATIXV.toString())) {
					this.setValue("p_pcie_phy", "Stratix V GX");
					this.setValue("p_pcie_enable_hip", "1");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.HARDCOPYIV.toString())) {
					this.setValue("p_pcie_phy", "HardCopy IV GX");
					this.setValue("p_pcie_enable_hip", "1");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.ARRIAII.toString())) {
					this.setValue("p_pcie_phy", "Arria II GX");
					this.setValue("p_pcie_enable_hip", "1");
				} else if (family.getDeviceFamily().toString()
						.equals(IDeviceFamily.EDeviceFamily.STINGRAY.toString())) {
					this.setValue("p_pcie_phy", "Cyclone IV GX");
					this.setValue("p_pcie_enable_hip", "1");
				} else {
					// Any family not matched above gets "Custom" with hard IP off;
					// resolveIPSerdesFile then finds no SERDES file name for it.
					this.setValue("p_pcie_phy", "Custom");
					this.setValue("p_pcie_enable_hip", "0");
				}
			}

			// Runs whether or not the defaults were applied, passing the family object itself to
			// the bean's setter.
			this.setValue("deviceFamily", family);
		}
	}

	/**
	 * @return the selectedParentDeviceFamily
	 */
	public IDeviceFamily getDeviceFamily() {
		return selectedParentDeviceFamily;
	}

	public void setInitialParameterValues(EToolContext tool) {

		// Returns the same context field as getContext, so the mode set below is the one the
		// connection points are read from.
		IContext myContext = this.getExtension(IContext.class);
		// Only STANDALONE selects native mode with Avalon-ST; every other tool value selects SOPC
		// mode with Avalon-MM.
		if (tool.equals(EToolContext.STANDALONE)) {
			myContext.setContext(IContext.EContext.NativeContext);
			// The Boolean is unboxed by reflection for the bean's boolean setter.
			this.setValue("p_pcie_underSOPCBuilder", false);
			this.setValue("p_pcie_app_signal_interface",
					IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonST);
		} else {
			myContext.setContext(IContext.EContext.SOPCContext);
			this.setValue("p_pcie_underSOPCBuilder", true);
			this
					.setValue("p_pcie_app_signal_interface",
							IPCIECompilerCoreParameters.EAppSignalInterfaceOptions.AvalonMM);
		}
	}

	public AlteraPCIESystemEditor getPCIESystemEditor() {
		// Null until getExtension has been asked for ISystemEditor.
		return this.systemEditor;
	}

	public boolean isConnectable(IConnectionPoint from, IConnectionPoint to) {

		// A point is never connected to itself; this is a reference comparison.
		if (from == to) {
			return false;
		}

		// In single-clock mode, two clock points connect only on the same module, unless one of
		// them is named pcie_core_clk or cal_blk_clk (case-insensitive). Any two points of the
		// same non-clock type always connect. For example, clock "clk" on module A and clock
		// "pcie_core_clk" on module B match the second rule and return true.
		if (parameters.isP_pci_single_clock() == true) {
			if (((from.getType().equals("clock")) && (to.getType().equals(
					"clock")) && (from.getModule() == to.getModule()))) {
				return true;
			}
			if (from.getType().equals(to.getType())
					&& (from.getName().equalsIgnoreCase("pcie_core_clk")
					|| to.getName().equalsIgnoreCase("pcie_core_clk"))) {
				return true;
			}
			if (from.getType().equals(to.getType())
					&& (from.getName().equalsIgnoreCase("cal_blk_clk")
					|| to.getName().equalsIgnoreCase("cal_blk_clk"))) {
				return true;
			}
			if ((from.getType().equals(to.getType()))
					&& (!from.getType().equals("clock")
							&& !to.getType().equals("clock"))) {
				return true;
			}
		} else {
			// Without single-clock mode, any two points of equal type connect, including clocks on
			// different modules.
			if (from.getType().equals(to.getType())) {
				return true;
			}
		}

		return false;

	}

	protected String getCoreLibDir() {

		String strMyLocation = null;

		try {
			// A literal '+' is escaped to %2B first so that URLDecoder does not turn it into a
			// space; "a+b" becomes "a%2Bb" and then decodes back to "a+b".
			strMyLocation = URLDecoder.decode(
					(this.getClass().getProtectionDomain().getCodeSource()
							.getLocation().getFile()).toString().replace("+", "%2B"), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}

		strMyLocation = strMyLocation.replace("file:", "");

		// When the classes come from a jar, the result is the jar's grandparent directory; for
		// /x/lib/core/pcie.jar the parent is /x/lib/core and the method returns /x/lib.
		if (strMyLocation.indexOf(".jar") > 0) {
			File myLocation = new File(strMyLocation);
			if (myLocation.exists() == false) {
				// A jar path that does not exist on disk yields null.
				return null;
			}

			// Extract elements from path
			File fCoreLibIPToolBench = new File(myLocation.getParent());

			return fCoreLibIPToolBench.getParent();
		} else {
			String megacoreRoot = null;
			// When the classes are not in a jar, a fixed root is chosen from os.name: names
			// starting with linux or sunos get the first path, and every other system gets the
			// second.
			String os = System.getProperty("os.name").toLowerCase();

			if (os.startsWith("linux") || os.startsWith("sunos")) {
				megacoreRoot = "/tools/megacore/7.1/latest-linux/linux";
			} else {
				megacoreRoot = "c:/altera/71/ip";
			}
			return megacoreRoot;
		}

	}

	@Override
	public boolean executeCommand(String szQuartusCmd, File ipSerdesFile,
			File outputDirectory, String outputLanguage,
			IMessageLogger logger, Map<String, String> keyParameters,
			boolean isNewVariant, boolean debug, File outputFile) {
		if (debug) {
			System.out
					.println("The PCIe command line passed to qmegawiz is : "
							+ szQuartusCmd + " " + ipSerdesFile);
		}

		// The outputFile argument is not passed on; null goes in its place.
		boolean result = qmegawizExtension.executeCommand(szQuartusCmd,
				ipSerdesFile, outputDirectory, outputLanguage, logger,
				keyParameters, isNewVariant, debug, null);

		if (result) {
			// Only a successful run records the key parameters on the bean; that map is the one
			// whose text form setValueString parses back.
			this.parameters.setP_pcie_altgx_keyParameters_used(keyParameters);
		}

		return result;
	}

	@Override
	public String getCommandtoRun() {
		// The lane text maps "x8" to 8, "x4" to 4 and "x2" to 2; any other value, including "x1",
		// gives "1".
		String cmdString = "";
		String sLanes = "1";
		if (this.getValueString("p_pcie_number_of_lanes").equals("x8"))
			sLanes = "8";
		else if (this.getValueString("p_pcie_number_of_lanes").equals("x4"))
			sLanes = "4";
		else if (this.getValueString("p_pcie_number_of_lanes").equals("x2"))
			sLanes = "2";

		cmdString += " LOCKDOWN_EXCL=PCIE ";
		// These six PHY values take the hard-IP-capable path; every other PHY value takes the
		// fast-recovery branch at the end.
		if ("Stratix IV GX".equals(this
				.getValueString("p_pcie_phy"))
				|| "Stratix IV GX ES".equals(this
						.getValueString("p_pcie_phy"))
				|| "Arria II GX".equals(this
						.getValueString("p_pcie_phy"))
				|| "Arria II GZ".equals(this
						.getValueString("p_pcie_phy"))
				|| "Cyclone IV GX".equals(this
						.getValueString("p_pcie_phy"))
				|| "HardCopy IV GX".equals(this
						.getValueString("p_pcie_phy"))) {
			if (this.getValueString("p_pcie_enable_hip").equalsIgnoreCase("1")) {
				// The one PHY, rate and x8 combination that resolveIPSerdesFile also special-cases
				// gets an explicit channel count and a wizard override list.
				if ("Stratix IV GX ES".equals(this
						.getValueString("p_pcie_phy"))
						&& this.getValueString("p_pcie_rate").equals(
								"Gen2 (5.0 Gbps)")
						&& sLanes.equals("8")) {
					cmdString += "IP_MODE=PCIE_HIP_8 number_of_channels=8 ";
					cmdString += "-wiz_override=\"enable_pcie_gen2_x8_es=true,pcie_sw_width=1,gxb_powerdown_width=1,cmu_rateswitchin,pcie_sw,pll_inclk_slave,gxb_powerdown,rx_digitalreset_port_width=1,rx_digitalreset,tx_digitalreset_port_width=1,tx_digitalreset,rx_analogreset\" ";
				} else {
					cmdString += "IP_MODE=PCIE_HIP_8 ";
				}
				// Reconfig port widths are added for only one PHY value: 34 for x8, 17 for x4 or
				// x1, and nothing for x2. enable_0ppm is the inverse of the rate-match FIFO flag,
				// so "true" gives enable_0ppm=false and any other text gives true.
				cmdString += "gxb_analog_power=AUTO tx_analog_power=AUTO "
						+ "elec_idle_infer_enable=false tx_allow_polarity_inversion=false "
						+ "rx_cdrctrl_enable=true "
						+ (("Arria II GX"
								.equals(this.getValueString("p_pcie_phy")) && this
								.getValueString("p_pcie_number_of_lanes")
								.equals("x8")) ? "reconfig_togxb_port_width=4 reconfig_fromgxb_port_width=34 "
								: "")
						+ (("Arria II GX"
								.equals(this.getValueString("p_pcie_phy")) && this
								.getValueString("p_pcie_number_of_lanes")
								.equals("x4")) ? "reconfig_togxb_port_width=4 reconfig_fromgxb_port_width=17 "
								: "")
						+ (("Arria II GX"
								.equals(this.getValueString("p_pcie_phy")) && this
								.getValueString("p_pcie_number_of_lanes")
								.equals("x1")) ? "reconfig_togxb_port_width=4 reconfig_fromgxb_port_width=17 "
								: "")
						+ "hip_tx_clkout rx_elecidleinfersel fixedclk "
						+ ("Cyclone IV GX"
								.equals(this.getValueString("p_pcie_phy")) ? ""
								: "rx_signaldetect rateswitchbaseclock tx_pipemargin tx_pipedeemph rateswitch reconfig_dprio_mode=1 reconfig_clk reconfig_fromgxb reconfig_togxb ")
						+ "enable_0ppm="
						+ (this.getValueString("p_pcie_rate_match_fifo")
								.toString().equals("true") ? "false " : "true ")
						+ "pll_powerdown ";

			} else {
				// With hard IP off, this PHY value returns at once with just " LOCKDOWN_EXCL=PCIE
				// ", skipping the rate, clock, optional files and device family parts.
				if ("Cyclone IV GX".equals(this
						.getValueString("p_pcie_phy"))) {
					cmdString += " ";
					return cmdString;
				}
				cmdString += "reconfig_dprio_mode=1 ";
				cmdString += "gxb_analog_power=AUTO tx_analog_power=AUTO "
						+ "fixedclk reconfig_clk reconfig_fromgxb reconfig_togxb "
						+ "enable_0ppm="
						+ (this.getValueString("p_pcie_rate_match_fifo")
								.toString().equals("true") ? "false " : "true ")
						+ "pll_powerdown ";
			}
			// Only the Gen2 rate text adds the fixed 8-bit channel width settings; any other rate
			// adds a space.
			if (this.getValueString("p_pcie_rate").equals(
					"Gen2 (5.0 Gbps)")) {
				cmdString += " rx_use_double_data_mode=false tx_use_double_data_mode=false rx_channel_width=8 tx_channel_width=8 rx_dwidth_factor=1 tx_dwidth_factor=1 rx_dataout tx_datain tx_ctrlenable rx_ctrldetect rx_patterndetect rx_syncstatus ";
			}else {
				cmdString += " ";
			}
			// Only the exact "125 MHz" text adds an input clock frequency.
			if (this.getValueString("p_pcie_txrx_clock").equals(
					"125 MHz")) {
				cmdString += " input_clock_frequency=125 ";
			}else {
				cmdString += " ";
			}
			cmdString += " OPTIONAL_FILES=\"NONE\" ";
			
		} else {
			// The fast-recovery option is true only when the stored flag text is exactly "1".
			cmdString += "enable_fast_recovery_pci_mode="
					+ (this.getValueString("p_pcie_enable_fast_recovery")
							.equals("1")?"true":"false") + " ";
			cmdString += " OPTIONAL_FILES=\"SIM_NETLIST\" ";

		}
		// The nested ternaries map each PHY value to a family token, and any unmatched value, such
		// as "Custom", falls through to the last token. The starting channel is copied as text
		// from p_pcie_channel_number.
		cmdString += "intended_device_family="
				+ (!"Stratix IV GX".equals(this
						.getValueString("p_pcie_phy")) ? ("Stratix IV GX ES"
						.equals(this.getValueString("p_pcie_phy")) ? "\"stratixiv\" "
						: "Arria II GZ"
								.equals(this.getValueString("p_pcie_phy")) ? "\"stratixiv\" "
								: "HardCopy IV GX"
										.equals(this.getValueString("p_pcie_phy")) ? "\"hardcopyiv\" "
										: "Arria II GX"
												.equals(this.getValueString("p_pcie_phy")) ? "\"arriaii\" "
												: "Cyclone IV GX"
														.equals(this
																.getValueString("p_pcie_phy")) ? "\"cycloneiv\" "
														: "\"stratixiigx\" ")
						: "\"stratixiv\" ")
				+ "starting_channel_number=" + this.getValueString("p_pcie_channel_number") + " ";
		// HardCopy IV GX uses speed grade 3
		if ("HardCopy IV GX".equals(this
				.getValueString("p_pcie_phy"))) {

			cmdString += "intended_device_speed_grade=3 ";
		}
		// Cyclone IV GX signal detect thresholds
		if ("Cyclone IV GX".equals(this
				.getValueString("p_pcie_phy"))) {
			cmdString += "rx_signal_detect_valid_threshold=14 rx_signal_detect_threshold=3 ";
		}

		return cmdString;
	}

	@Override
	// Resolves the IP SERDES file inside the core library directory
	public File getIPSerdesFile() {

		// Joins the core library directory and the resolved file name with "/".
		return new File(getCoreLibDir() + "/" + this.resolveIPSerdesFile());

	}

	public File getIPSerdesFile(File coreLibDir) {

		// Same as above, but with a caller-supplied directory in place of the one found from the
		// code location.
		return new File(coreLibDir.getAbsolutePath() + "/"
				+ this.resolveIPSerdesFile());

	}

	private String resolveIPSerdesFile() {
		String ipSerdesFile = null;
		String sLanes = "1";
		// Same lane mapping as in getCommandtoRun: "x8", "x4" and "x2" give 8, 4 and 2, and
		// anything else gives "1".
		if (this.getValueString("p_pcie_number_of_lanes").equals("x8"))
			sLanes = "8";
		else if (this.getValueString("p_pcie_number_of_lanes").equals("x4"))
			sLanes = "4";
		else if (this.getValueString("p_pcie_number_of_lanes").equals("x2"))
			sLanes = "2";

		// This case is tested first because its PHY value also appears in the general list below,
		// which would otherwise build a different name.
		if ("Stratix IV GX ES".equals(this
				.getValueString("p_pcie_phy"))
				&& this.getValueString("p_pcie_rate").equals(
						"Gen2 (5.0 Gbps)")
				&& sLanes.equals("8")) {
			ipSerdesFile = "altpcie_serdes_4sgx_x4d_gen2_08p.v";
		} else if ("Stratix IV GX".equals(this
				.getValueString("p_pcie_phy"))
				|| "Stratix IV GX ES".equals(this
						.getValueString("p_pcie_phy"))
				|| "Arria II GZ".equals(this
						.getValueString("p_pcie_phy"))
				|| "Arria II GX".equals(this.getValueString("p_pcie_phy"))
				|| "Cyclone IV GX".equals(this.getValueString("p_pcie_phy"))
				|| "HardCopy IV GX".equals(this.getValueString("p_pcie_phy"))) {
			// The prefix is "4s" for four PHY values, "3c" for one and "2a" for the remaining one.
			// For example, prefix "4s" with x4, a non-Gen2 rate and hard IP "1" gives
			// altpcie_serdes_4sgx_x4d_gen1_08p.v; with hard IP off the suffix is _16p.v.
			ipSerdesFile = "altpcie_serdes_"
					+ ("Stratix IV GX".equals(this
							.getValueString("p_pcie_phy"))
							|| "Stratix IV GX ES".equals(this
									.getValueString("p_pcie_phy"))
							|| "Arria II GZ".equals(this
									.getValueString("p_pcie_phy"))
							|| "HardCopy IV GX".equals(this
									.getValueString("p_pcie_phy")) ? "4s"
							: ("Cyclone IV GX".equals(this
									.getValueString("p_pcie_phy"))?"3c":"2a")) + "gx" + "_x" + sLanes
					+ "d" + "_gen"
					+ (this.getValueString("p_pcie_rate").equals(
							"Gen2 (5.0 Gbps)") ? "2" : "1")
					+ (this.getValueString("p_pcie_enable_hip")
							.equalsIgnoreCase("1") ? "_08p.v" : "_16p.v");
		} else if ("Stratix II GX".equals(this.getValueString("p_pcie_phy"))
				|| "Arria GX".equals(this
						.getValueString("p_pcie_phy"))) {
			// The two older PHY values share one 2sgx name that varies only by lane count, for
			// example altpcie_serdes_2sgx_x4d_10000.v.
			ipSerdesFile = "altpcie_serdes_" + "2sgx" + "_x" + sLanes + "d"
					+ "_10000.v";
		}

		// Null for any PHY value not listed, such as "Custom".
		return ipSerdesFile;
	}

	@Override
	public Map<String, String> getKeyParameters() {
		// These are the five parameter strings that decide the SERDES file name and most of the
		// command line, read straight from the bean.
		HashMap<String, String> myMap = new HashMap<String, String>();

		myMap.put("p_pcie_number_of_lanes",
				this.parameters.getValueString("p_pcie_number_of_lanes"));
		myMap.put("p_pcie_rate", this.parameters.getValueString("p_pcie_rate"));
		myMap.put("p_pcie_phy", this.parameters.getValueString("p_pcie_phy"));
		myMap.put("p_pcie_enable_hip",
				this.parameters.getValueString("p_pcie_enable_hip"));
		myMap.put("p_pcie_txrx_clock",
				this.parameters.getValueString("p_pcie_txrx_clock"));
		return myMap;
	}

	@Override
	public boolean PerformCleanUp(boolean deleteAll) {
		return qmegawizExtension.PerformCleanUp(deleteAll);
	}

	@Override
	public boolean forceUpdate(boolean bforceUpdate) {
		// Returns true whatever the delegate does with the flag.
		this.qmegawizExtension.forceUpdate(bforceUpdate);
		return true;
	}

	@Override
	public boolean validate(IMessageLogger logger, Set<Flag> flags) {
		// With the MERLIN flag, an error is logged and false is returned without running the
		// bean's checks. Every other flag is ignored and validation proceeds as usual.
		if (flags.contains(Flag.MERLIN)) {
			// MERLIN is not supported in this variation
			EMessageID messageID = EMessageID.ValidationRelated;
			Message m = Message.create(messageID);
			m.setLevel(EMessageLevel.Error);
			// The module core was set to this instance in the constructor, so this is the current
			// instance name.
			m.setObjectName(this.parameters.getModuleCore().getName());
			m.setProblemDescription("\"PCI Express Compiler\" is not supported under Qsys.");
			logger.receiveMessage(m);
			return false;
		}
		return validate(logger);
	}
}
