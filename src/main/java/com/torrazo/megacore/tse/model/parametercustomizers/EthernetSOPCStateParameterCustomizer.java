/*
 * Limits core_variation to two single-value ranges, MAC only and MAC plus PCS, with MAC only as
 * the default, so PCS only is not among the legal values. customize saves the element and map in
 * fields before setCoreVariationEnum reads the map, and it does not call the parent's customize.
 */
package com.torrazo.megacore.tse.model.parametercustomizers;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

public class EthernetSOPCStateParameterCustomizer extends EthernetParameterDescriptorCustomizer implements IParameterDescriptorCustomizer {

    private IElement parameter;
    private Map<String,ParameterDescriptor> parameterDescriptorMap;

    private final ParameterDescriptor.Range rangeMAC = new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_ONLY, IEthernetCoreParameter.eCoreVariation.MAC_ONLY);
    private final ParameterDescriptor.Range rangeMAC_PCS = new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_PCS, IEthernetCoreParameter.eCoreVariation.MAC_PCS);

    public void customize(IElement parameter, Map<String,ParameterDescriptor> parameterDescriptorMap) {
        this.parameter = parameter;
        this.parameterDescriptorMap = parameterDescriptorMap;
        setCoreVariationEnum();
    }

    private void setCoreVariationEnum() {
        // core_variation must be present in the map, or setLegalRanges throws NullPointerException
        // on the null lookup.
        ParameterDescriptor pd = parameterDescriptorMap.get("core_variation");
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
        ranges.add(rangeMAC);
        ranges.add(rangeMAC_PCS);
        pd.setLegalRanges(ranges);
        pd.setDefaultValue(IEthernetCoreParameter.eCoreVariation.MAC_ONLY);
    }
}
