package com.torrazo.vip.cps.ui;

import java.util.Set;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts the text of a field when it is a whole number from the given set of valid values.
 */
public class InputParamVerifier extends InputVerifier {

    private final Set<Integer> validValues;

    public InputParamVerifier(Set<Integer> validValues) {
        this.validValues = validValues;
    }

    @Override
    public boolean verify(JComponent input) {
        try {
            return validValues.contains(Integer.valueOf(((JTextField) input).getText().trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
