/*
 * A hex entry field bound to one parameter. It commits when it loses focus or on Enter and reverts
 * on Escape or Ctrl-Z, handling both itself through focus and key listeners. committedValue holds
 * the last text accepted by the model or loaded from it. commitValue checks the text for hex
 * digits, adds a "0x" prefix if it is missing, removes whitespace, validates the text and stores
 * it. On empty or rejected input, commitValue restores committedValue. receiveChangeEvent reloads
 * the field from the model and resets committedValue to match.
 */
package com.torrazo.megacore.pcie.ui;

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

public class MWHexField extends JFormattedTextField implements MWControl, FocusListener , KeyListener, IParameterChangedListener
{
	/**
	 * The text that Escape, Ctrl-Z and failed commits restore; it starts empty.
	 */
	private String committedValue;
	private String parameterName = null;
	private MWEventHandler mwEventHandler = null;     
	
	public MWHexField ( final JFormattedTextField.AbstractFormatter format ,
				        final String parameterName)
	{
		super (format);
        setJComponent(this, 80,20,200,22);
    	// init has no body.
    	init ();
    	committedValue = "";
        addFocusListener(this); 
        addKeyListener(this);
 	   
        // A blank name is not stored, so parameterName stays null and the field ignores the model
        // until a non-blank name is set.
        if (!parameterName.trim().equalsIgnoreCase(""))
         setParameterName(parameterName);
	}
	
	/**
	 * Builds the field with no formatter and no parameter; setParameterName must be called before
	 * it talks to the model.
	 */
	public MWHexField (  )
	{
		super ();
        
        setJComponent(this, 80,20,200,22);
        committedValue = "";
        addFocusListener(this); 
        addKeyListener(this);
	}
	
	public void init ()
	{
	}
	private JFormattedTextField getTextComponent () {
		return this;
	}
	public void setControlValue ( final String newValue)
	{
		setValue (newValue);
	}
	private void commitValue () {
		JFormattedTextField t = getTextComponent ();
		String validValue ;
		validValue = getText ().trim ();
		
		if ((getParameterName()!=null) && (getMWEventHandler()!=null))
		{
			IParameterDescriptor pd  = getMWEventHandler().getParameterDescriptor(getParameterName());
			try
			{
				long newValue = 0;
				
				// Drops the first two characters whatever they are. For a text shorter than two
				// characters substring throws, and the catch below reverts the text.
				String textValue = getText ().substring(2,getText().length ());
				//get rid of 0x to evaluate
				int digit;
				// Characters that are not hex digits are skipped. For example "0x1F" gives 1, then
				// 1*16+15 = 31, while "0x1G" gives 1.
				for (int j=0; j < textValue.length(); j++) {
				    digit =hexValue(textValue.charAt(j));
				    if (digit != -1)
				    	 newValue = 16*newValue + digit;
				}
			
				// The parsed number only decides whether to go on; the model receives the text,
				// not newValue. Text with nothing after its first two characters, such as "0x", is
				// reverted.
				if ((newValue != -1) && (!textValue.trim().equalsIgnoreCase(""))){
					if (!getText().trim().equals("0x")) {
						// add the 0x prefix when the text does not start with it
						if  ( (getText().trim().charAt(0) != '0'  ) ||
							  ((getText().trim().charAt(1) != 'x') && (getText().trim().charAt(1) != 'X')) )
						{
							// For example "1234" becomes "0x1234". The parse above read only "34",
							// since it skipped the first two characters.
							validValue = "0x"+ getText ().toString ().trim ();
						}
						
						// Removes all whitespace, so "0x 1F" is stored as "0x1F".
						validValue = validValue.replaceAll("\\s" , "");
						// If validateValue or setValue throws, the catch reverts the text and
						// committedValue keeps its old value.
						getMWEventHandler().setValue(getParameterName(),MWParameterDescriptorHelper.validateValue(pd, validValue));
						String currentControlValue = t.getText ();
						// committedValue gets the untrimmed field text, not the cleaned validValue
						// sent to the model.
						committedValue = currentControlValue;  
                        // JTextComponent.select clamps 9999 to the text length, so this selects
                        // all of the text.
                        t.select (0,9999);
					}
					else {
						uncommitValue();
						// Besides reverting the text, this sets the field's value to the committed
						// text.
						setControlValue (committedValue);
					}
				}
				else {
					uncommitValue();
					setControlValue (committedValue);
				}
			}
		
			catch (Exception e) 
			{ 
				// Any failure while parsing or storing the value only restores the text; the
				// exception is not passed on.
				uncommitValue ();
		    }
		}		
	}
	
	private void uncommitValue () {
		JFormattedTextField t = getTextComponent ();
		t.setText (committedValue);
		t.select (0,9999);
	}
	//
	// FocusListener implementation
	//
	public void focusGained (FocusEvent e)
	{
		JFormattedTextField t = getTextComponent ();
        t.select (0,9999);
	}
	public void focusLost (FocusEvent e)
	{
		// A disabled field does not write to the model when it loses focus.
		if (getJComponent().isEnabled())
		   commitValue ();
	}
	
