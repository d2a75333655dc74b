/*
 * Holds one pair of legal-range bounds. Either bound may stay null, which ParameterValue reads as
 * open on that side.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterRange;

public class ParameterRangeImpl implements IParameterDescriptor.Range, IMutableParameterRange {
	private Object low;
	private Object high;
	
	@Override
	public Object getHigh() {
		return high;
	}
	@Override
	public void setHigh(Object high) {
		this.high = high;
	}
	@Override
	public Object getLow() {
		return low;
	}
	@Override
	public void setLow(Object low) {
		this.low = low;
	}
}
