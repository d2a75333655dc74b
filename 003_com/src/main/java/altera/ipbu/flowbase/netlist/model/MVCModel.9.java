package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.pci_express.MVCConstants;
import java.math.BigInteger;

/*
 * PCI Express parameter fields and the helpers that build configuration
 * strings for the control, credit and BAR settings, plus a constant lookup
 * by name.
 */
public class MVCModel extends ModelBaseClass {
    ModelBaseClass.WriteableBooleanPrivate m_param_exp_rom_bar_used = new ModelBaseClass.WriteableBooleanPrivate(this, "p_pcie_exp_rom_bar_used", false);
    ModelBaseClass.WriteableStringPrivate m_param_exp_rom_bar_size = new ModelBaseClass.WriteableStringPrivate(this, "p_pcie_exp_rom_bar_size", "N/A", new ModelBaseClass.WriteableDiscreteStringRange(this, new String[] {"N/A"}));
    ModelBaseClass.WriteableStringPrivate m_param_threshold_entry_latency = new ModelBaseClass.WriteableStringPrivate(this, "p_pcie_threshold_for_L0s_entry", "7168 ns", new ModelBaseClass.WriteableDiscreteStringRange(this, MVCConstants.THRESHOLD_FOR_L0S_OPTIONS));

    // Packs fixed fields and the L0s entry threshold index into one control word
    private String getx8ControlConf() {
        // Bit 10 is always set; the other fields are ORed in above it.
        BigInteger biConf = new BigInteger("0");
        BigInteger biVal = new BigInteger("400", 16);
        biConf = biConf.or(biVal);

        // Index of the selected L0s entry threshold, at bit 11
        int num256ns = getWDSRIndex((ModelBaseClass.WriteableDiscreteStringRange)m_param_threshold_entry_latency.getRange(), m_param_threshold_entry_latency.getValue());
        biVal = new BigInteger("" + num256ns);
        biVal = biVal.shiftLeft(11);
        biConf = biConf.or(biVal);

        biVal = new BigInteger("11110",2);
        biVal = biVal.shiftLeft(16);
        biConf = biConf.or(biVal);

        biVal = new BigInteger("C8",16);
        biVal = biVal.shiftLeft(24);
        biConf = biConf.or(biVal);
        // The word is returned as decimal text. With index 0 it is 0xC81E0400, which prints as
        // "3357410304".
        return biConf.toString();
    }

    // Packs the posted header, posted data and nonposted header credits of one VC
    private String getVCConf(int vc) throws Exception {
        BigInteger biConf = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_header_credit_vc" + vc)).getIntegerValue());
        BigInteger biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_data_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(8);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_nonposted_header_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(20);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("0");
        biVal = biVal.shiftLeft(36);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("0");
        biVal = biVal.shiftLeft(44);
        biConf = biConf.or(biVal);

        return biConf.toString();
    }

    /**
     * This uses the same credit layout as getVCConf.
     */
    private String getx8VCConf(int vc) throws Exception {
        BigInteger biConf = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_header_credit_vc" + vc)).getIntegerValue());
        BigInteger biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_posted_data_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(8);
        biConf = biConf.or(biVal);
        biVal = new BigInteger("" + ((ModelBaseClass.WriteableIntegerPrivate)this.getPrivate("p_pcie_nonposted_header_credit_vc" + vc)).getIntegerValue());
        biVal = biVal.shiftLeft(20);
        biConf = biConf.or(biVal);
        return biConf.toString();
    }

    // Each BAR takes 32 bits; a 64-bit BAR also fills the following slot
    private String getBARConf() throws Exception {
        BigInteger biConf = new BigInteger("0");

        final int nBars = 6;
        boolean isPrevBar64Bit = false;
        for(int i = 0; i < nBars; i++) {
            ModelBaseClass.WriteableStringPrivate prvtBarType = ((ModelBaseClass.WriteableStringPrivate) this.getPrivate("p_pcie_bar_type_bar_" + i));
            ModelBaseClass.WriteableBooleanPrivate prvtBarUsed = ((ModelBaseClass.WriteableBooleanPrivate) this.getPrivate("p_pcie_bar_used_bar_" + i));
            ModelBaseClass.WriteableStringPrivate prvtBarSize = ((ModelBaseClass.WriteableStringPrivate) this.getPrivate("p_pcie_bar_size_bar_" + i));

            // BARs pair as (0,1), (2,3) and (4,5), so a 64-bit BAR can only claim the next slot
            // inside its own pair.
            if(i==2 || i==4)
                isPrevBar64Bit = false;

            int nBarConf = 0;
            // An unused slot, or the slot holding the upper half of a 64-bit BAR, stays zero.
            if(prvtBarUsed.getBooleanValue() && !isPrevBar64Bit) {
                // Any other type string leaves the low type bits at 0.
                if(prvtBarType.getValue().equals("I/O Address Space"))
                    nBarConf = 1;
                else if(prvtBarType.getValue().equals("32-bit Prefetchable Memory"))
                    nBarConf = 0x8;
                else if(prvtBarType.getValue().equals("64-bit Prefetchable Memory"))
                    nBarConf = 0xC;

                String szSizeMask = (String) MVCConstants.PCI_BAR_SIZE_MAP.get(prvtBarSize.getValue());
                // A missing or empty mask raises NullPointerException naming the size.
                if(szSizeMask != null && szSizeMask.length() > 0) {
                    // Other BARs drop the first eight hex digits of the mask. A 64-bit BAR keeps
                    // the whole mask, so after the 32*i shift its upper part lands in slot i+1.
                    if (nBarConf != 12) {
                        szSizeMask = szSizeMask.substring(8);
                        isPrevBar64Bit= false;
                    }
                    else
                        isPrevBar64Bit = true;


                    BigInteger biVal = new BigInteger(szSizeMask,16);
                    biVal = biVal.or(new BigInteger("" + nBarConf));
                    biVal = biVal.shiftLeft(32*i);
                    biConf = biConf.or(biVal);
                }
                else throw new NullPointerException("PCI Bar size mask not found for size " + prvtBarSize.getValue());
            }
        }

        if(m_param_exp_rom_bar_used.getBooleanValue()) {
            // The expansion ROM always gets type bit 1.
            int nBarConf = 1;

            String szSizeMask = (String) MVCConstants.PCI_BAR_SIZE_MAP.get(this.m_param_exp_rom_bar_size.getValue());
            if(szSizeMask != null && szSizeMask.length() > 0) {
                szSizeMask = szSizeMask.substring(8);

                BigInteger biVal = new BigInteger(szSizeMask, 16);
                biVal = biVal.or(new BigInteger("" + nBarConf));
                // The ROM uses slot 6, starting at bit 192, after the six BARs.
                biVal = biVal.shiftLeft(6*32);
                biConf = biConf.or(biVal);
            }
            else throw new NullPointerException("PCI Bar size mask not found for size " + m_param_exp_rom_bar_size.getValue());
        }

        return biConf.toString();
    }

    public NetlistConstant getConstant(String szName) throws NullPointerException, EntryNotFoundException {
        // A null or empty name fails before any lookup.
        if(szName == null || szName.length() < 1)
            throw new NullPointerException("Null or Empty Constant Name");

        NetlistConstant[] constants = getConstants();
        // A null constant list falls through to EntryNotFoundException.
        if(constants != null) {
            for(int i=0; i<constants.length; i++)
                if(constants[i].equals(szName))
                    return constants[i];
        }

        throw new EntryNotFoundException("Constant " + szName + " not found");
    }
}
