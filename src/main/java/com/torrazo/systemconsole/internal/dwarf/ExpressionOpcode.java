/*
 * Models the opcodes of DWARF location expressions as enum constants. Each constant holds its
 * one-byte code and supplies three behaviours. evaluate runs the opcode against an
 * IExpressionEvaluation, which provides the value stack (push, pop), reads of inline operands
 * (arg1u through argLEB128s), and lookups of registers, memory and the frame base. disassemble
 * reads only the opcode's operands from a DwarfBuffer and prints them after the constant's name.
 * assemble first lets checkAssembleArgs enforce the operand count, then writes the opcode byte
 * followed by operands converted from string arguments. opcodeForValue maps a raw byte back to its
 * constant, so a reader can choose which disassemble or evaluate to call.
 */
package com.torrazo.systemconsole.internal.dwarf;

/**
 * Each constant is a constant-specific class body that overrides the three abstract methods, so a
 * new opcode does not compile until all three are written. Every disassemble prints name(), so
 * renaming a constant changes the text it produces.
 */
public enum ExpressionOpcode {
	/**
	 * Pushes an address taken from the operand bytes that follow the opcode. The code is 0x03.
	 */
	DW_OP_addr(0x03) {
		// Evaluation takes the operand through arg4u, which reads four unsigned bytes, and pushes
		// it unchanged. For an operand of 0x1000 the stack gains 0x1000.
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg4u());
		}

		// The address comes from getAddr and is printed in uppercase hex with no zero padding, so
		// 0x400 prints as "DW_OP_addr 0x400".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%X", name(), buff.getAddr());
		}
		
		// Needs exactly one argument, the address text. The code byte is written before the
		// operand so that the operand follows the code, the layout disassemble reads.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putAddr(args[0]);
		}
	},
	/**
	 * Replaces the top of the stack with the unsigned value loaded from memory at that address. No
	 * inline operand follows the code 0x06.
	 */
	DW_OP_deref(0x06) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// pop runs first and removes the address, and the loaded value is pushed in its place,
			// so the stack depth is unchanged. For example, a top of 0x2000 whose memory holds 42
			// leaves 42 on top.
			expr.push(expr.memUnsignedValue(expr.pop()));
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		// A zero-operand opcode: any supplied argument makes checkAssembleArgs throw, and only the
		// byte 0x06 is emitted.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Pushes a one-byte unsigned constant taken from the operand bytes. The encoding is two bytes:
	 * 0x08, then the value.
	 */
	DW_OP_const1u(0x08) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg1u());
		}
		
		// 0x%02X pads to two hex digits, so operand 7 disassembles as "DW_OP_const1u 0x07" and 255
		// as "DW_OP_const1u 0xFF".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%02X", name(), buff.get1u());
		}

		// put1u writes both the opcode and the one-byte operand.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put1u(args[0]);
		}
	},
	/**
	 * Signed one-byte constant. It is read through arg1s during evaluation and through get1s
	 * during disassembly, instead of their unsigned versions.
	 */
	DW_OP_const1s(0x09) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg1s());
		}
		
		// Signed operands are printed in decimal rather than hex, so a byte read as -1 prints as
		// "DW_OP_const1s -1".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get1s());
		}

		// The code byte goes through put1u and the operand through put1s, so negative argument
		// text goes to the signed writer.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put1s(args[0]);
		}
	},
	/**
	 * Pushes a two-byte unsigned constant. The encoding is three bytes: 0x0A, then the operand
	 * written by put2u.
	 */
	DW_OP_const2u(0x0A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg2u());
		}
		
		// Pads to four hex digits, so operand 0x12 prints as "DW_OP_const2u 0x0012".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%04X", name(), buff.get2u());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put2u(args[0]);
		}
	},
	/**
	 * Signed two-byte constant with code 0x0B. It pairs get2s and put2s, so disassembly reads the
	 * operand back the same way assembly writes it.
	 */
	DW_OP_const2s(0x0B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg2s());
		}
		
		// Decimal output: an operand of -300 prints as "DW_OP_const2s -300".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get2s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put2s(args[0]);
		}
	},
	/**
	 * Pushes a four-byte unsigned constant. The encoding is five bytes: 0x0C, then four operand
	 * bytes.
	 */
	DW_OP_const4u(0x0C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg4u());
		}
		
		// Pads to eight hex digits, so operand 0x1F prints as "DW_OP_const4u 0x0000001F".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%08X", name(), buff.get4u());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put4u(args[0]);
		}
	},
	/**
	 * Signed four-byte constant with code 0x0D. The value is pushed onto the stack, which holds
	 * longs, as pop's use in the arithmetic opcodes shows.
	 */
	DW_OP_const4s(0x0D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg4s());
		}
		
		// Printed in decimal, so -1 prints as "DW_OP_const4s -1" and not as eight F digits.
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get4s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put4s(args[0]);
		}
	},
	/**
	 * Pushes an eight-byte unsigned constant, the full width of a stack entry. The encoding is
	 * nine bytes: 0x0E, then the operand.
	 */
	DW_OP_const8u(0x0E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg8u());
		}
		
		// Sixteen padded hex digits cover all 64 bits, so 1 prints as "DW_OP_const8u
		// 0x0000000000000001".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%016X", name(), buff.get8u());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put8u(args[0]);
		}
	},
	/**
	 * Signed eight-byte constant with code 0x0F. It reads through arg8s and get8s and writes
	 * through put8s.
	 */
	DW_OP_const8s(0x0F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.arg8s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get8s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put8s(args[0]);
		}
	},
	/**
	 * Unsigned constant of variable length. The operand is ULEB128: seven value bits per byte, so
	 * 127 fits in one byte and 128 needs two.
	 */
	DW_OP_constu(0x10) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.argLEB128u());
		}
		
		// No padding, because the operand width varies: 300 prints as "DW_OP_constu 0x12C".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%X", name(), buff.getLEB128u());
		}

		// The single argument is encoded by putLEB128u right after the code byte 0x10.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128u(args[0]);
		}
	},
	/**
	 * Signed variable-length constant with code 0x11. In SLEB128, small negative numbers also take
	 * one byte; -2 encodes as 0x7E.
	 */
	DW_OP_consts(0x11) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.argLEB128s());
		}
		
		// Printed in signed decimal, for example "DW_OP_consts -2".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * Encoded as the lone byte 0x12; assemble rejects any argument and disassemble prints only the
	 * name.
	 */
	DW_OP_dup(0x12) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Encoded as the single byte 0x13 with no operand.
	 */
	DW_OP_drop(0x13) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Encoded as the single byte 0x14 with no operand.
	 */
	DW_OP_over(0x14) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_pick(0x15) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Encoded as the single byte 0x16 with no operand.
	 */
	DW_OP_swap(0x16) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Encoded as the single byte 0x17 with no operand.
	 */
	DW_OP_rot(0x17) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_xderef(0x18) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_abs(0x19) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * The binary operators pop the top entry first and hold it in top, so top is the right operand
	 * and the entry below it is the left.
	 */
	DW_OP_and(0x1A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// For example, with 0b1100 pushed before 0b1010, the result is 0b1100 & 0b1010 =
			// 0b1000. The pair of entries is replaced by that one result.
			long top = expr.pop();
			expr.push(expr.pop() & top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Signed 64-bit division of the second entry by the top entry. The code is 0x1B.
	 */
	DW_OP_div(0x1B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// Java long division truncates toward zero: 7 pushed before -2 gives -3. A top of 0
			// makes Java throw ArithmeticException, which propagates out of evaluate.
			// Long.MIN_VALUE divided by -1 yields Long.MIN_VALUE.
			long top = expr.pop();
			expr.push(expr.pop() / top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Subtracts the top entry from the one below it. The code is 0x1C.
	 */
	DW_OP_minus(0x1C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// The order of operands matters: with 10 pushed before 3, the result is 10 - 3 = 7,
			// not -7. The subtraction wraps silently on overflow.
			long top = expr.pop();
			expr.push(expr.pop() - top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Java remainder of the second entry by the top entry. The code is 0x1D.
	 */
	DW_OP_mod(0x1D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// The result takes the sign of the left operand: -7 pushed before 3 gives -1, and 7
			// before -3 gives 1. A zero top throws ArithmeticException.
			long top = expr.pop();
			expr.push(expr.pop() % top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Multiplies the top two entries and leaves a single product.
	 */
	DW_OP_mul(0x1E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// Overflow wraps modulo 2^64 with no error: 2^32 times 2^32 gives 0.
			long top = expr.pop();
			expr.push(expr.pop() * top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Unary: it pops once and pushes once, so the depth is unchanged.
	 */
	DW_OP_neg(0x1F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// Two's-complement negation: 5 becomes -5, and Long.MIN_VALUE negates to itself.
			expr.push(-expr.pop());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Bitwise complement of all 64 bits. The code is 0x20.
	 */
	DW_OP_not(0x20) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// 0 becomes -1, that is all 64 bits set, and 0xFF becomes 0xFFFFFFFFFFFFFF00.
			expr.push(~expr.pop());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Bitwise OR of the top two entries. The code is 0x21.
	 */
	DW_OP_or(0x21) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// 0b0101 pushed before 0b0011 gives 0b0111.
			long top = expr.pop();
			expr.push(expr.pop() | top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Adds the top two entries. The code is 0x22.
	 */
	DW_OP_plus(0x22) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// The order has no effect on the sum; the addition wraps silently on 64-bit overflow,
			// like the other long arithmetic here.
			long top = expr.pop();
			expr.push(expr.pop() + top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Adds an unsigned LEB128 operand to the top entry in place, so no separate constant push is
	 * needed.
	 */
	DW_OP_plus_uconst(0x23) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// For example, a top of 0x1000 and operand 8 leave 0x1008. The operand comes from the
			// opcode's own bytes, not from the stack.
			long offs = expr.argLEB128u();
			expr.push(expr.pop() + offs);
		}
		
		// Only the operand is printed, in unpadded hex, for example "DW_OP_plus_uconst 0x8".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%X", name(), buff.getLEB128u());
		}

		// The code byte 0x23 is followed by the ULEB128 offset; one argument is required.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128u(args[0]);
		}
	},
	/**
	 * Shifts the second entry left by the top entry. The code is 0x24.
	 */
	DW_OP_shl(0x24) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// The count is cast to int, and Java uses only its low six bits for a long shift. So 1
			// shifted by 3 gives 8, a count of 65 shifts by 1, and a count of 64 leaves the value
			// unchanged.
			long top = expr.pop();
			expr.push(expr.pop() << (int) top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_shr(0x25) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_shra(0x26) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Bitwise XOR of the top two entries. The code is 0x27.
	 */
	DW_OP_xor(0x27) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// Equal operands cancel: 5 pushed before 5 gives 0, and 0b1100 before 0b1010 gives
			// 0b0110.
			long top = expr.pop();
			expr.push(expr.pop() ^ top);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_bra(0x28) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_eq(0x29) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_ge(0x2A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_gt(0x2B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_le(0x2C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lt(0x2D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_ne(0x2E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_skip(0x2F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * The literal opcodes push their own number and take no operand bytes. The code is 0x30 plus
	 * that number, so DW_OP_lit0 is 0x30.
	 */
	DW_OP_lit0(0x30) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(0);
		}
		
		// The value is implied by the name, so only the name is printed and nothing is read from
		// the buffer.
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		// Emits just 0x30; checkAssembleArgs rejects any argument because the value is fixed by
		// the opcode.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x31 = 0x30 + 1, and one is pushed.
	 */
	DW_OP_lit1(0x31) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(1);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit2(0x32) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(2);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit3(0x33) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(3);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit4(0x34) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(4);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit5(0x35) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(5);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit6(0x36) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(6);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit7(0x37) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(7);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit8(0x38) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(8);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x39 = 0x30 + 9, the last literal whose code ends in a decimal digit.
	 */
	DW_OP_lit9(0x39) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(9);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x3A = 0x30 + 10, so the hex code switches to a letter while the pushed value stays decimal
	 * 10.
	 */
	DW_OP_lit10(0x3A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(10);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit11(0x3B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(11);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit12(0x3C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(12);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit13(0x3D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(13);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit14(0x3E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(14);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit15(0x3F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(15);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x40 = 0x30 + 16, the first literal in the 0x4_ row.
	 */
	DW_OP_lit16(0x40) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(16);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit17(0x41) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(17);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit18(0x42) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(18);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit19(0x43) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(19);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit20(0x44) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(20);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit21(0x45) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(21);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit22(0x46) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(22);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit23(0x47) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(23);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit24(0x48) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(24);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit25(0x49) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(25);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit26(0x4A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(26);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit27(0x4B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(27);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit28(0x4C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(28);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit29(0x4D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(29);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_lit30(0x4E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(30);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x4F = 0x30 + 31, the last literal; codes from 0x50 name registers.
	 */
	DW_OP_lit31(0x4F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(31);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * The register-name opcodes pass their register number to pushRegister, not to
	 * regUnsignedValue as the breg opcodes do. The code is 0x50 plus the register number, and no
	 * operand bytes follow.
	 */
	DW_OP_reg0(0x50) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(0);;
		}
		
		// As with the literals, the register number is in the name, so only the name is printed.
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		// Emits only 0x50; the register number cannot be passed as an argument.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg1(0x51) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(1);;
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x52 = 0x50 + 2; evaluation passes register 2 to pushRegister.
	 */
	DW_OP_reg2(0x52) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(2);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg3(0x53) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(3);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg4(0x54) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(4);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg5(0x55) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(5);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg6(0x56) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(6);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg7(0x57) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(7);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg8(0x58) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(8);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg9(0x59) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(9);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg10(0x5A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(10);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg11(0x5B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(11);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg12(0x5C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(12);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg13(0x5D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(13);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg14(0x5E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(14);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x5F = 0x50 + 15.
	 */
	DW_OP_reg15(0x5F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(15);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x60 = 0x50 + 16, the first code in the 0x6_ row.
	 */
	DW_OP_reg16(0x60) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(16);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg17(0x61) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(17);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg18(0x62) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(18);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg19(0x63) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(19);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg20(0x64) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(20);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg21(0x65) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(21);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg22(0x66) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(22);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg23(0x67) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(23);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg24(0x68) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(24);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg25(0x69) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(25);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg26(0x6A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(26);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg27(0x6B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(27);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg28(0x6C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(28);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg29(0x6D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(29);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_reg30(0x6E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(30);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * 0x6F = 0x50 + 31, the highest fixed register; a higher number needs DW_OP_regx.
	 */
	DW_OP_reg31(0x6F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister(31);
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * The base-register opcodes push the register's current unsigned value plus a signed LEB128
	 * offset. The code is 0x70 plus the register number.
	 */
	DW_OP_breg0(0x70) {
		// For example, register 0 holding 0x7FFF0000 with offset -8 pushes 0x7FFEFFF8. Java
		// evaluates the left operand first, so the register is read before argLEB128s takes the
		// offset. The sum wraps on overflow.
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(0) + expr.argLEB128s());
		}
		
		// Only the offset is printed, in signed decimal, for example "DW_OP_breg0 -8".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		// One argument, the offset, is written with putLEB128s; the register is fixed by the code
		// byte.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg1(0x71) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(1) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg2(0x72) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(2) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg3(0x73) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(3) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg4(0x74) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(4) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg5(0x75) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(5) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg6(0x76) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(6) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * 0x77 = 0x70 + 7; an operand of 16 pushes register 7's value plus 16.
	 */
	DW_OP_breg7(0x77) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(7) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg8(0x78) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(8) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg9(0x79) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(9) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg10(0x7A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(10) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg11(0x7B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(11) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg12(0x7C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(12) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg13(0x7D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(13) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg14(0x7E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(14) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * 0x7F = 0x70 + 15, the largest breg code below 0x80.
	 */
	DW_OP_breg15(0x7F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(15) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * 0x80 = 0x70 + 16, the first breg code with the high bit set.
	 */
	DW_OP_breg16(0x80) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(16) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg17(0x81) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(17) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg18(0x82) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(18) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg19(0x83) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(19) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg20(0x84) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(20) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg21(0x85) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(21) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg22(0x86) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(22) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg23(0x87) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(23) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg24(0x88) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(24) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg25(0x89) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(25) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg26(0x8A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(26) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg27(0x8B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(27) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg28(0x8C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(28) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg29(0x8D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(29) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	DW_OP_breg30(0x8E) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(30) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * 0x8F = 0x70 + 31, the last fixed base register; DW_OP_bregx covers higher numbers.
	 */
	DW_OP_breg31(0x8F) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.regUnsignedValue(31) + expr.argLEB128s());
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * The register number is a ULEB128 operand, so it can name registers above 31, which reg0 to
	 * reg31 cannot encode. The code is 0x90.
	 */
	DW_OP_regx(0x90) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.pushRegister((int) expr.argLEB128u());
		}
		
		// Prints the register number in unpadded hex, so register 40 appears as "DW_OP_regx 0x28".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%X", name(), buff.getLEB128u());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128u(args[0]);
		}
	},
	/**
	 * Pushes the frame-base value from frameBaseValue plus a signed LEB128 offset. The code is
	 * 0x91.
	 */
	DW_OP_fbreg(0x91) {
		// For example, a frame base of 0x7FF0 with offset -16 pushes 0x7FE0; the frame base is
		// read before the offset.
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			expr.push(expr.frameBaseValue() + expr.argLEB128s());
		}
	
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.getLEB128s());
		}

		// One argument, the signed offset, is written after the code byte.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.putLEB128s(args[0]);
		}
	},
	/**
	 * Base register chosen by operand: first an unsigned LEB128 register number, then a signed
	 * LEB128 offset.
	 */
	DW_OP_bregx(0x92) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
			// The register number must be taken before the offset, because it is the first
			// operand. That matches the order in which assemble writes them.
			int reg = (int) expr.argLEB128u();
			expr.push(expr.regUnsignedValue(reg) + expr.argLEB128s());
		}
		
		// Java evaluates format arguments left to right, so getLEB128u is called before
		// getLEB128s, the same order as the operands. Register 6 with offset -16 prints as
		// "DW_OP_bregx 0x6 -16".
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s 0x%X %d", name(), buff.getLEB128u(), buff.getLEB128s());
		}

		// Needs two arguments: args[0] is the register number for putLEB128u and args[1] is the
		// offset for putLEB128s. Swapping them would encode a different expression.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 2);
			buff.put1u(getValue());
			buff.putLEB128u(args[0]);
			buff.putLEB128s(args[1]);
		}
	},
	DW_OP_piece(0x93) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_deref_size(0x94) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_xderef_size(0x95) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Takes no operand bytes and changes no stack entry. The code is 0x96.
	 */
	DW_OP_nop(0x96) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_push_object_address(0x97) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	/**
	 * Code 0x98, followed by a two-byte operand.
	 */
	DW_OP_call2(0x98) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		// The two-byte operand is read with get2s and printed in signed decimal.
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get2s());
		}

		// put2s writes the operand, matching the get2s read in disassemble.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put2s(args[0]);
		}
	},
	/**
	 * Code 0x99, followed by a four-byte operand.
	 */
	DW_OP_call4(0x99) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		// The four-byte operand is read with get4s and printed in signed decimal.
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s %d", name(), buff.get4s());
		}

		// put4s writes the operand, matching the get4s read in disassemble.
		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 1);
			buff.put1u(getValue());
			buff.put4s(args[0]);
		}
	},
	DW_OP_call_ref(0x9A) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_form_tls_address(0x9B) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_call_frame_cfa(0x9C) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	},
	DW_OP_bit_piece(0x9D) {
		@Override
		public void evaluate(IExpressionEvaluation expr) throws Exception {
		}
		
		@Override
		public String disassemble(DwarfBuffer buff) {
			return String.format("%s", name());
		}

		@Override
		public void assemble(DwarfBuffer buff, String[] args) {
			checkAssembleArgs(args, 0);
			buff.put1u(getValue());
		}
	};
	
    /**
     * The opcode byte as it appears in an encoded expression. Each assemble writes it first, and
     * opcodeForValue compares against it.
     */
    private final int value;
    
    /**
     * Enum constructors are implicitly private. Each constant passes its code here once, when the
     * enum is initialised.
     */
    private ExpressionOpcode(int value) {
        this.value = value;
    }

    /**
     * Declared final, so constant bodies cannot override it; every assemble relies on it for the
     * leading byte.
     */
    final public int getValue() {
        return value;
    }
       
    /**
     * Every assemble calls this before writing, so a wrong count throws before any byte reaches
     * the buffer. For example, two arguments for DW_OP_const1u throw "Invalid arguments, expected
     * 1, found 2". A null array throws NullPointerException at args.length.
     */
    protected void checkAssembleArgs(String[] args, int count) {
    	if (args.length != count) {
    		String msg = String.format("Invalid arguments, expected %d, found %d", count, args.length);
    		throw new IllegalArgumentException(msg);
    	}
    }
    
    /**
     * Applies this opcode's effect to the evaluation state. Operand bytes are drawn through the
     * arg methods of the same object, and any failure leaves as the declared Exception.
     */
    public abstract void evaluate(IExpressionEvaluation expr) throws Exception;
    
    /**
     * No implementation reads the opcode byte, so buff must already be positioned at this opcode's
     * operands, for example after the caller has read the code and looked it up. Returns the name
     * followed by any operands.
     */
    public abstract String disassemble(DwarfBuffer buff);
    
    /**
     * Emits the opcode byte and then the operands converted from args, in the order disassemble
     * reads them back.
     */
    public abstract void assemble(DwarfBuffer buff, String[] args);
    
    /**
     * A linear scan over values(), which Java builds as a fresh array on each call, so each lookup
     * costs one pass over the constants. The first constant whose code equals value is returned.
     */
    public static ExpressionOpcode opcodeForValue(int value) {
    	for (ExpressionOpcode op : ExpressionOpcode.values())
    		if (op.getValue() == value)
    			return op;
    	// Returns null for codes that no constant carries, such as 0x00 or 0x07, so a caller must
    	// check before dispatching to evaluate or disassemble.
    	return null;
    }
}
