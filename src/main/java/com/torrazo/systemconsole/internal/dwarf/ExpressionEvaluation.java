package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SubRegion;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.dwarf.model.DebugInformationEntry;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.ISubprogram;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * This class implements the location expression API from the DWARF specification.
 */
public class ExpressionEvaluation implements IExpressionEvaluation {

    /**
     * Create a new expression evaluator instance
     * 
     * @param context the location context of the operation; its partial results
     * seed the stack.
     * @param buffer a buffer containing the expression to evaluate.  The buffer's position
     * indicates the expression's location.
     * @param parent the debug information entry owning the expression.
     */
    public ExpressionEvaluation(ILocation.ILocationContext context, DwarfBuffer buffer, DebugInformationEntry parent) throws Exception {
        this.context = context;
        this.buff = buffer;
        this.die = parent;
        stack = new LinkedList<SubRegion>();
        // Each partial result is pushed in list order, and only the start address of its region is
        // kept.
        initializeStack(context);
    }
    
    protected void initializeStack(ILocation.ILocationContext pcontext) throws Exception {
        stack.clear();
        List<IRegion> partial = pcontext.getPartialResults();
        if (partial != null) {
            for (IRegion r : partial) {
                IAddress a = r.getStart();
                stack.add(new SubRegion(a.getAddressSpace(), a.getLowerValue()));
            }            
        }
    }

    /**
     * Return the value of the frame base of the currently executing function
     */
    @Override
    public long frameBaseValue() throws Exception {
        DebugInformationEntry fbdie = die;
        ISubprogram fcn = null;
        // This walks up the enclosing entries to the nearest subprogram, whose DW_AT_frame_base
        // gives the value.
        while (fbdie != null) {
            if (fbdie instanceof ISubprogram) {
                fcn = (ISubprogram) fbdie;
                break;
            } else {
                ISystemNode n = fbdie.getParent();
                fbdie = n != null ? n.getInterface(DebugInformationEntry.class) : null;
            }
        }
        if (fcn == null) {
            throw new Exception("Unable to locate function holding frame base");
        }
        ILocation fb = fcn.getFrameBase();
        if (fb == null) {
            throw new Exception("Missing DW_AT_frame_base attribute");
        }
        ByteBuffer b = fb.getValue(context);
        // The frame base location is read as an unsigned 32-bit value.
        long addr = Utility.getUnsigned32(b);
        return addr;
    }
    
    
    public List<IRegion> getResults() throws Exception {
        // A single result with no length gets a size here. A register result gets length 1, and a
        // memory result gets the size of the DIE's type. When there are several results, or no
        // owning DIE, the stack is returned unchanged.
        if (stack.size() == 1 && die != null) {
            SubRegion r = stack.getFirst();
            if (r.getLength() == 0) {
                if (r.getStart().getAddressSpace() == context.getRegisters()) {
                    r.setLength(1);
                } else {
                    TypeToSize typesize = new TypeToSize(die, context.getMemory());
                    int size = typesize.getSize();
                    if (size < 0) {
                        throw new Exception("Unable to determine size");
                    }
                    r.setLength(size);
                }
            }
        }
        // A copy is returned, so changes made by the caller do not affect the evaluation stack.
        return new LinkedList<IRegion>(stack);
    }
    
    
    @Override
    public ILocation.ILocationContext getLocationContext() {
        return context;
    }

    /**
     * Push the operand value onto the top of the stack.
     */
    @Override
    public void push(long value){
        IRegion mem = context.getMemory();
        // The top of the stack is the first element, so push() and pop() both work at the head.
        // Calling pop() on an empty stack throws NoSuchElementException.
        stack.addFirst(new SubRegion(mem, value));
    }
    
    /**
     * Pops the top operand of the stack and returns the start address
     * of its region.
     */
    @Override
    public long pop(){
        SubRegion r = stack.pop();
        return r.getStart().getLowerValue();
    }
    
    /**
     * Return the value in the specified register.
     */
    @Override
    public long regUnsignedValue(int registerID) throws Exception {
        IRegion  registers = context.getRegisters();
        // registerID is used as an index into the register region's descendants. An ID out of
        // range throws IndexOutOfBoundsException.
        IRegion reg = registers.getDescendants().get(registerID);
        return reg.getPrimitiveUnsignedValue();
    }
    
    /**
     * Return the unsigned value at the specified location.
     */
    @Override
    public long memUnsignedValue(long addr) throws Exception {
        IRegion mem = context.getMemory();
        // This always reads 4 bytes at addr.
        IRegion value = mem.createSubRegionInBytes(null, mem.createAddress(addr), 4);
        return value.getPrimitiveUnsignedValue();
    }
    

    /**
     * Push the region of the register identified by registerID
     * onto the stack.
     */
    @Override
    public void pushRegister(int registerID) throws Exception {
        IRegion  registers = context.getRegisters();
        IRegion reg = registers.getDescendants().get(registerID);
        // This pushes the register's own region rather than its value, so the result names a
        // register location.
        stack.addFirst(new SubRegion(reg.getName(), registers, reg.getStart(), reg.getEnd()));
    }

    @Override
    public long arg8u(){
        return buff.get8u();
    }
    
    @Override
    public long arg8s(){
        return buff.get8s();
    }
    
    @Override
    public long arg4u(){
        return buff.get4u();
    }
    
    @Override
    public long arg4s(){
        return buff.get4s();
    }
    
    @Override
    public long arg1u(){
        return buff.get1u();
    }
    
    @Override
    public long arg1s(){
        return buff.get1s();
    }
    
    @Override
    public long arg2u(){
        return buff.get2u();
    }
    
    @Override
    public long arg2s(){
        return buff.get2s();
    }
    
    @Override
    public long argLEB128u(){
        return buff.getLEB128u();
    }
    
    @Override
    public long argLEB128s(){
        return buff.getLEB128s();
    }
    protected final LinkedList<SubRegion> stack;
    protected final DwarfBuffer buff;

    private ILocation.ILocationContext context;
    private final DebugInformationEntry die;
}
