/*
 * Checks and corrects an Ethernet core's configuration against its own options and the target
 * device family. validate stores the parameters and descriptor retriever in fields, sets the legal
 * core-variation and MII interface values, then runs the version, parameter, system, MAC, FIFO and
 * interface steps in that fixed order. Each step rewrites parameter values and changes
 * descriptors' enabled state and legal ranges, and later steps read what earlier ones wrote.
 * Messages go to the logger set by setMessageLogger, and validateMacConfiguration logs on every
 * run, so the logger must be set before validate is called.
 */
package com.torrazo.megacore.tse.model.validators;

import altera.ipbu.triple_speed_ethernet.utils.PhyIpUtils;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megacore.tse.model.EthernetMessages;
import com.torrazo.megacore.tse.model.EthernetParameters;
import com.torrazo.megacore.tse.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.ITseParameterDescriptor;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.Message;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * Validator that holds per-call state in fields. The parameters, the descriptor retriever and the
 * current message are shared by all the step methods, so one instance handles one configuration at
 * a time.
 */
public class EthernetSOPCModelValidator implements IValidator {
	
    /**
     * Synchronized because it writes the parameters, coreParameterDescriptor and m fields that
     * every helper reads, so two concurrent calls on one instance would mix each other's state.
     * Each step shown here returns true, so as written a false result comes only from a null
     * retriever.
     */
    public synchronized boolean validate(EthernetParameters parameters,
    		ICoreParameterDescriptorRetriever coreParameterDescriptor) {
    	
        // Returns before any field is written, so fields set by an earlier call stay as they were.
        if (coreParameterDescriptor == null) return false;
        
        boolean result = true;
        
        // Stored in a field rather than passed along, because every getParameterDescriptor
        // overload goes through this retriever.
        this.coreParameterDescriptor = coreParameterDescriptor;

        this.parameters = parameters;

        // Legal ranges for core variation and interface are set before any step, since
        // setMiiGmiiRgmiiInterface reads the core variation and may correct the interface value.
        setCoreVariationEnum();
        setMiiGmiiRgmiiInterface();

        /* Validation order matters: later steps depend on values
         * set by earlier ones.
         */

        result &= validateVersion();
        // Must run before the system step, because it clears ifPCSuseEmbeddedSerdes when PCS is
        // off, and validateSystemConfigurations and validateInterfaceConfiguration both branch on
        // that flag.
        result &= validateParameters();

        // Decides enable_fifoless, the channel count and the transceiver type, which the MAC, FIFO
        // and interface steps then read.
        result &= validateSystemConfigurations();
        result &= validateMacConfiguration();
        // Runs after the MAC step, so the ENABLE_ENA width that validateMacConfiguration tests
        // against 32 is the value from before this step forces it to 32 or 8.
        result &= validateFifoConfiguration();
        result &= validateInterfaceConfiguration();
        
        // The &= operator does not short-circuit, so every step runs even after one returns false.
        return result;
    }

    /**
     * Calculate version number.
     * 
     * @return true if no error occurred.
     */
    protected boolean validateVersion() {
        
        // Version numbers come from the module core's element class. The first number is the major
        // part and the optional second number is the minor part.
        int[] numbers = parameters.getModuleCore()
                .getElementClass().getVersion().getNumbers();
        long version_number = 0;
        
        // With one number only the major part is used, shifted into the second byte; for {9} the
        // result is 9 << 8 = 2304. An empty array throws at numbers[0].
        if (numbers.length < 2) {
            version_number = (numbers[0] << 8);
        } else {
            // The major part goes in bits 8 and up and the minor part is ORed into the low byte;
            // for {13, 1} the result is (13 << 8) | 1 = 3329.
            version_number = (numbers[0] << 8) | numbers[1];
        }
        
        // The core version and the device version always receive the same computed value.
        parameters.setCore_version(version_number);
        parameters.setDev_version(version_number);
        
        return true;
    }
    
    /**
     * Restricts the RAM type to AUTO plus the memory blocks the device family
     * supports, falling back to AUTO when the current value is not legal.
     * 
     * @return Always true
     */
    protected boolean validateRamType() {
    	
        // May be null for an unknown family. In that case the supportsFeature test below never
        // passes, and AUTO remains the only legal value.
        IDeviceFamily deviceFamily = DeviceFamily.getDeviceFamily(parameters.getDeviceFamily());

        ITseParameterDescriptor blockTypeDescriptor = this
                .getParameterDescriptor(IEthernetCoreParameter.EParameters.RAM_TYPE);
        
        // AUTO is added first and unconditionally, so it is legal in every branch and always works
        // as the fallback.
        Collection<IParameterDescriptor.Range> legalRamType = new ArrayList<IParameterDescriptor.Range>();
        
        legalRamType.add(new ParameterDescriptor.Range(
                IEthernetCoreParameter.eRamType.AUTO, IEthernetCoreParameter.eRamType.AUTO));

        if (this.parameters.isUseMAC()) {
        	
            // Each RAM type is offered only if the device family supports the device feature that
            // type maps to.
            for (IEthernetCoreParameter.eRamType memoryBlock : IEthernetCoreParameter.eRamType
                    .values()) {
                    IDeviceFamily.EDeviceFeature memoryType = memoryBlock.getRelatedDeviceFeature();
                    if (deviceFamily != null && deviceFamily.supportsFeature(memoryType)) {
                        legalRamType.add(new ParameterDescriptor.Range(
                                memoryBlock, memoryBlock));
                    }               
            }
            
            // The new ranges are installed before the range check, so check1ParameterRange tests
            // the current value against this family's list.
            blockTypeDescriptor.setLegalRanges(legalRamType);
            
            // A RAM type the family does not support is replaced by AUTO instead of being reported
            // as an error.
            if (!EthernetBeanModuleValidator.check1ParameterRange(parameters, 
                    getParameterDescriptor(IEthernetCoreParameter.EParameters.RAM_TYPE)))
                parameters.getModuleCore().setValue(
                        IEthernetCoreParameter.EParameters.RAM_TYPE.toString(),
                        IEthernetCoreParameter.eRamType.AUTO);
        } else {
            
            // Without a MAC only AUTO is legal.
            blockTypeDescriptor.setLegalRanges(legalRamType);
            
            // The descriptor is disabled and the value reset only when the descriptor is still
            // enabled, so runs that find it already disabled leave the value untouched.
            if (blockTypeDescriptor.isEnabled()) {
                blockTypeDescriptor.setEnabled(false);
                parameters.getModuleCore().setValue(
                        IEthernetCoreParameter.EParameters.RAM_TYPE.toString(),
                        IEthernetCoreParameter.eRamType.AUTO);
            }
        }
        return true;
    }


