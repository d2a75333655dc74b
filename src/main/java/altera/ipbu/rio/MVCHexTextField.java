/*
 * A formatted text field, with input shaped by the given MaskFormatter, is bound to one named
 * netlist property. setModelAndWatch must run first: it registers the field as a model listener,
 * stores the property name and loads the value. modelUpdated then mirrors the value, editability
 * and enabled state. Edits go back through setPrivateValue on Enter or on permanent focus loss,
 * and a rejected value shows a message and then reloads the model's value.
 */
package altera.ipbu.rio;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.text.MaskFormatter;

public class MVCHexTextField extends JFormattedTextField implements IPTBView, ActionListener,FocusListener,KeyListener
{
	private static final long serialVersionUID = 1L;

	protected MaskFormatter m_hexFormat;

	protected ModelBaseClass m_objModel;

	protected String m_strPrivate;

	protected Image m_Image = null;
	
	public MVCHexTextField(MaskFormatter hexFormat)
	{
		super(hexFormat);
		addActionListener(this);
		addFocusListener(this);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		try
		{
			// Reads from the stored m_objModel rather than the argument. A missing property leaves
			// the field unchanged.
			NetlistPrivate objPrivate = m_objModel.getPrivate(m_strPrivate);
			// Both editability and the enabled state follow the property's isEnabled.
			if(objPrivate.isEnabled())
				this.setEditable(true);
			else
				this.setEditable(false);
			this.setText(objPrivate.getValue());
			this.setEnabled(objPrivate.isEnabled());
		}
		catch (EntryNotFoundException ex)
		{
		}
	}

	/**
	 * Handle Action Events from the text field and commit that value back to the netlist.
	 */
	public void actionPerformed(ActionEvent e)
	{
		setPrivateValue();
	}

	/**
	 * Commit the current text of the field back to the netlist.
	 */
	protected void setPrivateValue()
	{
		// The text is read before the model check, so it holds whatever the formatter currently
		// shows.
		String m_newValue = getText();

	    if(m_objModel == null)
	    {
          return;
	    }
	    try
	    {
	    	NetlistPrivate objPrivate;
	    	objPrivate = m_objModel.getPrivate(m_strPrivate);
	        // Only writable properties are updated, and any other property is skipped without
	        // notice.
	        if(objPrivate instanceof WriteablePropertyInterface) 
	            ((WriteablePropertyInterface)objPrivate).setValue(m_newValue);
	     }
	    catch(EntryNotFoundException evt)
	    {
	    	return;
	    }
	    catch(OutOfRangeException evt)
	    {
	    	// On a rejected value, reloading replaces the user's text with the model's current
	    	// value.
	    	JOptionPane.showMessageDialog(null, evt.getMessage());
	    	modelUpdated(m_objModel);
	    }
	    catch(IllegalArgumentException evt)
	    {
	       JOptionPane.showMessageDialog(null, evt.getMessage());
	       modelUpdated(m_objModel);
	    }
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		System.err.println("in focus lost");
		// Temporary focus losses, such as switching windows, do not commit. A permanent move to
		// another component does.
		if(!e.isTemporary())
		{
			setPrivateValue();
		}
	}

	public void setModelAndWatch(ModelBaseClass model, String strName)
	{
		// Detaches from the previous model so that its updates stop reaching this field.
		if (m_objModel != null)
			m_objModel.removeModelListener(this);
		m_objModel = model;
		m_objModel.addModelListener(this);	
		m_strPrivate = strName;
		// Loads the initial value, editability and enabled state right away.
		modelUpdated(m_objModel);
	}
	
	/**
	 * If the trimmed text is just "0x", the model's current value is returned, or the raw text if
	 * the property is missing. Otherwise a "0x" prefix is added when absent and all whitespace is
	 * removed: "1A F" becomes "0x1A F" and then "0x1AF". The charAt(1) check needs at least two
	 * characters.
	 */
	protected String getValidatedText()
	{
		String strNewValue = getText();
		if(strNewValue.trim().equals("0x"))
		{
			try
			{
				strNewValue = m_objModel.getPrivate(m_strPrivate).getValue();
			}
			catch (EntryNotFoundException enfe)
			{
				System.err.println("Entry not found exception....");
			}
		}
		else
		{
			if((strNewValue.toString().charAt(0) != '0')|| ((strNewValue.toString().charAt(1) != 'x') && strNewValue.toString().charAt(1) != 'X'))
				strNewValue = "0x" + strNewValue.toString();
			strNewValue = strNewValue.replaceAll("\\s","").trim();
		}
		return strNewValue;
	}

	public void keyPressed(KeyEvent keyEvent) 
	{	
	}

	public void keyReleased(KeyEvent keyEvent) 
	{
		int keyCode = keyEvent.getKeyCode();
		if (keyCode == KeyEvent.VK_DELETE) 
		{ // See java.awt.event.KeyEvent for key-code constants.
			System.err.println("here?");
			try
			{
				// The caret moves back one place only when it sits past the first two characters.
				// With "0x1F" and the caret at 4, it moves to 3, while a caret at 2 or below stays
				// where it is.
				if(getCaretPosition()>2 && getCaretPosition()<=getText().length())
				{
					int icat = this.getCaretPosition();
					this.setCaretPosition(icat-1);
				}
			}
			catch(Exception e)
			{
				System.out.println(" exception in delete ");
				e.printStackTrace();
			}
		}
	}

	public void keyTyped(KeyEvent m_keyEvent) 
	{
	}
}
