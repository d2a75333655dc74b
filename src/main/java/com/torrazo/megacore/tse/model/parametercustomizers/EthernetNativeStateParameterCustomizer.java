/*
 * Restricts the core_variation descriptor in the map to three single-value ranges (MAC only, MAC
 * plus PCS, PCS only) and makes MAC only its default. customize first stores the element and map
 * in fields, and setCoreVariationEnum then reads the map from them. This override does not call
 * the parent's customize, so the UI values the parent clears and disables are left as they are.
 */
package com.torrazo.megacore.tse.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

public class EthernetNativeStateParameterCustomizer extends EthernetParameterDescriptorCustomizer implements IParameterDescriptorCustomizer {

    private IElement parameter;
    private Map<String,ParameterDescriptor> parameterDescriptorMap;

    /**
     * Low and high are the same enum value, so each range admits exactly one core variation.
     */
    private final ParameterDescriptor.Range rangeMAC = new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_ONLY, IEthernetCoreParameter.eCoreVariation.MAC_ONLY);
    private final ParameterDescriptor.Range rangeMAC_PCS = new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_PCS, IEthernetCoreParameter.eCoreVariation.MAC_PCS);
    private final ParameterDescriptor.Range rangePCS = new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.PCS_ONLY, IEthernetCoreParameter.eCoreVariation.PCS_ONLY);

    public void customize(IElement parameter, Map<String,ParameterDescriptor> parameterDescriptorMap) {
        this.parameter = parameter;
        this.parameterDescriptorMap = parameterDescriptorMap;
        setCoreVariationEnum();
    }

    private void setCoreVariationEnum() {
        // There is no null check here: the map must hold a core_variation entry, or setLegalRanges
        // below throws NullPointerException.
        ParameterDescriptor pd = parameterDescriptorMap.get("core_variation");
        // The ranges are handed to the descriptor in the order they are added here.
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
        ranges.add(rangeMAC);
        ranges.add(rangeMAC_PCS);
        ranges.add(rangePCS);
        pd.setLegalRanges(ranges);
        pd.setDefaultValue(IEthernetCoreParameter.eCoreVariation.MAC_ONLY);
    }

}