	/**
	 * Embedded SERDES can be selected only together with PCS, so it is cleared when PCS is off.
	 * INSERT_TA is forced to true on every call.
	 */
	protected boolean validateParameters() {
        if (!this.parameters.isUsePCS()
                && this.parameters.isIfPCSuseEmbeddedSerdes()) {
            this.parameters.getModuleCore().setValue("ifPCSuseEmbeddedSerdes", false);
        }
        this.parameters.getModuleCore().setValue(
                IEthernetCoreParameter.EParameters.INSERT_TA.toString(), true);
        return true;
    }
	
    protected boolean validateSystemConfigurations() {

        // The internal-FIFO option is a user choice only for a full MAC, meaning MAC used and MAC
        // lite off. In every other case it is forced on and its descriptor disabled.
        if ((!this.parameters.isEnable_maclite() && this.parameters.isUseMAC()) == true) {
            this.getParameterDescriptor("enable_use_internal_fifo")
                    .setEnabled(true);
        } else {
            if (parameters.isEnable_use_internal_fifo() == false) {
                parameters.setEnable_use_internal_fifo(true);
            }
            this.getParameterDescriptor("enable_use_internal_fifo")
                    .setEnabled(false);
        }
        // enable_fifoless is kept as the exact opposite of enable_use_internal_fifo, and each
        // setter is called only when the value actually has to change.
        if (parameters.isEnable_use_internal_fifo()) {
            if (parameters.isEnable_fifoless()) {
                parameters.setEnable_fifoless(false);
            }
        } else {
            if (parameters.isEnable_fifoless() == false) {
                parameters.setEnable_fifoless(true);
            }
        }
        Collection<IParameterDescriptor.Range> legalChannelRange = new ArrayList<IParameterDescriptor.Range>();

        // In FIFOless mode the channel count may be any value from
        // allowed_selecteable_number_of_channel. Multi-channel and register sharing are forced on.
        if (this.parameters.isEnable_fifoless()) {
            for (int channel_number : this.allowed_selecteable_number_of_channel) {
                ParameterDescriptor.Range temp = new ParameterDescriptor.Range(
                        channel_number, channel_number);
                legalChannelRange.add(temp);
            }
            this.getParameterDescriptor("max_channels").setLegalRanges(
                    legalChannelRange);
            if (!this.parameters.isEnable_multi_channel()) {
                this.parameters.setEnable_multi_channel(true);
            }
            if (this.getParameterDescriptor("max_channels").isEnabled() == false) {
                this.getParameterDescriptor("max_channels").setEnabled(true);
            }
            // This check and the next one together make enable_clk_sharing equal to usePCS in
            // FIFOless mode.
            if (!this.parameters.isEnable_clk_sharing()
                    && this.parameters.isUsePCS()) {
                this.parameters.setEnable_clk_sharing(true);
            }
            if (this.parameters.isEnable_clk_sharing()
                    && !this.parameters.isUsePCS()) {
                this.parameters.setEnable_clk_sharing(false);
            }
            if (!this.parameters.isEnable_reg_sharing()) {
                this.parameters.setEnable_reg_sharing(true);
            }
            // A channel count of 0 is raised to 1. Other values outside the allowed list are not
            // changed here, only the descriptor's legal ranges are.
            if (this.parameters.getMax_channels() == 0) {
                this.parameters.setMax_channels(1);
            }
        } else {

            // With internal FIFOs exactly one channel is legal. Multi-channel, clock sharing and
            // register sharing are all forced off, and the channel count is set to 1.
            ParameterDescriptor.Range temp = new ParameterDescriptor.Range(1, 1);
            legalChannelRange.add(temp);
            this.getParameterDescriptor("max_channels").setLegalRanges(
                    legalChannelRange);
            
            if (this.parameters.isEnable_multi_channel() == true) {
                this.parameters.setEnable_multi_channel(false);
            }
            if (this.getParameterDescriptor("max_channels").isEnabled() == true) {
                this.getParameterDescriptor("max_channels").setEnabled(false);
            }
            if (this.parameters.isEnable_clk_sharing() == true) {
                this.parameters.setEnable_clk_sharing(false);
            }
            if (this.parameters.isEnable_reg_sharing() == true) {
                this.parameters.setEnable_reg_sharing(false);
            }
            if (this.parameters.getMax_channels() != 1) {
                this.parameters.setMax_channels(1);
            }
        }

        // The PMA option becomes available when the family has a 6G transceiver block or LVDS I/O,
        // except for CYCLONEIVE, which is excluded just below. It stays false when the family is
        // null.
        boolean enablePMAOption = false;
        IDeviceFamily deviceFamily = DeviceFamily.getDeviceFamily(this.parameters.getDeviceFamily());
        ITseParameterDescriptor pd = getParameterDescriptor(IEthernetCoreParameter.EParameters.TRANSCEIVER_TYPE);
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
        Vector<IEthernetCoreParameter.TransceiverType> validType = new Vector<IEthernetCoreParameter.TransceiverType>();

        if (deviceFamily != null) {
            Collection<IDeviceFamily.EDeviceFeature> features = deviceFamily.getFeatures();
            if (features.contains(IDeviceFamily.EDeviceFeature.TRANSCEIVER_6G_BLOCK)
                    || features.contains(IDeviceFamily.EDeviceFeature.LVDS_IO))
                enablePMAOption = true;

            if (deviceFamily.getDeviceFamily() == IDeviceFamily.EDeviceFamily.CYCLONEIVE) {
                enablePMAOption = false;
            }

            // LVDS_IO is offered only on families with LVDS I/O that are not STINGRAY, CYCLONEIVE
            // or CYCLONEV.
            if (deviceFamily.getDeviceFamily() != IDeviceFamily.EDeviceFamily.STINGRAY
                    && deviceFamily.getDeviceFamily() != IDeviceFamily.EDeviceFamily.CYCLONEIVE
                    && deviceFamily.getDeviceFamily() != IDeviceFamily.EDeviceFamily.CYCLONEV
                    && features.contains(IDeviceFamily.EDeviceFeature.LVDS_IO)) {
                ranges.add(this.rangeLVDS_IO);
                pd.setDefaultValue(this.rangeLVDS_IO);
                pd.setLegalRanges(ranges);
                validType.add(IEthernetCoreParameter.TransceiverType.LVDS_IO);
            }

            // GXB is added after LVDS_IO, so when both are offered GXB ends up as the default and
            // as the last element of validType.
            if (features.contains(IDeviceFamily.EDeviceFeature.TRANSCEIVER_6G_BLOCK)) {
                ranges.add(this.rangeGXB);
                pd.setDefaultValue(this.rangeGXB);
                pd.setLegalRanges(ranges);
                validType.add(IEthernetCoreParameter.TransceiverType.GXB);
            }

            // An unsupported current type is replaced by the last offered type, which is GXB when
            // both are offered. If neither was offered, both types become legal and GXB is chosen;
            // this happens, for example, on CYCLONEV without a 6G block.
            if (!validType.contains(this.parameters.getTransceiver_type())) {
                if (!validType.isEmpty()) {
                    this.parameters.setTransceiver_type(validType.lastElement());
                } else {
                    ranges.add(this.rangeLVDS_IO);
                    ranges.add(this.rangeGXB);
                    pd.setDefaultValue(this.rangeGXB);
                    pd.setLegalRanges(ranges);
                    this.parameters
                            .setTransceiver_type(IEthernetCoreParameter.TransceiverType.GXB);
                }
            }

            // The transceiver-type descriptor's enabled state is set again below from the
            // CYCLONEIVE check and ifPCSuseEmbeddedSerdes. When both calls reach the same
            // descriptor, that later setting is the one that stays.
            pd.setEnabled(this.parameters.isUsePCS() && enablePMAOption);
        }

        // USE_PMA is selectable only with PCS and the PMA option. A null family leaves
        // enablePMAOption false, so the option is then disabled.
        this.getParameterDescriptor(IEthernetCoreParameter.EParameters.USE_PMA).setEnabled(this.parameters.isUsePCS() && enablePMAOption);

		if (deviceFamily != null && deviceFamily.getDeviceFamily() == IDeviceFamily.EDeviceFamily.CYCLONEIVE){
            this.getParameterDescriptor(IEthernetCoreParameter.EParameters.TRANSCEIVER_TYPE).setEnabled(false);
        }else{
            this.getParameterDescriptor(IEthernetCoreParameter.EParameters.TRANSCEIVER_TYPE).setEnabled(this.parameters.isIfPCSuseEmbeddedSerdes());
        }
        
        
        // Reconfiguration and the starting channel matter only for embedded SERDES with GXB. Every
        // other case turns reconfiguration off and pins the starting channel to 0.
        if (this.parameters.isIfPCSuseEmbeddedSerdes()) {
            if (this.parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {

            	IDeviceFamily.EDeviceFamily DeviceFamily=this.parameters.getDeviceFamily();
                // Only STRATIXIIGX and STRATIXIIGXLITE leave ENABLE_ALT_RECONFIG to the user.
                // Other families force it on and lock it.
                if (DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGX || DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIIGXLITE) {
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.ENABLE_ALT_RECONFIG).setEnabled(
                            true);
                }else{
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.ENABLE_ALT_RECONFIG).setEnabled(
                            false);
                    this.parameters.setEnable_alt_reconfig(true);
                }
                Collection<IParameterDescriptor.Range> legalStartingChannelRange = new ArrayList<IParameterDescriptor.Range>();
                // Legal starting channels are multiples of 4 from 0 to 284, which gives 72 values,
                // because the loop stops before 72 * 4 = 288.
                for(int channel_number=0;channel_number<72*4;channel_number+=4){
                    ParameterDescriptor.Range temp = new ParameterDescriptor.Range(
                            channel_number, channel_number);
                    legalStartingChannelRange.add(temp);
                }

                // When PhyIpUtils reports PHY IP use, the starting channel is fixed at 0 and
                // disabled, and its legal ranges are left as they were.
                if(PhyIpUtils.ifUsePhyIp(this.parameters)){
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setEnabled(
                            false);
                    this.parameters.setStarting_channel_number(0);
                }
                else{
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setLegalRanges(
                            legalStartingChannelRange);
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setEnabled(
                            true);
                }
            } else {
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.ENABLE_ALT_RECONFIG).setEnabled(
                            false);
                    this.parameters.setEnable_alt_reconfig(false);  
                    Collection<IParameterDescriptor.Range> legalStartingChannelRange = new ArrayList<IParameterDescriptor.Range>();
                    ParameterDescriptor.Range temp = new ParameterDescriptor.Range(
                            0, 0);
                    legalStartingChannelRange.add(temp);
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setLegalRanges(
                            legalStartingChannelRange);
                    this.getParameterDescriptor(
                            IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setEnabled(
                            false);
                    this.parameters.setStarting_channel_number(0);
            }
        } else {
            this.getParameterDescriptor(IEthernetCoreParameter.EParameters.ENABLE_ALT_RECONFIG).setEnabled(false);
            this.parameters.setEnable_alt_reconfig(false);
            Collection<IParameterDescriptor.Range> legalStartingChannelRange = new ArrayList<IParameterDescriptor.Range>();
            ParameterDescriptor.Range temp = new ParameterDescriptor.Range(
                    0, 0);
            legalStartingChannelRange.add(temp);
            this.getParameterDescriptor(IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setLegalRanges(
                    legalStartingChannelRange);
            this.getParameterDescriptor(IEthernetCoreParameter.EParameters.STARTING_CHANNEL_NUMBER).setEnabled(
                    false);
            this.parameters.setStarting_channel_number(0);
        }
        this.m = Message.create(EMessageID.ValidationRelated);
        this.m.setLevel(EMessageLevel.Info);
        this.m.setObject(parameters.getModuleCore());
        

        return true;
    }


