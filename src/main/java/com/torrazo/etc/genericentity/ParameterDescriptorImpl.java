/*
 * Holds one parameter's per-instance state. This is a value object checked against the inherited
 * type, factory and legal ranges, plus units and the derived, enabled, error-related and visible
 * flags. Setting a default also sets the current value.
 */
package com.torrazo.etc.genericentity;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.etc.genericentity.Mutable.IMutableParameterDescriptor;
import com.torrazo.etc.genericentity.parameters.factory.IStringableFactory;

public class ParameterDescriptorImpl extends ParameterStaticsImpl implements IParameterDescriptor, IMutableParameterDescriptor {


    private boolean isDerived;
    private boolean isEnabled;
    private boolean isRelatedToError;
    private boolean isVisible;
    /**
     * This is built during field initialisation, after the superclass constructor has already set
     * the type and factory that the value object reads from its descriptor.
     */
    private ParameterValue value = new ParameterValue(this);
    private EUnits units;

    public ParameterDescriptorImpl(IStringableFactory factory) {
        super(factory);
    }

    /**
     * Returns false when the current value is null or lies outside every legal range.
     */
    @Override
    public boolean isCurrentlyValid() {
        return getParameterValue().isValid();
    }

    @Override
    public void setIsDerived(boolean isDerived) {
        this.isDerived = isDerived;
    }

    public boolean isDerived() {
        return isDerived;
    }

    @Override
    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public void setIsRelatedToError(boolean isRelatedToError) {
        this.isRelatedToError = isRelatedToError;
    }

    public boolean isRelatedToError() {
        return isRelatedToError;
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public EUnits getUnits() {
        return units;
    }

    @Override
    public ParameterValue getParameterValue() {
        return value;
    }



    @Override
    public void setDefaultValue(Object defaultValue) {
        // Because of this override, setDefaultValueString also resets the current value. The
        // value's type cast means a default of the wrong type throws ClassCastException.
        super.setDefaultValue(defaultValue);
        getParameterValue().setValue(defaultValue);
    }

    @Override
    public void setUnits(EUnits units) {
        this.units = units;
    }
}
