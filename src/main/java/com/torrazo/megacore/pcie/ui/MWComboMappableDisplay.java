/*
 * A combo box for a parameter whose raw range values are shown through display strings. A reverse
 * map, built once in the constructor, turns the selected display string back into the raw value
 * that is written to the model. On each change event the items are rebuilt from the parameter's
 * range and the current value is selected. During that rebuild the combo removes itself as an
 * action listener, so refilling does not write back to the model. With a null or empty map, each
 * operation defers to MWCombo.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.megawizard2.view.MWCombo;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

/**
 * 
 * Displaying symbolic range items through a display-string map. If
 * mapDisplayString is null, it does the same thing as combo box from MW.
 */

public class MWComboMappableDisplay extends MWCombo
{
	/**
	 * Raw value to display string; null makes the combo act like MWCombo.
	 */
	Map<Object, String> mapDisplayString = null;
	
	/**
	 * Display string to raw value; if two keys share a display string, the key iterated last wins.
	 */
	Map<String, Object> mapReverseDisplayString = new HashMap<String, Object>();
	
	/**
	 * Kept alongside the superclass copy so getMWEventHandler here returns it.
	 */
	private MWEventHandler mwEventHandler = null;
	
	private Vector choices;
	
	public MWComboMappableDisplay (String parameterName, Map<Object, String> mapDisplayString)
	{
		super (parameterName);

        this.mapDisplayString = mapDisplayString;

        buildReverseMap();
	}
	
	/*
	 * Setting up the reverse map
	 */
	private void buildReverseMap()
	{
		if (mapDisplayString != null)
		{
			Iterator itr = mapDisplayString.keySet().iterator();
			
	        while (itr.hasNext())
	        {
	        	Object objKey = itr.next();
	        	
	        	String strDisplay = mapDisplayString.get(objKey);
	        	
	        	mapReverseDisplayString.put(strDisplay, objKey);
	        }
		}
	}
	
	/**
	 * @see com.torrazo.megawizard2.MWControl#setMWEventHandler(com.torrazo.megawizard2.handler.MWEventHandler)
	 */
	public void setMWEventHandler(MWEventHandler mwEventHandler)
	{
		super.setMWEventHandler(mwEventHandler);
		
		this.mwEventHandler = mwEventHandler;
	}
	
	/**
	 * Raw or display items equal to "N/A", ignoring case, are left out. For example, choices A
	 * mapped to "Alpha", B unmapped and "n/a" give the items "Alpha" and "B".
	 */
	private void setControlValue(IParameterDescriptor pd)
	{
        Object newValue = null;

        this.removeActionListener(this);
        
        choices = MWParameterDescriptorHelper.enumuraterangetItems(pd);
        this.removeAllItems();
        
        for (int i = 0; i < choices.size(); i++)
        {
        	Object obj  = choices.get(i);
        	
        	if (mapDisplayString == null)
        	{
        		addItem(choices.get(i));
        	}
        	else
        	{
            	String display = mapDisplayString.get(obj);
           	    if (display == null)
           	    {
           	    	if (choices.get(i).toString().equalsIgnoreCase("N/A") == false)
           	    	{
           	    		addItem(choices.get(i));
           	    	}
           	      
           	    }
           	    else
           	    {
           	    	if (display.equalsIgnoreCase("N/A") == false)
           	    	{
           	    		addItem(display);
           	    	}
           	    }

        	}
        }

			// Any failure in lookup or validation leaves newValue null, and the method returns
			// with no selection made.
			try
			{
				newValue = MWParameterDescriptorHelper.validateValue(pd,
						       		 getMWEventHandler().
						       		 getValue(getParameterName(), pd.getType())).toString();
			}
			catch (Exception exp)
			{
				
			}
        
        // add back action listener
		this.addActionListener(this);
		
		if (newValue == null)
			return;
		
		// whichIndex compares against the raw values behind each item, so newValue must be the raw
		// form.
		int k = whichIndex(newValue.toString(), this);
		
		if (k < 0)
			return;
		
		JComboBox t = this;
		
		if (t != null)
		{
			// Avoid firing the action listener while changing the selection
			this.removeActionListener(this);
			t.setSelectedIndex(k);
			this.addActionListener(this);
		}

	}
	
	/**
	 * Unmapped items are written as they are; exceptions from validation or setValue are
	 * swallowed, leaving the model unchanged.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try
		{
	        if (getMWEventHandler() != null && getSelectedItem() != null)
	        {
			      if (mapDisplayString != null)
			      {
			        IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
			        Object newValue = null;
	
				    Object selected = getSelectedItem();
	
				    newValue = mapReverseDisplayString.get(selected);
				    if (newValue == null)
				    {
				    	newValue = selected;
				    }
				    getMWEventHandler().setValue(getParameterName(), MWParameterDescriptorHelper.validateValue(pd, newValue));
			      }
			      else
			      {
			    	  super.actionPerformed(ae);
			      }
	        }	        
		}
		catch (Exception e)
		{
		}

	}
	
	public void receiveChangeEvent()
	{
		if (mapDisplayString == null || mapDisplayString.size() < 1)
		{
			super.receiveChangeEvent();
		}
		else
		{
			// With a map present, the descriptor is used without a null check, then the item list
			// is rebuilt from its range.
			if (getParameterName() != null && getMWEventHandler() != null)
	        {                
				IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
	            setVisible(pd.isVisible());
	            if (getMWEventHandler().isModelInError())
	            {
	                setEnabled(pd.isRelatedToError());
	            }
	            else
	            {
	                setEnabled(pd.isEnabled());
	            }

                setControlValue(pd);
	        }   
		}
	}

	
    /**
     * Returns the index of the first item whose raw value's string equals s, or -1 when none
     * matches.
     */
    private int whichIndex(String s, JComboBox cmb)
    {
      if (mapDisplayString == null)
      {
        for (int i = 0; i < cmb.getItemCount(); i++)
        {
      	  if (s.equals(cmb.getItemAt(i).toString()))
              return i;
        }
      }
      else
      {
    	for (int i = 0; i < cmb.getItemCount(); i++)
        {
    		Object objValue = mapReverseDisplayString.get(cmb.getItemAt(i));
    		if (objValue == null)
    		{
    			objValue = cmb.getItemAt(i);
    		}
    		if (objValue != null)
    		{
          	  if (s.equals(objValue.toString()))
          	  {
          		  return i;
          	  }
    		}
        }
      }
      
      return -1;
    }
    
    
    /**
     * With a map, the value argument is ignored, and the items and selection are reloaded from the
     * model's current value.
     */
    public void setDispalyValue(Object value)
    {
  	  if (mapDisplayString != null)
  	  {
  		  IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
  		  
  		  setControlValue(pd);
  		 
  	  }
  	  else
  	  {
  		  super.setDispalyValue(value);
  	  }
    }
    
	public MWEventHandler getMWEventHandler ()
	{
		return mwEventHandler;
	}
}
