/*
 * Hex entry field bound to a named model parameter. Its text is sent to the model when an enabled
 * field loses focus or Enter is typed, and it is restored to the last accepted text on Escape,
 * Ctrl-Z or a rejected entry. committedValue holds that last accepted text and is shared by
 * commitValue, which updates it only after a model write, and uncommitValue, which writes it back
 * into the field. receiveChangeEvent works in the other direction, copying the model's value,
 * visibility and enabled state into the field. The field registers itself as its own focus and key
 * listener.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class MWHexField extends JFormattedTextField implements MWControl, FocusListener, KeyListener, IParameterChangedListener
{

    /**
     * Last text accepted by the model; it starts empty, so reverting before any commit clears the
     * field.
     */
    private String committedValue;
    private String parameterName = null;
    private MWEventHandler mwEventHandler = null;

    public MWHexField(JFormattedTextField.AbstractFormatter format, String parameterName)
    {
        super(format);
        this.setJComponent(this, 80, 20, 200, 22);
        init();
        committedValue = "";
        this.addFocusListener(this);
        this.addKeyListener(this);
        // A null name throws NullPointerException at trim; a blank name leaves the field unbound,
        // so commits and change events do nothing.
        if (!parameterName.trim().equalsIgnoreCase(""))
        {
            setParameterName(parameterName);
        }
        this.setName(parameterName);
    }

    /**
     * This form installs no formatter and binds no parameter until setParameterName and
     * setMWEventHandler are called.
     */
    public MWHexField()
    {
        this.setJComponent(this, 80, 20, 200, 22);
        committedValue = "";
        this.addFocusListener(this);
        this.addKeyListener(this);
    }

    public void init()
    {
    }

    private JFormattedTextField getTextComponent()
    {
        return this;
    }

    // Override this method to provide any fault-tolerance during setting the
    // control value.
    public void setControlValue(String newValue)
    {
        this.setValue(newValue);
    }

    // Validate the hex text, set it on the model and revert on failure.
    private void commitValue()
    {
        JFormattedTextField t = getTextComponent();
        String currentControlValue = null;
        String validValue = this.getText().trim();

        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());
            try
            {
                long newValue = 0;
                // Drops the first two characters as the 0x prefix; text shorter than two
                // characters throws, and the catch below reverts it.
                String textValue = this.getText().substring(2, this.getText().length());
                for (int j = 0; j < textValue.length(); j++)
                {
                    // Characters that are not hex digits, such as mask placeholder spaces, are
                    // skipped rather than rejected; for 0x1A2B the loop gives 6699.
                    int digit = hexValue(textValue.charAt(j));
                    if (digit != -1)
                    {
                        newValue = 16 * newValue + digit;
                    }
                }

                // An entry with no digits after the prefix, such as 0x followed only by spaces,
                // reverts both the text and the value to the last commit.
                if ((newValue == -1) || (textValue.trim().equalsIgnoreCase("")))
                {
                    uncommitValue();
                    this.setControlValue(committedValue);
                    return;
                }

                if (!this.getText().trim().equals("0x"))
                {
                    // Text without a leading 0x or 0X gets the prefix added before it is sent, so
                    // 1A2B is sent as 0x1A2B.
                    if ((this.getText().trim().charAt(0) != '0') || ((this.getText().trim().charAt(1) != 'x') && (this.getText().trim().charAt(1) != 'X')))
                    {
                        validValue = "0x" + this.getText().toString().trim();
                    }

                    // Removes spaces left by the mask, so "0x12  " is sent as "0x12".
                    validValue = validValue.replaceAll("\\s", "");
                    // sets value on the model
                    this.getMWEventHandler().setValue(this.getParameterName(),
                                                      MWParameterDescriptorHelper.validateValue(pd, validValue));

                    // The committed value is the field text after the model write, prefix
                    // included.
                    currentControlValue = t.getText();

                    committedValue = currentControlValue;
                    t.select(0, 9999);
                }
                else
                {
                    uncommitValue();
                    this.setControlValue(committedValue);
                }
            }
            catch (Exception e)
            {
                // A failure in parsing, validation or the model write restores the last committed
                // text without touching the model.
                uncommitValue();
            }
        }
    }

    // Replace the value with the last committed one and select it for
    // convenience sake.
    private void uncommitValue()
    {
        JFormattedTextField t = getTextComponent();
        // Writes the text directly, bypassing the formatter's value; selecting everything lets the
        // next keystroke replace it, and select clamps 9999 to the text length.
        t.setText(committedValue);
        t.select(0, 9999);
    }

    // Select the whole text when the field gains focus.
    public void focusGained(FocusEvent e)
    {
        JFormattedTextField t = this.getTextComponent();
        t.select(0, 9999);
    }

    public void focusLost(FocusEvent e)
    {
        // A disabled field never commits, so losing focus there cannot change the model.
        if (this.getJComponent().isEnabled())
        {
            commitValue();
        }
    }

    // Ctrl-Z or Escape reverts, Enter commits.
    public void keyTyped(KeyEvent e)
    {
        char c = e.getKeyChar();
        // The first character tested is the one Ctrl-Z types.
        if ((c == '\u001a') || (c == KeyEvent.VK_ESCAPE))
        {
            uncommitValue();
        }
        else if ((c == '\r') || (c == '\n'))
        {
            this.commitValue();
        }
    }

    public void keyPressed(KeyEvent keyEvent)
    {
    }

    public void keyReleased(KeyEvent keyEvent)
    {
        JFormattedTextField textComp = (JFormattedTextField) keyEvent.getSource();
        int keyCode = keyEvent.getKeyCode();

        // After Delete the caret moves one place left, but only when it is past position 2, so it
        // never enters the 0x prefix; a caret at 5 moves to 4.
        if (keyCode == KeyEvent.VK_DELETE)
        {
            try
            {
                if (( textComp.getCaretPosition() > 2) && (textComp.getCaretPosition() <= textComp.getText().length()))
                {
                    int icat = textComp.getCaretPosition();
                    textComp.setCaretPosition(icat - 1);
                }
            }
            catch (Exception e)
            {
                System.out.println(" exception in delete ");
                e.printStackTrace();
            }
        }
    }

    // Return a non-negative hex value for ch, or -1 if ch isn't hex.
    private int hexValue(char ch)
    {
        switch (ch)
        {
            case '0':
                return 0;
            case '1':
                return 1;
            case '2':
                return 2;
            case '3':
                return 3;
            case '4':
                return 4;
            case '5':
                return 5;
            case '6':
                return 6;
            case '7':
                return 7;
            case '8':
                return 8;
            case '9':
                return 9;
            case 'a':
            case 'A':
                return 10;
            case 'b':
            case 'B':
                return 11;
            case 'c':
            case 'C':
                return 12;
            case 'd':
            case 'D':
                return 13;
            case 'e':
            case 'E':
                return 14;
            case 'f':
            case 'F':
                return 15;
            default:
                return -1;
        }
    }

    public void setMWEventHandler(MWEventHandler mwEventHandler)
    {
        this.mwEventHandler = mwEventHandler;
    }

    public MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }

    public void setParameterName(String parameterName)
    {
        if (!parameterName.trim().equalsIgnoreCase(""))
        {
            this.parameterName = parameterName;
        }
    }

    public JComponent getJComponent()
    {
        return this;
    }

    //  Sets minimum, preferred and maximum sizes of the component; negative values are ignored.
    public void setJComponent(JComponent jComponent, int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        Dimension minimumSize = jComponent.getMinimumSize();
        Dimension maximumSize = jComponent.getMaximumSize();
        if (minWidth >= 0)
        {
            minimumSize.width = minWidth;
        }
        if (maxWidth >= 0)
        {
            maximumSize.width = maxWidth;
        }
        if (minHeight >= 0)
        {
            minimumSize.height = minHeight;
        }
        if (maxHeight >= 0)
        {
            maximumSize.height = maxHeight;
        }
        jComponent.setMinimumSize(minimumSize);
        jComponent.setPreferredSize(minimumSize);
        jComponent.setMaximumSize(maximumSize);
    }

    public Dimension getControlSize()
    {
        return this.getJComponent().getPreferredSize();
    }

    public void receiveChangeEvent()
    {
        if ((this.getParameterName() != null) && (this.getMWEventHandler() != null))
        {
            IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());

            // Expects the handler to return a descriptor and a non-null value for the bound name;
            // either being null throws NullPointerException here.
            this.setVisible(pd.isVisible());            
            if (this.getMWEventHandler().isModelInError())
            {
                this.setEnabled(pd.isRelatedToError());
            }
            else
            {
                this.setEnabled(pd.isEnabled());
            }
            // The model value is shown through its toString, whatever its type.
            this.setControlValue(this.getMWEventHandler().getValue(pd.getName(), pd.getType()).toString());
        }
    }

    public String getParameterName()
    {
        return parameterName;
    }

    /**
     * Shows any object through its toString; a null value throws NullPointerException.
     */
    public void setDispalyValue(Object value)
    {
        this.setControlValue(value.toString());
    }

}
