/*
 * Validates native Ethernet parameters by reusing the inherited checks after widening
 * core_variation to five ranges. validate stores the retriever and parameters in inherited fields,
 * sets up the core variation and interface enums, then runs six validation steps. Each result is
 * combined with &=, which does not short-circuit, so every step runs even after one fails.
 * validateParameters here sets module values instead of checking them, and it returns true on
 * every path.
 */
package com.torrazo.megacore.tse.model.validators;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.tse.model.EthernetParameterFormatter;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.ITseParameterDescriptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EthernetNativeModelValidator2 extends EthernetSOPCModelValidator {

	private EthernetParameterFormatter formatter = new EthernetParameterFormatter();
	
	public EthernetNativeModelValidator2() {}

	public boolean validate(EthernetParameters parameters, ICoreParameterDescriptorRetriever coreParameterDescriptor) {
	    // Without a retriever no descriptor can be looked up, so validation fails at once and
	    // neither field is set.
	    if ( coreParameterDescriptor == null ) {
	        return false;
	    }
	    boolean result = true;
		// Both fields must be set before the enum setters run, because those setters look
		// descriptors up through them.
		this.coreParameterDescriptor = coreParameterDescriptor;
		this.parameters = parameters;

		setCoreVariationEnum();
        setMiiGmiiRgmiiInterface();

        result &= validateVersion();
		result &= validateParameters();
		result &= validateSystemConfigurations();
		result &= validateMacConfiguration();
		result &= validateFifoConfiguration();
		result &= validateInterfaceConfiguration();

		return result;

	}

    /**
     * Method validates the state of individual parameters.
     */
    protected boolean validateParameters () {
        if ( (!parameters.isUsePCS()) &&
             parameters.isIfPCSuseEmbeddedSerdes() ) {
            // Embedded SERDES is switched off whenever PCS is not used, so the two settings agree
            // afterwards.
            parameters.getModuleCore().setValue("ifPCSuseEmbeddedSerdes", false);
        }
        // The map stays empty, so avalonStNeighbours is set to whatever the formatter produces for
        // no neighbours.
        Map<String,String>map = new HashMap<String,String>();
        parameters.getModuleCore().setValue("insert_ta", false );
        parameters.getModuleCore().setValueString("avalonStNeighbours", formatter.getAvalonStNeighbours(map));
        return true;
    }

    /**
	 * Overrides the one in SOPCModelValidator to allow the MAC, MAC+PCS, PCS
	 * and small MAC core variations.
	 */
	@Override
	protected void setCoreVariationEnum() {
	    ITseParameterDescriptor pd = getParameterDescriptor(IEthernetCoreParameter.EParameters.CORE_VARIATION);
		List<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
		ranges.add(rangeMAC);
		ranges.add(rangeMAC_PCS);
		ranges.add(rangePCS);
		ranges.add(rangeSmallMacGige);
		ranges.add(rangeSmallMac10100);
		pd.setLegalRanges(ranges);
		pd.setDefaultValue(rangeMAC);
	}
}
