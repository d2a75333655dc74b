/*
 * Renders a type as a C-like declaration string by visiting it. Base, typedef and structure names
 * are inserted at the front of a shared buffer, while each pointer level appends a star, so the
 * name ends up before the stars.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.program.model.IBaseType;
import com.torrazo.systemconsole.program.model.IPointerType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IStructureType;
import com.torrazo.systemconsole.program.model.ITypedef;
import com.torrazo.systemconsole.program.model.ProgramVisitor;

public class TypeToString extends ProgramVisitor {
    /**
     * The buffer is emptied on each call so one instance can be reused, and a null type renders as
     * void.
     */
    public String convertToString(IProgramObject type) {
        // Clear out any lingering junk.
        this.buff.delete(0, this.buff.length());
        if (type == null) {
            this.buff.append("void");
        }
        else {
            type.accept(this);
        }
        return this.buff.toString();
    }

    public void visitBaseType(IBaseType die) {
        this.buff.insert(0, die.getBaseTypeName());
    }

    public void visitTypedef(ITypedef die) {
        this.buff.insert(0, die.getTypedefName());
    }

    /**
     * The star is appended before visiting the pointee. For a pointer to pointer to int the buffer
     * goes '*', '**', then 'int**', and a null pointee gives 'void*'.
     */
    public void visitPointerType(IPointerType die) {
        this.buff.append("*");
        IProgramObject type = die.getType();
        if (type == null)
            this.buff.insert(0, "void");
        else
            type.accept(this);
    }

    public void visitStructureType(IStructureType die) {
        this.buff.insert(0, "struct " + die.getStructureTypeName());
    }

    private StringBuffer buff = new StringBuffer();
}
