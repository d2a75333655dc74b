/*
 * A private boolean property, not serialized unless marked so.
 */
package com.torrazo.megawizard2.jrproperty;

public class JRBooleanProperty extends JRGenericProperty<Boolean> {

    public JRBooleanProperty(String name, boolean defaultValue) {
        super(name, defaultValue);
    }

    /**
     * Text other than "true" in any letter case, after trimming, yields false; null text throws.
     */
    protected Boolean parse(String text) {
        return Boolean.valueOf(text.trim());
    }
}
