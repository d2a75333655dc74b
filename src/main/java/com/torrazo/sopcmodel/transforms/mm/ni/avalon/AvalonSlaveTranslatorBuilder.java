package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.avalon.TimingUnits;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Build an Avalon Slave Translator.
 * 
 */
public class AvalonSlaveTranslatorBuilder extends AvalonTranslatorBuilder
{

    private AvalonDomain domain; // Domains
    private ILibrarian library;
    private IModule translator;
    private static final int MIN_OUTSTANDING_RESPONSES = 1; //Hard minimum.

    /**
     * Constructor of Avalon Slave Translator.
     * 
     * @param avalonSlave Avalon Slave Connection Point to connect to
     * @param domain Infrastructure Domain for properties
     * @param library Library to instantiate translator from
     */
    public AvalonSlaveTranslatorBuilder(IConnectionPoint avalonSlave,
        AvalonDomain domain, ILibrarian library)
    {
        super(avalonSlave, domain);
        // The slave field is declared at the end of the class and is set here, separately from
        // whatever the superclass keeps.
        slave = avalonSlave;
        this.domain = domain;
        this.library = library;
    }

    @Override
    public IModule build(IMessageLogger logger)
    {
        // If instantiation returns null, no parameters are set and getModule() keeps returning
        // null.
        translator = Utils.instantiateModule("altera_merlin_slave_translator", library, logger);

        if (translator == null)
        {
            return null;
        }

        // Every parameterize step below writes through translator, so they can only run after a
        // successful instantiation.
        super.parameterizeCommon(translator);
        setSlaveTranslatorSpecificParameters();

        return translator;
    }

    /**
     * Set translator parameters which are specific for Slave Translator.
     */
    private void setSlaveTranslatorSpecificParameters()
    {
        parameterizeWritebyteenablePortUsage();
        parameterizeClockEnablePortUsage();
        parameterizeMaximumOutstandingResponses();
        parameterizeMaximumOutstandingWriteResponses();
        parameterizeBurstBehavior();
        parameterizeDataWidths();
        parameterizeTiming();
    }

    public static final String
        USE_AV_CLOCKENABLE = "USE_AV_CLKEN",
        USE_UAV_CLOCKENABLE = "USE_UAV_CLKEN";

    /** The 'writebyteenable' port may also be the inversion, thus we need to check for inverted roles too. */
    private void parameterizeWritebyteenablePortUsage()
    {
        translator.setValue("USE_WRITEBYTEENABLE",
                Utils.boolToInt(hasPortRoleOrItsInversion(slave, "writebyteenable")));
    }

    /** Either the slave (USE_AV_CLKEN) or the master (USE_UAV_CLKEN) has a clock
     enable signal */
    private void parameterizeClockEnablePortUsage()
    {
        boolean slaveHasClockenable = hasPortRoleOrItsInversion(slave, "clken");
        translator.setValue(USE_AV_CLOCKENABLE, Utils.boolToInt(slaveHasClockenable));
        
        boolean masterHasClockenable = domainHasMasterClockenable();
        translator.setValue(USE_UAV_CLOCKENABLE, Utils.boolToInt(masterHasClockenable));
    }

    /** Return true if this domain has /any/ master that has
     a clock enable.
     */
    private boolean domainHasMasterClockenable()
    {
        // Any master in the whole domain counts, not only masters connected to this slave.
        for (IConnectionPoint master : domain.getMasters())
        {
            if (hasPortRoleOrItsInversion(master, "clken"))
                return true;
        }
        return false;
    }

    /**
     * Set the number of MAX_OUTSTANDING_RESPONSES on Slave.
     */
    private void parameterizeMaximumOutstandingResponses()
    {
        int readLatency = slave.getValue("readLatency", int.class);
        int maxPendingReads = slave.getValue("maximumPendingReadTransactions", int.class);
        // The larger of latency and pending reads is used. For example, readLatency 2 with
        // maximumPendingReadTransactions 0 gives 2, and both at 0 gives 0, which is then raised to
        // 1.
        int maxOutstandingResponses = Math.max(maxPendingReads, readLatency);

        //UAV Translator requires that the max outstanding responses is at least 1
        translator.setValue("AV_MAX_PENDING_READ_TRANSACTIONS",
                Math.max(MIN_OUTSTANDING_RESPONSES, maxOutstandingResponses));
    }

