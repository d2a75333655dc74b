package com.torrazo.entityinterfaces.parameterext;

/**
 * Whether a parameter shows in the HDL of the element.
 */
public interface IParameterHDLPresence
{
    /** @return true when the parameter is a generic of the generated child entity */
    boolean isExistsOnChildHdl();

    /** @return true when a change of the parameter changes the generated files */
    boolean isAffectsGeneratedFiles();
}
