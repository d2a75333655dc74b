/*
 * Works out the byte size of a program object by visiting it. Constructing the visitor with an
 * object sends it through accept. Array, base, enumeration, structure, union and pointer types
 * record a byte size. Const, volatile, typedef, variable and parameter entries forward to their
 * underlying type, and members may do either. The resulting size, or -1 when nothing set it,
 * drives getDefaultTransform, which builds a value transform over a buffer of that many bytes from
 * the given region.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IBufferTransform;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;
import com.torrazo.systemconsole.internal.core.PrimitiveValue;
import com.torrazo.systemconsole.program.model.IArrayType;
import com.torrazo.systemconsole.program.model.IBaseType;
import com.torrazo.systemconsole.program.model.IConstType;
import com.torrazo.systemconsole.program.model.IEnumerationType;
import com.torrazo.systemconsole.program.model.IFormalParameter;
import com.torrazo.systemconsole.program.model.IMember;
import com.torrazo.systemconsole.program.model.IPointerType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IStructureType;
import com.torrazo.systemconsole.program.model.ITypedef;
import com.torrazo.systemconsole.program.model.IUnionType;
import com.torrazo.systemconsole.program.model.IVariable;
import com.torrazo.systemconsole.program.model.IVolatileType;
import com.torrazo.systemconsole.program.model.ProgramVisitor;

public class TypeToSize extends ProgramVisitor {
    /**
     * A null type leaves the size at -1, so getSize reports it as unknown and getDefaultTransform
     * returns null.
     */
    public TypeToSize(IProgramObject type, IRegion region) {
        this.region = region;
        if (type != null)
            type.accept(this);
    }

    /**
     * The transform is created on the first call and cached, so later calls return the same
     * object. While the size is still -1 no buffer is made and null comes back; a 4-byte type
     * yields a transform over a 4-byte buffer from the region.
     */
    public IBufferTransform getDefaultTransform() {
        if (this.xform == null && this.size != -1) {
            this.xform = new PrimitiveValue(region.createBuffer(this.size),
                10);
        }
        return this.xform;
    }

    public int getSize() {
        return this.size;
    }

    public void visitArrayType(IArrayType die) {
        this.size = die.getByteSize();
    }

    public void visitBaseType(IBaseType die) {
        this.size = die.getByteSize();
    }

    public void visitConstType(IConstType die) {
        IProgramObject type = die.getType();
        if (type != null)
            type.accept(this);
    }

    public void visitEnumerationType(IEnumerationType die) {
        this.size = die.getByteSize();
    }

    public void visitFormalParameter(IFormalParameter die) {
        IProgramObject type = die.getType();
        if (type != null)
            type.accept(this);
    }

    /**
     * A member whose debug entry carries DW_AT_byte_size takes its size from the member itself.
     * Otherwise, or when the node has no debug entry, the size comes from the member's type.
     */
    public void visitMember(IMember member) {
        IDebugInformationEntry die = member.getNode()
            .getInterface(IDebugInformationEntry.class);
        if (die != null && die.getAttributes().contains(Attribute.DW_AT_byte_size)) {
            this.size = member.getByteSize();
        }
        else {
            IProgramObject type = member.getType();
            if (type != null)
                type.accept(this);
        }
    }

    /**
     * Pointer sizes are read straight from the DW_AT_byte_size attribute value. A value that is
     * not a Number leaves the size as it was, which is -1 if nothing else set it.
     */
    public void visitPointerType(IPointerType pointer) {
        IDebugInformationEntry die = pointer.getNode()
            .getInterface(IDebugInformationEntry.class);
        Object o = die.getValue(Attribute.DW_AT_byte_size).getValue();
        if (o instanceof Number) {
            this.size = ((Number) o).intValue();
        }
    }

    public void visitStructureType(IStructureType die) {
        this.size = die.getByteSize();
    }

    public void visitUnionType(IUnionType die) {
        this.size = die.getByteSize();
    }

    public void visitVariable(IVariable die) {
        IProgramObject type = die.getType();
        if (type != null)
            type.accept(this);
    }

    public void visitVolatileType(IVolatileType die) {
        IProgramObject type = die.getType();
        if (type != null)
            type.accept(this);
    }

    /**
     * Forwarding walks chains such as typedef to const to base type until a sized entry sets the
     * size; only the last assignment counts.
     */
    public void visitTypedef(ITypedef die) {
        IProgramObject type = die.getType();
        if (type != null)
            type.accept(this);
    }

    /**
     * -1 marks a size that no visited entry supplied.
     */
    private int size = -1;

    private IBufferTransform xform;

    private IRegion region;
}
