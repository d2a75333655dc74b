/*
 * Turns raw DWARF attribute values into Java values for the program-model entries. Each entry's
 * getter hands its IAttributeValue and itself to one method here. objectValue unwraps the stored
 * object, the scalar methods (int, long, string, boolean) build on it, and the enum methods build
 * in turn on intValue. References are resolved through the IProgramPartAccess found on the same
 * node, then mapped to the target entry's IProgramObject. Most methods answer null for a null
 * value instead of throwing.
 */
package com.torrazo.systemconsole.internal.dwarf.model;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.dwarf.Attribute;
import com.torrazo.systemconsole.dwarf.IAttributeValue;
import com.torrazo.systemconsole.dwarf.IDebugInformationEntry;
import com.torrazo.systemconsole.internal.core.Address32;
import com.torrazo.systemconsole.internal.core.SystemObject;
import com.torrazo.systemconsole.internal.dwarf.IProgramPartAccess;
import com.torrazo.systemconsole.internal.dwarf.LineNumberInfo;
import com.torrazo.systemconsole.internal.dwarf.LocationExpression;
import com.torrazo.systemconsole.program.model.Accessibility;
import com.torrazo.systemconsole.program.model.BaseTypeEncoding;
import com.torrazo.systemconsole.program.model.CallingConvention;
import com.torrazo.systemconsole.program.model.DecimalSign;
import com.torrazo.systemconsole.program.model.Endianity;
import com.torrazo.systemconsole.program.model.ILocation;
import com.torrazo.systemconsole.program.model.IProgramObject;
import com.torrazo.systemconsole.program.model.IStatementProgram;
import com.torrazo.systemconsole.program.model.IType;
import com.torrazo.systemconsole.program.model.IdentifierCase;
import com.torrazo.systemconsole.program.model.Inline;
import com.torrazo.systemconsole.program.model.Language;
import com.torrazo.systemconsole.program.model.Ordering;
import com.torrazo.systemconsole.program.model.Virtuality;
import com.torrazo.systemconsole.program.model.Visibility;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * TypeConverter provides methods for converting an IAttributeValue to a preferred
 * Java type, including mapping values to program objects (dieReferenceValue).
 *
 */
public class TypeConverter extends SystemObject {

    /**
     * Constructs a TypeConverter.
     * @param node The node to attach to.
     */
    public TypeConverter(ISystemNode node) {
        super(node);
        // Registers itself on the node under its own class, so getInterface(TypeConverter.class)
        // on that node returns this instance.
        node.putInterface(TypeConverter.class, this);
    }

    /**
     * Gets the program access for the program owning this object.
     *
     * @return The program access.
     */
    protected IProgramPartAccess getProgramAccess() {
        // Looked up on each call rather than cached, so it reflects whatever program access the
        // node holds at that moment.
        return node.getInterface(IProgramPartAccess.class);
    }

    /**
     * Converts a DIE reference value to a program object.
     *
     * @param v The attribute value.
     * @param die The DIE requesting the conversion.
     * @return The program object referenced.
     */
    IProgramObject dieReferenceValue(IAttributeValue v, DebugInformationEntry die) {
        IDebugInformationEntry d = null;
        if (v != null) {
            // The form decides the lookup. ref1, ref2, ref4, ref8 and ref_udata hold offsets
            // within the current unit and use getRelativeDIE; ref_addr holds a section-wide offset
            // and uses getAbsoluteDIE. Any other form falls through to null.
            switch (v.getForm()) {
            case DW_FORM_ref1:
            case DW_FORM_ref2:
            case DW_FORM_ref4:
            case DW_FORM_ref8:
            case DW_FORM_ref_udata:
                // The value must be a Number, or the cast throws ClassCastException. intValue
                // keeps only the low 32 bits, so an offset of 0x100000010 is looked up as 0x10.
                int relativeOffset = ((Number) v.getValue()).intValue();
                d = getProgramAccess().getRelativeDIE(relativeOffset);
                break;
            case DW_FORM_ref_addr:
                int globalOffs = ((Number) v.getValue()).intValue();
                d = getProgramAccess().getAbsoluteDIE(globalOffs);
                break;
            default:
                d = null;
            }
        }
        if (d != null) {
            // The resolved entry is exposed through its node's IProgramObject interface rather
            // than returned directly.
            return d.getNode().getInterface(IProgramObject.class);
        } else {
            return null;
        }
    }

