/*
 * Describes how to step from one stack frame to its caller: it computes the canonical frame
 * address and the return address within a location context, and gives a numbered rule for each
 * register, each rule carrying a kind, an offset and a location expression.
 */
package com.torrazo.systemconsole.dwarf;

import com.torrazo.systemconsole.core.IAddress;
import com.torrazo.systemconsole.core.IRegion;
import com.torrazo.systemconsole.program.model.ILocation;

public interface IVirtualUnwindRuleset {
	public enum RuleKind {
		UNDEFINED,
		SAME,
		OFFSET,
		VAL_OFFSET,
		REGISTER,
		EXPRESSION,
		VAL_EXPRESSION,
		ARCHITECTURAL
	}

	public interface IRegisterRule {
		RuleKind getKind();

		int getOffset();

		ILocation getExpression();
	}

	public IAddress getCannonicalFrameAddress(ILocation.ILocationContext context) throws Exception;

	public IAddress getReturnAddress(ILocation.ILocationContext context) throws Exception;

	public int getRegisterRuleCount();

	public IRegisterRule getRegisterRule(int number);

	public IRegion getRegistersForNextFrame(String key, ILocation.ILocationContext context);
}
