/*
 * Prepares parameters for the GUI: customize blanks the two FIFO size UI values on the element and
 * disables three descriptors in the map. Names that are absent from the map are skipped, so the
 * call also works on maps that lack some of them.
 */
package com.torrazo.megacore.tse.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Map;

public class EthernetParameterDescriptorCustomizer implements IParameterDescriptorCustomizer {

    public void customize(IElement parameter, Map<String,ParameterDescriptor> parameterDescriptorMap) {
        customizeUIparameters(parameter, parameterDescriptorMap);
    }

    private void customizeUIparameters(IElement parameter, Map<String,ParameterDescriptor> parameterDescriptorMap) {
        parameter.setValue("uiEgFIFOSize","");                          // clear UI dependent parameter for GUI
        parameter.setValue("uiIngFIFOSize","");                         // clear UI dependent parameter for GUI

        setParameterDescriptorEnabled(parameterDescriptorMap, "uiPCSInterfaceOptions", false);
        setParameterDescriptorEnabled(parameterDescriptorMap, "phy_identifier", false);

        // disable ifPCSuseEmbeddedSerdes parameter descriptor for gui
        setParameterDescriptorEnabled(parameterDescriptorMap, "ifPCSuseEmbeddedSerdes", false);
    }

    /**
     * Looks the name up and sets its enabled flag. A missing entry returns quietly instead of
     * throwing, unlike the subclasses' core_variation lookups.
     */
    private void setParameterDescriptorEnabled(Map<String,ParameterDescriptor> parameterDescriptorMap,
            String parameterDescriptorName, boolean enabled) {
        ParameterDescriptor pd = parameterDescriptorMap.get(parameterDescriptorName);
        if ( pd == null ) {
            return;
        }
        pd.setEnabled(enabled);
    }
}
