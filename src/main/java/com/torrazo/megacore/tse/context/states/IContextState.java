/*
 * Declares what an Ethernet core context supplies for building and generating a design: connection
 * points, naming and HDL output data, parameter customization and validation, with extension
 * lookup inherited from IExtensible. EthernetState implements the parameter-driven parts, and its
 * subclasses choose the factories, generators and validators.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.librarianinterfaces.IExtensible;
import com.torrazo.megacore.tse.context.IContextStateGenerateHDL;
import com.torrazo.megacore.tse.hdlconstants.HDLConstant;
import com.torrazo.megacore.tse.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.tse.model.validators.IValidator;

import java.util.Collection;
import java.util.List;

public interface IContextState extends IExtensible
{
        IParameterDescriptorCustomizer getParameterDescriptorCustomizer();
        
        List<IConnectionPoint> getConnectionPoints();
        
        IConnectionPoint getSimulationConnectionPoint();

        String getHDLModuleName();
        
        Collection<HDLConstant> getHDLConstants();
        
        IValidator getModelValidator();
        
        IContextStateGenerateHDL getIContextStateGenerateHDL();
}
