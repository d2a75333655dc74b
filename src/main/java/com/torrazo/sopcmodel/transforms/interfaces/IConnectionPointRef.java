package com.torrazo.sopcmodel.transforms.interfaces;

import com.torrazo.entityinterfaces.IModule;

/**
 * Names a connection point of a module: what an exported interface of a system stands for.
 */
public interface IConnectionPointRef {

   IModule getModule();

   String getConnectionPointName();
}
