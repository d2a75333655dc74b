package com.torrazo.entityinterfaces.parameterext;

/**
 * A parameter whose HDL width is given by an expression.
 */
public interface IParameterHDLWidth
{
    String getParameterHDLWidthExpr();
}
