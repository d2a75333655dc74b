package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAbbreviation;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.Tag;
import com.torrazo.systemconsole.internal.core.SubRegion;
import com.torrazo.systemconsole.internal.core.Utility;
import com.torrazo.systemconsole.internal.dwarf.AbstractLocation;
import com.torrazo.systemconsole.internal.dwarf.CascadedLocation;
import com.torrazo.systemconsole.internal.dwarf.TypeToSize;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IMember;
import com.torrazo.systemconsole.program.model.IPointerType;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IProgramVariable;
import com.torrazo.systemconsole.program.model.IProgramVisitor;
import com.torrazo.systemconsole.program.model.IStructureType;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.ITypedef;
import com.torrazo.systemconsole.program.model.IUnionType;
import com.torrazo.systemconsole.program.model.ProgramVisitor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 	Implements <code>IProgramVariable</code>. This class adds functionality
 * 	for introspecting the variable to discover other variables that are related
 *  such as components of an array, members of a struct, etc.
 */
public abstract class ProgramVariable extends DebugInformationEntry implements IProgramVariable {
    /** Cached descendants of this variable */
    private List<IProgramVariable> descendants;

    /**
     * Registers this object under IProgramVariable so interface lookups on the entry return it.
     */
    public ProgramVariable(IAbbreviation abbrev, Map<Attribute, IAttributeValue> values,
            IRegion region) {
        super(abbrev, values, region);
        this.putInterface(IProgramVariable.class, this);
    }

    /**
     * 	Returns descendants for this program variable if this variable represents
     *  a structure, union, pointer, etc. Leaf nodes such as DW_ATE_signed return
     *  null.
     */
    public List<IProgramVariable> getDescendantVariables() {
        // Descendants are built once and cached. Building them also adds children to this
        // variable's node, so the cache keeps those children from being added twice. A leaf type
        // leaves the field null, so the type is queried again on each call.
        if (descendants == null && this.hasDescendants()) {
            DescendantCreationVisitor creator = new DescendantCreationVisitor();
            this.descendants = creator.createDescendants(this, getType());
        }
        List<IProgramVariable> vars = descendants != null ? descendants
                : null;
        return vars;
    }

    /**
     * 	Does this variable have any embedded components? For instance if this
     *  variable is a struct, union, pointer, etc then there will be sub-components
     *  of the variable.
     */
    public boolean hasDescendants() {
        HasDescendantVisitor query = new HasDescendantVisitor();
        return query.hasDescendants(getType());
    }

    /**
     * 	Returns the size of the underlying type in target addressable units.
     */
    public int getSize() {
        IType t = this.getType();
        // A variable with no type reports size 0 instead of failing.
        return t != null ? t.getSize() : 0;
    }

    /**
     * 	This visitor class is used as to discover if a program object represents
     *  a node that has embedded program object.
     */
    static class HasDescendantVisitor extends ProgramVisitor {
        /** Return true if Program Object has embedded DIE's */
        boolean hasDescendants;

        /**
         * The flag is reset before each visit so one visitor can answer many queries. Only struct,
         * union and pointer callbacks set it, so every other type answers false.
         */
        public boolean hasDescendants(IProgramObject die) {
            hasDescendants = false;
            if (die != null) {
                die.accept(this);
            }
            return hasDescendants;
        }

        @Override
        public void visitStructureType(IStructureType die) {
            hasDescendants = true;
        }

        @Override
        public void visitUnionType(IUnionType pobj) {
            hasDescendants = true;
        }

        @Override
        public void visitPointerType(IPointerType die) {
            hasDescendants = true;
        }

        @Override
        public void visitTypedef(ITypedef die) {
            // Typedefs are see-through: the answer is the aliased type's answer. A typedef with no
            // target type counts as a leaf.
            IType t = die.getType();
            if (t != null) {
                t.accept(this);
            }
        }
    }

    /**
     * 	Used to obtain the descendants for a program variable. Discovering only
     *  the immediate descendants.
     */
    static class DescendantCreationVisitor extends ProgramVisitor {
        /**
         * Per-call state lives in fields, so one instance serves one call at a time.
         */
        private IProgramVariable parent;

        public List<IProgramVariable> createDescendants(IProgramVariable var,
                IProgramObject type) {
            // Clearing first keeps results from an earlier call out of this one.
            descendants.clear();
            parent = var;
            type.accept(this);
            // update the tree for the parent.
            parent.getNode().addChildren(0, new ArrayList<>(descendants));
            // A fresh copy is returned so a later call, which clears the shared list, does not
            // change what the caller holds.
            return new ArrayList<IProgramVariable>(descendants);
        }

