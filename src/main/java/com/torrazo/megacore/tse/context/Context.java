/*
 * Facade over two context states, one for standalone use and one for SOPC Builder, both built from
 * the same parameters. Each query picks the state anew from the parameters' tool context, so a
 * call to setToolContext redirects every later query. Extension lookup serves the HDL generation
 * interfaces from one shared ModuleGenerateHDL, which is rewired to the current state's HDL naming
 * before each return. It also builds a fresh file set generator per request, and other extensions
 * come from the current state.
 */
package com.torrazo.megacore.tse.context;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateFileSets;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.megacore.tse.context.states.EthernetNativeState;
import com.torrazo.megacore.tse.context.states.EthernetSOPCState;
import com.torrazo.megacore.tse.context.states.IContextState;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.IValidator;
import com.torrazo.megacore.tse.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.tse.serializer.TseIPTBFilesetsGenerator;
import com.torrazo.sopcmodel.extensions.IModuleGenerateFromIPTB2;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;
import com.torrazo.sopcmodel.util.ISetQuartusProjectInfo;

import java.util.Collection;
import java.util.List;

public class Context implements IContext {

	private IContextState nativeEthernetState;
	private IContextState sopcEthernetState;
	private EthernetParameters parameters = null;
	private ModuleGenerateHDL hdlGenerator;
	/**
	 * Both states are created up front, so switching tool context never rebuilds them.
	 */
	public Context(EthernetParameters parameters) {
		this.parameters = parameters;
		nativeEthernetState = new EthernetNativeState(this.parameters);
		sopcEthernetState = new EthernetSOPCState(this.parameters);
		hdlGenerator = new ModuleGenerateHDL(parameters.getModuleCore());
	}

	public IContextState getEthernetState(){ 
		// An unmatched tool context falls out of the switch, and any exception while reading it is
		// swallowed; both cases end in the SOPC state.
		try{
			switch(parameters.getToolContext()){
			case STANDALONE:
				return nativeEthernetState;
			case SOPC_BUILDER:
				return sopcEthernetState;
			}
		}catch (Exception e){}
		return sopcEthernetState;
	}

	@Override
	public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() {
		return getEthernetState().getParameterDescriptorCustomizer();
	}

	@Override
	public List<IConnectionPoint> getConnectionPoints() {
		return getEthernetState().getConnectionPoints();
	}
	
	public IConnectionPoint getSimulationConnectionPoint() {
		return getEthernetState().getSimulationConnectionPoint();
	}

	@Override
	public String getHDLModuleName() {
		return getEthernetState().getHDLModuleName();
	}

	@Override
	public Collection<HDLConstant> getHDLConstants() {
		return getEthernetState().getHDLConstants();
	}

	@Override
	public IValidator getModelValidator() {
		return getEthernetState().getModelValidator();
	}

	@Override
	public boolean hasExtension(Class clazz) {
		// Calling getExtension here also runs its side effects, such as rewiring the shared HDL
		// generator.
		if (getExtension(clazz) == null) {
			return getEthernetState().hasExtension(clazz);
		}

		return true;
	}

	@Override
	public <T> T getExtension(Class<T> clazz) {

		// isAssignableFrom matches the requested type and any supertype of these interfaces, so a
		// request for Object.class also returns the HDL generator.
		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB.class))
		{
			hdlGenerator.setIContextStateGenerateHDL(getEthernetState().getIContextStateGenerateHDL());
			return clazz.cast(hdlGenerator);
		}

		if (clazz.isAssignableFrom(IModuleGenerateFromIPTB2.class))
		{
			hdlGenerator.setIContextStateGenerateHDL(getEthernetState().getIContextStateGenerateHDL());
			return clazz.cast(hdlGenerator);
		}

		if (clazz.isAssignableFrom(ISetQuartusProjectInfo.class))
		{
			hdlGenerator.setIContextStateGenerateHDL(getEthernetState().getIContextStateGenerateHDL());
			return clazz.cast(hdlGenerator);
		}

		// File sets need an exact type match, and each request builds a new generator wired to the
		// shared HDL generator and these parameters.
		if (clazz.equals(IModuleGenerateFileSets.class))
		{

			hdlGenerator.setIContextStateGenerateHDL(getEthernetState().getIContextStateGenerateHDL());
			
			TseIPTBFilesetsGenerator filesetsGenerator = TseIPTBFilesetsGenerator.create(hdlGenerator);
			
			
	    	filesetsGenerator.setLibraryDirectoryName("triple_speed_ethernet-library");
 
	    	filesetsGenerator.setParameter(parameters);

			return clazz.cast(filesetsGenerator);
		}

		return getEthernetState().getExtension(clazz);
	}

	@Override
	public void setToolContext(IMegaWizard.EToolContext context) {
		parameters.setToolContext(context);
	}



}
