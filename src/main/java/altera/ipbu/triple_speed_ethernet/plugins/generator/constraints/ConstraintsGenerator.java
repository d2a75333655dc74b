/*
 * Base for constraint-file generators. It extends the common placeholder map with quoted variation
 * and device-family names and with flags read from the module, and it routes getTemplate to
 * getConstraints, which subclasses supply. The module's device-family enum is matched against
 * DeviceFamily.getDeviceFamilies(); when nothing matches, generation stops with an
 * IllegalStateException. The variation name is read while the map is built, so it has to be set
 * before generate is called.
 */
package altera.ipbu.triple_speed_ethernet.plugins.generator.constraints;

import altera.ipbu.triple_speed_ethernet.plugins.generator.Generator;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.util.Map;

public abstract class ConstraintsGenerator extends Generator implements IConstraintsGenerator {
    /**
     * Stored through setInstanceName; in this class it is read only by its getter.
     */
    private String instanceName = "";

    protected ConstraintsGenerator(IModule instance) {
		super(instance);
	}

	@Override
	protected Map<String, String> getContextMap() {
		// Starts from the base map, so the date and tool-context entries are kept.
		Map<String, String> contextMap = super.getContextMap();

		IDeviceFamily.EDeviceFamily eFamily = getDeviceFamily();
		IDeviceFamily deviceFamily = null;
		for (IDeviceFamily family: DeviceFamily.getDeviceFamilies()) {
		    // Enum identity comparison; the first family that matches is used.
		    if (eFamily == family.getDeviceFamily()) {
		        deviceFamily = family;
		        break;
		    }
		}

		// An unmatched family prints a stack trace here and then stops with an
		// IllegalStateException that names the cause.
		try {
			if (null == deviceFamily) {
			    throw new Exception("Device family could not be matched");
			}
		} catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(e.getMessage(), e);
		}
		
		// The name is wrapped in double quotes, so a variation named abc becomes "abc" in the
		// output.
		contextMap.put("<VARIATION_NAME>", "\"" + getVariationName() + "\"");
		// Spaces are removed and the text is upper-cased, so a display name "Abc Def" becomes
		// "ABCDEF" inside quotes.
		contextMap.put("<DEVICE_FAMILY>", "\"" + deviceFamily.getDisplayName().replaceAll(" ", "").toUpperCase() + "\"");
		// The flags below write true as "1" and false as "0".
		contextMap.put("<IS_MAC>", getModule().getValue("useMAC", boolean.class).booleanValue()?"1":"0");
		contextMap.put("<NUMBER_OF_CHANNEL>", getModule().getValueString("max_channels"));
		contextMap.put("<IS_SMALLMAC>", getModule().getValue("enable_maclite", boolean.class).booleanValue()?"1":"0");
		contextMap.put("<IS_SMALLMAC_GIGE>", getModule().getValue("maclite_gige", boolean.class).booleanValue()?"1":"0");
		contextMap.put("<IS_FIFOLESS>", getModule().getValue("enable_fifoless", boolean.class).booleanValue()?"1":"0");
		// When half-duplex logic is on, this writes the integer held under enable_ena instead of
		// "1"; otherwise it writes "0".
		contextMap.put("<IS_HALFDUPLEX>", getModule().getValue("enable_hd_logic", boolean.class).booleanValue()?getModule().getValue("enable_ena", int.class).toString():"0");
		// Only RGMII gives "RGMII"; any other interface, null included, gives "MII_GMII".
		contextMap.put("<MII_INTERFACE>", "\"" + (getModule().getValue("ifGMII", IEthernetCoreParameter.MIIInterface.class) == IEthernetCoreParameter.MIIInterface.RGMII?"RGMII":"MII_GMII") + "\"");
		contextMap.put("<ENA_HASH>", getModule().getValue("ena_hash", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<ENABLE_MAGIC_DETECT>", getModule().getValue("enable_magic_detect", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<STAT_CNT_ENA>", getModule().getValue("stat_cnt_ena", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<ENABLE_EXTENDED_STAT_REG>", getModule().getValue("ext_stat_cnt_ena", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<ENABLE_SUP_ADDR>", getModule().getValue("enable_sup_addr", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<ENABLE_MAC_FLOW_CTRL>", getModule().getValue("enable_mac_flow_ctrl", boolean.class).booleanValue() ? "1" : "0");
		contextMap.put("<IS_PCS>", getModule().getValue("usePCS", boolean.class).booleanValue() ? "1" : "0");
        contextMap.put("<IS_SGMII>", getModule().getValue("enable_sgmii", boolean.class).booleanValue() ? "1" : "0");
        contextMap.put("<IS_PMA>", getModule().getValue("ifPCSuseEmbeddedSerdes", boolean.class).booleanValue() ? "1":"0");
		// "1" only for the LVDS_IO transceiver type, "0" for every other value.
		contextMap.put("<TRANSCEIVER_TYPE>", getModule().getValue("transceiver_type", IEthernetCoreParameter.TransceiverType.class) == IEthernetCoreParameter.TransceiverType.LVDS_IO ? "1":"0");
		contextMap.put("<IS_POWERDOWN>", getModule().getValue("export_pwrdn", boolean.class).booleanValue()?"1":"0");
		contextMap.put("<IS_1588>", getModule().getValue("enable_timestamping", boolean.class).booleanValue()?"1":"0");

		return contextMap;
	}

	@Override
	protected String getTemplate() {
		// Subclasses supply their template text by overriding getConstraints.
		return getConstraints();
	}
	
	protected String getConstraints() {
		return "";
	}

	public String getInstanceName() {
		return instanceName;
	}

	@Override
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}
}
