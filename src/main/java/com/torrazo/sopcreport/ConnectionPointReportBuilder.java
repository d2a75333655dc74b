/*
 * Turns a model connection point into a ConnectionPointReport. create attaches the owning
 * ModuleReport, then init copies the shared element data, type, start flag and ports. init also
 * adds derived clockRate/clockRateKnown parameters for non-start clock points, and an addressSpan
 * parameter for memory-mapped non-start points that declare none. populateSlaveReports is a
 * separate step: given an EnsembleWalker, it lists the slave points connected to this one and
 * fills one slave list chosen by the point's type. The clock-rate fallback reads cpr.getModule(),
 * so the module must be set before init runs, as create does.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.sopcmodel.ensemble.EnsembleUtils;
import com.torrazo.sopcmodel.ensemble.EnsembleWalker;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.utilities.AltString;
import com.torrazo.utilities.Utilities;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConnectionPointReportBuilder {
  
  // these are connection point parameter names, not element parameter names
  private static final String LEGACY_PARAM_CLOCK_RATE = "clockRate";
  private static final String LEGACY_PARAM_CLOCK_RATE_KNOWN = "clockRateKnown";

  /**
   * This name must match the descriptor lookup in needsAddressSpanFixup, or a declared addressSpan
   * would get a second, derived entry.
   */
  private static final String PARAM_ADDRESS_SPAN = "addressSpan";
  
  /**
   * Create and populate a ConnectionPointReport
   *
   * @param point
   *           point to convert into ConnectionPointReport
   * @return resulting connection point report
   */
  public static ConnectionPointReport create(IConnectionPoint point, ModuleReport module) {
    ConnectionPointReport cpr = new ConnectionPointReport();
    // Set before init because populateLegacyClockRateParameters reads the module's parameters for
    // clock inputs.
    cpr.module = module;
    init(cpr, point);
    return cpr;
  } 
   
    /**
   * Initialize a ConnectionPointReport from a connection point
   * 
   * @param cpr
   *           connection point to be filled in
   * @param point
   *           connection point to use to fill in fields
   */
  public static void init(ConnectionPointReport cpr,  IConnectionPoint point) {
    // This creates cpr.parameters, and the clock and addressSpan steps below append to that list,
    // so it must run first.
    ElementReportBuilder.init(cpr, point); 
    
    cpr.type = point.getType();
    cpr.isStart = point.isStart();    
    
    // add bogus clockRate and clockRateKnown parameters if we have to
    if ("clock".equals(cpr.type) && !cpr.isStart) {
      populateLegacyClockRateParameters(cpr, point);
    }
    
    if (needsAddressSpanFixup(point)) {
      addAddressSpanParameterReport(cpr, point);
    }

    // A new list on every call holds one PortReport per IPort, in the order getPorts returns them.
    cpr.ports = new ArrayList<PortReport>();
    Collection<IPort> ports =  point.getPorts();
    for (IPort port : ports) {
      PortReport pr = PortReport.create(port);
      cpr.ports.add(pr);
    }
    
  }  

  /**
   * True only for an end point carrying the memory-mapped extension and lacking an addressSpan
   * descriptor.
   */
  private static boolean needsAddressSpanFixup(IConnectionPoint point) {
    return point.hasExtension(IMemoryMappedConnectionPoint.class)
      && !point.isStart()
      && ElementUtils.getParameterDescriptor(point, PARAM_ADDRESS_SPAN) == null;
  }
  
  private static void addAddressSpanParameterReport(ConnectionPointReport cpr, IConnectionPoint point) {
    IMemoryMappedConnectionPoint mm = point.getExtension(IMemoryMappedConnectionPoint.class);
    // The value comes from the extension's span, not from any stored parameter value.
    ParameterReport spanReport = ParameterReport.create(PARAM_ADDRESS_SPAN, mm.getSpan());
    cpr.parameters.add(spanReport);
  }
  
  private static void populateLegacyClockRateParameters(ConnectionPointReport cpr, IConnectionPoint point) {
    // look for clock rate in the values associated with this point..
    Long clockRate = ElementUtils.getValueOrNull(point, LEGACY_PARAM_CLOCK_RATE, Long.class);
    
    // A stored rate of 0 counts as missing, so the search falls back to the module's system-info
    // parameters.
    if (clockRate == null || clockRate == 0) {
      clockRate = null;
      // we didn't find what we were looking for, so check if one of the module's clock rate
      // system info parameters describes us.
      ModuleReport mr = cpr.getModule();
      // The loop has no break, so if several CLOCK_RATE entries name this point, the last one's
      // value is kept.
      for (ParameterReport pr : mr.getParameters()) {        
        if (pr.getSysInfoType() != IParameterRequestSystemInfo.ESystemInfoType.CLOCK_RATE) {
          continue;
        }
        String arg = pr.getSysInfoArg();
        // The system-info argument must equal this point's name exactly and case-sensitively; an
        // argument "clk" matches only a point named "clk".
        if (arg == null || !cpr.getName().equals(arg)) {
          continue;
        }
        clockRate = AltString.stringToLong(pr.getValue());
      
      }      
    }
    
    // No rate was found in either place, so neither legacy parameter is added.
    if (clockRate == null) {
      // still null
      return;
    }
    
    // The known flag is true only for a positive rate. A module value "0" reports clockRate 0 with
    // clockRateKnown false, and a negative stored rate skips the fallback and is also reported as
    // not known.
    ParameterReport rateKnownParam = ParameterReport.create(LEGACY_PARAM_CLOCK_RATE_KNOWN, clockRate > 0);
    cpr.parameters.add(rateKnownParam);
    
    ParameterReport rateParam = ParameterReport.create(LEGACY_PARAM_CLOCK_RATE, clockRate);
    cpr.parameters.add(rateParam);    
  }
 
  /**
   * With a null walker this returns at once and leaves every slave list unset. The type tests run
   * in order clock, custom instruction, interrupt, memory-mapped, and the first match wins, so an
   * addressable clock point gets clock reports only.
   */
  public static void populateSlaveReports(ConnectionPointReport cpr, IConnectionPoint point,
                                   EnsembleWalker ew) {
    if (ew == null) {
      return;
    }
    
    List<EnsembleWalker.ElementInfo> infos = ew.getConnectedSlavePoints(point, true, true);
    infos = Utilities.nonNull(infos);
    
    String type = point.getType();
    boolean isClock = "clock".equalsIgnoreCase(type);
    boolean isCustomInstruction = "nios_custom_instruction".equalsIgnoreCase(type);
    boolean isInterrupt = "interrupt".equalsIgnoreCase(type);
    boolean isMemoryMapped = EnsembleUtils.isAddressable(point);
    
    if (isClock) {
      populateClockReports(cpr, infos);
    } else if (isCustomInstruction) {
      populateCustomInstructionReports(cpr, infos);
    } else if (isInterrupt) {
      populateInterruptReports(cpr, infos);
    } else if (isMemoryMapped) {
      populateMemoryBlockReports(cpr, infos);
    }
  }
  
    private static void populateMemoryBlockReports(ConnectionPointReport cpr, List<EnsembleWalker.ElementInfo> infos)
    {
        // Slaves reached through a default connection are left out of the memory map.
        cpr.memoryMap = new ArrayList<MemoryBlockReport>();
        for (EnsembleWalker.ElementInfo ei : infos) {
            if (ei.isConnectedByDefaultConnection())
            {
                continue;
            }
            MemoryBlockReport m = MemoryBlockReport.create();
            slaveReportBase(m, ei);
            m.baseAddress = bigIntOrZero(ei.getAddress());
            m.span = bigIntOrZero(ei.getSpan());
            cpr.memoryMap.add(m);
        }
    }

    /**
     * Maps a null address or span to zero, so a slave with no assigned address shows base 0.
     */
    private static BigInteger bigIntOrZero(BigInteger address) {
        if (address == null) {
            return BigInteger.ZERO;
        }
        
        return address;
    }
    private static void populateClockReports(ConnectionPointReport cpr, List<EnsembleWalker.ElementInfo> infos) {
        // Every connected slave becomes a clock domain member, with no filtering.
        cpr.clockDomainMembers = new ArrayList<ClockDomainMemberReport>();
        for (EnsembleWalker.ElementInfo ei : infos) {
            ClockDomainMemberReport m = ClockDomainMemberReport.create();
            slaveReportBase(m, ei);
            cpr.clockDomainMembers.add(m);
        }
    }

    private static void populateInterruptReports(ConnectionPointReport cpr, List<EnsembleWalker.ElementInfo> infos) {
        cpr.interrupts = new ArrayList<InterruptReport>();
        for (EnsembleWalker.ElementInfo ei : infos) {
            InterruptReport m = InterruptReport.create();
            slaveReportBase(m, ei);
            
            // not all interruptible slaves have assigned irq numbers.
            Integer irqNumber = ei.getIrqNumber();
            // An unassigned irq is reported as 0, which cannot be told apart from a real irq 0.
            if (irqNumber == null) {
                irqNumber = 0;
            }
            m.interruptNumber = irqNumber;
            cpr.interrupts.add(m);
        }
    }

    private static void populateCustomInstructionReports(ConnectionPointReport cpr, List<EnsembleWalker.ElementInfo> infos) {
        cpr.customInstructions = new ArrayList<CustomInstructionReport>();
        for (EnsembleWalker.ElementInfo ei : infos) {
            CustomInstructionReport m = CustomInstructionReport.create();
            slaveReportBase(m, ei);
            IConnection c = ei.getConnectedBy();
            
            // Only a custom instruction connection fills the opcode fields; any other connection
            // leaves them as create set them.
            if ("nios_custom_instruction".equalsIgnoreCase(c.getType())) {
                try {
                    m.opcodeMnemonic = c.getValueString("CIName");
                    // The opcode number is the slave's address narrowed to int.
                    m.opcodeNumber = (int) ei.getAddress().longValue();
                } catch (IllegalArgumentException iae) {
                    m.opcodeMnemonic = c.getValueString("CINameUpgrade");
                    m.opcodeNumber = c.getValue("opcodeExtensionUpgrade", int.class);
                }
            }
            
            cpr.customInstructions.add(m);
        }
    }

    private static void slaveReportBase(SlaveReportBase m, EnsembleWalker.ElementInfo ei) {
        String moduleName = ei.getPath();
        // Dots in the module path become underscores. For example, path "sub.cpu" with slave "s1"
        // gives moduleName "sub_cpu" and name "sub_cpu.s1". A blank path is used unchanged.
        if (AltString.aintBlank(moduleName)) {
            // create a flattened version of the module path name so that we can match it with component hierarchy
            moduleName = moduleName.replaceAll("\\.", "_");
        }
        String slaveName = ei.getName();
        
        m.name = moduleName + "." + slaveName;
        m.moduleName = moduleName;
        m.slaveName = slaveName;
        m.isBridge = ei.isBridge();
    }
}