    /**
     * MAC feature options are selectable only for a full MAC. With MAC lite or without a MAC, each
     * option is disabled and, if it is boolean, set to false.
     */
    protected boolean validateMacConfiguration() {
        if (this.parameters.isUseMAC()) {
            if (this.parameters.isEnable_maclite()) {
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_GMII_LOOPBACK);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_SUP_ADDR);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.STAT_CNT_ENA);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_HASH);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAC_FLOW_CTRL);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAC_VLAN);
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAGIC_DETECT);
            } else {
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_GMII_LOOPBACK);
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_SUP_ADDR);
                setEnable(IEthernetCoreParameter.EParameters.STAT_CNT_ENA);
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_HASH);
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_MAC_FLOW_CTRL);
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_MAC_VLAN);
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_MAGIC_DETECT);
            }
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_GMII_LOOPBACK);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_SUP_ADDR);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.STAT_CNT_ENA);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_HASH);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAC_FLOW_CTRL);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAC_VLAN);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_MAGIC_DETECT);
        }

        // ENABLE_MAC_TXADDR_SET always follows useMAC.
        if (this.parameters.isUseMAC()) {
            this.parameters.getModuleCore().setValue(
                    IEthernetCoreParameter.EParameters.ENABLE_MAC_TXADDR_SET
                            .toString(), true);
        } else {
            this.parameters.getModuleCore().setValue(
                    IEthernetCoreParameter.EParameters.ENABLE_MAC_TXADDR_SET
                            .toString(), false);
        }

        // Half-duplex logic is offered for MAC with PCS only when SGMII is on. For MAC without PCS
        // it is offered except on the gigabit MAC lite, and without a MAC it is always off.
        if (this.parameters.isUseMAC()) {
            if (this.parameters.isUsePCS()) {
                if (this.parameters.isEnable_sgmii()) {
                    setEnable(IEthernetCoreParameter.EParameters.ENABLE_HD_LOGIC);
                } else {
                    setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_HD_LOGIC);
                }
            } else {
                if (this.parameters.isEnable_maclite()
                        && this.parameters.isMaclite_gige()) {
                    setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_HD_LOGIC);
                }else{
                    setEnable(IEthernetCoreParameter.EParameters.ENABLE_HD_LOGIC);
                }
            }
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_HD_LOGIC);
        }

        // Extended statistics depend on stat_cnt_ena. The block above already cleared that flag
        // for MAC lite and for no MAC, so those cases end up cleared here as well.
        if (this.parameters.isUseMAC()) {
            if (this.parameters.isStat_cnt_ena()) {
                setEnable(IEthernetCoreParameter.EParameters.EXT_STAT_CNT_ENA);
            } else {
                setDisabledAndClear(IEthernetCoreParameter.EParameters.EXT_STAT_CNT_ENA);
            }
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.EXT_STAT_CNT_ENA);
        }

        if (this.parameters.isUseMAC()) {
            // Shift16 is selectable with a 32-bit ENA width or in FIFOless mode. Otherwise it is
            // disabled and forced off.
            if (this.parameters.getEnable_ena() == 32) {
                this.getParameterDescriptor(
                        IEthernetCoreParameter.EParameters.ENABLE_SHIFT16)
                        .setEnabled(true);
            } else if (this.parameters.isEnable_fifoless()) {
                this.getParameterDescriptor(
                        IEthernetCoreParameter.EParameters.ENABLE_SHIFT16)
                        .setEnabled(true);
            } else {
                this.getParameterDescriptor(
                        IEthernetCoreParameter.EParameters.ENABLE_SHIFT16)
                        .setEnabled(false);
                this.parameters.setEnable_shift16(false);
            }
        } else {
            this.getParameterDescriptor(
                    IEthernetCoreParameter.EParameters.ENABLE_SHIFT16)
                    .setEnabled(false);
            this.parameters.setEnable_shift16(false);
        }

        // The MDIO frequency depends only on useMDIO, while the clock divider and host clock
        // frequency also require the MAC.
        getParameterDescriptor("useMDIO").setEnabled(parameters.isUseMAC());
        getParameterDescriptor("uiMDIOFreq").setEnabled(parameters.isUseMDIO());
        getParameterDescriptor(IEthernetCoreParameter.EParameters.MDIO_CLK_DIV).setEnabled(parameters.isUseMDIO() && parameters.isUseMAC());

        this.getParameterDescriptor("uiHostClockFrequency").setEnabled(parameters.isUseMDIO() && parameters.isUseMAC());
        

        this.m = Message.create(EMessageID.ValidationRelated);
        this.m.setLevel(EMessageLevel.Info);
        this.m.setObject(parameters.getModuleCore());
        
        if (this.parameters.isEnable_multi_channel()) {
            this.m.setProblemDescription(EthernetMessages.OPTIONS_AFFECT_ALL_CHANNEL.toString());
            this.logger.receiveMessage(this.m);
        }
        
        // The single & evaluates both operands; for these boolean getters the result is the same
        // as with &&.
        if (this.parameters.isEnable_multi_channel() & this.parameters.isEnable_shift16()) {
            this.m.setProblemDescription(EthernetMessages.ALIGN_HEADER_IS_SYNTHESIS_OPTION.toString());
            this.logger.receiveMessage(this.m);
        }

        /** Information message about the constraint files */
        this.m = Message.create(EMessageID.ValidationRelated);
        // The constraint-file info message and the phase-out warning below are logged
        // unconditionally on every validation.
        this.m.setLevel(EMessageLevel.Info);
        this.m.setObject(parameters.getModuleCore());
        this.m.setProblemDescription(EthernetMessages.CONSTRAINT_FILES_INFO.toString());
        this.logger.receiveMessage(this.m);

        /** Phase out warning */
        this.m = Message.create(EMessageID.ValidationRelated);
        this.m.setLevel(EMessageLevel.Warning);
        this.m.setObject(parameters.getModuleCore());
        this.m.setProblemDescription(EthernetMessages.PHASE_OUT_WARNING.toString());
        this.logger.receiveMessage(this.m);

        // One-step timestamping is offered only for a full, FIFOless MAC with PCS, embedded
        // SERDES, SGMII and GXB, on STRATIXIV, STRATIXV, ARRIAV, ARRIAVGZ or CYCLONEV.
        IDeviceFamily.EDeviceFamily DeviceFamily=this.parameters.getDeviceFamily();
        /** 1 step timestamping is enabled for sgmii embedded serdes */
        if (this.parameters.isUseMAC()
                && this.parameters.isEnable_fifoless()
                && !this.parameters.isEnable_maclite()
                && this.parameters.isUsePCS()
                && this.parameters.isIfPCSuseEmbeddedSerdes()
                && this.parameters.isEnable_sgmii()
                && this.parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB
                && ((DeviceFamily == IDeviceFamily.EDeviceFamily.STRATIXIV) || 
                		(DeviceFamily== IDeviceFamily.EDeviceFamily.STRATIXV) ||
                		(DeviceFamily== IDeviceFamily.EDeviceFamily.ARRIAV) || 
                		(DeviceFamily== IDeviceFamily.EDeviceFamily.ARRIAVGZ) || 
                		(DeviceFamily== IDeviceFamily.EDeviceFamily.CYCLONEV))) {
            setEnable(IEthernetCoreParameter.EParameters.ENABLE_TIMESTAMPING);
            // PTP one-step and the timestamp fingerprint width are selectable only while
            // timestamping is on. The width uses setDisabled, so its value is kept when it is
            // disabled.
            if (this.parameters.getEnable_timestamping()) {
                setEnable(IEthernetCoreParameter.EParameters.ENABLE_PTP_1STEP);
                
                setEnable(IEthernetCoreParameter.EParameters.TSTAMP_FP_WIDTH);
            } else {
                setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_PTP_1STEP);
                setDisabled(IEthernetCoreParameter.EParameters.TSTAMP_FP_WIDTH);
            }
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_TIMESTAMPING);
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_PTP_1STEP);
            setDisabled(IEthernetCoreParameter.EParameters.TSTAMP_FP_WIDTH);
        }

        return true;
    }

    protected boolean enable_multi_channel_before = false;

    /**
     * Enables the FIFO related options only when the MAC is used with
     * internal FIFOs, forces the ENA width for MAC lite and FIFOless
     * configurations, then validates the RAM type.
     *
     * @return result of the RAM type validation
     */
    protected boolean validateFifoConfiguration() {
        boolean result = true;

        // The single | evaluates both operands. ramType is enabled when internal FIFOs are used or
        // when the MAC is off, and validateRamType then disables it again in the no-MAC case.
        this.getParameterDescriptor("ramType").setEnabled(
				!this.parameters.isEnable_fifoless() /* FIFOless is disabled */
				| !this.parameters.isUseMAC() /* MAC disabled */);
        
        // The ENA width is a user choice only for a full MAC with internal FIFOs; the ternary
        // yields false whenever MAC lite, FIFOless mode or no MAC applies.
        this.getParameterDescriptor(IEthernetCoreParameter.EParameters.ENABLE_ENA)
                .setEnabled(this.parameters.isEnable_maclite()
                        || this.parameters.isEnable_fifoless()==true 
                        || this.parameters.isUseMAC()==false ? false : true);
        // The FIFO address widths and FIFO sizes are editable only with a MAC and internal FIFOs.
        this.getParameterDescriptor("ing_addr")
            .setEnabled(!(this.parameters.isEnable_fifoless() || this.parameters.isUseMAC()==false));
        this.getParameterDescriptor("eg_addr")
            .setEnabled(!(this.parameters.isEnable_fifoless() || this.parameters.isUseMAC()==false));
        this.getParameterDescriptor("uiIngFIFOSize")
            .setEnabled(!(this.parameters.isEnable_fifoless() || this.parameters.isUseMAC()==false));
       this.getParameterDescriptor("uiEgFIFOSize")
            .setEnabled(!(this.parameters.isEnable_fifoless() || this.parameters.isUseMAC()==false));
        // MAC lite forces the ENA width to 32, and FIFOless mode without MAC lite forces it to 8.
        // A full MAC with internal FIFOs keeps the user's value.
        if (this.parameters.isEnable_maclite()) {
            this.parameters
                    .setValue(IEthernetCoreParameter.EParameters.ENABLE_ENA.toString(), 32);
        } else {
            if (this.parameters.isEnable_fifoless()) {
                this.parameters.setValue(
                        IEthernetCoreParameter.EParameters.ENABLE_ENA.toString(), 8);
            }
        }
        // The RAM type check runs last because it relies on the ramType enabled state and the
        // useMAC value set above.
        result &= validateRamType();

        return result;
    }


    /**
     * Interface configuration depends on MII/GMII, Transceiver Type, and RGMII
     *
     * @return always true;
     */
    protected boolean validateInterfaceConfiguration() {

        // The PHY identifier and the SGMII option both exist only with PCS.
        this.getParameterDescriptor(IEthernetCoreParameter.EParameters.PHY_IDENTIFIER).setEnabled(parameters.isUsePCS());

        if (this.parameters.isUsePCS()) {
            setEnable(IEthernetCoreParameter.EParameters.ENABLE_SGMII);
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.ENABLE_SGMII);
        }

        this.parameters.getDeviceFamily();
        /** Power down export of the embedded transceiver */
        if (this.parameters.isIfPCSuseEmbeddedSerdes()) {
            if(PhyIpUtils.ifUsePhyIp(this.parameters)){
                setDisabledAndClear(IEthernetCoreParameter.EParameters.EXPORT_PWRDN);
            }
            else{
                if (this.parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.GXB) {
                    if (this.parameters.getMax_channels() > 1) {
                        setDisabledAndSelect(IEthernetCoreParameter.EParameters.EXPORT_PWRDN);
                    } else {
                        setEnable(IEthernetCoreParameter.EParameters.EXPORT_PWRDN);
                    }
                }
                else{
                    setDisabledAndClear(IEthernetCoreParameter.EParameters.EXPORT_PWRDN);
                }
            }
        } else {
            setDisabledAndClear(IEthernetCoreParameter.EParameters.EXPORT_PWRDN);
        }

        // The calibration block clock export is off for LVDS_IO, for PHY IP and without embedded
        // SERDES. For a non-LVDS transceiver without PHY IP it is forced on.
        if (this.parameters.isIfPCSuseEmbeddedSerdes()) {
            if (this.parameters.getTransceiver_type() == IEthernetCoreParameter.TransceiverType.LVDS_IO) {
                /** LVDS_IO always unchecked */
                if (this.parameters.isExport_calblkclk()) {
                    this.parameters.getModuleCore().setValue(
                            IEthernetCoreParameter.EParameters.EXPORT_CALBLKCLK.toString(), false);
                }
            }
            else{
                if(PhyIpUtils.ifUsePhyIp(this.parameters)){
                    if (this.parameters.isExport_calblkclk()) {
                        this.parameters.getModuleCore().setValue(
                                IEthernetCoreParameter.EParameters.EXPORT_CALBLKCLK.toString(), false);
                    }
                }
                else{
                    if (this.parameters.isExport_calblkclk() == false) {
                        this.parameters.getModuleCore().setValue(
                                IEthernetCoreParameter.EParameters.EXPORT_CALBLKCLK.toString(), true);
                    }
                }
            }
        } else {
            if (this.parameters.isExport_calblkclk()) {
                this.parameters.getModuleCore().setValue(
                        IEthernetCoreParameter.EParameters.EXPORT_CALBLKCLK.toString(), false);
            }
        }

        /** Generate information message here if required */
        this.m = Message.create(EMessageID.ValidationRelated);
        this.m.setLevel(EMessageLevel.Info);
        this.m.setObject(parameters.getModuleCore());

        // With multiple channels and PCS, a note is logged that all channels share the same PHY
        // ID.
        if (this.parameters.isEnable_multi_channel() & this.parameters.isUsePCS()) {
            this.m.setProblemDescription(EthernetMessages.SAME_PHY_ID.toString());
            this.logger.receiveMessage(this.m);
        }

        return true;
    }

	/**
     * Sets the legal core variation values: MAC, MAC & PCS, SMALL_MAC_GIGE
     * and SMALL_MAC_10_100, with MAC as the default.
     */
    protected void setCoreVariationEnum() {
        // rangePCS is not added, so PCS_ONLY is not among the offered variations, even though
        // setMiiGmiiRgmiiInterface has a case for it.
        ITseParameterDescriptor pd = this.getParameterDescriptor(IEthernetCoreParameter.EParameters.CORE_VARIATION);
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();
        
        ranges.add(this.rangeMAC);
        ranges.add(this.rangeMAC_PCS);
        ranges.add(this.rangeSmallMacGige);
        ranges.add(this.rangeSmallMac10100);
        
        pd.setLegalRanges(ranges);
        pd.setDefaultValue(this.rangeMAC);
    }

    /**
     * Sets the legal MII/GMII/RGMII interface values for the selected core
     * variation and corrects the current interface if it is not legal.
     */
    protected void setMiiGmiiRgmiiInterface() {
        ITseParameterDescriptor pd = this.getParameterDescriptor(IEthernetCoreParameter.EParameters.IF_GMII);
        Collection<IParameterDescriptor.Range> ranges = new Vector<IParameterDescriptor.Range>();

        // Each variation installs its own legal interface list and default, then corrects the
        // interface only if the current value is not in that list.
        switch (this.parameters.getCore_variation()) {
            case SMALL_MAC_10_100:
                pd.setEnabled(true);
                ranges.add(this.rangeMii);
                pd.setDefaultValue(this.rangeMii);
                pd.setLegalRanges(ranges);
                // The 10/100 small MAC always uses MII, so the interface is overwritten without a
                // check.
                setInterface(IEthernetCoreParameter.MIIInterface.MII);
                break;

            case SMALL_MAC_GIGE:
                pd.setEnabled(true);
                ranges.add(this.rangeGmii);
                ranges.add(this.rangeRgmii);
                pd.setDefaultValue(this.rangeGmii);
                pd.setLegalRanges(ranges);
                // An existing GMII or RGMII choice is kept; anything else falls back to GMII.
                if (!IEthernetCoreParameter.MIIInterface.GMII
                        .equals(getInterface())
                        && !IEthernetCoreParameter.MIIInterface.RGMII
                                .equals(getInterface())) {
                    setInterface(IEthernetCoreParameter.MIIInterface.GMII);
                }
                break;

            case MAC_ONLY:
                pd.setEnabled(true);
                ranges.add(this.rangeMiiGmii);
                ranges.add(this.rangeRgmii);
                pd.setDefaultValue(this.rangeMiiGmii);
                pd.setLegalRanges(ranges);
                // MAC_ONLY keeps MII_GMII or RGMII and otherwise falls back to MII_GMII.
                if (!IEthernetCoreParameter.MIIInterface.MII_GMII
                        .equals(getInterface())
                        && !IEthernetCoreParameter.MIIInterface.RGMII
                                .equals(getInterface())) {
                    setInterface(IEthernetCoreParameter.MIIInterface.MII_GMII);
                }
                break;

            case PCS_ONLY:
                pd.setEnabled(true);
                ranges.add(this.rangeMiiGmii);
                pd.setDefaultValue(this.rangeMiiGmii);
                pd.setLegalRanges(ranges);
                setInterface(IEthernetCoreParameter.MIIInterface.MII_GMII);
                break;

            // With MAC and PCS, the interface is fixed to MII_GMII and locked, and an info message
            // is logged. The logger must therefore already be set when validate runs for this
            // variation.
            case MAC_PCS:
                pd.setEnabled(false);
                ranges.add(this.rangeMiiGmii);
                pd.setDefaultValue(this.rangeMiiGmii);
                pd.setLegalRanges(ranges);
                setInterface(IEthernetCoreParameter.MIIInterface.MII_GMII);
                
                /* information message */
                this.m = Message.create(EMessageID.ValidationRelated);
                this.m.setLevel(EMessageLevel.Info);
                this.m.setObject(parameters.getModuleCore());
                this.m.setProblemDescription(EthernetMessages.MAC_PCS_INTERNALLY_CONNECTED.toString());

                this.logger.receiveMessage(this.m);                
                break;

            // Any other variation leaves the interface descriptor and value untouched.
            default:
                break;
        }
    }

	/**
	 * Each range has the same lower and upper bound, so it stands for exactly one legal value.
	 * These instances are final and reused by every call.
	 */
	protected final ParameterDescriptor.Range rangeMAC = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_ONLY,
    			IEthernetCoreParameter.eCoreVariation.MAC_ONLY);
    
    protected final ParameterDescriptor.Range rangeMAC_PCS = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.MAC_PCS, 
    			IEthernetCoreParameter.eCoreVariation.MAC_PCS);
    
    protected final ParameterDescriptor.Range rangePCS =
            new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.PCS_ONLY,
    			IEthernetCoreParameter.eCoreVariation.PCS_ONLY);
    
    protected final ParameterDescriptor.Range rangeSmallMacGige = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.SMALL_MAC_GIGE, 
    			IEthernetCoreParameter.eCoreVariation.SMALL_MAC_GIGE);
    
    protected final ParameterDescriptor.Range rangeSmallMac10100 = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.eCoreVariation.SMALL_MAC_10_100, 
    			IEthernetCoreParameter.eCoreVariation.SMALL_MAC_10_100);
    
    protected final ParameterDescriptor.Range rangeMiiGmii = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.MIIInterface.MII_GMII, 
    			IEthernetCoreParameter.MIIInterface.MII_GMII);
    
    protected final ParameterDescriptor.Range rangeMiiRgmii = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.MIIInterface.MII_RGMII, 
    			IEthernetCoreParameter.MIIInterface.MII_RGMII);
    
    protected final ParameterDescriptor.Range rangeMii = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.MIIInterface.MII, 
    			IEthernetCoreParameter.MIIInterface.MII);
    
    protected final ParameterDescriptor.Range rangeGmii = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.MIIInterface.GMII, 
    			IEthernetCoreParameter.MIIInterface.GMII);
    
    protected final ParameterDescriptor.Range rangeRgmii = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.MIIInterface.RGMII, 
    			IEthernetCoreParameter.MIIInterface.RGMII);
    
    protected final ParameterDescriptor.Range rangeGXB = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.TransceiverType.GXB, 
    			IEthernetCoreParameter.TransceiverType.GXB);
    
    protected final ParameterDescriptor.Range rangeLVDS_IO = 
    	new ParameterDescriptor.Range(IEthernetCoreParameter.TransceiverType.LVDS_IO, 
    			IEthernetCoreParameter.TransceiverType.LVDS_IO);
    
    /** Channel counts selectable in FIFOless mode */
    protected final int[] allowed_selecteable_number_of_channel = {1,4,8,12,16,20,24};

    /**
     * The message built most recently. Each step replaces it with a new Message before filling it
     * in.
     */
    protected Message m;
    /**
     * Replaced on every validate call and read by all step and helper methods.
     */
    protected EthernetParameters parameters;

    public void setMessageLogger(IMessageLogger messageLogger) {
        this.logger = messageLogger;
    }

    /**
     * Package-private, so only classes in this package can read the logger back.
     */
    IMessageLogger getMessageLogger() {
        return this.logger;
    }

    /**
     * Both lookup overloads delegate to the retriever stored by validate. Before the first
     * validate call the retriever is null and a lookup throws.
     */
    protected ITseParameterDescriptor getParameterDescriptor(String name) {
        return coreParameterDescriptor.getParameterDescriptor(name);
    }

    protected ITseParameterDescriptor getParameterDescriptor(
            IEthernetCoreParameter.EParameters parameter) {
        return coreParameterDescriptor
                .getParameterDescriptor(parameter.toString());
    }

    protected IEthernetCoreParameter.MIIInterface getInterface() {
        return this.parameters.getIfGMII();
    }

    protected void setInterface(IEthernetCoreParameter.MIIInterface miiGmiiRgmiiInterface) {
        this.parameters.setIfGMII(miiGmiiRgmiiInterface);
    }

    protected String constructMessageUndefinedClockFrequency(
            String connectionPointName) {
        // The connection point name is wrapped in <i> tags, so the text is meant for a display
        // that renders that markup.
        return "Clock frequency must be specified for <i>"
                + connectionPointName + "</i>";
    }

    protected void displayErrorMessage(String message) {
        // Uses a local Message, so the shared field m is not changed by an error report.
        Message m = Message.create(EMessageID.ValidationRelated);
        m.setLevel(EMessageLevel.Error);
        m.setObject(this.parameters.getModuleCore());
        m.setProblemDescription(message);

        this.logger.receiveMessage(m);
    }

    protected void setEnable(IEthernetCoreParameter.EParameters parameter) {
        this.getParameterDescriptor(parameter.toString()).setEnabled(true);
    }

    
    protected void setDisabled(IEthernetCoreParameter.EParameters parameter) {
        this.getParameterDescriptor(parameter.toString()).setEnabled(false);
    }

    
    /**
     * Always disables the option, but resets the value to false only for boolean descriptors;
     * options of other types keep their value.
     */
    protected void setDisabledAndClear(IEthernetCoreParameter.EParameters parameter) {
        this.getParameterDescriptor(parameter.toString()).setEnabled(false);
        if (boolean.class.equals(this.getParameterDescriptor(parameter.toString()).getType())) {
            this.parameters.getModuleCore().setValue(parameter.toString(), false);
        }
    }

    
    /**
     * Counterpart of setDisabledAndClear: it locks a boolean option in the selected state by
     * setting it to true.
     */
    protected void setDisabledAndSelect(IEthernetCoreParameter.EParameters parameter) {
        this.getParameterDescriptor(parameter.toString()).setEnabled(false);
        if (boolean.class.equals(this.getParameterDescriptor(parameter.toString()).getType())) {
            this.parameters.getModuleCore().setValue(parameter.toString(), true);
        }
    }

    
    protected void setEnable(String parameter) {
        this.getParameterDescriptor(parameter).setEnabled(true);
    }

    
    protected void setDisabled(String parameter) {
        this.getParameterDescriptor(parameter).setEnabled(false);
    }

    
    /**
     * String-named variant with the same rule: the option is disabled, and its value is cleared
     * only when the descriptor's type is boolean.
     */
    protected void setDisabledAndClear(String parameter) {
        this.getParameterDescriptor(parameter).setEnabled(false);
        if (boolean.class.equals(this.getParameterDescriptor(parameter).getType())) {
            this.parameters.getModuleCore().setValue(parameter, false);
        }
    }


    /**
     * Stays null until the first validate call with a non-null retriever, and every descriptor
     * lookup depends on it.
     */
    protected ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
    protected IMessageLogger logger;
}
