package com.torrazo.entityinterfaces.moduleext;

/**
 * A module that is a wrapper (variation) of another one.
 */
public interface IVariationWrapper
{
}
