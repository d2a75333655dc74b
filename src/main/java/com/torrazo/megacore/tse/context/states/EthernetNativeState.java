/*
 * Supplies the native, non-SOPC form of the Ethernet context state. The constructor creates one
 * connection factory, parameter customizer, validator, HDL generator and three HDL-constant
 * sources, and each getter returns the same instance for the object's lifetime. getHDLConstants
 * picks among the MAC, PCS and PMA constant sources by core variation, while connection points and
 * the module name come from EthernetState through the factory returned here.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.connections.factories.EthernetNativeConnectionPointsFactory2;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.hdlconstants.IHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.MACNativeHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.PCSNativeHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.PMAHDLConstants;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.parametercustomizers.EthernetNativeStateParameterCustomizer;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.EthernetNativeModelValidator2;
import com.torrazo.megacore.tse.model.validators.IValidator;
import com.torrazo.megacore.tse.serializer.EthernetNativeModuleGenerateHDL;

import java.util.Collection;
import java.util.Vector;

public class EthernetNativeState  extends EthernetState 
{
	private IConnectionFactory connectionFactory;
	private IParameterDescriptorCustomizer parameterCustomizer;
	private IHDLConstants macHdlConstants;
	private IHDLConstants pcsHdlConstants;
	private IHDLConstants pmaHdlConstants;
	private IValidator validator;
	private IContextStateGenerateHDL hdlGenerator;
	public EthernetNativeState(EthernetParameters parameter) 
	{
		super(parameter);
		
		connectionFactory = new EthernetNativeConnectionPointsFactory2();
		parameterCustomizer = new EthernetNativeStateParameterCustomizer();
		macHdlConstants = new MACNativeHDLConstants();
		pcsHdlConstants = new PCSNativeHDLConstants();
		pmaHdlConstants = new PMAHDLConstants();
		validator = new EthernetNativeModelValidator2();
		// getModuleCore() is read only once, when the state is built, and that value is what the
		// generator receives.
		hdlGenerator = new EthernetNativeModuleGenerateHDL(getParameter().getModuleCore());
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.megacore.tse.context.states.EthernetState#getHDLConstants()
	 */
	@Override
	public Collection<HDLConstant> getHDLConstants() 
	{
		IEthernetCoreParameter.eCoreVariation coreVariation = getParameter().getCore_variation();
		Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();

		// Constants are appended MAC before PCS, so MAC_PCS yields the MAC list followed by the
		// PCS list. A variation outside these cases adds nothing here.
		switch(coreVariation) 
		{
			case MAC_ONLY:
			case SMALL_MAC_10_100:
			case SMALL_MAC_GIGE:
				hdlConstants.addAll(macHdlConstants.getHDLConstant(getParameter()));				
				break;
			case MAC_PCS:
				hdlConstants.addAll(macHdlConstants.getHDLConstant(getParameter()));				
				hdlConstants.addAll(pcsHdlConstants.getHDLConstant(getParameter()));				
				break;
			case PCS_ONLY:
				hdlConstants.addAll(pcsHdlConstants.getHDLConstant(getParameter()));				
				break;
		}

		// PMA constants are added after the switch whenever embedded SERDES is on, whichever
		// branch ran. For example, PCS_ONLY with SERDES gives the PCS constants and then the PMA
		// constants.
		if (getParameter().isIfPCSuseEmbeddedSerdes())
			hdlConstants.addAll(pmaHdlConstants.getHDLConstant(getParameter()));
		
		return hdlConstants;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.megacore.tse.context.states.EthernetState#getConnetionFactory()
	 */
	@Override
	protected IConnectionFactory getConnetionFactory() 
	{
		return connectionFactory;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torrazo.megacore.tse.context.states.EthernetState#getParameterDescriptorCustomizer()
	 */
	@Override
	public IParameterDescriptorCustomizer getParameterDescriptorCustomizer() 
	{
		return parameterCustomizer;
	}

	@Override
	public <T> T getExtension(Class<T> clazz) 
	{
		// isAssignableFrom is true when the requested type is IContextStateGenerateHDL or any
		// supertype of it, such as Object, so those requests receive the HDL generator. Every
		// other type gets null, which makes hasExtension false.
		if (clazz.isAssignableFrom(IContextStateGenerateHDL.class))
		{
			return clazz.cast(hdlGenerator);
		}
		
		return null;
	}
	@Override
	public IValidator getModelValidator() 
	{
		return validator;
	}

	@Override
	public IContextStateGenerateHDL getIContextStateGenerateHDL() 
	{
		// Returns the same generator instance that getExtension hands out.
		return hdlGenerator;
	}

}
