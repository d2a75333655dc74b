/*
 * Maps the text a user picked in a BAR or expansion ROM type list onto flags and sizes in a
 * PCIECompilerCoreParameters object. Each validateBarN method turns its string into an EPCIBarType
 * constant by comparing it, ignoring case, with each constant's display string. It then switches
 * on that constant to set the used and prefetchable flags for that BAR. Choosing a 64-bit type on
 * BARs 0, 2 or 4 also rewrites the next BAR's type text, and choosing Disable on BARs 1 to 4 hands
 * off to moveHigherBarsDownward, which clears that BAR and every higher one through name-built
 * setValue calls. validateExpRom does the same lookup for the expansion ROM, and the moving field
 * guards the clearing loop against a nested call.
 */
package com.torrazo.megacore.pcie.model;

/**
 * Contains the code for validating the parameter tab panels for BARs.
 */
public class PCIECompilerBARParameterHelper {

	/**
	 * Held from construction; the validate methods write to the parameters object passed to each
	 * call instead of reading this field.
	 */
	private PCIECompilerCoreParameters pciCoreParameters;

	public PCIECompilerBARParameterHelper(PCIECompilerCoreParameters pciCoreParameters) {
		super();
		this.pciCoreParameters = pciCoreParameters;
	}

	/**
	 * To model the enumerated UI lists for expansion ROM possible values
	 * 
	 */
	private enum EExpROMBarType {

		/**
		 * The display strings are all distinct, so a lookup by display text finds at most one
		 * constant. Enable and Enabled are separate entries, and only Enable turns the ROM on in
		 * validateExpRom.
		 */
		Enable("Enable"), Enabled("Enabled"), Disable("Disable"), SelectType("Select to Enable");

		private String displayString;

		EExpROMBarType(String displayString) {
			this.displayString = displayString;
		}

		// use the disaplay string for the enum value
		public String toString() {
			return this.displayString;
		}

		// returns the static disaplay string for the enum (usually the
		// same as
		// the normal display value, but Disable is a special case)
		public String toStaticDisplayString() {
			// Disable yields an empty string here while every other constant yields its display
			// string.
			switch (this) {
			case Disable:
				return "";
			default:
				return this.toString();
			}
		}
	}

	/**
	 * To model the enumerated UI lists for BAR Type possible values
	 * 
	 * 
	 */
	private enum EPCIBarType {

		/**
		 * These display strings are what the validate methods match against and what
		 * moveHigherBarsDownward writes back as a type; NA and SelectType have no case of their
		 * own and fall to each switch's default.
		 */
		Prefectable32("32-Bit Prefetchable Memory"), NonPrefectable32("32-Bit Non-Prefetchable Memory"), Prefectable64(
				"64-Bit Prefetchable Memory"), IO("I/O Address Space"), Disable("Disable this and all higher BARs"), NA(
				"N/A"), SelectType("Select Type to Enable");

		private String displayString;

		EPCIBarType(String displayString) {
			this.displayString = displayString;
		}

		// use the disaplay string for the enum value
		public String toString() {
			return this.displayString;
		}

		// returns the static disaplay string for the enum (usually the
		// same as
		// the normal display value, but Disable is a special case)
		public String toStaticDisplayString() {
			switch (this) {
			case Disable:
				return "";
			default:
				return this.toString();
			}
		}
	}

	private PCIECompilerCoreParameters getCoreParameters() {
		return pciCoreParameters;
	}

