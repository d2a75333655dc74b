package com.torrazo.megacore.pcie.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Customizes the Parameter Descriptors. For example, customize initial display state, add legal range, etc.
 *
 * A Parameter Descriptor is what controls how GUI displays the parameter, if a parameter is visible, the parameter's
 * possible range, the default value, and the label text to display.
 */
public class PCIECompilerCoreParameterDescriptorCustomizer implements IParameterDescriptorCustomizer
{
    public PCIECompilerCoreParameterDescriptorCustomizer()
    {
    }

    @Override
    public void customize(IElement parameter, Map<String, ParameterDescriptor> parameterDescriptorMap) {
        // Every descriptor name used by these steps must be present in the map. Map.get returns
        // null for a missing name, and the next call on it throws NullPointerException.
        customizeInitialDisplay(parameter,parameterDescriptorMap);
        initBarHardwiredBoolean(parameter,parameterDescriptorMap);
        initUIPaneCount(parameterDescriptorMap);
    }

    // Hide and disable the BAR table parameters initially. They may be
    // changed later based on the other parameter values.
    private void customizeInitialDisplay(IElement parameter, Map<String, ParameterDescriptor> parameterDescriptorMap)
    {

        // BAR 0 is not listed, so only BARs 1 to 5 start out hidden and disabled.
        String[] strBarTableParameters =
        {
                "p_pcie_bar_size_bar_1",
                "p_pcie_bar_size_bar_2",
                "p_pcie_bar_size_bar_3",
                "p_pcie_bar_size_bar_4",
                "p_pcie_bar_size_bar_5",
                "p_pci_bar_1_avalon_address",
                "p_pci_bar_2_avalon_address",
                "p_pci_bar_3_avalon_address",
                "p_pci_bar_4_avalon_address",
                "p_pci_bar_5_avalon_address",
                "p_pci_bar_1_hardwired",
                "p_pci_bar_2_hardwired",
                "p_pci_bar_3_hardwired",
                "p_pci_bar_4_hardwired",
                "p_pci_bar_5_hardwired",
                "uiBar1PCIAddress",
                "uiBar2PCIAddress",
                "uiBar3PCIAddress",
                "uiBar4PCIAddress",
                "uiBar5PCIAddress",
        };

        ParameterDescriptor pd;
        for (String strBarTableParameter : strBarTableParameters)
        {
            pd = parameterDescriptorMap.get(strBarTableParameter);
            pd.setEnabled(false);
            pd.setVisible(false);
        }
    }

    // Restrict each BAR's internal hardwired flag to true or false.
    private void initBarHardwiredBoolean(IElement parameter, Map<String, ParameterDescriptor> parameterDescriptorMap)
    {
         // Hardwire configuration for memory BARs 0 to 5
         ParameterDescriptor.Range rangeBooleanTrue = new ParameterDescriptor.Range(Boolean.TRUE,Boolean.TRUE);
         ParameterDescriptor.Range rangeBooleanFalse = new ParameterDescriptor.Range(Boolean.FALSE,Boolean.FALSE);
         ParameterDescriptor pd;
         // This loop covers BAR 0 as well, unlike the hidden list above. The same two range
         // objects are shared by all six descriptors.
         for (int barNumber=0; barNumber < 6; barNumber++)
         {
             pd = parameterDescriptorMap.get("p_pci_bar_"+barNumber+"_hardwired");
             Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
             ranges.add(rangeBooleanTrue);
             ranges.add(rangeBooleanFalse);
             pd.setLegalRanges(ranges);
         }
    }

    private void initUIPaneCount(Map<String, ParameterDescriptor> parameterDescriptorMap) {
        // Avalon Pane Count
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
        // These are the same choices as the fixed-address-map pane counts in
        // PCIECompilerParameterHelper.
        Integer paneCountChoices[] = {1, 2, 4, 8, 16};
        for (Integer i : paneCountChoices) {
            ranges.add(new ParameterDescriptor.Range(i, i));
        }
        ParameterDescriptor pd = parameterDescriptorMap.get("uiPaneCount");
        pd.setLegalRanges(ranges);
    }
}
