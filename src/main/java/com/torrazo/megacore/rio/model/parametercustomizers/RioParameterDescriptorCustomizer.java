/*
 * Base customizer that blanks two FIFO-size values on the element and disables up to three named
 * descriptors, leaving the rest of the map unchanged.
 */
package com.torrazo.megacore.rio.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public class RioParameterDescriptorCustomizer implements
    IParameterDescriptorCustomizer
{

  public void customize(IElement iobject, Map<String, ParameterDescriptor> m)
	{
		customizeUIparameters(iobject, m);

	}
  
  private void customizeUIparameters(IElement iobject,
      Map<String, ParameterDescriptor> m)
  {
    // Both FIFO sizes are set to the empty string on each call, whether or not the map has
    // descriptors for them.
    iobject.setValue("uiEgFIFOSize", "");
    iobject.setValue("uiIngFIFOSize", "");
    
    // disable these descriptors where present
    setDescriptorEnabled (m, "uiPCSInterfaceOptions", false);
    setDescriptorEnabled (m, "phy_identifier", false);
    setDescriptorEnabled (m, "ifPCS", false);
  }
  
  /**
   * Passes the flag straight to setEnabled, so the same helper could re-enable a descriptor.
   */
  private void setDescriptorEnabled (Map<String, ParameterDescriptor> m, String name, boolean curValue)
  {
    ParameterDescriptor uiPCSInterfaceOptions = m.get(name);
    // A name absent from the map is skipped, so the map need not contain all three descriptors.
    if (uiPCSInterfaceOptions != null)
    {
      uiPCSInterfaceOptions.setEnabled(curValue);
    }
  }
}
