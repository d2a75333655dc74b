/*
 * Holds one interface of a module as read from a report: its type string, start flag, signal ports
 * and the lists that apply only to some interface types, such as memory blocks, clock members,
 * interrupts and custom instructions. ModuleReport first sets the module back-pointer and then
 * calls doYourInternalPointers. That step points each port back to this object and passes the
 * ensemble to each entry of the four other lists. Any list may be null, and the linking code skips
 * null lists.
 */
package com.torrazo.sopcreport;

import java.util.List;

import smirnoff.XMLElementListType;
import smirnoff.XMLElementName;
import smirnoff.XMLItemDescription;

@XMLItemDescription("The connection points exposed by a module instance for the\n" +
        "particular module parameters. Connection points and their\n" +
        "parameters are a RESULT of the module parameters.")
public class ConnectionPointReport extends ElementReport {
    @XMLElementName("type")
    public String type;
    
    @XMLItemDescription("Typically, indicates a bus master or initiator (but reversed for Interrupt connection point type)")
    @XMLElementName("isStart")
    public boolean isStart;

    @XMLItemDescription("List of signals on this connection point")
    @XMLElementName("port")
    @XMLElementListType ({PortReport.class})
    public java.util.List<PortReport> ports;

    @XMLItemDescription("On a memory-mapped master, a list of visible memory-mapped slaves")
    @XMLElementName("memoryBlock")
    @XMLElementListType ({MemoryBlockReport.class})
    public java.util.List<MemoryBlockReport> memoryMap; 

    @XMLItemDescription("On a clock source, a list of clock recipients")
    @XMLElementName("clockDomainMember")
    @XMLElementListType({ClockDomainMemberReport.class})
    public List<ClockDomainMemberReport> clockDomainMembers;

    @XMLItemDescription("On an interrupt receiver, a list of interrupt sources")
    @XMLElementName("interrupt")
    @XMLElementListType({InterruptReport.class})
    public List<InterruptReport> interrupts;

    @XMLItemDescription("On a custom instruction master, a list of custom instructions")
    @XMLElementName("customInstruction")
    @XMLElementListType({CustomInstructionReport.class})
    public List<CustomInstructionReport> customInstructions;
    
    /**
     * Has no XML annotation; ModuleReport's linking step fills it in, so it stays null until that
     * step has run.
     */
    public com.torrazo.sopcreport.ModuleReport module; // the Module of which this CP is an interface    
	
    /**
     * Ports only need a back-pointer, so they are set directly here. Entries of the other four
     * lists take the ensemble and do their own linking.
     */
    protected void doYourInternalPointers(EnsembleReport er) {
        if (ports!=null) {
            for (PortReport r: ports) {
                r.connectionPoint = this;
            }
        }
        doYourInternalPointersList(er, memoryMap);
        doYourInternalPointersList(er, interrupts);
        doYourInternalPointersList(er, customInstructions);
        doYourInternalPointersList(er, clockDomainMembers);

    }
    
    /**
     * The wildcard bound lets one helper serve all four list types, since each element type is a
     * SlaveReportBase. A null list does nothing.
     */
    private static void doYourInternalPointersList(EnsembleReport er, java.util.List<? extends SlaveReportBase> slaves) {
        if (slaves != null) {
            for (SlaveReportBase r : slaves) {
                r.doYourInternalPointers(er);
            }
        }
    }

	public List<ClockDomainMemberReport> getClockDomainMembers() {
		return clockDomainMembers;
	}

	public boolean isStart() {
		return isStart;
	}

	public java.util.List<MemoryBlockReport> getMemoryMap() {
		return memoryMap;
	}

	public ModuleReport getModule() {
		return module;
	}

	public java.util.List<PortReport> getPorts() {
		return ports;
	}

	public java.util.List<InterruptReport> getInterrupts() {
		return interrupts;
	}

	public java.util.List<CustomInstructionReport> getCustomInstructions() {
		return customInstructions;
	}

	public String getType() {
		return type;
	}
}
