package com.torrazo.megacore.pcie.model;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.megacore.pcie.context.IContext;
import com.torrazo.megacore.pcie.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.utilities.AltString;
import java.util.Map;

/**
 * Bean holding the PCIe compiler core parameters. The p_ properties store the values. The Ui
 * properties are views over them, and setters marked Derived turn one UI choice into several p_
 * settings. For example, a device mode becomes the master, host-bridge, target-only and lite
 * flags.
 */
public class PCIECompilerCoreParameters extends BeanElement implements IPCIECompilerCoreParameters
{
	
	/**
	 * Keeps both descriptor maps by reference as passed in. Each lookup throws
	 * NullPointerException until its matching setter has been called. isParameterDescriptorMapSet
	 * checks only the first map, not the HIP one.
	 */
	private class InternalParameterDescriptor implements ICoreParameterDescriptorRetriever
	{
		
		private Map<String, IParameterDescriptorInstance> parameterDescriptorMap = null;
		
		private Map<String, IParameterDescriptor> HIPparameterDescriptorMap = null;
		
		@Override
		public void setParameterDescriptorMap(Map<String, IParameterDescriptorInstance> parameterDescriptorMap)
		{
			this.parameterDescriptorMap = parameterDescriptorMap;
		}
		
		@Override
		public IParameterDescriptorInstance getParameterDescriptor(String parameterName)
		{
			return parameterDescriptorMap.get(parameterName);
		}
		
		@Override
		public void setHIPParameterDescriptorMap(Map<String, IParameterDescriptor> parameterDescriptorMap)
		{
			HIPparameterDescriptorMap = parameterDescriptorMap;
		}
		
		@Override
		public IParameterDescriptor getHIPParameterDescriptor(String parameterName)
		{
			return HIPparameterDescriptorMap.get(parameterName);
		}
		
		public boolean isParameterDescriptorMapSet()
		{
			return (parameterDescriptorMap != null);
		}
		
		
	}
	
	/**
	 * Field initializers run in declaration order, so the helper is built with this before the
	 * fields declared below have their initial values. Its constructor must not rely on them.
	 */
	private PCIECompilerBARParameterHelper barHelper = new PCIECompilerBARParameterHelper(this);
	
	/**
	 * Set whether burst masters are supported by the target.
	 * 
	 * Also sets the value of p_pci_maximum_burst_size.
	 * 
	 * @param p_pci_target_bursts whether the target supports burst masters.
	 */
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_target_bursts(boolean p_pci_target_bursts)
	{
		Boolean.valueOf(this.p_pci_target_bursts);
		this.p_pci_target_bursts = p_pci_target_bursts;
		// The target maximum burst size is fixed.
		if (!isP_pci_64bit_bus())
		{
			// Both bus widths get 128, and the size is written whether the flag is being set or
			// cleared.
			setP_pci_maximum_burst_size(128);
		}
		else
		{
			setP_pci_maximum_burst_size(128);
		}
	}
	
	/**
	 * Read-Write. Support for burst masters.
	 * 
	 * Get whether this target can support burst masters (multiple data
	 * transfers in a single bus transaction). The maximum burst size is set
	 * automatically when this value is set.
	 * 
	 * Default is true.
	 * 
	 * @return Whether burst masters are supported by this target.
	 */
	@Override
	public boolean isP_pci_target_bursts() 
	{
		return p_pci_target_bursts;
	}
	private boolean p_pci_target_bursts = true;
	
	/**
	 * Set whether a second outstanding read is supported by the target.
	 * 
	 * Sets the value of p_pci_target_concurrent_reads.
	 * 
	 * @param p_pci_target_concurrent_reads whether a second outstanding read is
	 *        supported by the target.
	 */
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_target_concurrent_reads(boolean p_pci_target_concurrent_reads)
	{
		Boolean.valueOf(this.p_pci_target_concurrent_reads);
		this.p_pci_target_concurrent_reads = p_pci_target_concurrent_reads;
	}
	
	/**
	 * Read-Write.
	 * 
	 * Get whether this target can support two or more outstanding read
	 * requests.
	 * 
	 * Default is false.
	 * 
	 * @return Whether more than one outstanding read is supported by the target.
	 */
	@Override
	public boolean isP_pci_target_concurrent_reads() 
	{
		return p_pci_target_concurrent_reads;
	}
	private boolean p_pci_target_concurrent_reads = false;
	
