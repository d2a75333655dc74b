package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.internal.dwarf.model.DebugInformationEntry;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * A DWARF location expression (a DW_FORM_block value): its opcodes run on an expression stack, and
 * the regions left on the stack are where the value lives.
 */
public class LocationExpression extends AbstractLocation {
	private final DebugInformationEntry die;
	private final ByteBuffer expression;

	/**
	 * @param die the entry owning the expression (null for call-frame rules)
	 * @param expression the expression bytes, from position 0 to the limit
	 */
	public LocationExpression(DebugInformationEntry die, ByteBuffer expression) {
		this.die = die;
		this.expression = expression;
	}

	@Override
	public List<IRegion> locations(ILocationContext context) throws Exception {
		// Each evaluation reads its own copy, so the expression can be evaluated again.
		ByteBuffer b = expression.duplicate();
		b.order(expression.order());
		b.rewind();
		DwarfBuffer buff = new DwarfBuffer(b);
		ExpressionEvaluation eval = new ExpressionEvaluation(context, buff, die);
		while (b.hasRemaining()) {
			int value = (int) buff.get1u();
			ExpressionOpcode op = ExpressionOpcode.opcodeForValue(value);
			if (op == null) {
				throw new Exception(String.format("Unknown location opcode 0x%02X", value));
			}
			op.evaluate(eval);
		}
		return eval.getResults();
	}

}
