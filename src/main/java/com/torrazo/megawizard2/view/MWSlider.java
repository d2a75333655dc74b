/*
 * Maps slider index i to the i-th legal value of the parameter, as listed by
 * MWParameterDescriptorHelper.enumuraterangetItems. receiveChangeEvent rebuilds that list, the
 * labels and the maximum, then moves the knob to the current value. stateChanged sends the value
 * at the knob's index to the handler. The updating flag links the two: the slider changes made
 * while refreshing fire change events that stateChanged must ignore, or a refresh would write
 * values back to the model.
 */
package com.torrazo.megawizard2.view;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;

import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Slider over the legal values of a parameter: one tick per value, labelled with the value.
 */
public class MWSlider implements MWControl, ChangeListener {

    private final JSlider slider = new JSlider();

    private final String parameterName;

    private MWEventHandler mwEventHandler;

    /**
     * Legal values in tick order. The list is empty until the first refresh, so a move before then
     * sets nothing.
     */
    private Vector<Object> choices = new Vector<Object>();

    private boolean updating = false;

    /**
     * @param parameterName the parameter
     * @param isParameter   kept for the callers' form; the slider always shows a parameter
     * @param initialIndex  the tick selected before the parameter is read
     */
    public MWSlider(String parameterName, boolean isParameter, int initialIndex) {
        this.parameterName = parameterName;
        slider.setName(parameterName);
        slider.setMinimum(0);
        // The maximum starts at the initial index, so setValue does not cut it down; initialIndex
        // 3 gives a range of 0..3 with the knob at 3.
        slider.setMaximum(Math.max(initialIndex, 0));
        slider.setValue(initialIndex);
        slider.setMajorTickSpacing(1);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.addChangeListener(this);
    }

    public JComponent getJComponent() {
        return slider;
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        this.mwEventHandler = mwEventHandler;
    }

    public String getParameterName() {
        return parameterName;
    }

    public Dimension getControlSize() {
        return slider.getPreferredSize();
    }

    public void receiveChangeEvent() {
        IParameterDescriptor pd = MWControlSupport.descriptor(mwEventHandler, parameterName);
        if (pd == null) {
            return;
        }
        updating = true;
        try {
            // The new list replaces the old one, and each index is labelled with its value's text;
            // choices [8, 16, 32] give labels "8", "16" and "32" at 0, 1 and 2, and a maximum of
            // 2.
            choices = MWParameterDescriptorHelper.enumuraterangetItems(pd);
            Hashtable<Integer, JLabel> labels = new Hashtable<Integer, JLabel>();
            for (int i = 0; i < choices.size(); i++) {
                labels.put(Integer.valueOf(i), new JLabel(choices.get(i).toString()));
            }
            // An empty list leaves a 0..0 slider and keeps the previous label table.
            slider.setMaximum(Math.max(choices.size() - 1, 0));
            if (!labels.isEmpty()) {
                slider.setLabelTable(labels);
            }
            Object value = mwEventHandler.getValue(parameterName, pd.getType());
            // Values match by text, so an Integer 16 matches the choice "16". With no match the
            // knob stays where it was; with duplicate texts the last index wins.
            for (int i = 0; i < choices.size(); i++) {
                if (choices.get(i).toString().equals(String.valueOf(value))) {
                    slider.setValue(i);
                }
            }
        } finally {
            // finally clears the flag even when reading the descriptor or the value throws, so
            // later user moves are still sent.
            updating = false;
        }
        MWControlSupport.showState(slider, mwEventHandler, pd);
    }

    public void stateChanged(ChangeEvent e) {
        // Moves during a drag are skipped; the value is sent once the knob is released.
        if (updating || slider.getValueIsAdjusting() || mwEventHandler == null) {
            return;
        }
        int index = slider.getValue();
        // The bounds check skips an index with no choice behind it, such as an initial index
        // before the first refresh.
        if (index >= 0 && index < choices.size()) {
            mwEventHandler.setValue(parameterName, choices.get(index));
        }
    }
}
