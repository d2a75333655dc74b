package com.torrazo.systemconsole.internal.dwarf;

import com.torrazo.systemconsole.program.model.ILocation;

/**
 * This interface defines the support needed to evaluate DWARF
 * location expressions.
 * 
 */
public interface IExpressionEvaluation {
    /**
     * This is the context that supplies the registers and memory that operations read.
     */
    ILocation.ILocationContext getLocationContext();

    /**
     * Add the supplied value to the stack.  A region
     * representing the operand is created
     * and stored on the stack.
     */
    void push(long value);
    
    /**
     * Pops the top of the stack and returns it's value.
     * @return the value of the popped operand
     */
    long pop();

    /**
     * Push the register identified by reg_num
     * onto the stack.
     */
    void pushRegister(int reg_num) throws Exception;
    
    /**
     * Return the frame base for the currently executing function.
     */
    long frameBaseValue() throws Exception;
    
    /**
     * Return the value of the identified register
     */
    long regUnsignedValue(int registerID) throws Exception;
    
    /**
     * Return the value at the given address
     */
    long memUnsignedValue(long addr) throws Exception;

    /**
     * Return the next available item in the expression
     * data area.
     */
    long arg8u();
    /**
     * Each call consumes its operand from the expression buffer, so operands must be read in the
     * order in which they are encoded.
     */
    long arg8s();
    long arg4u();
    long arg4s();
    long arg1u();
    long arg1s();
    long arg2u();
    long arg2s();
    /**
     * LEB128 operands have variable length, so they take as many bytes as their encoding uses.
     */
    long argLEB128u();
    long argLEB128s();

}
