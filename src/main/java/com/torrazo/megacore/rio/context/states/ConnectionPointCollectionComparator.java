/*
 * Tells whether two connection-point collections match. Sizes must be equal, then every named new
 * point needs an old point with the same name and runtime class. Then every port of every new
 * point must be the very same object as some old port. Checks run from new to old only.
 */
package com.torrazo.megacore.rio.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;

import java.util.Collection;

public class ConnectionPointCollectionComparator {

	public static boolean collectionsSame(Collection<IConnectionPoint> newConnectionPoints, Collection<IConnectionPoint> oldConnectionPoints) {
		// The cheap size check comes first; e.g. 3 new against 2 old returns false without looking
		// at names or ports.
		if (newConnectionPoints.size() != oldConnectionPoints.size())
			return false;

		if (!connectionPointsSame(newConnectionPoints, oldConnectionPoints))
			return false;
		if (!portsSame(newConnectionPoints, oldConnectionPoints))
			return false;

		return true;
	}

	private static boolean connectionPointsSame(Collection<IConnectionPoint> newConnectionPoints, Collection<IConnectionPoint> oldConnectionPoints) {
		for (IConnectionPoint newCP : newConnectionPoints) {
			boolean bNotFound = true;
			String cpName = newCP.getName();
			// A new point with a null name is skipped, so it can never make the name test fail.
			if (cpName != null) {
				for (IConnectionPoint oldCP : oldConnectionPoints) {
					if (cpName.equals(oldCP.getName())) {
						// A point with the same name but a different runtime class does not count
						// as found.
						if (newCP.getClass().equals(oldCP.getClass()))
							bNotFound = false;
					}
				}
				if (bNotFound)
					return false;
			}
		}
		return true;
	}

	private static boolean portsSame(Collection<IConnectionPoint> newConnectionPoints, Collection<IConnectionPoint> oldConnectionPoints) {
		for (IConnectionPoint newCP : newConnectionPoints) 
		{
			for (IPort newCPport : newCP.getPorts()) 
			{
				boolean bNotFound = true;
				for (IConnectionPoint oldCP : oldConnectionPoints) 
				{
					for (IPort oldCPport : oldCP.getPorts()) 
					{
						// Ports match by reference identity, not equals, so an equal but
						// separately built port object counts as missing.
						if (newCPport == oldCPport)
							bNotFound = false;
					}
				}
				if (bNotFound)
					return false;
			}
		}	
		return true;
	}
}
