/*
 * SOPC-flow customizer that replaces the base behavior without calling super, so the FIFO values
 * and the three descriptors stay untouched.
 */
package com.torrazo.megacore.rio.model.parametercustomizers.sopcFlow;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.megacore.rio.model.parametercustomizers.IParameterDescriptorCustomizer;
import com.torrazo.megacore.rio.model.parametercustomizers.RioParameterDescriptorCustomizer;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public class RioSOPCStateParameterCustomizer extends
    RioParameterDescriptorCustomizer implements IParameterDescriptorCustomizer
{
	@Override
	public void customize(IElement iobject, Map<String, ParameterDescriptor> m) {
		// The map must contain "enable_ena"; otherwise pd is null and setEnabled throws after the
		// value was already set.
		ParameterDescriptor pd = m.get("enable_ena");
		
		// The value 32 is stored as an Integer, unlike the string values the base class sets.
		iobject.setValue("enable_ena", 32);
		pd.setEnabled(false);
	}
}
