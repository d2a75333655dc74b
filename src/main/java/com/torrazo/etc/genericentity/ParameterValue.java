/*
 * Holds and checks a parameter's current value. Its descriptor supplies the type used for casting,
 * the factory for string conversion, and the legal ranges for validation.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterDescriptor;

import java.text.ParseException;
import java.util.List;

class ParameterValue implements IMutableParameterDescriptor.IMutableParameterValue {
	private Object value;
	private IMutableParameterDescriptor descriptor;

	public ParameterValue(IMutableParameterDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	@Override
	public boolean setValue(Object value) {
		// The cast throws ClassCastException for a value of another type and lets null through.
		// The method returns false only when the new value equals a non-null current value, so
		// setting null twice still reports a change.
		Object newValue = descriptor.getType().cast(value);
		if (newValue != null && newValue.equals(this.value)) {
			return false;
		} else {
			this.value = newValue;
			return true;
		}
	}

	@Override
	public boolean setValueString(String str) {
		Object value;
		try {
			value = descriptor.getFactory().createFromString(str);
		} catch (ParseException e) {
			value = null;
		}
		return setValue(value);
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public String getValueString() {
		return descriptor.getFactory().toString(value);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public boolean isValid() {
		if (value == null)
			return false;

		return checkRanges(value);
	}

	private boolean checkRanges(Object value) {
		List<IParameterDescriptor.Range> ranges = descriptor.getLegalRanges();
		if (ranges != null) {
			for (IParameterDescriptor.Range range : ranges) {
				Comparable high = (Comparable) range.getHigh();
				Comparable low = (Comparable) range.getLow();
				// A value passes if any one range contains it, with inclusive bounds and null
				// bounds open. For example, with ranges [0,3] and [10,null], 2 and 12 pass but 5
				// fails.
				if ((high == null || high.compareTo(value) >= 0) && (low == null || low.compareTo(value) <= 0)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

}