    /**
     * Set the number of maximum_pending_write_transactions
     */
    private void parameterizeMaximumOutstandingWriteResponses()
    {

        //Since slaves that do not support write respones will have this set to 0,
        // we need to be careful about setting the write width to 0 unintentionally 

        // A slave supports write responses if it has a response signal, AND a writeresponsevalid signal
        boolean slaveHasResponse = hasPortRoleOrItsInversion(slave, "response");
        boolean slaveHasWriteResponseValid =
                hasPortRoleOrItsInversion(slave, "writeresponsevalid");
        // Both signals are required. A slave with 'response' but no 'writeresponsevalid' is
        // treated as having no write responses.
        boolean slaveSupportWriteResponse = slaveHasResponse && slaveHasWriteResponseValid;

        int maxPendingWrites =
                slave.getValue("maximumPendingWriteTransactions", int.class);

        if(slaveSupportWriteResponse) {

            //UAV Translator requires that the max outstanding responses is at least 1
            //It is safe to do this because if the slave supports write response, but the write value is 0, then there is a problem
            translator.setValue("AV_MAX_PENDING_WRITE_TRANSACTIONS",
                    Math.max(MIN_OUTSTANDING_RESPONSES, maxPendingWrites));
        } else {
            // Here 0 marks a slave without write responses, so the minimum of 1 is deliberately
            // not applied.
            translator.setValue("AV_MAX_PENDING_WRITE_TRANSACTIONS", 0);
        }
    }

    /**
     * Set the burst behavior CONSTANT_BURST_BEHAVIOR.
     */
    private void parameterizeBurstBehavior()
    {
        // Non-bursting slaves always get 0, and their constantBurstBehavior value is never read.
        boolean legacyBursts = false;
        if (Utils.isBursting(slave))
        {
            legacyBursts =
                    slave.getValue("constantBurstBehavior",
                            boolean.class);
        }
        translator.setValue("AV_CONSTANT_BURST_BEHAVIOR",
                Utils.boolToInt(legacyBursts));
    }

    /**
     * Set the data widths for Slave Translator.
     */
    private void parameterizeDataWidths()
    {

        if (Utils.isNative(slave))
        {
            parameterizeForNativeSlaves();
        } else
        {
            parameterizeForDynamicSlaves();
        }
    }

    /**
     * Set the data widths for native Avalon slaves.
     */
    private void parameterizeForNativeSlaves()
    {
        // Native slaves get a fixed universal side of 32 data bits with 4 byte enables (32 / 8 =
        // 4), whatever the slave's own data width.
        translator.setValue("UAV_DATA_W", 32);
        // The Avalon-side byte-enable width comes from the 'byteenable' port alone. A reported
        // width of 0 is raised to 1.
        translator.setValue("UAV_BYTEENABLE_W", 4);

        // AV_BYTEENABLE_W is always the width of the 'byteenable' port.
        // Note the distinction between 'byteenable' and 'writebyteenable'
        int width = this.getPortWidthByRoleOrItsInversion(slave, "byteenable");
        
        //min BE_W = 1
        translator.setValue("AV_BYTEENABLE_W", Math.max(1, width));
    }

    /**
     * Set the data widths for dynamic slaves.
     */
    private void parameterizeForDynamicSlaves()
    {
        // Dynamic slaves size the universal side from the slave itself. For example, 64 data bits
        // with 8 symbols gives UAV_DATA_W 64 and UAV_BYTEENABLE_W 8.
        int dataWidth = ElementUtils.getDataWidth(slave);
        translator.setValue("UAV_DATA_W", dataWidth);

        int numSymbols = Utils.getNumSymbols(slave);
        translator.setValue("UAV_BYTEENABLE_W", numSymbols);
    }

    /**
     * Set timing parameters for the slave translator.
     */
    private void parameterizeTiming()
    {
        // pre-condition
        TimingUnits units =
                slave.getValue("timingUnits",
                        TimingUnits.class);
        // Only nanosecond timing is converted. For any other unit, CLOCK_RATE and AV_TIMING_UNITS
        // are left as the module sets them.
        if(units != TimingUnits.Nanoseconds) {
            return;
        }

        // get clock rate from the clock source of the slave
        IConnectionPoint clockSource = DomainUtils.getClockSource(slave, domain);
        long sourceFrequency = ElementUtils.getValueOrNull(clockSource, "clockRate", long.class);
        // Only a positive rate is passed on. A rate of 0 leaves CLOCK_RATE unset, but
        // AV_TIMING_UNITS is still set to 0 below.
        if(sourceFrequency > 0){
            translator.setValue("CLOCK_RATE", sourceFrequency);
        }
        // always pass clock cycles to the slave translator
        translator.setValue("AV_TIMING_UNITS", 0);
    }


    /**
     * Name of the CP of UAV Slave Translator Module which has to be connected to
     * Master CP of Interconnect Subsystem.
     */
    @Override
    public String getUniversalConnectionPointName()
    {
        // Must match a connection point name on the altera_merlin_slave_translator module.
        return "avalon_universal_slave_0";
    }

    @Override
    public String getTerminalConnectionPointName()
    {
        return "avalon_anti_slave_0";
    }

    /**
     * Returns the slave translator.
     * 
     * @return IModule
     */
    @Override
    public IModule getModule()
    {
        return this.translator;
    }

    private IConnectionPoint slave;
}