	/**
	 * Set whether user specified bars are supported by the target.
	 * 
	 * Sets the value of p_pci_user_specified_bars
	 * 
	 * @param p_pci_user_specified_bars whether user specified bars are
	 *        supported by this target.
	 */
	
	@BeanElementAnnotation.DisplayName("")
	@BeanElementAnnotation.Description("")
	public void setP_pci_user_specified_bars(boolean p_pci_user_specified_bars)
	{
		Boolean.valueOf(this.p_pci_user_specified_bars);
		this.p_pci_user_specified_bars = p_pci_user_specified_bars;
	}
	
	/**
	 * Read-Write.
	 * 
	 * Get whether user specified bars are supported by this target.
	 * 
	 * Default is false.
	 * 
	 * @return Whether user specified bars are supported by this target.
	 */
	@Override
	public boolean isP_pci_user_specified_bars()
	{
		return p_pci_user_specified_bars;
	}
	private boolean p_pci_user_specified_bars = false;
	
	@BeanElementAnnotation.NotAParameter
	public void setModuleCore(AlteraPCIECompiler theCore)
	{
		this.theCore = theCore;
	}
	
	@BeanElementAnnotation.NotAParameter
	public void setHIPModuleCore(IModule theCore)
	{
		this.theHIPCore = theCore;
	}
	
	@Override
	public AlteraPCIECompiler getModuleCore()
	{
		return theCore;
	}
	
	@Override
	public IModule getHIPModuleCore()
	{
		return theHIPCore;
	}
	
	private AlteraPCIECompiler theCore = null;
	
	private IModule theHIPCore = null;
	
	@BeanElementAnnotation.NotAParameter
	public void setContext(IContext theContext)
	{
	}
	
	@Override
	public IContext getContext()
	{
		// theCore starts null, so setModuleCore must run first or this throws
		// NullPointerException. The context is looked up as an extension of the module core on
		// every call.
		return getModuleCore().getExtension(IContext.class);
	}
	
	public void setContextState(IContext.EContext contextState)
	{
	}
	
	public IContext.EContext getContextState()
	{
		// Returns null when the module core has no IContext extension.
		if (getContext() == null)
		{
			return null;
		}
		return getContext().getContext();
	}
	
