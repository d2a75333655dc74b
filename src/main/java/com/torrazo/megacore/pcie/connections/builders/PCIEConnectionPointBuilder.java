/*
 * Adds PCI Express core ports to connection points, with one method per interface, choosing ports
 * and widths from the core parameters. Each builder creates its port groups once through
 * PCIEPorts.create and reuses those same port objects across calls. As a result, the receive,
 * transmit and CRA methods that set widths or bounds change those objects for every later call on
 * this builder. The reset, interrupt and Avalon clock methods add a fixed port from these groups,
 * and addPCIClockInterface adds a fixed port of its own. The transmit and CRA methods add nothing
 * unless their enabling parameter is set.
 */
package com.torrazo.megacore.pcie.connections.builders;

import com.torrazo.entityinterfaces.IPort;
import com.torrazo.megacore.pcie.connections.IPCIEConnectionFactory;
import com.torrazo.megacore.pcie.connections.ports.PCIEPorts;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.clock.Clock;
import com.torrazo.sopcmodel.util.Port;

public class PCIEConnectionPointBuilder {
    
    //----------------------------------------------------------------
    // Instance data
    private PCIEPorts.PCI64BitCommonPorts common64bitPorts = PCIEPorts.create(PCIEPorts.PCI64BitCommonPorts.class);

    private PCIEPorts.PCIERxMasterPorts RxPorts = PCIEPorts.create(PCIEPorts.PCIERxMasterPorts.class);
    private PCIEPorts.PCIETxPorts TxPorts = PCIEPorts.create(PCIEPorts.PCIETxPorts.class);
    
    private PCIEPorts.PCICRASlavePorts craPorts = PCIEPorts.create(PCIEPorts.PCICRASlavePorts.class);

    private PCIEPorts.PCIAvalonClock avalonClockPorts = PCIEPorts.create(PCIEPorts.PCIAvalonClock.class);

    private PCIEPorts.PCIIRQPorts irqPorts = PCIEPorts.create(PCIEPorts.PCIIRQPorts.class);
    

    //----------------------------------------------------------------
    // Public interface

    public void addAvalonClockInterface(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        connnectionPoint.addPort(avalonClockPorts.AvlClk_i);
    }
    
    public void addPCIClockInterface(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        // Unlike the other ports, a new one-bit output clock port is created on every call.
        connnectionPoint.addPort(Port.create( IPCIEConnectionFactory.PCI_CLOCK_CONNECTIONPOINT_NAME, Clock.CLOCK, IPort.Direction.Output, 1));
    }

    public void addAvalonResetInterface(BeanConnectionPoint connnectionPoint) {
        connnectionPoint.addPort(common64bitPorts.reset_n);
    }

    public void addIRQPort(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        connnectionPoint.addPort(irqPorts.RxmIrq_i);
    }
    
    public void addIRQNumPort(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        connnectionPoint.addPort(irqPorts.RxmIrqNum_i);
    }
    
    /**
     * When getP_pcie_avalon_mm_lite() returns 1, the burst count port is left out, and byte
     * enable, read data and write data are narrowed to 4, 32 and 32 bits. Any other value adds all
     * these ports at whatever width the port objects currently hold.
     */
    public void addRxMasterPorts(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        connnectionPoint.addPort(RxPorts.RxmAddress_o);
        if( !(p_Params.getP_pcie_avalon_mm_lite()==1) )
        	connnectionPoint.addPort(RxPorts.RxmBurstCount_o);
        if (p_Params.getP_pcie_avalon_mm_lite()==1){
        	// setWidth changes the builder's own port object. After one call in lite mode, a later
        	// call in the other mode still adds byte enable at width 4, and the data ports
        	// likewise stay at 32.
        	RxPorts.RxmByteEnable_o.setWidth(4);
        	connnectionPoint.addPort(RxPorts.RxmByteEnable_o);
        }else
        	connnectionPoint.addPort(RxPorts.RxmByteEnable_o);
       	connnectionPoint.addPort(RxPorts.RxmRead_o);
    	if (p_Params.getP_pcie_avalon_mm_lite()==1){
            RxPorts.RxmReadData_i.setWidth(32);
        	connnectionPoint.addPort(RxPorts.RxmReadData_i);	    		
    	}
    	else connnectionPoint.addPort(RxPorts.RxmReadData_i);	
        connnectionPoint.addPort(RxPorts.RxmReadDataValid_i);
        connnectionPoint.addPort(RxPorts.RxmWaitRequest_i);
        connnectionPoint.addPort(RxPorts.RxmWrite_o);
        if (p_Params.getP_pcie_avalon_mm_lite()==1 ){
            RxPorts.RxmWriteData_o.setWidth(32);
            connnectionPoint.addPort(RxPorts.RxmWriteData_o);	    		
        }else
            connnectionPoint.addPort(RxPorts.RxmWriteData_o);
        
        // The reset request output is added in both modes, last in the list.
        connnectionPoint.addPort(RxPorts.RxmResetRequest_o);

    }
    
