package com.torrazo.megawizard2.view;

import javax.swing.ButtonGroup;

/**
 * The radio buttons of one parameter: each button stands for one value.
 */
public class MWButtonGroup extends ButtonGroup {

    private static final long serialVersionUID = 1L;

    private final String parameterName;

    public MWButtonGroup(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterName() {
        return parameterName;
    }
}
