package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.dwarf.IVirtualUnwindRuleset;
import com.torrazo.systemconsole.internal.core.RegisterFile;
import com.torrazo.systemconsole.program.model.ILocation;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Register file for the calling frame. Each register is read and written through the unwind rule
 * for its index, falling back to the current frame's register.
 */
public class VirtualRegisterFile extends RegisterFile {
    public VirtualRegisterFile(String name, ILocation.ILocationContext context,
            IVirtualUnwindRuleset unwindRules) {
        super(name, 0, 0, context.getRegisters().getByteOrder());
        // The register list is rebuilt so that register i is the context's i-th register
        // descendant and gets unwind rule i.
        this.registers.clear();
        int regID = 0;
        for (IRegion r : context.getRegisters().getDescendants()) {
            this.registers.add(new VirtualRegister(regID, r, unwindRules
                .getRegisterRule(regID)));
            ++regID;
        }

        // Wipe out any previous data.
        this.storage = null;

        this.context = context;
        this.unwindRules = unwindRules;
    }

    class VirtualRegister extends RegisterFile.Register {
        VirtualRegister(int id, IRegion reg, IVirtualUnwindRuleset.IRegisterRule rule) {
            super(VirtualRegisterFile.this, id);
            this.reg = reg;
            this.rule = rule;
        }

        public long getLengthInBytes() {
            return this.reg.getLengthInBytes();
        }

        public String getName() {
            return this.reg.getName();
        }

        /**
         * Reads and writes go to the region chosen by the unwind rule. The caller's register value
         * therefore comes from saved memory, another register, or this frame's register.
         */
        public void read(IAddress address, ByteBuffer buffer) throws Exception {
            IRegion region = getRegionForAccess();

            ByteBuffer value = region.getValue();
            buffer.put(value);
        }

        public void write(IAddress address, ByteBuffer buffer) throws Exception {
            IRegion region = getRegionForAccess();

            region.setValue(buffer);
        }

        protected IRegion getRegionForAccess() throws Exception {
            // Determine the access for the current value of this register.
            // Default this to be the register itself if we don't have an
            // applicable unwind rule.
            if (this.rule != null) {
                IVirtualUnwindRuleset.RuleKind kind = this.rule.getKind();
                // SAME, and any kind not listed here, fall through to this frame's own register.
                switch (kind) {
                case SAME:
                    // This is the same as the default - revert to safe behavior.
                    break;

                case OFFSET: {
                    // Get the CFA and then fetch the proper memory location.
                    IAddress cfa = VirtualRegisterFile.this.unwindRules
                        .getCannonicalFrameAddress(VirtualRegisterFile.this.context);
                    // The value was saved at CFA plus the signed rule offset. For example, CFA
                    // 0x1000 and offset -8 give 0xff8. The region spans this register's length.
                    long base = cfa.getLowerValue() + this.rule.getOffset();
                    IAddress addr = VirtualRegisterFile.this.context.getMemory()
                        .createAddress(base);
                    return VirtualRegisterFile.this.context.getMemory()
                        .createSubRegionInBytes(this.getName(), addr,
                            (int) this.getLengthInBytes());
                }

                // For REGISTER, the rule offset holds the index of another register in the current
                // frame, not a byte offset.
                case REGISTER: {
                    // Return the value of the target register as the value
                    // of this register.
                    return VirtualRegisterFile.this.context
                        .getRegisters().getDescendants().get(
                            this.rule.getOffset());
                }

                case EXPRESSION: {
                    // Create an address from the result of the expression.
                    ILocation loc = this.rule.getExpression();
                    List<IRegion> parts = loc
                        .locations(VirtualRegisterFile.this.context);
                    // The expression must yield exactly one region. Its start address is where the
                    // value was saved.
                    if (parts.size() != 1) {
                        throw new Exception(
                            "Invalid expression - doesn't resolve to single address");
                    }

                    // Grab this region and return a sub-region of it.
                    IRegion part = parts.get(0);
                    return VirtualRegisterFile.this.context.getMemory()
                        .createSubRegionInBytes(this.getName(), part.getStart(),
                            (int) this.getLengthInBytes());
                }
                }
            }

            // Default case - just return the region.
            return this.reg;
        }

        private final IRegion reg;

        private final IVirtualUnwindRuleset.IRegisterRule rule;
    }

    private ILocation.ILocationContext context;

    private IVirtualUnwindRuleset unwindRules;
}
