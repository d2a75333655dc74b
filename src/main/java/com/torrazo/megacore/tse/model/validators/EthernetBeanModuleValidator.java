/*
 * Static helpers that test a parameter's current value against its descriptor's legal ranges.
 * check1ParameterRange looks the value up by the descriptor's name and passes if any range accepts
 * it, or if no ranges are listed.
 */
package com.torrazo.megacore.tse.model.validators;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.tse.model.IEthernetCoreParameter;
import com.torrazo.megacore.tse.model.ITseParameterDescriptor;

import java.util.Collection;

public class EthernetBeanModuleValidator {

	static boolean check1ParameterRange(IEthernetCoreParameter parameters, ITseParameterDescriptor pd) {
		boolean result = true;

		Collection<IParameterDescriptor.Range> ranges = pd.getLegalRanges();
		if (ranges.size() > 0) { //a real range exists
			String name = pd.getName();
			Object value = parameters.getValue(name, Object.class);

			boolean foundARange = false;
			for (IParameterDescriptor.Range range : ranges) {
				// Ranges are OR-ed: with ranges [1..3] and [5..5] and value 5, the first check
				// fails and the second passes, so the parameter passes.
				foundARange |= check1Range(value, range);
			}
			result &= foundARange;
		}
		return result;
	}

	static final boolean check1Range(Object value, IParameterDescriptor.Range range) {
		Object low = range.getLow();
		Object high = range.getHigh();
		// A Comparable value must lie in low..high inclusive. Any other value matches only when it
		// equals low, so high is ignored for it.
		if (value instanceof Comparable<?>) {
			@SuppressWarnings("unchecked")
			Comparable<Object> cv = (Comparable<Object>) value;
			if (cv.compareTo(low) < 0) {
				return false;
			}
			if (cv.compareTo(high) > 0) {
				return false;
			}
			return true;
		} else {
			return value.equals(low);
		}
	}
}
