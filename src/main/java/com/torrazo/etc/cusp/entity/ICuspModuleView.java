package com.torrazo.etc.cusp.entity;

/**
 * An extension of a CuspModule that the element class creates on demand (see
 * CuspModule.getExtension): it is made with its no-argument constructor and then initialised
 * with its module.
 */
public interface ICuspModuleView
{
    void initialise(CuspModule module);

    /** @return true when the view keeps state and must not be dropped with its weak reference */
    boolean isPersistent();
}
