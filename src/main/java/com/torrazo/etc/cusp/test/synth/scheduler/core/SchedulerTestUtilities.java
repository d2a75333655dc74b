/*
 * Console dump helpers for scheduler debugging, all static and stateless. One prints a
 * variable-life table step by step, and the other two print the instructions of a basic block one
 * per line. Output goes to System.out and is flushed so it interleaves in order with other output.
 */
package com.torrazo.etc.cusp.test.synth.scheduler.core;

import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerBasicBlock;
import com.torrazo.etc.cusp.synth.scheduler.driver.SchedulerInstruction;
import com.torrazo.etc.cusp.synth.scheduler.model.IVariableLife;
import com.torrazo.etc.cusp.synth.scheduler.model.VariableLifeStep;

import java.util.Iterator;

public class SchedulerTestUtilities
{
	public static void printVLT(IVariableLife vl)
	{
		System.out.print("-----Variable Life-----\n");
	
		// Walks time steps 0 through getNumberOfTimeSteps() - 1, printing one line per step with
		// every variable slot the table returns for that step.
		for (int i=0; i<vl.getNumberOfTimeSteps(); i++)
		{
			int j=0;
			System.out.print("TS: " + i + "  ");
			for (VariableLifeStep vls: vl.getVars(i))
			{
				// Slots without a variable still print, as " null", so the number of entries on a
				// line matches the slots in that step.
				if (vls.var != null)
				{
					System.out.print("Var: " + vls.var.getEntryName() +
									 " TR: " + vls.totalReads +
									 " RL: " + vls.readsLeft);
				}
				else
				{
					System.out.print( " null ");
				}
				j++;
			}
			System.out.print("\n");
			System.out.flush();
		}
	}
	/**
	 * Iterates the block's instruction list in its stored order, delegating each element to
	 * printStmt. The raw iterator means any element that is not a SchedulerInstruction fails at
	 * the cast.
	 */
	public static void printListOfStmts(SchedulerBasicBlock bb)
	{
		// Print the list of statements that we have acquired
		Iterator itrInst = bb.instructions.iterator();
		System.out.print("Printing the list of statements...\n");
		while (itrInst.hasNext())
		{
			SchedulerInstruction inst = (SchedulerInstruction) itrInst.next();
			printStmt(inst);
		}
		System.out.print("Finished printing the list of statements...\n");
	}
	public static void printStmt(SchedulerInstruction inst)
	{
		// An instruction may carry no statement, and this branch prints a placeholder instead of
		// dereferencing it.
		if(inst.stmt == null)
			System.out.print("   Processing instruction with no stmt.\n");
		else
		{
			System.out.print("   Processing instruction \"" +
				inst.stmt.getString() + "\"\n");
		}
		
		System.out.flush();
	}
}
