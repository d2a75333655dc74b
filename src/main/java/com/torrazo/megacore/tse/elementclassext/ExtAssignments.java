/*
 * Turns the MAC module's parameters into an ordered map of C macro entries. A CMacros writer fills
 * the map and formats each entry as a quoted string, integer, boolean or unsigned 32-bit value.
 * FIFO depths are given as exponents and are expanded to powers of two. The multichannel,
 * shared-MDIO and shared-register flags all depend on the same test.
 */
package com.torrazo.megacore.tse.elementclassext;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.megacore.tse.model.EthernetParameterFormatter;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.sopcmodel.embeddedsw.CMacros;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds C macros for this MAC from the module parameters; SoftwareAssignments derives the same
 * keys but RGMII, with 1 or 0 in place of booleans.
 */
public class ExtAssignments implements IElementExtAssignments {
    private IModule module = null;


    public ExtAssignments(IModule module) {
        this.module = module;
    }

    @Override
    public Map<String, String> getExtAssignments() {
        // LinkedHashMap keeps the macros in the order they are added below.
        Map<String, String> assignments = new LinkedHashMap<String, String>();
        // CMacros writes into assignments, which is the map this method returns.
        CMacros cmacros = new CMacros(assignments);

        EthernetParameterFormatter formatter = new EthernetParameterFormatter();

        // Each Avalon-ST neighbour entry becomes a quoted-string macro under the key the formatter
        // produced.
        Map<String, String> avalonStNeighbours = formatter.getFormattedAvalonStNeighbours(module.getValueString("avalonStNeighbours"));
        for (String key : avalonStNeighbours.keySet()){
        	cmacros.addQuotedString(key, avalonStNeighbours.get(key));
        }

        // eg_addr is an exponent: 11 gives a depth of 2048, and any value outside 1 to 15 gives 0.
        int base2 = module.getValue("eg_addr", Integer.class);
        cmacros.addInt("TRANSMIT_FIFO_DEPTH", calculatePower2(base2));

        base2 = module.getValue("ing_addr", Integer.class);
        cmacros.addInt("RECEIVE_FIFO_DEPTH", calculatePower2(base2));

        // FIFO_WIDTH is taken straight from the enable_ena parameter.
        cmacros.addInt("FIFO_WIDTH",  module.getValue("enable_ena", int.class));

        boolean enable_maclite = module.getValue("enable_maclite", boolean.class);
        cmacros.addBoolean("ENABLE_MACLITE",  enable_maclite);

        boolean maclite_gige = module.getValue("maclite_gige", boolean.class);
        cmacros.addBoolean("MACLITE_GIGE",  maclite_gige);

        IEthernetCoreParameter.MIIInterface use_rgmii = module.getValue("ifGMII", IEthernetCoreParameter.MIIInterface.class);
        // True only when ifGMII is the RGMII choice; any other MII interface gives false.
        cmacros.addBoolean("RGMII", use_rgmii.equals(IEthernetCoreParameter.MIIInterface.RGMII));

        boolean use_mdio = module.getValue("useMDIO", boolean.class);
        cmacros.addBoolean("USE_MDIO", use_mdio);

        int max_channels = module.getValue("max_channels", int.class);
        cmacros.addInt("NUMBER_OF_CHANNEL",  max_channels);
        // Both channel-count macros carry the same max_channels value.
        cmacros.addInt("NUMBER_OF_MAC_MDIO_SHARED",  max_channels);

        boolean enable_multi_channel = module.getValue("enable_multi_channel", boolean.class);
        // Multichannel needs both the flag and more than one channel; the flag set with
        // max_channels of 1 still gives false.
        if (enable_multi_channel && max_channels>1) {
            cmacros.addBoolean("IS_MULTICHANNEL_MAC",  true);
            cmacros.addBoolean("MDIO_SHARED",  true);
        }else {
            cmacros.addBoolean("IS_MULTICHANNEL_MAC",  false);
            cmacros.addBoolean("MDIO_SHARED",  false);
        }
        boolean register_shared = false;

        // REGISTER_SHARED uses the same test as IS_MULTICHANNEL_MAC, so the three flags always
        // agree.
        if (enable_multi_channel && max_channels > 1) {
            register_shared = true;
        } else {
            register_shared = false;
        }

        cmacros.addBoolean("REGISTER_SHARED", register_shared);




        boolean usePCS = module.getValue("usePCS", boolean.class);
        cmacros.addBoolean("PCS",  usePCS);


        boolean enable_sgmii = module.getValue("enable_sgmii", boolean.class);
        cmacros.addBoolean("PCS_SGMII",  enable_sgmii);

      
        // the phy id is returned as a long
        long phy_identifier = module.getValue("phy_identifier", long.class);
        // phy_identifier is emitted as an unsigned 32-bit value.
        cmacros.addUnsigned32("PCS_ID",  phy_identifier);


        return assignments;
    }

    /*
     * Computes 2^base2num, going through BigDecimal to convert the double result to an int
     */
    public static int calculatePower2(int base2num) {
        // The range check keeps the result between 2 and 32768: 4 gives 16, 15 gives 32768, and 0
        // or 16 gives 0.
        if (base2num <= 0 || base2num >= 16)
            return 0;
        double dPower = Math.pow(2, base2num);
        // Powers of two up to 2^15 are exact doubles, so intValue loses nothing.
        return BigDecimal.valueOf(dPower).intValue();
    }
}
