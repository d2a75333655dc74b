/*
 * Supplies the SOPC form of the Ethernet context state. The constructor creates one SOPC
 * connection factory, parameter customizer, validator, HDL generator and three HDL-constant
 * sources, and the getters return those same instances. getHDLConstants chooses MAC, PCS and PMA
 * constants from the core variation and the embedded-SERDES flag. getExtension also offers a
 * parent-aware validator, built fresh on each request and loaded with this state's parameters.
 * EthernetSOPCGenerateFromIPTBState wraps an instance of this class and forwards most calls to it.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.entityinterfaces.moduleext.IElementValidateWithParent;
import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.connections.factories.EthernetSOPCConnectionPointsFactory;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.hdlconstants.IHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.MACNativeHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.PCSNativeHDLConstants;
import com.torrazo.megacore.tse.hdlconstants.PMAHDLConstants;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.parametercustomizers.EthernetSOPCStateParameterCustomizer;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.EthernetSOPCModelValidator;
import com.torrazo.megacore.tse.model.validators.EthernetSOPCValidateWithParent;
import com.torrazo.megacore.tse.model.validators.IValidator;
import com.torrazo.megacore.tse.serializer.EthernetSOPCModuleGenerateHDL;

import java.util.Collection;
import java.util.Vector;

public class EthernetSOPCState extends EthernetState
{
        private IConnectionFactory sopcFactory;
        private IParameterDescriptorCustomizer parameterDescriptor;
        private IHDLConstants macHdlConstants;
        private IHDLConstants pcsHdlConstants;
        private IHDLConstants pmaHdlConstants;
        private IValidator validator;
        private IContextStateGenerateHDL hdlGenerator;

        public EthernetSOPCState(EthernetParameters parameter)
        {
                super(parameter);

                sopcFactory = new EthernetSOPCConnectionPointsFactory();
                parameterDescriptor = new EthernetSOPCStateParameterCustomizer();
                macHdlConstants = new MACNativeHDLConstants();
                pcsHdlConstants = new PCSNativeHDLConstants();
                pmaHdlConstants = new PMAHDLConstants();
                validator = new EthernetSOPCModelValidator();
                // getModuleCore() is passed to the generator once, at construction; later calls to
                // getModuleCore() on the parameters are not seen here.
                hdlGenerator = new EthernetSOPCModuleGenerateHDL(getParameter().getModuleCore());
        }

        /*
         * (non-Javadoc)
         * @see com.torrazo.megacore.tse.context.states.EthernetState#getConnetionFactory()
         */
        @Override
        protected IConnectionFactory getConnetionFactory()
        {
                return sopcFactory;
        }

        @Override
        public Collection<HDLConstant> getHDLConstants()
        {
                IEthernetCoreParameter.eCoreVariation coreVariation = getParameter().getCore_variation();
                Collection<HDLConstant> hdlConstants = new Vector<HDLConstant>();

                // Order is MAC then PCS. SMALL_MAC_GIGE, for instance, gets only the MAC list, and
                // a variation outside these cases adds nothing here.
                switch (coreVariation)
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

                // PMA constants are appended last whenever embedded SERDES is enabled, regardless
                // of which branch ran above.
                if (getParameter().isIfPCSuseEmbeddedSerdes())
                        hdlConstants.addAll(pmaHdlConstants.getHDLConstant(getParameter()));

                return hdlConstants;
        }

        @Override
        public IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
        {
                return parameterDescriptor;
        }
        
        @Override
        public <T> T getExtension(Class<T> clazz) 
        {
        	// This check runs before the HDL-generator check, so a requested type that is a
        	// supertype of both interfaces, such as Object, receives the validator. Each call,
        	// including each hasExtension check, constructs a new EthernetSOPCValidateWithParent
        	// and gives it the current parameters.
        	if (clazz.isAssignableFrom(IElementValidateWithParent.class))
        	{
        		EthernetSOPCValidateWithParent validator = new EthernetSOPCValidateWithParent();
        		validator.setEthernetCoreParameters(getParameter());
        		return clazz.cast(validator);
        	}

        	// Matches IContextStateGenerateHDL or any supertype not caught above. Other types fall
        	// through to null, which hasExtension reports as false.
        	if (clazz.isAssignableFrom(IContextStateGenerateHDL.class))
        	{
        		return clazz.cast(hdlGenerator);
        	}
        	
        	return null;
        }
        
        @Override
        public IValidator getModelValidator()
        {
                // Returns the validator created in the constructor in place of EthernetState's
                // null default.
                return validator;
        }

        @Override
        public IContextStateGenerateHDL getIContextStateGenerateHDL() 
        {
                return hdlGenerator;
        }
}
