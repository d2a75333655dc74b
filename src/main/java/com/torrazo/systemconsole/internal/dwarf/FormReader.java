package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.Form;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.internal.core.MemoryBuffer;
import com.torrazo.systemconsole.internal.dwarf.model.AttributeValue;
import com.torrazo.systemconsole.internal.dwarf.model.CompileUnit;
import com.torrazo.systemconsole.internal.dwarf.model.DIEFactory;
import com.torrazo.systemconsole.internal.dwarf.model.DebugInformationEntry;
import com.torrazo.systemconsole.internal.elf.IStringTable;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * This type encapsulates the process of reading and converting
 * an attribute value from the contents
 * of a compilation unit.  
 * 
 */
public class FormReader extends DwarfBuffer {
    /**
     * Create an instance to read from a fully loaded 'debug_info'
     * section.  The buffer passed in should be non-mapped and should
     * contain no additional data beyond the contents of the section
     * being read.
     */
    public FormReader(ByteBuffer buff) {
        super(buff);
        this.node = null;
    }

    /**
     * Create an instance to read the contents of a compilation unit in the
     * 'debug_info' section starting at the buffer's current position.  The
     * compilation unit is described by the supplied node's attributes.
     * This type reads the compilation unit's attributes and is capable of 
     * supplying read abbreviations.  The provided compilation unit
     * node is populated with it's contents.
     */
    public FormReader(CompileUnit node, MemoryBuffer debug_info, int next_cu) {
        // The duplicate leaves the shared debug_info position untouched. A duplicate reverts to
        // big-endian order, so the source order is copied across.
        super(debug_info.getUnderlyingStorage().duplicate());
        buff.order(debug_info.getUnderlyingStorage().order());
        buff.mark();
        // The limit stops all reads at the end of this compilation unit, so hasRemaining() turns
        // false at the unit boundary.
        buff.limit(next_cu);
        this.node = node;
        // Only the unit's own DIE is read here, which leaves the buffer at its first child for
        // load().
        readCompilationUnit(debug_info);
    }
    
    private void readCompilationUnit(IRegion debug_info) {
        IAddress start = debug_info.createAddress(buff.position());
        IAbbreviation abbrev = readAbbreviation();
        // The first non-zero abbreviation code must name DW_TAG_compile_unit. Any other code, or
        // an empty buffer, throws.
        if (abbrev == null || abbrev.getTag().equals(Tag.DW_TAG_compile_unit) == false) {
            throw new IllegalArgumentException("Buffer not positioned over compilation unit");
        }
        Map<Attribute, IAttributeValue> attributes = readAbbreviationValues(abbrev);
        IAddress end = debug_info.createAddress(buff.position());
        String name = null;
        IRegion dieRegion = debug_info.createSubRegion(name, start, end);
        node.setAbbreviation(abbrev);
        node.setRegion(dieRegion);
        node.setAttributes(attributes);
    }

    /**
     * This method returns <code>true</code> if the compilation unit
     * has been loaded.  A compilation unit is said to be loaded
     * when it's complete set of attributes and children have been
     * read.
     * 
     * @return <code>true</code> if and only if the compilation unit has been loaded
     */
    public boolean isLoaded() {
        return loaded;
    }
    
    /**
     * Read the entire contents of the compilation unit being read.
     * After this call, all of the compilation units attributes and
     * children have been read and cached.
     */
    public void load() {
        if (loaded == false) {
            Stack<DebugInformationEntry> stack = new Stack<DebugInformationEntry>();
            // The stack holds the chain of open parents, and its top is the parent of the next DIE
            // read.
            stack.push(node);
            DebugInformationEntry die = readDIE();
            while (die != null) {
                // Add the node to it's parent. 
                DebugInformationEntry parent = stack.peek();
                parent.addChild(die);
                // Only a DIE whose abbreviation declares children becomes a parent. Its list of
                // children ends with a zero code.
                if (die.getAbbreviation().hasChildren()) {
                    // the die starts a new region in the stack
                    stack.push(die);
                }
                if (buff.hasRemaining()) {
                    // Consume any end of sibling dies.
                    do {
                        // The position is marked before each code so that the non-zero code
                        // starting the next DIE can be unread. Each zero code closes one parent.
                        buff.mark();
                        int code = (int) getLEB128u();
                        if (code == 0) {
                            stack.pop();
                        }
                        if (code != 0 || buff.hasRemaining() == false) {
                            // found a die, or we ran out of buffer
                            break;
                        }
                    } while (true);
                    if (buff.hasRemaining()) {
                        buff.reset();
                    }
                }
                die = readDIE();
            }
        }
        // After the first call, further calls do nothing.
        loaded = true;
    }
    
