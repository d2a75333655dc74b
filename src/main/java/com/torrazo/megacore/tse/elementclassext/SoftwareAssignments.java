/*
 * Builds the software-assignment map for the MAC from the same module parameters as
 * ExtAssignments. Values are boxed numbers or the neighbour strings, not formatted macro text.
 * Each boolean parameter is turned into 1 or 0 here instead of being handed to a macro writer.
 */
package com.torrazo.megacore.tse.elementclassext;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.model.EthernetParameterFormatter;
import com.torrazo.sopcmodel.util.ISoftwareAssignments;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * The keys of the PTF's WIZARD_SCRIPT_ARGUMENTS, which are those of ExtAssignments less RGMII;
 * booleans become 1 or 0 and the values stay boxed numbers.
 */
public class SoftwareAssignments implements ISoftwareAssignments {
    private IModule module = null;

    public SoftwareAssignments(IModule module) {
        this.module = module;
    }

    @Override
	public Map<String, Object> getAssignments() {
        // HashMap keeps no order, unlike the ordered map in ExtAssignments, so callers must not
        // rely on the order of the keys.
        Map<String, Object> map = new HashMap<String, Object>();

        EthernetParameterFormatter formatter = new EthernetParameterFormatter();

        // Neighbour entries go in as plain strings with no quoting. A later put with the same key
        // would replace one of them.
        map.putAll(formatter.getFormattedAvalonStNeighbours(module.getValueString("avalonStNeighbours")));
        int base2 = module.getValue("eg_addr", Integer.class);
        // A boxed Integer: eg_addr of 10 gives 1024, and an exponent outside 1 to 15 gives 0.
        map.put("TRANSMIT_FIFO_DEPTH", calculatePower2(base2));

        base2 = module.getValue("ing_addr", Integer.class);
        map.put("RECEIVE_FIFO_DEPTH", calculatePower2(base2));

        map.put("FIFO_WIDTH",  module.getValue("enable_ena", int.class));

        // The ternary turns the boolean into 1 or 0 before it is boxed as an Integer.
        int enable_maclite = module.getValue("enable_maclite", boolean.class) == true ? 1 : 0;
        map.put("ENABLE_MACLITE",  enable_maclite);

        int maclite_gige = module.getValue("maclite_gige", boolean.class) == true ? 1 : 0;
        map.put("MACLITE_GIGE",  maclite_gige);

        int use_mdio = module.getValue("useMDIO", boolean.class) == true ? 1 : 0;
        map.put("USE_MDIO",  use_mdio);

        int max_channels = module.getValue("max_channels", int.class);
        map.put("NUMBER_OF_CHANNEL",  max_channels);
        map.put("NUMBER_OF_MAC_MDIO_SHARED",  max_channels);


        boolean enable_multi_channel = module.getValue("enable_multi_channel", boolean.class);
        // Both flags are 1 only when the multichannel flag is set and there is more than one
        // channel; otherwise both are 0.
        if (enable_multi_channel && max_channels>1) {
            map.put("IS_MULTICHANNEL_MAC",  1);
            map.put("MDIO_SHARED",  1);
        }else {
            map.put("IS_MULTICHANNEL_MAC",  0);
            map.put("MDIO_SHARED",  0);
        }

        int register_shared = 0;

        // The same test as above, so REGISTER_SHARED always matches IS_MULTICHANNEL_MAC.
        if (enable_multi_channel && max_channels > 1) {
            register_shared = 1;
        } else {
            register_shared = 0;
        }

        map.put("REGISTER_SHARED", register_shared);


        int usePCS = module.getValue("usePCS", boolean.class) == true ? 1 : 0;
        map.put("PCS",  usePCS);


        int enable_sgmii = module.getValue("enable_sgmii", boolean.class) == true ? 1 : 0;
        map.put("PCS_SGMII",  enable_sgmii);



        long phy_identifier = module.getValue("phy_identifier", long.class);
        // Stored as a Long, unlike the other numeric values, which are Integers.
        map.put("PCS_ID",  phy_identifier);

        return map;
    }
    /*
     * Computes 2^base2num, going through BigDecimal to convert the double result to an int
     */
    public static int calculatePower2(int base2num) {
        // Same as the ExtAssignments version: 3 gives 8, and an exponent of 0 or 16 and up gives
        // 0.
        if (base2num <= 0 || base2num >= 16)
            return 0;
        double dPower = Math.pow(2, base2num);
        return BigDecimal.valueOf(dPower).intValue();
    }
}
