/*
 * Builds the register unwind rules for one code address from call-frame information. The
 * constructor runs the common entry's initial instructions and then the frame entry's
 * instructions. Each instruction object updates the shared location, the CFA rule and the
 * per-register rules through the package-visible fields and mutableRule. Callers then ask for the
 * canonical frame address, a register's rule or the return address against a location context.
 * getRegistersForNextFrame wraps a context in a register file whose registers resolve through
 * these rules.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.IVirtualUnwindRuleset;
import com.torrazo.systemconsole.program.model.ILocation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class VirtualUnwindRuleset implements IVirtualUnwindRuleset {
    /**
     * location starts at the frame entry's initial address, and instructions run only while it has
     * not passed targetLocation, so the rules reflect the state at that address.
     */
    VirtualUnwindRuleset(CallFrameInfo.FrameDescriptionEntry fde,
            long targetLocation) {
        this.fde = fde;
        this.targetLocation = targetLocation;
        this.location = fde.initial_location;
        this.rules = new ArrayList<RegisterRule>();

        // Execute the CIE's initial instructions.
        CallFrameInfo.CommonInformationEntry cie = fde
            .getCommonInformationEntry();
        // The common entry runs first so that the frame entry's instructions can override its
        // default rules; reversing the two would lose those overrides.
        this.executeBuffer(cie.initial_instructions);

        // Execute FDE.
        this.executeBuffer(fde.instructions);
    }

    public IAddress getCannonicalFrameAddress(ILocation.ILocationContext context)
            throws Exception {
        // Compute this when asked.
        if (this.cfa != null) {
            return this.cfa.toAddress(context);
        }
        else {
            // No CFA rule has been defined.
            return null;
        }
    }

    /**
     * Registers beyond the rules list, negative numbers, and rules whose state was never set all
     * yield null, which the register file treats as reading the register unchanged.
     */
    public IRegisterRule getRegisterRule(int register) {
        // See if we know about this register.
        if ((register >= 0) && (register < this.rules.size())) {
            // If the rule for this register is UNDEFINED, then return null.
            RegisterRule rule = this.rules.get(register);
            if (rule.state != null) {
                return rule;
            }
        }

        // Unknown register - ignore it.
        return null;
    }

    public IRegion getRegistersForNextFrame(String regionName,
            ILocation.ILocationContext context) {
        return new VirtualRegisterFile(regionName, context, this);
    }

    public IAddress getReturnAddress(ILocation.ILocationContext context)
            throws Exception {
        // Return the normal register mapped through the CIE.
        CallFrameInfo.CommonInformationEntry cie = this.fde
            .getCommonInformationEntry();
        int regID = cie.return_address_register;
        // A return address register number of 0 is treated as none and gives null. Otherwise the
        // register's current unsigned value in the context becomes the address.
        if (regID != 0) {
            // Get the current value for this register.
            IRegion reg = context.getRegisters().getDescendants().get(
                regID);
            long addr = reg.getPrimitiveUnsignedValue();
            return context.getMemory().createAddress(addr);
        }
        else
            return null;
    }

    /**
     * program exposes the buffer to instructions that read their operands and is cleared
     * afterwards. The loop re-checks location after each instruction, so once an instruction moves
     * it past targetLocation the rest of the buffer is skipped.
     */
    protected void executeBuffer(ByteBuffer buff) {
        this.program = buff;
        buff.rewind();
        while (buff.hasRemaining() && (this.targetLocation >= this.location)) {
            // Extract the opcode.
            this.rawOpcode = buff.get();
            // The top two bits select an instruction that carries its operand in the low six bits;
            // when those bits are zero, the whole byte is the opcode. For the raw byte 0x85 the
            // opcode is 0x80 and getOpcodeArgument gives 5.
            int opcode = this.rawOpcode & 0xc0;
            if (opcode == 0) {
                opcode = this.rawOpcode;
            }

            // Convert into a call frame instruction to execute.
            CallFrameInstruction cfi = CallFrameInstruction
                .getCallFrameInstruction(opcode);
            cfi.execute(this);
        }
        this.program = null;
    }

    int getOpcodeArgument() {
        int value = this.rawOpcode;
        value &= 0x3f;
        return value;
    }

    public CallFrameInfo.CommonInformationEntry getCommonInformationEntry() {
        return this.fde.getCommonInformationEntry();
    }

    public CallFrameInfo.FrameDescriptionEntry getFrameDescriptionEntry() {
        return this.fde;
    }

    public int getRegisterRuleCount() {
        return this.rules.size();
    }

    /**
     * Grows the list with blank rules up to the requested index, so instructions can name any
     * register. With 3 rules and register 5, three rules are added for indices 3, 4 and 5.
     */
    public RegisterRule mutableRule(int register) {
        if (register >= this.rules.size()) {
            int needed = (register - this.rules.size()) + 1;
            for (int i = 0; i < needed; ++i) {
                this.rules.add(new RegisterRule());
            }
        }
        return this.rules.get(register);
    }

    /**
     * A null state means no rule has been set, which getRegisterRule reports as null.
     */
    class RegisterRule implements IRegisterRule {
        public ILocation getExpression() {
            // Each call wraps the stored expression bytes in a new location expression.
            return new LocationExpression(null, this.expression);
        }

        public RuleKind getKind() {
            return this.state;
        }

        public int getOffset() {
            return this.offset;
        }

        public RuleKind state;

        public int offset;

        public ByteBuffer expression;

        int register;
    }

    static class CfaRule {
        IAddress toAddress(ILocation.ILocationContext context) throws Exception {
            // An expression takes precedence over the register and offset. It must resolve to
            // exactly one region, whose start becomes the CFA.
            if (this.expression != null) {
                LocationExpression loc = new LocationExpression(null,
                    this.expression);
                List<IRegion> parts = loc.locations(context);
                if (parts.size() != 1) {
                    throw new Exception(
                        "Invalid expression for CFA location");
                }
                else {
                    return parts.get(0).getStart();
                }
            }
            else {
                IRegion reg = context.getRegisters()
                    .getDescendants().get(this.register);
                long base = reg.getPrimitiveUnsignedValue();
                // With the register holding 0x1000 and an offset of 16, the CFA is 0x1010.
                long addr = base + this.offset;
                return context.getMemory().createAddress(addr);
            }
        }

        int offset;

        ByteBuffer expression;

        int register;
    }

    ByteBuffer program;

    long targetLocation;

    private CallFrameInfo.FrameDescriptionEntry fde;

    private byte rawOpcode;

    long location;

    CfaRule cfa = null;

    private List<RegisterRule> rules;
}
