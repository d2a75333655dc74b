/*
 * A memory module with one Avalon slave write interface and one to three read interfaces, all tied
 * to a single clock point. init() creates the clock and write interface with placeholder port
 * widths and an empty read list. elaborate() creates any missing read interfaces, sizes every
 * address and data port from depth and dataWidth, and returns clock, write, then the reads in
 * index order. Validation runs only the generic Atlantic asserter, and generation uses the
 * "LookaheadMultiportMemory.vsl" template.
 */
package com.torrazo.sopcmodel.components.atlantic.LookaheadMultiportMemory;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IPort;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.sopcmodel.atlantic.AtlanticUtilities;
import com.torrazo.sopcmodel.atlantic.AtlanticValidationAsserter;
import com.torrazo.sopcmodel.avalon.AvalonConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElementAnnotation;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.components.atlantic.AtlanticModule;
import com.torrazo.sopcmodel.util.Port;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@BeanElementAnnotation.Name("lookahead_multiport_memory")
@BeanElementAnnotation.DisplayName("Lookahead Multiport Memory")
@BeanElementAnnotation.Version("7.1")
public class LookaheadMultiportMemory extends AtlanticModule implements IModule
{
    
    private int dataWidth;
    @BeanElementAnnotation.DisplayName("Data Width")
    @BeanElementAnnotation.IntRange(dflt=8,low=1,high=4096)
    public void setDataWidth(int num) { int oldValue = getDataWidth(); dataWidth = num; 
        fireChangeEvent("dataWidth", oldValue, getDataWidth()); }
    public int getDataWidth() { return dataWidth; }
    
    private int depth;
    @BeanElementAnnotation.DisplayName("Depth")
    @BeanElementAnnotation.IntRange(dflt=256, low=1, high=16384)
    public void setDepth(int num) { int oldValue = getDepth(); depth = num; 
        fireChangeEvent("depth", oldValue, getDepth()); }
    public int getDepth() { return depth; }
    
    /**
     * The annotation allows 1 to 3 read ports, and each becomes an interface named "read" followed
     * by its index.
     */
    private int numReadPorts;
    @BeanElementAnnotation.DisplayName("Number of Read Ports")
    @BeanElementAnnotation.IntRange(dflt=1, low=1, high=3)
    public void setNumReadPorts(int num) { int oldValue = getNumReadPorts(); numReadPorts = num; 
        fireChangeEvent("numReadPorts", oldValue, getNumReadPorts()); }
    public int getNumReadPorts() { return numReadPorts; }

    private boolean clearOnReset = false;
    @BeanElementAnnotation.DisplayName("Clear On Reset")
    public void setClearOnReset( boolean b ) { boolean oldValue = getClearOnReset(); clearOnReset = b; 
        fireChangeEvent("clearOnReset", oldValue, getClearOnReset()); }
    public boolean getClearOnReset() { return clearOnReset; }

    private AvalonSlaveConnectionPoint write;
    /**
     * Index i holds interface "read"+i. Lowering numReadPorts leaves the extra entries in the
     * list, but elaborate() uses only the first numReadPorts.
     */
    private ArrayList<AvalonSlaveConnectionPoint> read;
    private ClockConnectionPoint clock;

    private AtlanticValidationAsserter validator;
    String verilogTemplateFilename = "src/com/torrazo/sopcmodel/components/atlantic/LookaheadMultiportMemory/LookaheadMultiportMemory.vsl";

    public LookaheadMultiportMemory(BeanElementClass<?> elementClass) 
    {
        super(elementClass);
    }

    private static BeanElementClass<LookaheadMultiportMemory> myElementClass = null;
    
    public static LookaheadMultiportMemory create() 
    {
        if (myElementClass == null) 
        {
            myElementClass = BeanElementClass.create(LookaheadMultiportMemory.class);
        }
        return myElementClass.newInstance();
    }
    