    /**
     * Read a single debug information entry from the buffer at it's current position.
     * This method returns <code>null</code> if no DIE can be read from the buffer's
     * current position.
     * 
     * @return the die read from <code>buff</code> or <code>null</code> if no record
     * could be read.
     */
    public DebugInformationEntry readDIE() {
        // DIE regions are created in the coordinates of the header's region, whose addresses are
        // section offsets.
        IRegion cuRegion = cuHeader().getRegion();
        IAddress start = cuRegion.createAddress(buff.position());
        IAbbreviation abbrev = readAbbreviation();
        if (abbrev != null) {
            Map<Attribute, IAttributeValue> attributes = readAbbreviationValues(abbrev);
            String name = null;
            IAddress end = cuRegion.createAddress(buff.position());
            IRegion dieRegion = cuRegion.createSubRegion(name, start, end);
            return factory().createNode(abbrev, attributes, dieRegion);
        } 
        return null;
    }

    /**
     * Read the attribute values in the supplied abbreviation.
     * The resulting map of attributes and values is returned
     * to the caller.
     * 
     * @param abbrev the abbreviation driving the 
     * attribute read.
     * 
     * @return the map of parsed attributes.
     */
    public Map<Attribute,IAttributeValue> readAbbreviationValues(IAbbreviation abbrev) {
        int len = abbrev.getAttributeCount();
        Map<Attribute,IAttributeValue> attributes  = new HashMap<Attribute,IAttributeValue>(len);
        for (int i=0;i<len; i++) {
            Attribute a = abbrev.getAttribute(i);
            Form f = abbrev.getForm(i);
            IAttributeValue v = readAttribute(f);
            attributes.put(a, v);
        }
        return attributes;
    }

    /**
     * Return the abbreviation used by this die.
     * The buffer must be pointing at the abbreviation
     * code stored in the buffer.
     */
    public IAbbreviation readAbbreviation() {
        // read loop consumes end for sibling 0 values
        while (buff.hasRemaining()) {
            // Zero codes, which end sibling lists, are skipped. Running out of buffer returns
            // null.
            int code = (int) getLEB128u();
            if (code != 0) {
                return abbreviations().getAbbreviation(cuHeader(), code);
            }
        }
        return null;
    }
    