	/**
	 * Only BAR 0 writes the shared 64-bit flag, and every branch but default sets it, so choosing
	 * a 32-bit or I/O type here undoes an earlier 64-bit choice while the default leaves it as it
	 * was.
	 */
	void validateBar0(PCIECompilerCoreParameters parameters, String uiPCIBar0Type) {

		EPCIBarType bar0Type = null;

		// Walks every constant and keeps the one whose trimmed display string equals the UI text
		// ignoring case, so "32-bit prefetchable memory" still selects Prefectable32; the input
		// itself is not trimmed.
		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar0Type)) {
				bar0Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		// Disable, NA and SelectType all reach default, so for BAR 0 only the used flag is cleared
		// and, unlike BARs 1 to 4, the higher BARs are not cleared.
		switch (bar0Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_0(true);
			parameters.setUiBar0Prefetchable(false);
			parameters.setP_pci_64bit_bar(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_0(true);
			parameters.setUiBar0Prefetchable(true);
			parameters.setP_pci_64bit_bar(false);
			break;

		// Along with the 64-bit flag this writes BAR 1's type text, which resolves to
		// Prefectable32 when validateBar1 looks it up case-insensitively.
		case Prefectable64:
			parameters.setP_pcie_bar_used_bar_0(true);
			parameters.setUiBar0Prefetchable(true);
			parameters.setP_pci_64bit_bar(true);
			parameters.setUiPCIBar1Type("32-bit Prefetchable Memory");
			break;
		// I/O clears the 64-bit flag.
		case IO:
			parameters.setP_pcie_bar_used_bar_0(true);
			parameters.setUiBar0Prefetchable(false);
			parameters.setP_pci_64bit_bar(false);
			break;
		default:
			// disable
			parameters.setP_pcie_bar_used_bar_0(false);

			break;
		}
	}

	void validateBar1(PCIECompilerCoreParameters parameters, String uiPCIBar1Type) {

		EPCIBarType bar1Type = null;

		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar1Type)) {
				bar1Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		// BAR 1 has no Prefectable64 case, so a 64-bit string falls to default and only clears the
		// used flag.
		switch (bar1Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_1(true);
			parameters.setUiBar1Prefetchable(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_1(true);
			parameters.setUiBar1Prefetchable(true);
			break;

		// The size is set here, then moveHigherBarsDownward clears BAR 1 through the last BAR,
		// including this BAR's own used flag via setValue.
		case Disable:
			parameters.setP_pcie_bar_size_bar_1("N/A");
			moveHigherBarsDownward(1, parameters);
			break;
		case IO:
			parameters.setP_pcie_bar_used_bar_1(true);
			parameters.setUiBar1Prefetchable(false);
			break;

		default:
			// disable
			parameters.setP_pcie_bar_used_bar_1(false);

			break;
		}

	}

	void validateBar2(PCIECompilerCoreParameters parameters, String uiPCIBar2Type) {

		EPCIBarType bar2Type = null;

		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar2Type)) {
				bar2Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		switch (bar2Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_2(true);
			
			parameters.setUiBar2Prefetchable(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_2(true);
			
			parameters.setUiBar2Prefetchable(true);
			break;

		// As BAR 0 does for BAR 1, this writes BAR 3's type text as the 32-bit prefetchable upper
		// half, but it leaves the 64-bit flag untouched.
		case Prefectable64:
			parameters.setP_pcie_bar_used_bar_2(true);
			
			parameters.setUiBar2Prefetchable(true);
			parameters.setUiPCIBar3Type("32-bit Prefetchable Memory");
			break;
		case Disable:
			parameters.setP_pcie_bar_size_bar_2("N/A");
			moveHigherBarsDownward(2, parameters);
			break;
		case IO:
			parameters.setP_pcie_bar_used_bar_2(true);
			
			parameters.setUiBar2Prefetchable(false);
			break;

		default:
			// disable
			parameters.setP_pcie_bar_used_bar_2(false);
			
			break;
		}

	}

	void validateBar3(PCIECompilerCoreParameters parameters, String uiPCIBar3Type) {

		EPCIBarType bar3Type = null;

		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar3Type)) {
				bar3Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		switch (bar3Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_3(true);
			
			parameters.setUiBar3Prefetchable(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_3(true);
			
			parameters.setUiBar3Prefetchable(true);
			break;
		case Disable:
			parameters.setP_pcie_bar_size_bar_3("N/A");
			moveHigherBarsDownward(3, parameters);
			break;
		case IO:
			parameters.setP_pcie_bar_used_bar_3(true);
			
			parameters.setUiBar3Prefetchable(false);
			break;

		default:
			// disable
			parameters.setP_pcie_bar_used_bar_3(false);
			
			break;
		}

	}

	void validateBar4(PCIECompilerCoreParameters parameters, String uiPCIBar4Type) {
		EPCIBarType bar4Type = null;

		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar4Type)) {
				bar4Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		switch (bar4Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_4(true);
			
			parameters.setUiBar4Prefetchable(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_4(true);
			
			parameters.setUiBar4Prefetchable(true);
			break;

		case Prefectable64:
			parameters.setP_pcie_bar_used_bar_4(true);
			
			parameters.setUiBar4Prefetchable(true);
			parameters.setUiPCIBar5Type("32-bit Prefetchable Memory");
			break;

		case Disable:
			parameters.setP_pcie_bar_size_bar_4("N/A");
			moveHigherBarsDownward(4, parameters);
			break;
		case IO:
			parameters.setP_pcie_bar_used_bar_4(true);
			
			parameters.setUiBar4Prefetchable(false);
			break;

		default:
			// disable
			parameters.setP_pcie_bar_used_bar_4(false);
			
			break;
		}

	}

	void validateBar5(PCIECompilerCoreParameters parameters, String uiPCIBar5Type) {

		EPCIBarType bar5Type = null;

		Enum myenum[] = (Enum[]) EPCIBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiPCIBar5Type)) {
				bar5Type = Enum.valueOf(EPCIBarType.class, e.name());
			}
		}

		// BAR 5 has no Prefectable64 case and its Disable shares the default branch, so Disable, a
		// 64-bit string, NA and SelectType all set the size to N/A and clear the used flag without
		// any cascade.
		switch (bar5Type) {
		case NonPrefectable32:
			parameters.setP_pcie_bar_used_bar_5(true);
			
			parameters.setUiBar5Prefetchable(false);
			break;

		case Prefectable32:
			parameters.setP_pcie_bar_used_bar_5(true);
			
			parameters.setUiBar5Prefetchable(true);
			break;
		case IO:
			parameters.setP_pcie_bar_used_bar_5(true);
			
			parameters.setUiBar5Prefetchable(false);
			break;

		case Disable:
		default:
			// disable
			parameters.setP_pcie_bar_size_bar_5("N/A");
			parameters.setP_pcie_bar_used_bar_5(false);
			
			break;
		}
	}

	void validateExpRom(PCIECompilerCoreParameters parameters, String uiExpROMType) {

		EExpROMBarType expROMbarType = null;

		// Same lookup as the BAR methods, run against the expansion ROM list's display strings.
		Enum myenum[] = (Enum[]) EExpROMBarType.class.getEnumConstants();
		for (Enum e : myenum) {
			if (e.toString().trim().equalsIgnoreCase(uiExpROMType)) {
				expROMbarType = Enum.valueOf(EExpROMBarType.class, e.name());
			}
		}

		// Enabled and SelectType fall to default, so only the Enable text, ignoring case, marks
		// the ROM used, and in that case its size is left unchanged.
		switch (expROMbarType) {
		case Disable:
			parameters.setP_pcie_exp_rom_bar_used(false);
			parameters.setP_pcie_exp_rom_bar_size("N/A");
			break;
		case Enable:
			parameters.setP_pcie_exp_rom_bar_used(true);
			break;
		default:
			parameters.setP_pcie_exp_rom_bar_used(false);
			parameters.setP_pcie_exp_rom_bar_size("N/A");

		}
	}

	/**
	 * True only while moveHigherBarsDownward is running, so a nested call made during that loop
	 * returns at once instead of starting another pass.
	 */
	boolean moving = false;

	/**
	 * Disabling BAR 3 runs the body for i = 3, 4 and on up to NUMBER_OF_BARS - 1; the first pass
	 * builds p_pcie_bar_used_bar_3, p_pcie_bar_size_bar_3 and p_pcie_bar_type_bar_3 and writes
	 * false, N/A and the Disable text to them.
	 */
	private void moveHigherBarsDownward(int barNumberBeingDisabled, PCIECompilerCoreParameters parameters) {
		if (moving)
			return;
		moving = true;
		// Disable the given BAR and every higher one
		for (int i = barNumberBeingDisabled; i < IPCIECompilerCoreParameters.NUMBER_OF_BARS; i += 1) {
			String strParamNameUsed = getParameterNamePCIUsed(i);
			String strParamNameSize = getParameterNameSize(i);
			String strParamNameType = getParameterNameType(i);
			parameters.setValue(strParamNameUsed,false);
			parameters.setValue(strParamNameSize,"N/A");
			// Writing the Disable display string back means a later lookup of this BAR's type
			// resolves to EPCIBarType.Disable.
			parameters.setValue(strParamNameType,"Disable this and all higher BARs");
			
		}
		moving = false;
	}

	/**
	 * Marks the target BAR used, then copies each per-index setting from fromBarIndex to
	 * toBarIndex, reading each one with the value type passed to getValue: boolean, long or int.
	 */
	@SuppressWarnings("unused")
	private void copyBar(int fromBarIndex, int toBarIndex, PCIECompilerCoreParameters parameters) {
		parameters.setValue(getParameterNamePCIUsed(toBarIndex),true);
		parameters.setValue(getParameterNameAutoAvalonAddress(toBarIndex),parameters.getValue(getParameterNameAutoAvalonAddress(fromBarIndex),boolean.class));
		parameters.setValue(getParameterNameAutoSized(toBarIndex),parameters.getValue(getParameterNameAutoSized(fromBarIndex),boolean.class));
		parameters.setValue(getParameterNameAvalonAddress(toBarIndex), parameters.getValue(getParameterNameAvalonAddress(fromBarIndex),long.class));
		parameters.setValue(getParameterNameHardwired(toBarIndex),parameters.getValue(getParameterNameHardwired(fromBarIndex),boolean.class));
		parameters.setValue(getParameterNamePCIAddress(toBarIndex),parameters.getValue(getParameterNamePCIAddress(fromBarIndex),long.class));
		parameters.setValue(getParameterNamePrefetchable(toBarIndex), parameters.getValue(getParameterNamePrefetchable(fromBarIndex),boolean.class));
		parameters.setValue(getParameterNameSize(toBarIndex),parameters.getValue(getParameterNameSize(fromBarIndex),int.class));
	}
	
	/**
	 * Clears only the used flag of the given BAR, leaving its size, type and address parameters as
	 * they are.
	 */
	@SuppressWarnings("unused")
	private void resetBar(int barIndex, PCIECompilerCoreParameters parameters) {
		parameters.setValue(getParameterNamePCIUsed(barIndex),false);
	}

	// Parameter name utilities.
	private static String getParameterNamePCIUsed(int barNumber) {
		// Built names follow the spelling of the typed setters, e.g. index 2 gives
		// p_pcie_bar_used_bar_2 as in setP_pcie_bar_used_bar_2; the size and type names follow the
		// same pattern.
		return "p_pcie_bar_used_bar_"+barNumber;
	}
	private static String getParameterNameAutoAvalonAddress(int barNumber) {
		return "p_pci_bar_"+barNumber+"_auto_avalon_address";
	}
	private static String getParameterNameAutoSized(int barNumber) {
		return "p_pci_bar_"+barNumber+"_auto_sized";
	}
	private static String getParameterNameAvalonAddress(int barNumber) {
		return "p_pci_bar_"+barNumber+"_avalon_address";
	}
	private static String getParameterNameHardwired(int barNumber) {
		return "p_pci_bar_"+barNumber+"_hardwired";
	}
	private static String getParameterNamePCIAddress(int barNumber) {
		return "p_pci_bar_"+barNumber+"_pci_address";
	}
	private static String getParameterNamePrefetchable(int barNumber) {
		// Unlike the others this name uses the uiBarNPrefetchable form, e.g. index 4 gives
		// uiBar4Prefetchable, matching setUiBar4Prefetchable.
		return "uiBar" + barNumber + "Prefetchable";
	}
	private static String getParameterNameSize(int barNumber) {
		return "p_pcie_bar_size_bar_"+barNumber;
	}
	private static String getParameterNameType(int barNumber) {
		return "p_pcie_bar_type_bar_"+barNumber;
	}

}
