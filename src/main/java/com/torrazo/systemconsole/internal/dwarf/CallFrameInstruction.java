/*
 * Maps DWARF call frame instruction opcodes to code that applies each one to a
 * VirtualUnwindRuleset. A caller finds the constant for an opcode with getCallFrameInstruction and
 * calls execute. execute reads any operands from the ruleset's program buffer, advancing it, and
 * updates the current location, the CFA rule or a register's rule. Factored offsets are scaled by
 * the alignment factors of the ruleset's common information entry. Constants that do not override
 * execute read no operands and change nothing.
 */
package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.dwarf.IVirtualUnwindRuleset;
import com.torrazo.systemconsole.internal.core.Utility;

import java.nio.ByteBuffer;

public enum CallFrameInstruction {
	// High 2 bits represent the main opcode
	DW_CFA_advance_loc(0x1 << 6) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			int delta = unwind.getOpcodeArgument();
			int factor = unwind.getCommonInformationEntry().code_alignment_factor;
			unwind.location += delta * factor;
		}
	},
	DW_CFA_offset(0x2 << 6) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			int register = unwind.getOpcodeArgument();
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			// The register comes from the opcode's low bits, and the ULEB operand is a factored
			// offset. An operand of 2 with a data alignment factor of -4 stores -8 under OFFSET.
			rule.offset = read_unsigned_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
			rule.state = IVirtualUnwindRuleset.RuleKind.OFFSET;
		}
	},
	DW_CFA_restore(0x3 << 6) {
	},
	
	DW_CFA_nop(0x0) {},
	
	DW_CFA_set_loc(0x1) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			// Sets an absolute location from an unsigned 32-bit value instead of adding a delta.
			long address = Utility.getUnsigned32(unwind.program);
			unwind.location = address;
		}
	},
	DW_CFA_advance_loc1(0x2) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			// Reads a one-byte unsigned delta. advance_loc2 and advance_loc4 read an unsigned
			// short and a signed int instead, and all three scale the delta the same way.
			int delta = unwind.program.get() & 0xFF;
			int factor = unwind.getCommonInformationEntry().code_alignment_factor;
			unwind.location += delta * factor;
		}
	},
	DW_CFA_advance_loc2(0x3) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			int delta = unwind.program.getShort() & 0xFFFF;
			int factor = unwind.getCommonInformationEntry().code_alignment_factor;
			unwind.location += delta * factor;
		}
	},	
	DW_CFA_advance_loc4(0x4) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			int delta = unwind.program.getInt();
			int factor = unwind.getCommonInformationEntry().code_alignment_factor;
			unwind.location += delta * factor;
		}
	},
	DW_CFA_offset_extended(0x5) {
		@Override		
		void execute(VirtualUnwindRuleset unwind) {
			int register = read_unsigned_leb128(unwind.program);
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);			
			rule.offset = read_unsigned_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
			rule.state = IVirtualUnwindRuleset.RuleKind.OFFSET;
		}
	},
	DW_CFA_restore_extended(0x6) {		
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			// Consumes the register operand so the next opcode starts in the right place; no rule
			// is changed.
			read_unsigned_leb128(unwind.program);
		}
	},
	DW_CFA_undefined(0x7) {
		void execute(VirtualUnwindRuleset unwind) {
			int register = read_unsigned_leb128(unwind.program);
			unwind.mutableRule(register).state = IVirtualUnwindRuleset.RuleKind.UNDEFINED;
		}
	},
	DW_CFA_same_value(0x8) {
		void execute(VirtualUnwindRuleset unwind) {
			int register = read_unsigned_leb128(unwind.program);
			unwind.mutableRule(register).state = IVirtualUnwindRuleset.RuleKind.SAME;
		}
	},
	DW_CFA_register(0x9) {
		void execute(VirtualUnwindRuleset unwind) {
			// <ULEB128 register index>, <ULEB128 target register index>, kept unscaled in offset
			int register = read_unsigned_leb128(unwind.program);
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			rule.offset = read_unsigned_leb128(unwind.program);
			rule.state = IVirtualUnwindRuleset.RuleKind.REGISTER;
		}
	},
	DW_CFA_remember_state(0xA) {		
	},
	DW_CFA_restore_state(0xB) {		
	},
	DW_CFA_def_cfa(0xC) {
		void execute(VirtualUnwindRuleset unwind) {
			// The CFA rule is created on first use by any def_cfa instruction, so later ones only
			// overwrite its register, offset or expression.
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			// ULEB 128 register, ULEB128 offset
			unwind.cfa.register = read_unsigned_leb128(unwind.program);
			// This offset is stored unscaled, unlike DW_CFA_def_cfa_sf, which multiplies its
			// signed operand by the data alignment factor.
			unwind.cfa.offset = read_unsigned_leb128(unwind.program);
		}
	},
	DW_CFA_def_cfa_register(0xD) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			unwind.cfa.register = read_unsigned_leb128(unwind.program);
		}
	},
	DW_CFA_def_cfa_offset(0xE) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 offset
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			unwind.cfa.offset = read_unsigned_leb128(unwind.program);
		}
	},
	DW_CFA_def_cfa_expression(0xF) {
		void execute(VirtualUnwindRuleset unwind) {
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			FormReader reader = new FormReader(unwind.program);
			int len = (int) reader.getLEB128u();
			// Takes a block of len bytes as the expression and moves the program past it, so
			// decoding resumes after the block.
			unwind.cfa.expression = reader.createSliceAndAdvance(len);
		}
	},
	DW_CFA_expression(0x10) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, ULEB128 instruction length, BLOCK of instructions
			FormReader reader = new FormReader(unwind.program);
			int register = (int) reader.getLEB128u();
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			int len = (int) reader.getLEB128u();
			rule.expression = reader.createSliceAndAdvance(len);
			rule.state = IVirtualUnwindRuleset.RuleKind.EXPRESSION;
		}
	},
	DW_CFA_offset_extended_sf(0x11) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, SLEB128 factored offset
			int register = read_unsigned_leb128(unwind.program);
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			// Signed form of DW_CFA_offset_extended, so the factored offset may be negative before
			// scaling.
			rule.offset = read_signed_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
			rule.state = IVirtualUnwindRuleset.RuleKind.OFFSET;
		}
	},	
	DW_CFA_def_cfa_sf(0x12) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, SLEB128 factored offset
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			unwind.cfa.register = read_unsigned_leb128(unwind.program);
			unwind.cfa.offset = read_signed_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
		}
	},
	DW_CFA_def_cfa_offset_sf(0x13) {
		void execute(VirtualUnwindRuleset unwind) {
			// SLEB128 factored offset
			if(unwind.cfa == null)
				unwind.cfa = new VirtualUnwindRuleset.CfaRule();
			unwind.cfa.offset = read_signed_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
		}
	},
	DW_CFA_val_offset(0x14) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, ULEB128 factored offset
			int register = read_unsigned_leb128(unwind.program);
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			rule.offset = read_unsigned_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
			// Takes the same operands as DW_CFA_offset_extended, but sets the rule kind to
			// VAL_OFFSET.
			rule.state = IVirtualUnwindRuleset.RuleKind.VAL_OFFSET;
		}
	},
	DW_CFA_val_offset_sf(0x15) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, SLEB128 factored offset
			int register = read_unsigned_leb128(unwind.program);
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			rule.offset = read_signed_leb128(unwind.program) * unwind.getCommonInformationEntry().data_alignment_factor;
			rule.state = IVirtualUnwindRuleset.RuleKind.VAL_OFFSET;
		}
	},
	DW_CFA_val_expression(0x16) {
		void execute(VirtualUnwindRuleset unwind) {
			// ULEB128 register, BLOCK				
			FormReader reader = new FormReader(unwind.program);
			int register = (int) reader.getLEB128u();
			VirtualUnwindRuleset.RegisterRule rule = unwind.mutableRule(register);
			int len = (int) reader.getLEB128u();
			rule.expression = reader.createSliceAndAdvance(len);
			rule.state = IVirtualUnwindRuleset.RuleKind.VAL_EXPRESSION;
		}
	},
	// MIPS/IRIX outlier
	DW_CFA_MIPS_advance_loc8(0x1D) {
	},
	
	// GNU outliers 
	DW_CFA_GNU_window_save(0x2D) {
	},
	DW_CFA_GNU_args_size(0x2E) {
		@Override
		void execute(VirtualUnwindRuleset unwind) {
			// The argument size is read and dropped only to keep the program position in step.
			read_unsigned_leb128(unwind.program);
		}
	};
	
	private final int id;
	
	private CallFrameInstruction(int id) {
		this.id = id;
	}
	
	void execute(VirtualUnwindRuleset unwind) {}
	
	/**
	 * Each call wraps the buffer in a new FormReader and narrows the decoded long to int, so bits
	 * above 32 are lost.
	 */
	int read_unsigned_leb128(ByteBuffer b ) { return (int) new FormReader(b).getLEB128u(); }

	int read_signed_leb128(ByteBuffer b ) { return (int) new FormReader(b).getLEB128s(); }

	
	/**
	 * Matches the id exactly. 0x40 gives DW_CFA_advance_loc, but 0x45 matches nothing and gives
	 * null, as does any unlisted id.
	 */
	public static CallFrameInstruction getCallFrameInstruction(int id) {
		for(CallFrameInstruction t : CallFrameInstruction.values()) 
			if(t.id == id)
				return t;
		return null;
	}
}