	// 
	// KeyListener Implementation
	//
	public void keyTyped (KeyEvent e) { 
    	char c = e.getKeyChar (); 
    	
    	// Ctrl-Z and Escape restore the committed value, Enter commits
    	if ((c==  (char) 0x1A) ||
    	    (c==  (char) 0x1B))
    	        uncommitValue ();
    	else if ((c==  (char) 0x0D) || 
    			(c==   (char) 0x0A))
    		      commitValue ();
	    } 
		public void keyPressed (KeyEvent keyEvent) { }
		public void keyReleased (KeyEvent keyEvent) {
			// Key code 127 is KeyEvent.VK_DELETE. After a Delete, the caret moves one place left,
			// but only while it is past the two-character prefix and inside the text.
			JFormattedTextField textComp = (JFormattedTextField) keyEvent.getSource ();

		    int code = keyEvent.getKeyCode();

		    if (code == 127)
			    try {
			        if (textComp.getCaretPosition () > 2
			             && textComp.getCaretPosition () <= (textComp.getText ()).length ()) {
			            int icat = textComp.getCaretPosition ();
			            textComp.setCaretPosition (icat - 1);

			        } 
			    } catch (Exception e) {
			    	System.out.println(" exception in delete "); 
			    	e.printStackTrace();
			    }
		}
	
    /**
     * Maps a hex digit of either case to 0 to 15; any other character gives -1, which commitValue
     * skips.
     */
    private int hexValue(final char ch) {
        switch(ch) {
            case '0' :
                return 0;
            case '1' :
                return 1;
            case '2' :
                return 2;
            case '3' :
                return 3;
            case '4' :
                return 4;
            case '5' :
                return 5;
            case '6' :
                return 6;
            case '7' :
                return 7;
            case '8' :
                return 8;
            case '9' :
                return 9;
            case 'a' :
            case 'A' :
                return 10;
            case 'b' :
            case 'B' :
                return 11;
            case 'c' :
            case 'C' :
                return 12;
            case 'd' :
            case 'D' :
                return 13;
            case 'e' :
            case 'E' :
                return 14;
             case 'f' :
            case 'F' :
            return 15;
            default :
                return -1;
        }
    }

	
    public void setMWEventHandler(MWEventHandler mwEventHandler) {
        this.mwEventHandler = mwEventHandler;
    }
    
    public MWEventHandler getMWEventHandler() {
        return mwEventHandler;
    }
    
    public void setParameterName(String parameterName)
    { 
    	    // Blank names are ignored and the previous name is kept.
    	    if(parameterName.trim().equalsIgnoreCase(""))
    	    {
    	    	    return;
    	    }
    	    else {  
    	    	  this.parameterName = parameterName;
    	    }
    }
    public String getParameterName() {
        return parameterName;
    }
    
    /**
     * 
     * @return The JComponent that will be used by the MegaWizard2 UI
     */
    public JComponent getJComponent()
    {
        return this;
    }
    
	public void setJComponent(JComponent jComponent,
            int minWidth, int minHeight, 
            int maxWidth, int maxHeight) {
        Dimension minimumSize = jComponent.getMinimumSize();
        Dimension maximumSize = jComponent.getMaximumSize();

        if ( minWidth>=0 ) {
            minimumSize.width = minWidth;
        }
        
        if ( maxWidth>=0 ) {
            maximumSize.width = maxWidth;
        }
        if ( minHeight>=0 ) {
            minimumSize.height = minHeight;
        }
        if ( maxHeight >=0 ) {
            maximumSize.height = maxHeight;
        }
        jComponent.setMinimumSize   (minimumSize);
        jComponent.setPreferredSize (minimumSize);
        jComponent.setMaximumSize   (maximumSize);
    }
    
	
	/**
	 * Returns the control size in pixels for proper layout management
	 * by the MegaWizard2 UI.
	 */
	public Dimension getControlSize()
	{
		return getJComponent().getPreferredSize();
	}
	
    /**
	 * This method is called by the MegaWizard UI whenever a parameter
	 * changes value. The implementation of this method can then get the
	 * parameter descriptor by calling getMWEventHandler().getParameterDescriptor(getParameterName());
	 *
	 */
	public void receiveChangeEvent() {
        if (getParameterName()!=null && getMWEventHandler()!=null) {
            IParameterDescriptor pd =   getMWEventHandler().getParameterDescriptor(getParameterName());
            setVisible(pd.isVisible());
            if (getMWEventHandler().isModelInError()) {
                setEnabled(pd.isRelatedToError());
            }
            else {
                setEnabled(pd.isEnabled());
            }
            // The value is read by the descriptor's own name and type and shown as its toString.
            setControlValue(getMWEventHandler().getValue(pd.getName(), pd.getType()).toString());
            // Resets the revert point, so a later Escape or failed commit goes back to the value
            // just loaded.
            committedValue = getText ();
        }
	}
	 
	/**
	 * Shows a value without touching committedValue or the model.
	 */
	public void setDispalyValue(Object value)
	{
		setControlValue(value.toString());
	}
	
	
}
