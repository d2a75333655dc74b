package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IParameterDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for editor parameter values. It holds the type, both names, the current value and the
 * display hints. Subclasses must implement setValueString to parse text into a value.
 */
public abstract class AbstractParameterValue<T> implements IParameterValue {

    private Class<?> type;
    private String name;
    private String displayName;
    private T value;
    private List<String> hints = new ArrayList<>();

    /**
     * Instantiate. Use param name as display name.
     */
    public AbstractParameterValue(Class<?> type, String name) {
        // The internal name doubles as the display name.
        this(type, name, name);
    }

    /**
     * Instantiates.
     *
     * @param type Actual parameter type.
     * @param name Internal parameter name.
     * @param displayName Parameter display name.
     */
    public AbstractParameterValue(Class<?> type, String name, String displayName) {
        super();
        this.type = type;
        this.name = name;
        this.displayName = displayName;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#setValueString(java.lang.String)
     */
    @Override
    public abstract void setValueString(String valueString);

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#setValue(java.lang.Object)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void setValue(Object value) {
        // The cast to T is unchecked, so a value of the wrong type is stored without error here.
        // It only fails later, where the value is used as a T.
        this.value = (T) value;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#isDerived()
     */
    @Override
    public boolean isDerived() {
        return false;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getValueString()
     */
    @Override
    public String getValueString() {
        // A missing value gives a null string, not the text "null".
        return value == null ? null : value.toString();
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getValue()
     */
    @Override
    public Object getValue() {
        return value;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getUnits()
     */
    @Override
    public IParameterDescriptor.EUnits getUnits() {
        return IParameterDescriptor.EUnits.None;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getType()
     */
    @Override
    public Class<?> getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getName()
     */
    @Override
    public String getName() {
        return name;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getLegalRanges()
     */
    @Override
    public List<?> getLegalRanges() {
        // Null means no legal ranges are declared. Callers such as ConnectionPointComboBoxModel
        // treat null as an empty list.
        return null;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getDisplayName()
     */
    @Override
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Add hint to {@link #getDisplayHints()} for view renderers.
     * @param displayHint Hint.
     */
    protected void addHint(String displayHint) {
        // Hints accumulate in the order they are added. Duplicates are kept.
        this.hints.add(displayHint);
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getDisplayHints()
     */
    @Override
    public List<String> getDisplayHints() {
        // This returns the live list rather than a copy, so later addHint calls are visible to
        // callers and callers can modify it.
        return hints;
    }
    
    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.IParameterValue#getCustomUi()
     */
    @Override
    public IParameterUi getCustomUi() {
        return null;
    }

}
