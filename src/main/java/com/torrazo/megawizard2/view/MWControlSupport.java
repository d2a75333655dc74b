package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.handler.MWEventHandler;

import javax.swing.JComponent;

/**
 * What the wizard's own controls share: after a change a control shows whether its parameter is
 * visible and enabled (when the model is in error, only the parameters related to the error stay
 * enabled).
 */
final class MWControlSupport {

    private MWControlSupport() {
    }

    static IParameterDescriptor descriptor(MWEventHandler handler, String parameterName) {
        if (handler == null || parameterName == null) {
            return null;
        }
        return handler.getParameterDescriptor(parameterName);
    }

    static void showState(JComponent component, MWEventHandler handler, IParameterDescriptor pd) {
        component.setVisible(pd.isVisible());
        if (handler.isModelInError()) {
            component.setEnabled(pd.isRelatedToError());
        } else {
            component.setEnabled(pd.isEnabled());
        }
    }
}
