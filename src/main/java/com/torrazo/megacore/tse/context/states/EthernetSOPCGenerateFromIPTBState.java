/*
 * Reuses an inner EthernetSOPCState for everything except connection points. HDL constants, the
 * parameter customizer, extensions, the validator and the HDL generator are all forwarded to it,
 * while getConnetionFactory returns a separate factory. getHDLModuleName and getConnectionPoints
 * come from EthernetState and use this object's own factory.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.megacore.tse.connections.IConnectionFactory;
import com.torrazo.megacore.tse.connections.customconnections.IPortsGenerateFromIPTB;
import com.torrazo.megacore.tse.connections.factories.EthernetSOPCGenerateFromIPTBConnectionPointsFactory;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.IValidator;

import java.util.Collection;

public class EthernetSOPCGenerateFromIPTBState extends EthernetState
        implements IPortsGenerateFromIPTB
{
        private IConnectionFactory sopcFactory;
        private EthernetState ethernetState;

        public EthernetSOPCGenerateFromIPTBState(EthernetParameters parameter)
        {
                super(parameter);

                sopcFactory = new EthernetSOPCGenerateFromIPTBConnectionPointsFactory();
                // The inner state is built on the same parameter object, so both states read one
                // set of settings.
                ethernetState = new EthernetSOPCState(parameter);
        }

        @Override
        protected IConnectionFactory getConnetionFactory()
        {
                return sopcFactory;
        }

        @Override
        public Collection<HDLConstant> getHDLConstants()
        {
                return ethernetState.getHDLConstants();
        }

        @Override
        public IParameterDescriptorCustomizer getParameterDescriptorCustomizer()
        {
                return ethernetState.getParameterDescriptorCustomizer();
        }

        @Override
        public <T> T getExtension(Class<T> clazz)
        {
        	// Extension lookup follows EthernetSOPCState's rules. hasExtension here therefore
        	// reports what the inner state offers, and each check may construct a new parent-aware
        	// validator there.
        	return ethernetState.getExtension(clazz);
        	
        }
        
        @Override
        public IValidator getModelValidator()
        {
                // The SOPC validator is returned, not the null default from EthernetState.
                return ethernetState.getModelValidator();
        }



        @Override
        public IContextStateGenerateHDL getIContextStateGenerateHDL()
        {
                return ethernetState.getIContextStateGenerateHDL();
        }
}