        @Override
        public void visitStructureType(IStructureType die) {
            System.out.println("*** " + die.getStructureTypeName());
            super.visitStructureType(die);
        }

        @Override
        public void visitMember(IMember die) {
            // A member's location is its member offset cascaded onto the parent's location, so
            // nested members resolve relative to the enclosing variable.
            ILocation first = parent.getLocation();
            ILocation loc = new CascadedLocation(first, die
                    .getDataMemberLocation());
            DescendantVariable var = new DescendantVariable(loc, die.getType());
            var.setName(die.getMemberName());
            descendants.add(var);
        }

        @Override
        public void visitTypedef(ITypedef die) {
            // follow typedef
            IType t = die.getType();
            // This follows typedefs the same way HasDescendantVisitor does, so both visitors agree
            // on which variables have descendants.
            if (t != null) {
                t.accept(this);
            }
        }

        @Override
        public void visitPointerType(IPointerType die) {
	    /*
	     * Dereference the pointer and build a new variable named
	     * *variable_name.
	     */
            ILocation ptr = parent.getLocation();
            IType type = die.getType();
            // The child gets the pointed-to type. Its location reads the pointer when evaluated,
            // not now, so it follows the pointer's current value.
            DescendantVariable v = new DescendantVariable(
                    new Pointer32Location(ptr, type), type);
            // A parent named "p" yields a child named "*p".
            v.setName("*" + parent.getName());
            descendants.add(v);
        }

        /** All the descendants discovered */
        private List<ProgramVariable> descendants = new LinkedList<ProgramVariable>();
    };

    /**
     * 	This class represents a program variable in the program model which is a
     *  subcomponent of another program variable. This is used when a program variable
     *  represents a structure, union, pointer, etc.
     */
    static class DescendantVariable extends ProgramVariable {
        /** Program Object representing type */
        private IType type;
        /** Location of this variable */
        private ILocation location;

        /**
         * This variable has no abbreviation, attributes or region. Type and location come only
         * from the arguments, and ILocation lookups return the given location.
         */
        public DescendantVariable(ILocation location, IType t) {
            super(null, null, null);
            this.putInterface(IProgramVariable.class, this);
            this.putInterface(ILocation.class, location);
            this.type = t;
            this.location = location;
        }

        @Override
        public void accept(IProgramVisitor v) {
        }

        /**
         * Returns the location representing this program variable
         */
        public ILocation getLocation() {
            return location;
        }

        /**
         * Returns the tag for this program object
         */
        public Tag getTag() {
            // There is no debug entry behind a descendant, so there is no tag.
            return null;
        }

        /**
         * Returns the type of this variable
         */
        public IType getType() {
            return type;
        }
    }

    /**
     * 	This class produces a location which when asked to get its value returns
     *  a byte buffer with the contents of the target memory described by a pointer.
     */
    static class Pointer32Location extends AbstractLocation {

        /** The location of the pointer variable */
        private ILocation pointer;
        /** The type of the underlying variable that the pointer reference */
        private IProgramObject type;

        /**
         * Constructor creates a location.
         * @param pointer - the variable representing a pointer
         * @param type - the type of the variable being pointed to
         */
        Pointer32Location(ILocation pointer, IProgramObject type) {
            this.pointer = pointer;
            this.type = type;
        }

        @Override
        public List<IRegion> locations(ILocation.ILocationContext context)
                throws Exception {
	    /*
	     * 1). Get the target memory. 2) get size of type that pointer
	     * references 3) read the pointer value. 4) build list of regions and
	     * return it.
	     */
            ByteBuffer value = pointer.getValue(context);
            TypeToSize typesize = new TypeToSize(type, context.getMemory());
            // The region length is the size of the pointed-to type, not the size of the pointer.
            int size = typesize.getSize();
            // The pointer is read as an unsigned 32-bit address held in a long. For example,
            // 0x80001000 stays 2147487744 instead of going negative.
            long addr = Utility.getUnsigned32(value);
            // This gives one region of target memory starting at the pointed-to address and
            // covering size units.
            SubRegion r = new SubRegion(context.getMemory(), addr);
            r.setLength(size);
            return Collections.singletonList(r);
        }
    }
}