    IStatementProgram statementValue(IAttributeValue v, DebugInformationEntry die) {
        // The compilation directory is read from the requesting entry's own DW_AT_comp_dir, not
        // from v. It is then copied onto the statement program loaded for this unit.
        String compDir = stringValue(die.getValue(Attribute.DW_AT_comp_dir), die);
        LineNumberInfo.StatementProgram pgm = null;
        if (v != null) {
            // The offset is unboxed from intValue, so a non-numeric value here makes the unboxing
            // throw NullPointerException.
            int offset = intValue(v, die);
            pgm = getProgramAccess().getStatementProgram(offset);
            pgm.setCompilationDirectory(compDir);
        }
        return pgm;
    }

    Object objectValue(IAttributeValue v, DebugInformationEntry die) {
        // This is the base of all scalar conversions: a null value yields null, and otherwise the
        // stored object is returned unchanged.
        return (v != null ? v.getValue() : null);
    }

    Integer intValue(IAttributeValue v, DebugInformationEntry die) {
        Object o = objectValue(v, die);
        Integer ival = null;
        // Any Number is narrowed with intValue, e.g. a Long 0x100000005 becomes 5; strings and
        // buffers give null rather than an exception.
        if (o instanceof Number) {
            ival = ((Number) o).intValue();
        }
        return ival;
    }

    String stringValue(IAttributeValue v, DebugInformationEntry die) {
        Object o = objectValue(v, die);
        String s = null;
        // Numbers are not converted to text: an integer-form value yields null here.
        if (o instanceof String) {
            s = (String) o;
        }
        return s;
    }

    Long longValue(IAttributeValue v, DebugInformationEntry die) {
        Object o = objectValue(v, die);
        Long val = null;
        // Widens rather than narrows, so 64-bit constants keep their full value.
        if (o instanceof Number) {
            val = ((Number) o).longValue();
        }
        return val;
    }

    Boolean booleanValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival == null) {
            return null;
        } else {
            // Zero is false and any other value is true. The test happens after intValue
            // narrowing, so a long 0x100000000 reads as false.
            return ival != 0;
        }
    }

    IAddress addressValue(IAttributeValue v, DebugInformationEntry die) {
        IAddress a = null;
        if (v != null) {
            // The only guard is the null check; the number is taken from longValue and wrapped
            // unchanged.
            a = new Address32(longValue(v, die));
        }
        return a;
    }

    File fileValue(IAttributeValue v, DebugInformationEntry die) {
        return null;
    }

    Accessibility accessibilityValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            // The enum mappings here share one shape: intValue first, then the enum's own code
            // lookup, with null passed through.
            return Accessibility.fromFileValue(ival);
        } else {
            return null;
        }
    }

    Ordering orderingValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return Ordering.fromFileValue(ival);
        } else {
            return null;
        }
    }

    Language languageValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return Language.fromFileValue(ival);
        } else {
            return null;
        }
    }

    Visibility visibilityValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return Visibility.fromFileValue(ival);
        } else {
            return null;
        }
    }

    ILocation locationValue(IAttributeValue v, DebugInformationEntry die) {
        // Only values stored as a ByteBuffer become an expression; a numeric value yields null.
        if ((v == null) || !(v.getValue() instanceof ByteBuffer)) {
            return null;
        }
        // The expression keeps a reference to the requesting entry along with the buffer.
        return new LocationExpression(die, (ByteBuffer) v.getValue());
    }

    Virtuality virtualityValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return Virtuality.fromFileValue(ival);
        } else {
            return null;
        }
    }

    IdentifierCase identifierCaseValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return IdentifierCase.fromFileValue(ival);
        } else {
            return null;
        }
    }

    BaseTypeEncoding baseTypeEncodingValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return BaseTypeEncoding.fromFileValue(ival);
        } else {
            return null;
        }
    }

    Endianity endianityValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            // Uses getEndianity rather than fromFileValue, unlike the other enum mappings.
            return Endianity.getEndianity(ival);
        } else {
            return null;
        }
    }

    DecimalSign decimalSignValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return DecimalSign.fromFileValue(ival);
        } else {
            return null;
        }
    }

    CallingConvention callingConventionValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return CallingConvention.fromFileValue(ival);
        } else {
            return null;
        }
    }

    Inline inlineValue(IAttributeValue v, DebugInformationEntry die) {
        Integer ival = intValue(v, die);
        if (ival != null) {
            return Inline.fromFileValue(ival);
        } else {
            return null;
        }
    }

    IType typeValue(IAttributeValue v, DebugInformationEntry die) {
        // Resolves the reference and then filters by type; a reference to a non-type entry gives
        // null.
        IProgramObject pobj = dieReferenceValue(v, die);
        return (pobj instanceof IType) ? (IType) pobj : null;
    }

    Integer offsetValue(IAttributeValue v, DebugInformationEntry die) {
        // Identical to intValue, kept as a separate name for offset-class attributes.
        return intValue(v, die);
    }

}