    /**
     * True when at least one used BAR from 0 to 5 is marked not prefetchable. A BAR that is not
     * used never counts, even if it is not prefetchable.
     */
    private boolean hasNonPrefetchableMaster(IPCIECompilerCoreParameters p_Params) {
    	if (((p_Params.isP_pcie_bar_used_bar_0() && !p_Params.isP_pci_bar_0_prefetchable()) ||
			(p_Params.isP_pcie_bar_used_bar_1() && !p_Params.isP_pci_bar_1_prefetchable()) ||
			(p_Params.isP_pcie_bar_used_bar_2() && !p_Params.isP_pci_bar_2_prefetchable()) ||
			(p_Params.isP_pcie_bar_used_bar_3() && !p_Params.isP_pci_bar_3_prefetchable()) ||
			(p_Params.isP_pcie_bar_used_bar_4() && !p_Params.isP_pci_bar_4_prefetchable()) ||
			(p_Params.isP_pcie_bar_used_bar_5() && !p_Params.isP_pci_bar_5_prefetchable())))
    		return true;
    	else
    		return false;
    	
    }

    public void addTxPorts(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
    	// When isP_pci_master() is false, the connection point gets no transmit ports at all.
    	if (p_Params.isP_pci_master()){
            connnectionPoint.addPort(TxPorts.TxsChipSelect_i);
            
            int addressWidth_calc = 0;  ;
            // Each listed pane count, a power of two from 1 to 512, adds its base-2 logarithm to
            // the pane size to give the byte address width. For example, 4 panes of size 20 give
            // 22.
            switch (p_Params.getP_avalon_pane_count())
            {
            	case 1:  addressWidth_calc = p_Params.getP_avalon_pane_size(); break;		
        		case 2:  addressWidth_calc = p_Params.getP_avalon_pane_size() + 1; break;		
        		case 4:  addressWidth_calc = p_Params.getP_avalon_pane_size() + 2; break;		
        		case 8:  addressWidth_calc = p_Params.getP_avalon_pane_size() + 3; break;		
        		case 16: addressWidth_calc = p_Params.getP_avalon_pane_size() + 4; break;		
        		case 32: addressWidth_calc = p_Params.getP_avalon_pane_size() + 5; break;		
        		case 64: addressWidth_calc = p_Params.getP_avalon_pane_size() + 6; break;		
        		case 128: addressWidth_calc = p_Params.getP_avalon_pane_size() + 7; break;		
        		case 256: addressWidth_calc = p_Params.getP_avalon_pane_size() + 8; break;		
        		case 512: addressWidth_calc = p_Params.getP_avalon_pane_size() + 9; break;
            }
            
            // These widths are fixed for 64-bit data whatever the parameters, and are set on the
            // shared objects before the ports are added.
            TxPorts.TxsByteEnable_i.setWidth( 8 );
            TxPorts.TxsReadData_o.setWidth( 64 ); 
            TxPorts.TxsWriteData_i.setWidth( 64 ); 
            // Dropping 3 bits turns the byte address into an address of 8-byte words, matching the
            // 8 byte enables and the 64-bit data. In the example, width 22 becomes 19.
            TxPorts.TxsAddress_i.setWidth( addressWidth_calc-3 );
            
    		connnectionPoint.addPort(TxPorts.TxsByteEnable_i);
    		connnectionPoint.addPort(TxPorts.TxsReadData_o);
    		connnectionPoint.addPort(TxPorts.TxsWriteData_i);
    		connnectionPoint.addPort(TxPorts.TxsAddress_i);
    		connnectionPoint.addPort(TxPorts.TxsRead_i);
    		connnectionPoint.addPort(TxPorts.TxsWrite_i);
    		connnectionPoint.addPort(TxPorts.TxsReadDataValid_o);
    		connnectionPoint.addPort(TxPorts.TxsWaitRequest_o);
    		connnectionPoint.addPort(TxPorts.TxsBurstCount_i);
    	}	
    }
    
    public void addCRAPorts(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
    	// CRA ports are added only when isP_pci_impl_cra_av_slave_port() is true; the CRA
    	// interrupt is added separately by addCRAIRQPort regardless of this flag.
    	if( p_Params.isP_pci_impl_cra_av_slave_port() ) {
            connnectionPoint.addPort(craPorts.CraChipSelect_i); 
            // The lower bound is set to 2 on every call before the port is added, and because the
            // object is shared it stays set afterwards.
            craPorts.CraAddress_i.setLowerBound(2);
            connnectionPoint.addPort(craPorts.CraAddress_i);
    		connnectionPoint.addPort(craPorts.CraByteEnable_i);
    		connnectionPoint.addPort(craPorts.CraRead_i);
    		connnectionPoint.addPort(craPorts.CraReadData_o);
    		connnectionPoint.addPort(craPorts.CraWrite_i);
    		connnectionPoint.addPort(craPorts.CraWriteData_i);
    		connnectionPoint.addPort(craPorts.CraWaitRequest_o);
    	}
    }
    
    public void addCRAIRQPort(BeanConnectionPoint connnectionPoint, IPCIECompilerCoreParameters p_Params) {
        connnectionPoint.addPort(irqPorts.CraIrq_o);
    }
}
