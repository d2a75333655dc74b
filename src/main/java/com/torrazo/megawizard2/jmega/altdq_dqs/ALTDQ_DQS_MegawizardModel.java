/*
 * Declares the accessor surface of the ALTDQ_DQS wizard model as an interface built on
 * JRIMegaWizardModel, with no state or logic of its own. A caller reads a setting or port by
 * calling its getter, which returns a JR property object. It replaces that setting or port by
 * passing an object of the same type to the matching setter. Storage, value checks and any links
 * between settings live in implementing classes, so this interface imposes no call order. The
 * declarations run as mostly string parameters, then integer parameters, then ports.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.jrproperty.JRIntegerParameter;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRStringParameter;
import com.torrazo.megawizard2.mwinterfaces.JRIMegaWizardModel;

/**
 * This is the model contract for the ALTDQ_DQS wizard. Every parameter and port is exposed as a
 * matching get/set pair of JR property objects, and an implementer must supply both halves for
 * each name. Parameters use JRStringParameter unless they hold a count or a numeric phase setting,
 * which use JRIntegerParameter. Ports use JRPort. Adding or renaming any pair here forces a
 * matching change in every class that implements this interface. The public and abstract modifiers
 * are implicit for interface methods, so dropping them changes nothing.
 */
public abstract interface ALTDQ_DQS_MegawizardModel extends JRIMegaWizardModel
{
    /**
     * String-typed parameters begin here. Even on/off settings such as USE_HALF_RATE and the USE_*
     * group are JRStringParameter rather than a boolean type, so readers compare their text
     * values.
     */
    public abstract JRStringParameter getADD_MEM_FITTER_GROUP_ASSIGNMENTS();
    /**
     * The setter takes a whole JRStringParameter object rather than a raw string. A caller that
     * wants a new ADD_MEM_FITTER_GROUP_ASSIGNMENTS value either works through the object it got
     * from the getter or passes a replacement object here. The interface sets no rule for a null
     * argument, so each implementation decides how null is treated.
     */
    public abstract void setADD_MEM_FITTER_GROUP_ASSIGNMENTS(JRStringParameter parameter);
    /**
     * Each getter in this interface takes no arguments and returns the same class that its setter
     * accepts. A value read from one model can therefore be handed directly to the setter of the
     * same name on another model of this type, and the types will match.
     */
    public abstract JRStringParameter getDELAY_BUFFER_MODE();
    public abstract void setDELAY_BUFFER_MODE(JRStringParameter parameter);
    /**
     * USE_HALF_RATE is a string setting. Port accessors whose names carry an hr_ part, such as
     * bidir_dq_hr_output_data_in, are declared beside their counterparts without hr_. Nothing in
     * this interface ties those ports to this setting.
     */
    public abstract JRStringParameter getUSE_HALF_RATE();
    public abstract void setUSE_HALF_RATE(JRStringParameter parameter);
    public abstract JRStringParameter getDELAY_DQS_ENABLE_BY_HALF_CYCLE();
    public abstract void setDELAY_DQS_ENABLE_BY_HALF_CYCLE(JRStringParameter parameter);
    /**
     * INTENDED_DEVICE_FAMILY is free text held in a JRStringParameter. The interface declares no
     * list of allowed values, so any check on the family name happens wherever the parameter
     * object is built or read, not here.
     */
    public abstract JRStringParameter getINTENDED_DEVICE_FAMILY();
    public abstract void setINTENDED_DEVICE_FAMILY(JRStringParameter parameter);
    public abstract JRStringParameter getDM_LOC();
    public abstract void setDM_LOC(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_HALF_RATE_USE_DATAOUTBYPASS();
    public abstract void setDQ_HALF_RATE_USE_DATAOUTBYPASS(JRStringParameter parameter);
    /**
     * The DQ input register settings come as async mode, clock source, mode, power-up, sync mode
     * and clock-n use. TYPE sits inside this run between clock source and mode. The DQ OE and
     * output registers, and the DQS OE and output registers further down, each repeat only the
     * four names async mode, mode, power-up and sync mode. A setting added to one register group
     * has no counterpart in the others unless it is added there too.
     */
    public abstract JRStringParameter getDQ_INPUT_REG_ASYNC_MODE();
    public abstract void setDQ_INPUT_REG_ASYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_INPUT_REG_CLK_SOURCE();
    public abstract void setDQ_INPUT_REG_CLK_SOURCE(JRStringParameter parameter);
    /**
     * getTYPE and setTYPE are a separate pair from getLPM_TYPE and setLPM_TYPE further down. Both
     * pairs use JRStringParameter, so the compiler will not flag a call to the wrong one. A change
     * meant for one name has to go through its own accessor.
     */
    public abstract JRStringParameter getTYPE();
    public abstract void setTYPE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_INPUT_REG_MODE();
    public abstract void setDQ_INPUT_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_INPUT_REG_POWER_UP();
    public abstract void setDQ_INPUT_REG_POWER_UP(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_INPUT_REG_SYNC_MODE();
    public abstract void setDQ_INPUT_REG_SYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_INPUT_REG_USE_CLKN();
    public abstract void setDQ_INPUT_REG_USE_CLKN(JRStringParameter parameter);
    /**
     * The DQ_IPA_* strings cover the input cycle delay, phase transfer register, output register
     * bypass and phase inversion. Related names sit elsewhere: DQ_IPA_PHASE_SETTING is in the
     * integer block, and USE_DQ_IPA and USE_DQ_IPA_PHASECTRLIN are among the switches. Each has
     * its own accessor pair, so changing one leaves the others as they were.
     */
    public abstract JRStringParameter getDQ_IPA_ADD_INPUT_CYCLE_DELAY();
    public abstract void setDQ_IPA_ADD_INPUT_CYCLE_DELAY(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_IPA_ADD_PHASE_TRANSFER_REG();
    public abstract void setDQ_IPA_ADD_PHASE_TRANSFER_REG(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_IPA_BYPASS_OUTPUT_REGISTER();
    public abstract void setDQ_IPA_BYPASS_OUTPUT_REGISTER(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_IPA_INVERT_PHASE();
    public abstract void setDQ_IPA_INVERT_PHASE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OE_REG_ASYNC_MODE();
    public abstract void setDQ_OE_REG_ASYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OE_REG_MODE();
    public abstract void setDQ_OE_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OE_REG_POWER_UP();
    public abstract void setDQ_OE_REG_POWER_UP(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OE_REG_SYNC_MODE();
    public abstract void setDQ_OE_REG_SYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OUTPUT_REG_ASYNC_MODE();
    public abstract void setDQ_OUTPUT_REG_ASYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OUTPUT_REG_MODE();
    public abstract void setDQ_OUTPUT_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OUTPUT_REG_POWER_UP();
    public abstract void setDQ_OUTPUT_REG_POWER_UP(JRStringParameter parameter);
    public abstract JRStringParameter getDQ_OUTPUT_REG_SYNC_MODE();
    public abstract void setDQ_OUTPUT_REG_SYNC_MODE(JRStringParameter parameter);
    /**
     * DQ_RESYNC_REG_MODE is the only resync register setting. Unlike the input, OE and output
     * registers, it has no async, sync or power-up strings. The port with the related name is
     * dq_resync_reg_clk, declared among the unprefixed clock ports.
     */
    public abstract JRStringParameter getDQ_RESYNC_REG_MODE();
    public abstract void setDQ_RESYNC_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_CTRL_LATCHES_ENABLE();
    public abstract void setDQS_CTRL_LATCHES_ENABLE(JRStringParameter parameter);
    /**
     * The ports core_delayctrlin and dll_delayctrlin are both declared whatever this string holds.
     * The interface makes neither accessor depend on DQS_DELAY_CHAIN_DELAYCTRLIN_SOURCE. Any
     * selection between them based on this value happens outside these declarations.
     */
    public abstract JRStringParameter getDQS_DELAY_CHAIN_DELAYCTRLIN_SOURCE();
    public abstract void setDQS_DELAY_CHAIN_DELAYCTRLIN_SOURCE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_DQSN_MODE();
    public abstract void setDQS_DQSN_MODE(JRStringParameter parameter);
    /**
     * The DQS_ENABLE_CTRL_* strings share a prefix with DQS_ENABLE_CTRL_PHASE_SETTING in the
     * integer block and with the USE_DQS_ENABLE_CTRL switches, but they sit in three separate
     * places. Code that gathers every enable-control setting has to visit all three. A rename in
     * one place does not carry over to the others.
     */
    public abstract JRStringParameter getDQS_ENABLE_CTRL_ADD_PHASE_TRANSFER_REG();
    public abstract void setDQS_ENABLE_CTRL_ADD_PHASE_TRANSFER_REG(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_ENABLE_CTRL_INVERT_PHASE();
    public abstract void setDQS_ENABLE_CTRL_INVERT_PHASE(JRStringParameter parameter);
    /**
     * DQS_INPUT_FREQUENCY is a string parameter, unlike the integer counts and phase settings
     * further down. Any code that needs it as a number has to parse the text itself.
     */
    public abstract JRStringParameter getDQS_INPUT_FREQUENCY();
    /**
     * The setter accepts any JRStringParameter. The type check here therefore ends at the object
     * class and does not keep non-numeric text out of the frequency.
     */
    public abstract void setDQS_INPUT_FREQUENCY(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OE_REG_ASYNC_MODE();
    public abstract void setDQS_OE_REG_ASYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OE_REG_MODE();
    public abstract void setDQS_OE_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OE_REG_POWER_UP();
    public abstract void setDQS_OE_REG_POWER_UP(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OE_REG_SYNC_MODE();
    public abstract void setDQS_OE_REG_SYNC_MODE(JRStringParameter parameter);
    /**
     * getOffsetctrlin is declared among the unprefixed ports whatever DQS_OFFSETCTRL_ENABLE holds.
     * No declaration here links the port accessor to this string setting.
     */
    public abstract JRStringParameter getDQS_OFFSETCTRL_ENABLE();
    public abstract void setDQS_OFFSETCTRL_ENABLE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OUTPUT_REG_ASYNC_MODE();
    public abstract void setDQS_OUTPUT_REG_ASYNC_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OUTPUT_REG_MODE();
    public abstract void setDQS_OUTPUT_REG_MODE(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OUTPUT_REG_POWER_UP();
    public abstract void setDQS_OUTPUT_REG_POWER_UP(JRStringParameter parameter);
    public abstract JRStringParameter getDQS_OUTPUT_REG_SYNC_MODE();
    public abstract void setDQS_OUTPUT_REG_SYNC_MODE(JRStringParameter parameter);
    /**
     * DQS_PHASE_SHIFT is the only JRIntegerParameter among the leading block of string settings.
     * Changing its type changes the signatures of both accessors and breaks every implementing
     * class.
     */
    public abstract JRIntegerParameter getDQS_PHASE_SHIFT();
    /**
     * Passing a JRStringParameter here fails to compile. Code that builds parameter objects for
     * this leading block has to create a JRIntegerParameter for this one name, even though the
     * names around it are all strings.
     */
    public abstract void setDQS_PHASE_SHIFT(JRIntegerParameter parameter);
    /**
     * IO_CLOCK_DIVIDER_CLK_SOURCE and IO_CLOCK_DIVIDER_INVERT_PHASE are strings.
     * IO_CLOCK_DIVIDER_PHASE_SETTING and NUMBER_OF_CLK_DIVIDER are integers in the later block,
     * and the USE_IO_CLOCK_DIVIDER_* switches sit between them. Reading every clock-divider
     * setting means visiting accessors spread across the interface.
     */
    public abstract JRStringParameter getIO_CLOCK_DIVIDER_CLK_SOURCE();
    public abstract void setIO_CLOCK_DIVIDER_CLK_SOURCE(JRStringParameter parameter);
    public abstract JRStringParameter getIO_CLOCK_DIVIDER_INVERT_PHASE();
    public abstract void setIO_CLOCK_DIVIDER_INVERT_PHASE(JRStringParameter parameter);
    public abstract JRStringParameter getLEVEL_DQS_ENABLE();
    public abstract void setLEVEL_DQS_ENABLE(JRStringParameter parameter);
    /**
     * OCT_REG_MODE shares its name with the oct_reg_clk and hr_oct_reg_clk port accessors.
     * USE_DYNAMIC_OCT and USE_OCT_DELAY_CHAIN1 and 2 are separate switches further down. Each is
     * its own accessor pair, and none of them depends on another within this interface.
     */
    public abstract JRStringParameter getOCT_REG_MODE();
    public abstract void setOCT_REG_MODE(JRStringParameter parameter);
    /**
     * QVLD_LOC is declared apart from USE_QVLD, as DM_LOC is declared apart from USE_DM near the
     * top. Each name has its own accessor pair, so setting one of a pair does not change the
     * other.
     */
    public abstract JRStringParameter getQVLD_LOC();
    public abstract void setQVLD_LOC(JRStringParameter parameter);
    public abstract JRStringParameter getRLDRAMII_MODE();
    public abstract void setRLDRAMII_MODE(JRStringParameter parameter);
    /**
     * USE_DM opens the run of USE_* switches. Each switch is its own JRStringParameter, so nothing
     * declared here rules out combinations of values across switches. The types allow any mix of
     * the text values they hold.
     */
    public abstract JRStringParameter getUSE_DM();
    public abstract void setUSE_DM(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_INPUT_DELAY_CHAIN();
    public abstract void setUSE_DQ_INPUT_DELAY_CHAIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_IPA();
    public abstract void setUSE_DQ_IPA(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_IPA_PHASECTRLIN();
    public abstract void setUSE_DQ_IPA_PHASECTRLIN(JRStringParameter parameter);
    /**
     * The DQ OE and output delay chains come as numbered accessor pairs, 1 and 2, rather than one
     * indexed accessor. The same 1 and 2 split appears for the DQS OE, DQS output and OCT delay
     * chains. A third chain would need a new pair in each of those places.
     */
    public abstract JRStringParameter getUSE_DQ_OE_DELAY_CHAIN1();
    public abstract void setUSE_DQ_OE_DELAY_CHAIN1(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_OE_DELAY_CHAIN2();
    public abstract void setUSE_DQ_OE_DELAY_CHAIN2(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_OE_PATH();
    public abstract void setUSE_DQ_OE_PATH(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_OUTPUT_DELAY_CHAIN1();
    public abstract void setUSE_DQ_OUTPUT_DELAY_CHAIN1(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQ_OUTPUT_DELAY_CHAIN2();
    public abstract void setUSE_DQ_OUTPUT_DELAY_CHAIN2(JRStringParameter parameter);
    /**
     * The USE_DQS_* switches mirror several DQ switches with DQS in place of DQ. Some have no DQ
     * counterpart, such as USE_DQS_ENABLE_CTRL, USE_DQS_INPUT_PATH and USE_DQS_OUTPUT_PATH, so the
     * two switch sets are not one-to-one.
     */
    public abstract JRStringParameter getUSE_DQS();
    public abstract void setUSE_DQS(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_DELAY_CHAIN();
    public abstract void setUSE_DQS_DELAY_CHAIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_DELAY_CHAIN_PHASECTRLIN();
    public abstract void setUSE_DQS_DELAY_CHAIN_PHASECTRLIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_ENABLE();
    public abstract void setUSE_DQS_ENABLE(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_ENABLE_CTRL();
    public abstract void setUSE_DQS_ENABLE_CTRL(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_ENABLE_CTRL_PHASECTRLIN();
    public abstract void setUSE_DQS_ENABLE_CTRL_PHASECTRLIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_INPUT_DELAY_CHAIN();
    public abstract void setUSE_DQS_INPUT_DELAY_CHAIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_INPUT_PATH();
    public abstract void setUSE_DQS_INPUT_PATH(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OE_DELAY_CHAIN1();
    public abstract void setUSE_DQS_OE_DELAY_CHAIN1(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OE_DELAY_CHAIN2();
    public abstract void setUSE_DQS_OE_DELAY_CHAIN2(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OE_PATH();
    public abstract void setUSE_DQS_OE_PATH(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OUTPUT_DELAY_CHAIN1();
    public abstract void setUSE_DQS_OUTPUT_DELAY_CHAIN1(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OUTPUT_DELAY_CHAIN2();
    public abstract void setUSE_DQS_OUTPUT_DELAY_CHAIN2(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQS_OUTPUT_PATH();
    public abstract void setUSE_DQS_OUTPUT_PATH(JRStringParameter parameter);
    /**
     * USE_DQSBUSOUT_DELAY_CHAIN and USE_DQSENABLE_DELAY_CHAIN join DQS to the next word without an
     * underscore, unlike USE_DQS_DELAY_CHAIN. Any lookup that builds accessor names from text must
     * spell these two exactly as declared.
     */
    public abstract JRStringParameter getUSE_DQSBUSOUT_DELAY_CHAIN();
    public abstract void setUSE_DQSBUSOUT_DELAY_CHAIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DQSENABLE_DELAY_CHAIN();
    public abstract void setUSE_DQSENABLE_DELAY_CHAIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_DYNAMIC_OCT();
    public abstract void setUSE_DYNAMIC_OCT(JRStringParameter parameter);
    /**
     * USE_IO_CLOCK_DIVIDER_MASTERIN and USE_IO_CLOCK_DIVIDER_SLAVEOUT share names with the
     * io_clock_divider_masterin and io_clock_divider_slaveout port accessors. Those port accessors
     * are declared regardless of what the two switches hold.
     */
    public abstract JRStringParameter getUSE_IO_CLOCK_DIVIDER_MASTERIN();
    public abstract void setUSE_IO_CLOCK_DIVIDER_MASTERIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_IO_CLOCK_DIVIDER_SLAVEOUT();
    public abstract void setUSE_IO_CLOCK_DIVIDER_SLAVEOUT(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_IO_CLOCK_DIVIDER_PHASECTRLIN();
    public abstract void setUSE_IO_CLOCK_DIVIDER_PHASECTRLIN(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_OCT_DELAY_CHAIN1();
    public abstract void setUSE_OCT_DELAY_CHAIN1(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_OCT_DELAY_CHAIN2();
    public abstract void setUSE_OCT_DELAY_CHAIN2(JRStringParameter parameter);
    public abstract JRStringParameter getUSE_QVLD();
    public abstract void setUSE_QVLD(JRStringParameter parameter);
    /**
     * LPM_HINT and LPM_TYPE are string parameters declared alongside the ALTDQ_DQS-specific
     * settings and are accessed the same way.
     */
    public abstract JRStringParameter getLPM_HINT();
    public abstract void setLPM_HINT(JRStringParameter parameter);
    public abstract JRStringParameter getLPM_TYPE();
    public abstract void setLPM_TYPE(JRStringParameter parameter);
    /**
     * From here on the parameters are integers: the NUMBER_OF_* counts, followed by phase settings
     * for the IO clock divider, the DQ IPA, the DQS delay chain and the DQS enable control.
     */
    public abstract JRIntegerParameter getNUMBER_OF_BIDIR_DQ();
    /**
     * NUMBER_OF_BIDIR_DQ, NUMBER_OF_INPUT_DQ and NUMBER_OF_OUTPUT_DQ are separate counts. Each
     * shares its name with the bidir_dq, input_dq or output_dq port group. No total and no
     * cross-check between the counts are declared here.
     */
    public abstract void setNUMBER_OF_BIDIR_DQ(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getNUMBER_OF_DQS();
    public abstract void setNUMBER_OF_DQS(JRIntegerParameter parameter);
    /**
     * Among the dm, dk, dkn and qvld port groups, only dk has a count parameter in this interface.
     * The dkn group, which repeats the dk ports, has no NUMBER_OF_ name of its own.
     */
    public abstract JRIntegerParameter getNUMBER_OF_DK();
    public abstract void setNUMBER_OF_DK(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getNUMBER_OF_INPUT_DQ();
    public abstract void setNUMBER_OF_INPUT_DQ(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getNUMBER_OF_OUTPUT_DQ();
    public abstract void setNUMBER_OF_OUTPUT_DQ(JRIntegerParameter parameter);
    /**
     * IO_CLOCK_DIVIDER_PHASE_SETTING sits between count parameters rather than with the other
     * phase settings. NUMBER_OF_CLK_DIVIDER spells CLK_DIVIDER where related names use
     * IO_CLOCK_DIVIDER, so a search on one spelling misses the other.
     */
    public abstract JRIntegerParameter getIO_CLOCK_DIVIDER_PHASE_SETTING();
    public abstract void setIO_CLOCK_DIVIDER_PHASE_SETTING(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getNUMBER_OF_CLK_DIVIDER();
    public abstract void setNUMBER_OF_CLK_DIVIDER(JRIntegerParameter parameter);
    /**
     * No range is declared for DQ_IPA_PHASE_SETTING or the two DQS phase settings that follow. The
     * JRIntegerParameter type carries no bounds in this interface, so any limits on these values
     * are not visible here.
     */
    public abstract JRIntegerParameter getDQ_IPA_PHASE_SETTING();
    public abstract void setDQ_IPA_PHASE_SETTING(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getDQS_DELAY_CHAIN_PHASE_SETTING();
    public abstract void setDQS_DELAY_CHAIN_PHASE_SETTING(JRIntegerParameter parameter);
    public abstract JRIntegerParameter getDQS_ENABLE_CTRL_PHASE_SETTING();
    public abstract void setDQS_ENABLE_CTRL_PHASE_SETTING(JRIntegerParameter parameter);
    /**
     * Port accessors begin here, grouped by name prefix: bidir_dq, then shared configuration and
     * clock ports, then dqs and dqsn, then input_dq, the clock divider, OCT and output_dq, and
     * finally qvld, dm, dk and dkn.
     */
    public abstract JRPort getBidir_dq_areset();
    /**
     * Port accessors follow get or set with a lowercase name that starts with a capital, such as
     * getBidir_dq_areset. Parameter accessors keep the all-uppercase name, such as
     * getNUMBER_OF_DQS. The case of the first letters after get or set therefore tells the two
     * kinds apart.
     */
    public abstract void setBidir_dq_areset(JRPort port);
    public abstract JRPort getBidir_dq_hr_input_data_out();
    public abstract void setBidir_dq_hr_input_data_out(JRPort port);
    public abstract JRPort getBidir_dq_hr_oe_in();
    public abstract void setBidir_dq_hr_oe_in(JRPort port);
    /**
     * The bidir_dq group declares input-side data ports, output-side data ports and both oe_in and
     * oe_out. Among the three DQ groups it alone carries both directions. input_dq and output_dq
     * each carry one side.
     */
    public abstract JRPort getBidir_dq_hr_output_data_in();
    public abstract void setBidir_dq_hr_output_data_in(JRPort port);
    public abstract JRPort getBidir_dq_input_data_in();
    public abstract void setBidir_dq_input_data_in(JRPort port);
    public abstract JRPort getBidir_dq_input_data_out();
    public abstract void setBidir_dq_input_data_out(JRPort port);
    /**
     * The _high and _low data ports are separate accessors from the plain input_data_out port, so
     * each needs its own pair in an implementation.
     */
    public abstract JRPort getBidir_dq_input_data_out_high();
    public abstract void setBidir_dq_input_data_out_high(JRPort port);
    public abstract JRPort getBidir_dq_input_data_out_low();
    public abstract void setBidir_dq_input_data_out_low(JRPort port);
    /**
     * io_config_ena appears in the bidir_dq, dqs, dqsn, input_dq and output_dq groups but not in
     * qvld, dm, dk or dkn. The unprefixed config_clk, config_datain and config_update ports sit
     * after the bidir_dq group.
     */
    public abstract JRPort getBidir_dq_io_config_ena();
    public abstract void setBidir_dq_io_config_ena(JRPort port);
    public abstract JRPort getBidir_dq_oct_out();
    public abstract void setBidir_dq_oct_out(JRPort port);
    public abstract JRPort getBidir_dq_oe_in();
    public abstract void setBidir_dq_oe_in(JRPort port);
    public abstract JRPort getBidir_dq_oe_out();
    public abstract void setBidir_dq_oe_out(JRPort port);
    public abstract JRPort getBidir_dq_output_data_in();
    public abstract void setBidir_dq_output_data_in(JRPort port);
    public abstract JRPort getBidir_dq_output_data_in_high();
    public abstract void setBidir_dq_output_data_in_high(JRPort port);
    public abstract JRPort getBidir_dq_output_data_in_low();
    public abstract void setBidir_dq_output_data_in_low(JRPort port);
    public abstract JRPort getBidir_dq_output_data_out();
    public abstract void setBidir_dq_output_data_out(JRPort port);
    /**
     * Each port group named after a pin set (bidir_dq, dqs, dqsn, input_dq, output_dq, qvld, dm,
     * dk, dkn) declares both an areset and an sreset accessor. The io_clock_divider ports have
     * neither.
     */
    public abstract JRPort getBidir_dq_sreset();
    public abstract void setBidir_dq_sreset(JRPort port);
    /**
     * These configuration and delay-control ports carry no pin-group prefix and sit between the
     * bidir_dq and dqs groups.
     */
    public abstract JRPort getConfig_clk();
    public abstract void setConfig_clk(JRPort port);
    public abstract JRPort getConfig_datain();
    public abstract void setConfig_datain(JRPort port);
    public abstract JRPort getConfig_update();
    public abstract void setConfig_update(JRPort port);
    public abstract JRPort getCore_delayctrlin();
    public abstract void setCore_delayctrlin(JRPort port);
    public abstract JRPort getDll_delayctrlin();
    public abstract void setDll_delayctrlin(JRPort port);
    /**
     * The dq_ clock and clock-enable ports carry no bidir, input or output prefix. There is one
     * accessor per register clock rather than one per DQ group, so all three DQ groups are
     * described through the same clock accessors.
     */
    public abstract JRPort getDq_hr_output_reg_clk();
    public abstract void setDq_hr_output_reg_clk(JRPort port);
    public abstract JRPort getDq_input_reg_clk();
    public abstract void setDq_input_reg_clk(JRPort port);
    public abstract JRPort getDq_input_reg_clkena();
    public abstract void setDq_input_reg_clkena(JRPort port);
    public abstract JRPort getDq_resync_reg_clk();
    public abstract void setDq_resync_reg_clk(JRPort port);
    public abstract JRPort getDq_ipa_clk();
    public abstract void setDq_ipa_clk(JRPort port);
    public abstract JRPort getDq_output_reg_clk();
    public abstract void setDq_output_reg_clk(JRPort port);
    public abstract JRPort getDq_output_reg_clkena();
    public abstract void setDq_output_reg_clkena(JRPort port);
    public abstract JRPort getDqs_areset();
    public abstract void setDqs_areset(JRPort port);
    public abstract JRPort getDqs_bus_out();
    public abstract void setDqs_bus_out(JRPort port);
    /**
     * dqs_config_ena and dqs_io_config_ena are two distinct port accessors in the dqs group. The
     * dqsn group declares only the io_config_ena form, so the two groups do not match on this
     * point.
     */
    public abstract JRPort getDqs_config_ena();
    public abstract void setDqs_config_ena(JRPort port);
    /**
     * The enable-control half-rate inputs are spelled hr_datainhi and hr_datainlo, with no
     * underscore before hi or lo. This differs from the output_data_in_high and output_data_in_low
     * naming used elsewhere, and name-based lookups must use the spelling as declared.
     */
    public abstract JRPort getDqs_enable_ctrl_clk();
    public abstract void setDqs_enable_ctrl_clk(JRPort port);
    public abstract JRPort getDqs_enable_ctrl_hr_datainhi();
    public abstract void setDqs_enable_ctrl_hr_datainhi(JRPort port);
    public abstract JRPort getDqs_enable_ctrl_hr_datainlo();
    public abstract void setDqs_enable_ctrl_hr_datainlo(JRPort port);
    public abstract JRPort getDqs_enable_ctrl_in();
    public abstract void setDqs_enable_ctrl_in(JRPort port);
    /**
     * dqs_enable_in and dqs_enable_ctrl_in are separate ports with separate accessors, even though
     * their names differ only by ctrl. Swapping one for the other still compiles, since both take
     * and return JRPort.
     */
    public abstract JRPort getDqs_enable_in();
    public abstract void setDqs_enable_in(JRPort port);
    public abstract JRPort getDqs_hr_oe_in();
    public abstract void setDqs_hr_oe_in(JRPort port);
    public abstract JRPort getDqs_hr_output_data_in();
    public abstract void setDqs_hr_output_data_in(JRPort port);
    public abstract JRPort getDqs_hr_output_reg_clk();
    public abstract void setDqs_hr_output_reg_clk(JRPort port);
    public abstract JRPort getDqs_input_data_in();
    public abstract void setDqs_input_data_in(JRPort port);
    public abstract JRPort getDqs_input_data_out();
    public abstract void setDqs_input_data_out(JRPort port);
    public abstract JRPort getDqs_io_config_ena();
    public abstract void setDqs_io_config_ena(JRPort port);
    public abstract JRPort getDqs_oct_out();
    public abstract void setDqs_oct_out(JRPort port);
    public abstract JRPort getDqs_oe_in();
    public abstract void setDqs_oe_in(JRPort port);
    public abstract JRPort getDqs_oe_out();
    public abstract void setDqs_oe_out(JRPort port);
    public abstract JRPort getDqs_output_data_in();
    public abstract void setDqs_output_data_in(JRPort port);
    public abstract JRPort getDqs_output_data_in_high();
    public abstract void setDqs_output_data_in_high(JRPort port);
    public abstract JRPort getDqs_output_data_in_low();
    public abstract void setDqs_output_data_in_low(JRPort port);
    public abstract JRPort getDqs_output_data_out();
    public abstract void setDqs_output_data_out(JRPort port);
    /**
     * The dqs group has its own output_reg_clk, output_reg_clkena and hr_output_reg_clk accessors.
     * The matching DQ clocks are unprefixed, such as dq_output_reg_clk, and dqsn declares no
     * clocks of its own.
     */
    public abstract JRPort getDqs_output_reg_clk();
    public abstract void setDqs_output_reg_clk(JRPort port);
    public abstract JRPort getDqs_output_reg_clkena();
    public abstract void setDqs_output_reg_clkena(JRPort port);
    public abstract JRPort getDqs_sreset();
    public abstract void setDqs_sreset(JRPort port);
    /**
     * The dqsn group repeats most of the dqs data, reset, output-enable and OCT ports. It declares
     * no clock, clock-enable or enable-control ports of its own.
     */
    public abstract JRPort getDqsn_areset();
    public abstract void setDqsn_areset(JRPort port);
    public abstract JRPort getDqsn_bus_out();
    public abstract void setDqsn_bus_out(JRPort port);
    public abstract JRPort getDqsn_hr_oe_in();
    public abstract void setDqsn_hr_oe_in(JRPort port);
    public abstract JRPort getDqsn_hr_output_data_in();
    public abstract void setDqsn_hr_output_data_in(JRPort port);
    public abstract JRPort getDqsn_input_data_in();
    public abstract void setDqsn_input_data_in(JRPort port);
    public abstract JRPort getDqsn_input_data_out();
    public abstract void setDqsn_input_data_out(JRPort port);
    public abstract JRPort getDqsn_io_config_ena();
    public abstract void setDqsn_io_config_ena(JRPort port);
    public abstract JRPort getDqsn_oct_out();
    public abstract void setDqsn_oct_out(JRPort port);
    public abstract JRPort getDqsn_oe_in();
    public abstract void setDqsn_oe_in(JRPort port);
    public abstract JRPort getDqsn_oe_out();
    public abstract void setDqsn_oe_out(JRPort port);
    public abstract JRPort getDqsn_output_data_in();
    public abstract void setDqsn_output_data_in(JRPort port);
    public abstract JRPort getDqsn_output_data_in_high();
    public abstract void setDqsn_output_data_in_high(JRPort port);
    public abstract JRPort getDqsn_output_data_in_low();
    public abstract void setDqsn_output_data_in_low(JRPort port);
    public abstract JRPort getDqsn_output_data_out();
    public abstract void setDqsn_output_data_out(JRPort port);
    public abstract JRPort getDqsn_sreset();
    public abstract void setDqsn_sreset(JRPort port);
    /**
     * getDqsupdateen, getHr_oct_in and getHr_oct_reg_clk follow the dqsn group but carry no dqsn
     * prefix. They are standalone ports, not members of that group.
     */
    public abstract JRPort getDqsupdateen();
    public abstract void setDqsupdateen(JRPort port);
    /**
     * OCT inputs appear both unprefixed (oct_in, hr_oct_in) and per group (input_dq_oct_in,
     * output_dq_oct_in and their hr_ forms). bidir_dq, dqs and dqsn declare oct_out but no oct_in
     * of their own.
     */
    public abstract JRPort getHr_oct_in();
    public abstract void setHr_oct_in(JRPort port);
    public abstract JRPort getHr_oct_reg_clk();
    public abstract void setHr_oct_reg_clk(JRPort port);
    /**
     * The input_dq group carries only input-side data, OCT, configuration-enable and reset ports.
     * It has no output-data or output-enable ports.
     */
    public abstract JRPort getInput_dq_areset();
    public abstract void setInput_dq_areset(JRPort port);
    public abstract JRPort getInput_dq_hr_input_data_out();
    public abstract void setInput_dq_hr_input_data_out(JRPort port);
    public abstract JRPort getInput_dq_hr_oct_in();
    public abstract void setInput_dq_hr_oct_in(JRPort port);
    public abstract JRPort getInput_dq_input_data_in();
    public abstract void setInput_dq_input_data_in(JRPort port);
    public abstract JRPort getInput_dq_input_data_out();
    public abstract void setInput_dq_input_data_out(JRPort port);
    public abstract JRPort getInput_dq_input_data_out_high();
    public abstract void setInput_dq_input_data_out_high(JRPort port);
    public abstract JRPort getInput_dq_input_data_out_low();
    public abstract void setInput_dq_input_data_out_low(JRPort port);
    public abstract JRPort getInput_dq_io_config_ena();
    public abstract void setInput_dq_io_config_ena(JRPort port);
    public abstract JRPort getInput_dq_oct_in();
    public abstract void setInput_dq_oct_in(JRPort port);
    public abstract JRPort getInput_dq_oct_out();
    public abstract void setInput_dq_oct_out(JRPort port);
    public abstract JRPort getInput_dq_sreset();
    public abstract void setInput_dq_sreset(JRPort port);
    /**
     * The clock divider has four port pairs here: clk, clkout, masterin and slaveout.
     */
    public abstract JRPort getIo_clock_divider_clk();
    public abstract void setIo_clock_divider_clk(JRPort port);
    public abstract JRPort getIo_clock_divider_clkout();
    public abstract void setIo_clock_divider_clkout(JRPort port);
    public abstract JRPort getIo_clock_divider_masterin();
    public abstract void setIo_clock_divider_masterin(JRPort port);
    public abstract JRPort getIo_clock_divider_slaveout();
    public abstract void setIo_clock_divider_slaveout(JRPort port);
    /**
     * oct_in, oct_reg_clk and offsetctrlin follow the clock-divider ports without a prefix. Their
     * position carries no grouping meaning, because declaration order has no effect in a Java
     * interface.
     */
    public abstract JRPort getOct_in();
    public abstract void setOct_in(JRPort port);
    public abstract JRPort getOct_reg_clk();
    public abstract void setOct_reg_clk(JRPort port);
    public abstract JRPort getOffsetctrlin();
    public abstract void setOffsetctrlin(JRPort port);
    /**
     * The output_dq group carries output data, output enable, OCT, configuration-enable and reset
     * ports. It has no input-data ports, which is the mirror image of the input_dq group.
     */
    public abstract JRPort getOutput_dq_areset();
    public abstract void setOutput_dq_areset(JRPort port);
    public abstract JRPort getOutput_dq_hr_oct_in();
    public abstract void setOutput_dq_hr_oct_in(JRPort port);
    public abstract JRPort getOutput_dq_hr_oe_in();
    public abstract void setOutput_dq_hr_oe_in(JRPort port);
    public abstract JRPort getOutput_dq_hr_output_data_in();
    public abstract void setOutput_dq_hr_output_data_in(JRPort port);
    public abstract JRPort getOutput_dq_io_config_ena();
    public abstract void setOutput_dq_io_config_ena(JRPort port);
    public abstract JRPort getOutput_dq_oct_in();
    public abstract void setOutput_dq_oct_in(JRPort port);
    public abstract JRPort getOutput_dq_oct_out();
    public abstract void setOutput_dq_oct_out(JRPort port);
    public abstract JRPort getOutput_dq_oe_in();
    public abstract void setOutput_dq_oe_in(JRPort port);
    public abstract JRPort getOutput_dq_oe_out();
    public abstract void setOutput_dq_oe_out(JRPort port);
    public abstract JRPort getOutput_dq_output_data_in();
    public abstract void setOutput_dq_output_data_in(JRPort port);
    public abstract JRPort getOutput_dq_output_data_in_high();
    public abstract void setOutput_dq_output_data_in_high(JRPort port);
    public abstract JRPort getOutput_dq_output_data_in_low();
    public abstract void setOutput_dq_output_data_in_low(JRPort port);
    public abstract JRPort getOutput_dq_output_data_out();
    public abstract void setOutput_dq_output_data_out(JRPort port);
    public abstract JRPort getOutput_dq_sreset();
    public abstract void setOutput_dq_sreset(JRPort port);
    /**
     * The qvld group has input-side data ports plus resets only. It declares no output-data or
     * output-enable ports.
     */
    public abstract JRPort getQvld_areset();
    public abstract void setQvld_areset(JRPort port);
    public abstract JRPort getQvld_sreset();
    public abstract void setQvld_sreset(JRPort port);
    /**
     * The qvld group lists areset and sreset before its data ports, while bidir_dq and input_dq
     * put sreset last. Since Java interface order carries no meaning, this has no effect on
     * implementations or callers.
     */
    public abstract JRPort getQvld_input_data_in();
    public abstract void setQvld_input_data_in(JRPort port);
    public abstract JRPort getQvld_input_data_out();
    public abstract void setQvld_input_data_out(JRPort port);
    public abstract JRPort getQvld_input_data_out_high();
    public abstract void setQvld_input_data_out_high(JRPort port);
    public abstract JRPort getQvld_input_data_out_low();
    public abstract void setQvld_input_data_out_low(JRPort port);
    public abstract JRPort getQvld_hr_input_data_out();
    public abstract void setQvld_hr_input_data_out(JRPort port);
    /**
     * The dm, dk and dkn groups each declare the same ten port pairs in the same order: areset,
     * sreset, output_data_in, output_data_in_high, output_data_in_low, hr_output_data_in, oe_in,
     * hr_oe_in, output_data_out and oe_out. If one of these groups gains or loses a port, the
     * other two no longer line up.
     */
    public abstract JRPort getDm_areset();
    public abstract void setDm_areset(JRPort port);
    public abstract JRPort getDm_sreset();
    public abstract void setDm_sreset(JRPort port);
    public abstract JRPort getDm_output_data_in();
    public abstract void setDm_output_data_in(JRPort port);
    public abstract JRPort getDm_output_data_in_high();
    public abstract void setDm_output_data_in_high(JRPort port);
    public abstract JRPort getDm_output_data_in_low();
    public abstract void setDm_output_data_in_low(JRPort port);
    public abstract JRPort getDm_hr_output_data_in();
    public abstract void setDm_hr_output_data_in(JRPort port);
    public abstract JRPort getDm_oe_in();
    public abstract void setDm_oe_in(JRPort port);
    public abstract JRPort getDm_hr_oe_in();
    public abstract void setDm_hr_oe_in(JRPort port);
    public abstract JRPort getDm_output_data_out();
    public abstract void setDm_output_data_out(JRPort port);
    public abstract JRPort getDm_oe_out();
    public abstract void setDm_oe_out(JRPort port);
    public abstract JRPort getDk_areset();
    public abstract void setDk_areset(JRPort port);
    public abstract JRPort getDk_sreset();
    public abstract void setDk_sreset(JRPort port);
    public abstract JRPort getDk_output_data_in();
    public abstract void setDk_output_data_in(JRPort port);
    public abstract JRPort getDk_output_data_in_high();
    public abstract void setDk_output_data_in_high(JRPort port);
    public abstract JRPort getDk_output_data_in_low();
    public abstract void setDk_output_data_in_low(JRPort port);
    public abstract JRPort getDk_hr_output_data_in();
    public abstract void setDk_hr_output_data_in(JRPort port);
    public abstract JRPort getDk_oe_in();
    public abstract void setDk_oe_in(JRPort port);
    public abstract JRPort getDk_hr_oe_in();
    public abstract void setDk_hr_oe_in(JRPort port);
    public abstract JRPort getDk_output_data_out();
    public abstract void setDk_output_data_out(JRPort port);
    public abstract JRPort getDk_oe_out();
    public abstract void setDk_oe_out(JRPort port);
    /**
     * The dkn pairs copy the dk pairs name for name with dkn in place of dk. Each JRPort they hand
     * back is distinct from its dk counterpart only if the implementing class keeps them apart.
     */
    public abstract JRPort getDkn_areset();
    public abstract void setDkn_areset(JRPort port);
    public abstract JRPort getDkn_sreset();
    public abstract void setDkn_sreset(JRPort port);
    public abstract JRPort getDkn_output_data_in();
    public abstract void setDkn_output_data_in(JRPort port);
    public abstract JRPort getDkn_output_data_in_high();
    public abstract void setDkn_output_data_in_high(JRPort port);
    public abstract JRPort getDkn_output_data_in_low();
    public abstract void setDkn_output_data_in_low(JRPort port);
    public abstract JRPort getDkn_hr_output_data_in();
    public abstract void setDkn_hr_output_data_in(JRPort port);
    public abstract JRPort getDkn_oe_in();
    public abstract void setDkn_oe_in(JRPort port);
    public abstract JRPort getDkn_hr_oe_in();
    public abstract void setDkn_hr_oe_in(JRPort port);
    public abstract JRPort getDkn_output_data_out();
    public abstract void setDkn_output_data_out(JRPort port);
    public abstract JRPort getDkn_oe_out();
    public abstract void setDkn_oe_out(JRPort port);
}
