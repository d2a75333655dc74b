package com.torrazo.etc.cusp.helper;

import com.torrazo.entityinterfaces.IModule;

/**
 * A module of a CusP element class as its helper sees it.
 */
public interface ICuspModule extends IModule
{
}
