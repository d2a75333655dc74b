/*
 * Decides whether two connection-point collections match, by count and by pairing each named new
 * point with an old point that has the same name and the same runtime class. collectionsSame
 * checks the sizes first and then hands the per-point search to connectionPointsSame; neither
 * method keeps any state.
 */
package com.torrazo.megacore.tse.context.states;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IPort;

import java.util.Collection;

public class ConnectionPointCollectionComparator 
{
	public static boolean collectionsSame(
			Collection<IConnectionPoint> newConnectionPoints,
			Collection<IConnectionPoint> oldConnectionPoints)
	{
		// Collections of different sizes are rejected before any per-point search runs.
		if (newConnectionPoints.size() != oldConnectionPoints.size())
			return false;
		
		if (! connectionPointsSame(newConnectionPoints, oldConnectionPoints))
			return false;

		return true;
	}

	private static boolean connectionPointsSame(
			Collection<IConnectionPoint> newConnectionPoints,
			Collection<IConnectionPoint> oldConnectionPoints) 
	{
		for (IConnectionPoint newCP: newConnectionPoints)
		{
			String cpName = newCP.getName();
			
			// A new point without a name needs no match and cannot make the result false.
			if (cpName == null)
				continue;
			
			boolean bNotFound = true;
			
			for (IConnectionPoint oldCP: oldConnectionPoints)
			{
				// Name and concrete class must both agree, so a renamed point, or one rebuilt as a
				// different implementation, counts as missing.
				if (cpName.equals(oldCP.getName())
						&& newCP.getClass().equals(oldCP.getClass()))
				{
					bNotFound = false;
				}
			}
			if (bNotFound)
				return false;
		}
		
		return true;
	}

	@SuppressWarnings("unused")
	private static boolean portsSame(
			Collection<IConnectionPoint> newConnectionPoints,
			Collection<IConnectionPoint> oldConnectionPoints) 
	{
		boolean bNotFound = true;

		for (IConnectionPoint newCP: newConnectionPoints)
		{
			for (IPort newCPport: newCP.getPorts())
			{
				for (IConnectionPoint oldCP: oldConnectionPoints)
				{
					for (IPort oldCPport: oldCP.getPorts())
					{
						if (newCPport == oldCPport)
						{
							bNotFound = false;
						}
					}
				}
				if (bNotFound)
					return false;
			}
		}
		
		return true;
	}

}