    /**
     * Return a buffer slice that is configured to hold the 
     * next <code>len</code> bytes in the buffer. The slice uses
     * the byte order of <code>buff</code>; <code>buff</code>'s
     * position is not changed.
     */
    ByteBuffer createSlice(int len) {
        // The slice starts at the current position. If len exceeds what remains, limit() throws;
        // the exception is printed, and the slice keeps all the remaining bytes.
        ByteBuffer b = buff.slice();
        try {
            b.limit(len);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // A slice reverts to big-endian order, so the order is copied explicitly.
        b.order(buff.order());
        return b;
    }
    
    
    ByteBuffer createSliceAndAdvance(int len) {
        ByteBuffer b = createSlice(len);
        buff.position(buff.position()+len);
        return b;
    }


    ByteBuffer duplicate() {
        ByteBuffer b = buff.duplicate();
        b.order(buff.order());
        return b;
    }

    
    /**
     * The position is set just past the null character terminating
     * the string
     * @return the string at the buffers current position.
     */
    public String readNullTerminatedString() {
        StringBuffer sb = new StringBuffer();
        // Each byte becomes one char without any decoding. BufferUnderflowException is thrown if
        // no zero byte comes before the limit.
        char c = (char) buff.get();
        while (c != '\0') {
            sb.append(c);
            c = (char) buff.get();
        }

        return sb.toString();
    }

    /**
     * Read a target-system address sized value
     * 
     * @param addressSize the size of the value to read.
     */
    public long readAddress(int addressSize) {
        long value = 0;
        // Only 2, 4 and 8 byte addresses are accepted.
        switch (addressSize) {
        case 2:
            value = buff.getShort() & 0xffffL;
            break;
        case 4:
            value = buff.getInt() & 0xffffffffL;
            break;
        case 8:
            value = buff.getLong();
            break;
        default:
            throw new IllegalArgumentException("Unsupported address size: " + addressSize);
        }
        return value;
    }

    public IAttributeValue readAttribute(Form form) {
        Object obj = null;
        switch (form) {
        case DW_FORM_addr:
        case DW_FORM_ref_addr: {
            // DW_FORM_ref_addr is read at the address size taken from this unit's header.
            CompilationUnitHeader header = node.getInterface(CompilationUnitHeader.class);
            obj = new Long(readAddress(header.getAddressSize()));
            }
            break;
        case DW_FORM_block:
            obj = createSliceAndAdvance((int) getLEB128u());
            break;
        case DW_FORM_block1:
            // The mask keeps lengths from 128 to 255 from turning negative.
            obj = createSliceAndAdvance(buff.get() & 0xff);
            break;
        case DW_FORM_block2:
            obj = createSliceAndAdvance(buff.getShort() & 0xffff);
            break;
        case DW_FORM_block4:
            obj = createSliceAndAdvance(buff.getInt());
            break;

        case DW_FORM_data1:
            obj = new Byte(buff.get());
            break;
        case DW_FORM_data2:
            obj = new Short(buff.getShort());
            break;
        case DW_FORM_data4:
            obj = new Integer(buff.getInt());
            break;
        case DW_FORM_data8:
            obj = new Long(buff.getLong());
            break;
        case DW_FORM_sdata:
            obj = new Long(getLEB128s());
            break;
        case DW_FORM_udata:
            obj = new Long(getLEB128u());
            break;
        case DW_FORM_string: 
        	{
	            int c;
	            StringBuffer sb = new StringBuffer();
	            // get() returns a signed byte, so it is masked and the loop stops only at a
	            // zero byte.
	            while ((c = buff.get() & 0xff) != 0) {
	                sb.append((char)c);
	            }
	            obj = sb.toString();
        	}
            break;
        case DW_FORM_flag:
            // the value is directly in the info
            obj = new Byte(buff.get());
            break;
        case DW_FORM_strp: {
        	int pos = buff.getInt();
        	// This reads a 4-byte offset into the string table registered on the node. If the
        	// lookup fails, the value is an empty string.
        	IStringTable debug_str = node.getInterface(IStringTable.class);
                try {
                    obj = debug_str.getName(pos);
                } catch (IOException e) {
                    obj = "";
                    e.printStackTrace();
                }
        	}
            break;
        case DW_FORM_ref1:
            obj = new Byte(buff.get());
            break;
        case DW_FORM_ref2:
            obj = new Short(buff.getShort());
            break;
        case DW_FORM_ref4:
            obj = new Integer(buff.getInt());
            break;
        case DW_FORM_ref8:
            obj = new Long(buff.getLong());
            break;
        case DW_FORM_ref_udata:
            obj = new Long(getLEB128u());
            break;
        case DW_FORM_indirect: {
            // The actual form code is stored in the data, ahead of the value it describes.
            int f = (int) getLEB128u();
            return readAttribute(Form.getForm(f));
            }
        default:
            // No bytes are consumed here, and the value stays null.
            System.err.println("Unknown form!!" + form);
            break;
        }
        return new AttributeValue(form, obj);
    }

    
    protected DIEFactory factory() {
        if (maker == null) {
            maker = node.getInterface(DIEFactory.class);
        }
        return maker;
    }

    
    protected Abbreviations abbreviations() { 
        if (abbrevs == null) {
            abbrevs = node.getInterface(Abbreviations.class);
        }
        return abbrevs;
    }

    
    protected CompilationUnitHeader cuHeader() { 
       // Unlike factory() and abbreviations(), this looks up the header on every call.
       return node.getInterface(CompilationUnitHeader.class);
    }
    
    
    private boolean loaded = false;
    private DIEFactory maker;
    private Abbreviations abbrevs;
    private CompileUnit node;
}