    @Override
    public void init() 
    {
        // The clock must exist first because the write interface takes its associated clock name
        // from it.
        initClock();
        initWriteInterface();
        // Created here, so init() has to run before elaborate() calls initReadInterface().
        read = new ArrayList<AvalonSlaveConnectionPoint>();
        //Interfaces for reading added on the fly as needed.
    }
    
    private void initClock() 
    {
        clock = ClockEndConnectionPoint.create("clock", "clk", "reset_n");
    }
    
    private void initWriteInterface()
    {
        write = AvalonSlaveConnectionPoint.create();
        write.setName("write");
        write.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.NATIVE);
        write.setWriteWaitTime(0);
        write.setAssociatedClock(clock.getName());
        
        String pre = "wr_";
        //Placeholder widths; address and data widths are set during elaboration
        write.addPort(Port.create(pre + "address", "address", IPort.Direction.Input, 2));
        write.addPort(Port.create(pre + "writedata", "writedata", IPort.Direction.Input, 32));
        write.addPort(Port.create(pre + "write", "write", IPort.Direction.Input, 1));
        // Paired with a write wait time of 0.
        write.addPort(Port.create(pre + "waitrequest", "waitrequest", IPort.Direction.Output, 1));
    }
    
    private void initReadInterface( int i )
    {
        // Returns early for an index that already exists. read.add(i, p) needs i no larger than
        // the list size, which holds because elaborate() asks for indexes in ascending order from
        // 0.
        if ( read.size() > i ) return;
        AvalonSlaveConnectionPoint p = AvalonSlaveConnectionPoint.create();
        String pre = "rd" + i + "_";
        p.setName("read"+i);
        p.setAddressAlignment(AvalonConnectionPoint.AddressAlignment.NATIVE);
        // Each read takes one wait cycle, unlike the zero-wait write side.
        p.setReadWaitTime(1);
        p.setAssociatedClock(clock.getName());
        
        p.addPort(Port.create(pre + "address", "address", IPort.Direction.Input, 2));
        p.addPort(Port.create(pre + "readdata", "readdata", IPort.Direction.Output, 32));
        read.add( i, p );        
    }
    
    public int getAddressWidth()
    {
        // Depth 1 has only address 0, so the width is fixed at one bit. Otherwise the width is the
        // one needed to represent the highest address, depth-1, e.g. 255 for depth 256.
        if ( depth == 1 ) return 1;
        return AtlanticUtilities.bitsToRepresent(depth-1);
    }

    @Override
    public boolean getDeliversSimgenFiles() {
        return false;
    }
    
    private void elaborateConnectionPoints() 
    {
        write.findPortByRole("writedata").setWidth(getDataWidth());
        write.findPortByRole("address").setWidth(getAddressWidth());
        // Assumes read interfaces 0 to numReadPorts-1 already exist, which elaborate() arranges
        // before calling this.
        for ( int i = 0; i < getNumReadPorts(); i++ ) {
            read.get(i).findPortByRole("readdata").setWidth(getDataWidth());
            read.get(i).findPortByRole("address").setWidth(getAddressWidth());
        }
    }
    
    @Override
    public List<IConnectionPoint> elaborate() 
    {
        // Read interfaces are created before sizing, because the sizing loop looks each one up by
        // index.
        for ( int i = 0; i < getNumReadPorts(); i++ ) { initReadInterface(i); }
        elaborateConnectionPoints();
        List<IConnectionPoint> l = new Vector<IConnectionPoint>();
        l.add( clock );
        l.add( write );
        for ( int i = 0; i < getNumReadPorts(); i++ ) { l.add( read.get(i) ); }
        
        return l;
                
    }
    
    /**
     * Each call replaces the stored asserter with a new one bound to the given logger.
     */
    public boolean validateSelf(final IMessageLogger ml) 
    {
        // Only the generic Atlantic asserter is run. The instance is kept in validator.
        validator = new AtlanticValidationAsserter(ml, this);
        return validator.isValid();
    }

    @Override
    protected String getTemplate()
    {
        return "LookaheadMultiportMemory.vsl";
    }

}
