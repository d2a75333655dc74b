package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;

/**
 * Decides whether a master and a slave match closely enough to be joined directly, without a
 * network (the reasons they differ are logged as information).
 */
public interface ISymmetryChecker {

   boolean isSymmetric(IConnectionPoint master, IConnectionPoint slave, IMessageLogger logger);
}
