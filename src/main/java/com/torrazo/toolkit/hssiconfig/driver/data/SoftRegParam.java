/*
 * Extends a register parameter with a soft register type, GUI visibility, a GUI index and an
 * optional link to another soft parameter that overrides it. The type's string form becomes the
 * inherited block name. When that override link is set, HssiConfigPhyData marks the parameter as
 * overridable.
 */
package com.torrazo.toolkit.hssiconfig.driver.data;

import com.torrazo.toolkit.hssiconfig.driver.enums.EAccessType;
import com.torrazo.toolkit.hssiconfig.driver.enums.ESoftRegType;

public class SoftRegParam extends HardRegParam {
	private ESoftRegType type;
	private boolean guiVisible = false;
	/**
	 * Stays -1 when the package-private constructor is used, because only the public one sets an
	 * index.
	 */
	private int guiIndex = -1;
	private SoftRegParam overrideReg = null;
	
	public SoftRegParam(String paramName, boolean isDirect, String userDesc,
			EAccessType regAccess, boolean visible, boolean guiVisible, int guiIndex, ESoftRegType type) {
		
		this(paramName, isDirect, userDesc, regAccess, visible, guiVisible, type);
		setGuiIndex(guiIndex);
	}
	
	SoftRegParam(String paramName, boolean isDirect, String userDesc,
			EAccessType regAccess, boolean visible, boolean guiVisible, ESoftRegType type) {
		// The block is always the type's string form, so every soft parameter of one type shares a
		// block name.
		super(paramName, isDirect, userDesc, regAccess, visible, type.toString());
		setGuiVisible(guiVisible);
		setType(type);
	}

	public void setOverrideReg(SoftRegParam overrideReg) {
		this.overrideReg = overrideReg;
	}

	public boolean isGuiVisible() {
		return guiVisible;
	}

	public void setGuiVisible(boolean guiVisible) {
		this.guiVisible = guiVisible;
	}

	public int getGuiIndex() {
		return guiIndex;
	}

	public void setGuiIndex(int guiIndex) {
		this.guiIndex = guiIndex;
	}
	
	public SoftRegParam getOverrideReg() {
		return overrideReg;
	}

	public ESoftRegType getType() {
		return type;
	}

	public void setType(ESoftRegType type) {
		this.type = type;
	}
}
