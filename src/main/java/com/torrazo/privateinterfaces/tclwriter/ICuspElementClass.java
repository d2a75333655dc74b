package com.torrazo.privateinterfaces.tclwriter;

/**
 * What TclWriter asks of a CusP element class beyond the public entity interfaces: the helper that
 * elaborates the component in the suite's system integration tool, and the body of its elaboration callback.
 */
public interface ICuspElementClass
{
    /** The helper class named in the module's info strings, or null when it names none. */
    String getHelperJarName();

    /** The string form of the loaded helper. */
    String getHelperName();

    /** Tcl text for the body of the component's elaboration callback. */
    String getElaborationCallback();
}
