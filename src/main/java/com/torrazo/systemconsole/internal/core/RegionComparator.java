/*
 * Regions sharing a start address compare equal whatever their sizes, since only
 * IAddress.compareTo of the starts decides.
 */
package com.torrazo.systemconsole.internal.core;

import com.torrazo.systemconsole.core.IRegion;

import java.util.Comparator;

/**
 * Orders regions by start address.
 */
public class RegionComparator implements Comparator<IRegion> {
	@Override
	public int compare(IRegion a, IRegion b) {
		return a.getStart().compareTo(b.getStart());
	}
}
