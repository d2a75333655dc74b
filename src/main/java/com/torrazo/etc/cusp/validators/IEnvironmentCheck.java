package com.torrazo.etc.cusp.validators;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.etc.cusp.entity.CuspModule;

import java.util.List;

/**
 * Works out the value of an automatic parameter from what a connection point of the module is
 * connected to in its parent. One instance serves one connection point: getDependencies runs
 * first, then calculateValue with the elements it returned.
 */
public interface IEnvironmentCheck
{
    /** @return the elements of the parent the value depends on */
    List<IElement> getDependencies(IConnectionPoint localConnPoint, CuspModule module, IModule parent);

    /** @return the parameter value */
    String calculateValue(IConnectionPoint localConnPoint, List<IElement> dependencies);
}
