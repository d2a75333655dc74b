/*
 * Provides a Swing text field bound to one named parameter of an element. Edits are written back
 * through setValueString when the user presses Enter or the field loses focus, and
 * receiveChangeEvent reloads the field from getValueString. The event handler the framework passes
 * in is not stored, so the element is the only link between this control and others.
 */
package com.torrazo.sopcmodel.components.atlantic;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class DescriptorTextEdit implements MWControl{
    /**
     * Sixteen columns set the preferred width that getControlSize reports.
     */
    private JTextField text = new JTextField(16);
    private IElement element;
    String parameterName;
    
    public DescriptorTextEdit(String _parameterName, IElement _element) {
        parameterName = _parameterName;
        element = _element;
        
        addTextFieldListener(text, _parameterName);
    }
    
    @Override
    public JComponent getJComponent() {
        return text;
    }
    
    @Override
    public void setMWEventHandler(MWEventHandler handler) {
    }
    
    @Override
    public String getParameterName() {
        return parameterName;
    }
    
    @Override
    public Dimension getControlSize() {
        return text.getPreferredSize();
    }
    
    @Override
    public void receiveChangeEvent() {
        // Pull-only refresh: the control copies the element's current value into the field and
        // overwrites any unsaved typing.
        String value = element.getValueString(parameterName);
        text.setText(value);
    }
    
    
    private void addTextFieldListener(final JTextField textField, final String paramName) {
        // Action Listener, fire when enter (newline) pressed
        textField.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Enter saves the text immediately.
                saveText(textField, paramName);
            }
        });
        
        // Focus Listener, fire when focus leaves textfield
        textField.addFocusListener(new FocusListener(){
            @Override
            public void focusGained(FocusEvent e) {
            }
            
            @Override
            public void focusLost(FocusEvent e) {
                // An Enter followed by a focus change saves the same text twice.
                saveText(textField, paramName);
            }
        });
    }
    
    private void saveText(JTextField _textField, String paramName) {
        // The text is stored as typed, empty strings included. Any checking is left to the
        // element.
        element.setValueString(paramName, _textField.getText());
    }
}
