/*
 * Contract for an Ethernet core context. It covers extension lookup and tool-context switching,
 * plus the parameter customizer, connection points, HDL module name and constants, and model
 * validator that depend on the active context.
 */
package com.torrazo.megacore.tse.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

public interface IContext extends IExtensible, ISetToolContext {
	public enum eCONTEXT {
		SOPCContext, NativeContext
	};

	IParameterDescriptorCustomizer getParameterDescriptorCustomizer();

	List<IConnectionPoint> getConnectionPoints();

	String getHDLModuleName();

	Collection<HDLConstant> getHDLConstants();

	IValidator getModelValidator();
}