	private IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
	{
		IContext theConext = getContext();
		// Without a context there is no customizer, and callers get null.
		if (theConext != null)
		{
			return theConext.getParameterDescriptorCustomizer();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Returns the type of BAR0.
	 * 
	 * @return the type of bar 0.
	 */
	public String getUiPCIBar0Type()
	{
		return (getP_pcie_bar_type_bar_0());
	}
	
	/**
	 * Validate and set the type of bar 0.
	 * 
	 * Note: When BAR0 disables itself and all higher BARs, the hardwired flag
	 * and the Avalon address of BAR1 are copied from BAR0.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 * @see #setP_pcie_bar_type_bar_0(String)
	 * @see #setP_pci_bar_1_hardwired(boolean)
	 * @see #setP_pci_bar_1_avalon_address(long)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar0Type(String uiPCIBarType)
	{
		barHelper.validateBar0(this,uiPCIBarType);
		// The label must match exactly, since equals is case-sensitive. BAR0's hardwired flag and
		// Avalon address are copied into BAR1 after validation but before BAR0's new type is
		// stored.
		if (uiPCIBarType.equals("Disable this and all higher BARs"))
		{
			setP_pci_bar_1_hardwired(isP_pci_bar_0_hardwired());
			setP_pci_bar_1_avalon_address(getP_pci_bar_0_avalon_address());	
		}
		setP_pcie_bar_type_bar_0(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR1.
	 * 
	 * @return the type of bar 1.
	 */
	public String getUiPCIBar1Type() 
	{
		return (getP_pcie_bar_type_bar_1());
	}
	
	/**
	 * Validate and set the type of bar 1.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar1Type(String uiPCIBarType)
	{
		barHelper.validateBar1(this,uiPCIBarType);
		setP_pcie_bar_type_bar_1(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR2.
	 * 
	 * @return the type of bar 2.
	 */
	public String getUiPCIBar2Type() 
	{
		return (getP_pcie_bar_type_bar_2());
	}
	
	/**
	 * Set and then validate the type of bar 2.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar2Type(String uiPCIBarType)
	{
		// Unlike the other BAR type setters, the type is stored before validation, so validateBar2
		// runs with the new value already in place.
		setP_pcie_bar_type_bar_2(uiPCIBarType);
		barHelper.validateBar2(this,uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR3.
	 * 
	 * @return the type of bar 3.
	 */
	public String getUiPCIBar3Type() 
	{
		return (getP_pcie_bar_type_bar_3());
	}
	
	/**
	 * Validate and set the type of bar 3.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar3Type(String uiPCIBarType)
	{
		barHelper.validateBar3(this, uiPCIBarType);
		setP_pcie_bar_type_bar_3(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR4.
	 * 
	 * @return the type of bar 4.
	 */
	public String getUiPCIBar4Type() 
	{
		return (getP_pcie_bar_type_bar_4());
	}
	
	/**
	 * Validate and set the type of bar 4.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar4Type(String uiPCIBarType)
	{
		barHelper.validateBar4(this, uiPCIBarType);
		setP_pcie_bar_type_bar_4(uiPCIBarType);
	}
	
	/**
	 * Returns the type of BAR5.
	 * 
	 * @return the type of bar 5.
	 */
	public String getUiPCIBar5Type() 
	{
		return (getP_pcie_bar_type_bar_5());
	}
	
	/**
	 * Validate and set the type of bar 5.
	 * 
	 * @param uiPCIBarType
	 *            value to set.
	 * @see #setP_pcie_bar_type_bar_5
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBar5Type(String uiPCIBarType)
	{
		barHelper.validateBar5(this, uiPCIBarType);
		setP_pcie_bar_type_bar_5(uiPCIBarType);
	}
	
	/**
	 * Get the device mode.
	 * 
	 * @return The mode of the device.
	 * @see IPCIECompilerCoreParameters.EPCIDeviceMode
	 * 
	 */
	@Override
	public EPCIDeviceMode getUiPCIDeviceMode()
	{
		// Master takes priority: with the master flag set, masterTarget is reported even if the
		// lite flag is 1.
		if (isP_pci_master())
		{
			return EPCIDeviceMode.masterTarget;
		}
		else if (getP_pcie_avalon_mm_lite() == 1)
		{
			return EPCIDeviceMode.mmLite;
		}
		else
		{
			return EPCIDeviceMode.targetOnly;
		}
	}
	
	/**
	 * Set the device mode.
	 * 
	 * @param uiPCIDeviceMode
	 *            mode of the device.
	 * @see IPCIECompilerCoreParameters.EPCIDeviceMode
	 * @see #setP_pci_master(boolean)
	 * @see #setP_pcie_avalon_mm_lite(int)
	 * @see #setP_pci_host_bridge(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIDeviceMode(EPCIDeviceMode uiPCIDeviceMode)
	{
		// A null mode throws NullPointerException from the switch. Each case writes all four
		// flags, so nothing from the previous mode survives. Master mode clears the lite flag,
		// matching the getter, which checks master before lite.
		switch (uiPCIDeviceMode)
		{
			case masterTarget:
			{
				setP_pci_master(true);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(true);
				setP_pcie_avalon_mm_lite(0);
				break;
			}
			case targetOnly:
			{
				setP_pci_master(false);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(false);
				setP_pcie_avalon_mm_lite(0);
				break;
			}
			case mmLite:
			{
				setP_pci_master(false);
				setP_pci_host_bridge(false);
				setP_pci_not_target_only_port(true);
				setP_pcie_avalon_mm_lite(1);
				break;
			}
		}
		// Re-applies the current CRA slave-port value through its setter once the mode flags above
		// are in place, so that setter runs against the new mode.
		setP_pci_impl_cra_av_slave_port(isP_pci_impl_cra_av_slave_port());
	}
	
	/**
	 * Get the PCI master performance level.
	 * 
	 * @return The requested performance level.
	 * @see IPCIECompilerCoreParameters.EPCIMasterPerformance
	 * @see #isP_pci_master_concurrent_reads()
	 */
	public EPCIMasterPerformance getUiPCIMasterPerformance()
	{
		if (isP_pci_master_concurrent_reads())
		{
			return EPCIMasterPerformance.burstMultiplePending;
		}
		else
		{
			return EPCIMasterPerformance.burstSinglePending;
		}
	}
	
	/**
	 * Set PCI Master Performance Level.
	 * 
	 * @param uiPCIMasterUtilisation
	 *            The performance level to set:
	 *            IPCIECompilerCoreParameters.EPCIMasterPerformance
	 * @see #setP_pci_master_concurrent_reads(boolean)
	 * @see #setP_pci_master_bursts(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIMasterPerformance(EPCIMasterPerformance uiPCIMasterUtilisation)
	{
		// Both levels enable master bursts. Only the concurrent-read flag differs, and it is the
		// one flag the getter reads back. A null level throws from the switch.
		switch (uiPCIMasterUtilisation)
		{
			case burstSinglePending:
			{
				setP_pci_master_bursts(true);
				setP_pci_master_concurrent_reads(false);
				break;
			}
			case burstMultiplePending:
			{
				setP_pci_master_bursts(true);
				setP_pci_master_concurrent_reads(true);
				break;
			}
		}
	}
	
	/**
	 * Get the target performance level, derived from the target burst and
	 * concurrent read settings.
	 * 
	 * @return the performance level.
	 * @see IPCIECompilerCoreParameters.EPCITargetPerformance
	 */
	public EPCITargetPerformance getUiPCITargetPerformance()
	{
		// When bursts are off, the concurrent-read flag is ignored, so singleCycle is reported
		// whatever it holds.
		if (isP_pci_target_bursts())
		{
			if (isP_pci_target_concurrent_reads())
			{
				return EPCITargetPerformance.burstMultiplePending;
			}
			else
			{
				return EPCITargetPerformance.burstSinglePending;
			}
		}
		else
		{
			return EPCITargetPerformance.singleCycle;
		}
	}
	
	/**
	 * Set the target performance level.
	 * 
	 * @param uiPCITargetUtilisation
	 *            IPCIECompilerCoreParameters.EPCITargetPerformance;
	 * @see #setP_pci_target_bursts(boolean)
	 * @see #setP_pci_target_concurrent_reads(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCITargetPerformance(EPCITargetPerformance uiPCITargetUtilisation)
	{
		// Setting target bursts also forces the maximum burst size to 128, even for singleCycle. A
		// null level throws from the switch.
		switch (uiPCITargetUtilisation)
		{
			case singleCycle:
			{
				setP_pci_target_bursts(false);
				setP_pci_target_concurrent_reads(false);
				break;
			}
			case burstSinglePending:
			{
				setP_pci_target_bursts(true);
				setP_pci_target_concurrent_reads(false);
				break;
			}
			case burstMultiplePending:
			{
				setP_pci_target_bursts(true);
				setP_pci_target_concurrent_reads(true);
				break;
			}
		}
	}
	
	/**
	 * Get the PCI address of BAR0. For a 64 bit BAR the upper 32 bits come
	 * from BAR1 and the lower 32 bits from BAR0.
	 * 
	 * @return the 0x-prefixed hex address.
	 */
	public String getUiBar0PCIAddress()
	{
		if (isP_pci_64bit_bar())
		{
			// For a 64-bit BAR, BAR1 comes first as "0x" plus eight digits, followed by BAR0's
			// digits with no prefix. BAR1 0x1 and BAR0 0xF0000000 give "0x00000001F0000000", the
			// 18-character form that setUiBar0PCIAddress treats as 64-bit.
			return AltString.longTo0xHexString(getP_pci_bar_1_pci_address(), 8)
					+ AltString.longToRadixString(getP_pci_bar_0_pci_address(), 8, 16);
		}
		else
		{
			return AltString.longTo0xHexString(getP_pci_bar_0_pci_address(), 8);
		}
	}
	
	@BeanElementAnnotation.Derived
	public void setUiBar0PCIAddress(String uiPCIAddress)
	{
            // An 18-character string is read as the 64-bit form, "0x" plus sixteen hex digits.
            // "0x00000001F0000000" sets BAR1 to 0x1 and BAR0 to 0xF0000000. Any other length is
            // read as the 32-bit form and leaves BAR1 as it was. The string needs at least ten
            // characters or substring throws, and the first two characters are skipped without
            // being checked.
            if(uiPCIAddress.length() == 18) {
                // uiPCIAddress is a 64 bit Address String.
                // Characters 2 to 9 inclusive are the upper half, held in Bar1
                String strBar1PCIAddress = uiPCIAddress.substring(2, 10);
                // Work out the int value of this
                long lBar1PCIAddress = AltString.stringToLong(strBar1PCIAddress, 16);
                // Set Bar1
                setP_pci_bar_1_pci_address(lBar1PCIAddress);
                
                // Characters 10 to 17 inclusive are the Bar0 address
                String strBar0PCIAddress = uiPCIAddress.substring(10, 18);
                
                // Work out the int value of this
                long lBar0PCIAddress = AltString.stringToLong(strBar0PCIAddress, 16);
                
                // Set it
                setP_pci_bar_0_pci_address(lBar0PCIAddress);
                
            } else {
                // uiPCIAddress is a 32 bit Address String.
                // Characters 2 to 9 inclusive are the Bar0 address
                String strBar0PCIAddress = uiPCIAddress.substring(2, 10);
                
                // Work out the int value of this
                long lBar0PCIAddress = AltString.stringToLong(strBar0PCIAddress, 16);
                
                // Set it
                setP_pci_bar_0_pci_address(lBar0PCIAddress);
            }
	}
	
	/**
	 * Get the PCI address of BAR1.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar1PCIAddress()
	{
		return AltString.longTo0xHexString(getP_pci_bar_1_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR1 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar1PCIAddress(String pcAddress)
	{
		// Only characters 2 to 9 are parsed as hex. The "0x" prefix is not checked and anything
		// past the tenth character is ignored, so "0x0000F000" gives 0xF000. Fewer than ten
		// characters makes substring throw.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_1_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR2.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar2PCIAddress()
	{
		return AltString.longTo0xHexString(getP_pci_bar_2_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR2 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar2PCIAddress(String pcAddress)
	{
		// Same parsing as BAR1: characters 2 to 9 as hex, and the string needs at least ten
		// characters.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_2_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR3.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar3PCIAddress()
	{
		return AltString.longTo0xHexString(getP_pci_bar_3_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR3 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar3PCIAddress(String pcAddress)
	{
		// Same parsing as BAR1: characters 2 to 9 as hex, and the string needs at least ten
		// characters.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_3_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR4.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar4PCIAddress()
	{
		return AltString.longTo0xHexString(getP_pci_bar_4_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR4 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar4PCIAddress(String pcAddress)
	{
		// Same parsing as BAR1: characters 2 to 9 as hex, and the string needs at least ten
		// characters.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_4_pci_address(lPCIAddress);
	}
	
	/**
	 * Get the PCI address of BAR5.
	 * 
	 * @return the 0x-prefixed 8 digit hex address.
	 */
	public String getUiBar5PCIAddress()
	{
		return AltString.longTo0xHexString(getP_pci_bar_5_pci_address(), 8);
	}
	
	/**
	 * Set the PCI address of BAR5 from a 0x-prefixed 8 digit hex string.
	 */
	@BeanElementAnnotation.Derived
	public void setUiBar5PCIAddress(String pcAddress)
	{
		// Same parsing as BAR1: characters 2 to 9 as hex, and the string needs at least ten
		// characters.
		String strPCIAddress = pcAddress.substring(2, 10);
		long lPCIAddress = AltString.stringToLong(strPCIAddress, 16);
		setP_pci_bar_5_pci_address(lPCIAddress);
	}
	
	public EPCIBusArbiter getUiPCIBusArbiter()
	{
		// The Altera arbiter flag only counts when the arbiter flag is set. External is reported
		// whatever the Altera flag holds.
		if (isP_pci_arbiter())
		{
			if (isP_pci_altera_arbiter())
			{
				return EPCIBusArbiter.altera;
			}
			return EPCIBusArbiter.user;
		}
		else
		{
			return EPCIBusArbiter.external;
		}
	}
	
	/**
	 * Set the PCI Bus arbiter type.
	 * 
	 * @param uiPCIBusArbiter
	 *            bus arbiter type.
	 * @see #setP_pci_arbiter(boolean)
	 * @see #setP_pci_altera_arbiter(boolean)
	 */
	@BeanElementAnnotation.Derived
	public void setUiPCIBusArbiter(EPCIBusArbiter uiPCIBusArbiter)
	{
		switch (uiPCIBusArbiter)
		{
			case external:
			{
				setP_pci_arbiter(false);
				setP_pci_altera_arbiter(false);
				break;
			}
			case user:
			{
				setP_pci_arbiter(true);
				setP_pci_altera_arbiter(false);
				break;
			}
			case altera:
			{
				setP_pci_arbiter(true);
				setP_pci_altera_arbiter(true);
				break;
			}
		}
	}
	
	
	/**
	 * Avalon hardware addresses are kept as text in the same "0x" plus eight hex digit form as the
	 * PCI BAR addresses. Nothing in this class parses or checks them.
	 */
	private String uiAvalonHWAddress0 = "0x00000000";
	
	private String uiAvalonHWAddress1 = "0x00000000";
	
	private String uiAvalonHWAddress2 = "0x00000000";
	
	private String uiAvalonHWAddress3 = "0x00000000";
	
	private String uiAvalonHWAddress4 = "0x00000000";
	
	private String uiAvalonHWAddress5 = "0x00000000";
	
	private String uiAvalonHWAddress6 = "0x00000000";
	
	private String uiAvalonHWAddress7 = "0x00000000";
	
	private String uiAvalonHWAddress8 = "0x00000000";
	
	private String uiAvalonHWAddress9 = "0x00000000";
	
	private String uiAvalonHWAddress10 = "0x00000000";
	
	private String uiAvalonHWAddress11 = "0x00000000";
	
	private String uiAvalonHWAddress12 = "0x00000000";
	
	private String uiAvalonHWAddress13 = "0x00000000";
	
	private String uiAvalonHWAddress14 = "0x00000000";
	
	private String uiAvalonHWAddress15 = "0x00000000";
	
	public String getUiAvalonHWAddress0()
	{
		return uiAvalonHWAddress0;
	}
	
	public void setUiAvalonHWAddress0(String uiAvalonHWAddress0)
	{
		this.uiAvalonHWAddress0 = uiAvalonHWAddress0;
	}
	
	public String getUiAvalonHWAddress1()
	{
		return uiAvalonHWAddress1;
	}
	
	public void setUiAvalonHWAddress1(String uiAvalonHWAddress1)
	{
		this.uiAvalonHWAddress1 = uiAvalonHWAddress1;
	}
	
	public String getUiAvalonHWAddress10()
	{
		return uiAvalonHWAddress10;
	}
	
	public void setUiAvalonHWAddress10(String uiAvalonHWAddress10)
	{
		this.uiAvalonHWAddress10 = uiAvalonHWAddress10;
	}
	
	public String getUiAvalonHWAddress11()
	{
		return uiAvalonHWAddress11;
	}
	
	public void setUiAvalonHWAddress11(String uiAvalonHWAddress11)
	{
		this.uiAvalonHWAddress11 = uiAvalonHWAddress11;
	}
	
	public String getUiAvalonHWAddress12()
	{
		return uiAvalonHWAddress12;
	}
	
	public void setUiAvalonHWAddress12(String uiAvalonHWAddress12)
	{
		this.uiAvalonHWAddress12 = uiAvalonHWAddress12;
	}
	
	public String getUiAvalonHWAddress13()
	{
		return uiAvalonHWAddress13;
	}
	
	public void setUiAvalonHWAddress13(String uiAvalonHWAddress13)
	{
		this.uiAvalonHWAddress13 = uiAvalonHWAddress13;
	}
	
	public String getUiAvalonHWAddress14()
	{
		return uiAvalonHWAddress14;
	}
	
	public void setUiAvalonHWAddress14(String uiAvalonHWAddress14)
	{
		this.uiAvalonHWAddress14 = uiAvalonHWAddress14;
	}
	
	public String getUiAvalonHWAddress15()
	{
		return uiAvalonHWAddress15;
	}
	
	public void setUiAvalonHWAddress15(String uiAvalonHWAddress15)
	{
		this.uiAvalonHWAddress15 = uiAvalonHWAddress15;
	}
	
	public String getUiAvalonHWAddress2()
	{
		return uiAvalonHWAddress2;
	}
	
	public void setUiAvalonHWAddress2(String uiAvalonHWAddress2)
	{
		this.uiAvalonHWAddress2 = uiAvalonHWAddress2;
	}
	
	public String getUiAvalonHWAddress3()
	{
		return uiAvalonHWAddress3;
	}
	
	public void setUiAvalonHWAddress3(String uiAvalonHWAddress3)
	{
		this.uiAvalonHWAddress3 = uiAvalonHWAddress3;
	}
	
	public String getUiAvalonHWAddress4()
	{
		return uiAvalonHWAddress4;
	}
	
	public void setUiAvalonHWAddress4(String uiAvalonHWAddress4)
	{
		this.uiAvalonHWAddress4 = uiAvalonHWAddress4;
	}
	
	public String getUiAvalonHWAddress5()
	{
		return uiAvalonHWAddress5;
	}
	
	public void setUiAvalonHWAddress5(String uiAvalonHWAddress5)
	{
		this.uiAvalonHWAddress5 = uiAvalonHWAddress5;
	}
	
	public String getUiAvalonHWAddress6()
	{
		return uiAvalonHWAddress6;
	}
	
	public void setUiAvalonHWAddress6(String uiAvalonHWAddress6)
	{
		this.uiAvalonHWAddress6 = uiAvalonHWAddress6;
	}
	
	public String getUiAvalonHWAddress7()
	{
		return uiAvalonHWAddress7;
	}
	
	public void setUiAvalonHWAddress7(String uiAvalonHWAddress7)
	{
		this.uiAvalonHWAddress7 = uiAvalonHWAddress7;
	}
	
	public String getUiAvalonHWAddress8()
	{
		return uiAvalonHWAddress8;
	}
	
	public void setUiAvalonHWAddress8(String uiAvalonHWAddress8)
	{
		this.uiAvalonHWAddress8 = uiAvalonHWAddress8;
	}
	
	public String getUiAvalonHWAddress9()
	{
		return uiAvalonHWAddress9;
	}
	
	public void setUiAvalonHWAddress9(String uiAvalonHWAddress9)
	{
		this.uiAvalonHWAddress9 = uiAvalonHWAddress9;
	}
	
	private boolean uiAvalonTranslationTable = false;
	
	public boolean isUiAvalonTranslationTable()
	{
		return uiAvalonTranslationTable;
	}
	
	@BeanElementAnnotation.Derived
	public void setUiAvalonTranslationTable(boolean uiAvalonTranslationTable)
	{
		this.uiAvalonTranslationTable = uiAvalonTranslationTable;
	}
	
	private boolean uiPCIBarTable = false;
	
	public boolean isUiPCIBarTable()
	{
		return uiPCIBarTable;
	}
	
	@BeanElementAnnotation.Derived
	public void setUiPCIBarTable(boolean uiPCIBarTable)
	{
		this.uiPCIBarTable = uiPCIBarTable;
	}
	
	private boolean p_pci_global_reset = false;
	
	@Override
	public boolean isP_pci_global_reset() 
	{
		return p_pci_global_reset;
	}
	
	public void setP_pci_global_reset(boolean p_pci_global_reset) 
	{
		Boolean.valueOf(this.p_pci_global_reset);
		this.p_pci_global_reset = p_pci_global_reset;
	}
	
	private boolean pref_nonp_independent = false;
	@Override
	public boolean isPref_nonp_independent() 
	{
		return pref_nonp_independent;
	}
	
	public void setPref_nonp_independent(boolean dummy_performance_tunning) 
	{
		Boolean.valueOf(pref_nonp_independent);
		pref_nonp_independent = dummy_performance_tunning;
	}
	
	
	
	/**
	 * "N/A" stands until setClockSource is called.
	 */
	private String clockSource = "N/A";
	public void setClockSource(String clockSourceName)
	{
		this.clockSource = clockSourceName;
	}
	
	public String getClockSource()
	{
		return clockSource;
	}
	
	/**
	 * Starts as the NONE family until setDeviceFamily supplies one.
	 */
	private IDeviceFamily deviceFamily = DeviceFamily.getDeviceFamily(IDeviceFamily.EDeviceFamily.NONE);
	public void setDeviceFamily(IDeviceFamily deviceFamily)
	{
		this.deviceFamily = deviceFamily;
	}
	@Override
	public IDeviceFamily getDeviceFamily()
	{
		return this.deviceFamily;
	}

	/**
	 * "N/A" stands until setSOPCSystemName is called.
	 */
	private String SOPCSystemName = "N/A";
	public void setSOPCSystemName(String systemName)
	{
		SOPCSystemName = systemName;
	}

	public String getSOPCSystemName()
	{
		return SOPCSystemName;
	}


}
