/*
 * A combo box view is bound to one named netlist property whose stored values are keys, and a
 * supplied map turns those keys into display labels. modelUpdated rebuilds the list from the
 * property's range, labels each key and selects the label of the current value. actionPerformed
 * maps the chosen label back to its key and writes that key to the property. The shared flag
 * m_booUpdating stops the events raised during a rebuild from being written back, and a rejected
 * value shows a message and reloads the view from the model.
 */
package altera.ipbu.rio;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.IPTBView;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.Range;
import altera.ipbu.flowbase.netlist.model.WriteablePropertyInterface;
import altera.ipbu.mvclib.MVCCombo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JOptionPane;

public class MVCCombo2 extends MVCCombo implements IPTBView, ActionListener,BeanInfo
{
    private static final long serialVersionUID = 1L;
    /**
     * Maps stored key to display label. Every range entry needs an entry here, or it appears as
     * null. Keys and labels must be Strings for the casts in getKeyFromValue.
     */
    protected Map m_device_map;
    
    public MVCCombo2(Map device_map)
    {
        super();
        
        this.m_device_map = device_map;
        // The combo listens to its own selection changes, which is how user choices reach
        // actionPerformed.
        addActionListener(this);
    }
    
    /**
     * Override modelUpdated to not call super
     */
    public void modelUpdated(ModelBaseClass model)
    {
        // Raised first so that the action events fired by setModel and setSelectedItem below are
        // ignored by actionPerformed, and cleared at the end.
        m_booUpdating = true;
        NetlistPrivate objPrivate = null;
        
        try
        {
            objPrivate = model.getPrivate(m_strPrivate);
        }
        catch (EntryNotFoundException e)
        {
            // If the property is missing, the combo keeps its previous contents.
            return;
        }

        if (objPrivate.hasRange()) //we have a range
        {
            Range objRange = objPrivate.getRange();
            Enumeration e;
            e = objRange.elements();
            // The first pass only counts the entries to size the Vector, so a range of three keys
            // gives capacity 3.
            int num_elements = 0;
            while(e.hasMoreElements())
            {
                e.nextElement();
                num_elements++;
            }
            
            Vector m_rangeVector = new Vector(num_elements);
            e = objRange.elements();
            while (e.hasMoreElements()) //append the model with available selections the range
            {                        
            	Object obj = e.nextElement();
                // Range elements are used as map keys. For example, with modeSelectionMap, the
                // range entry "SERIAL_4X" is listed as "4x Serial".
                m_rangeVector.add(m_device_map.get(obj));
            }

            m_comboModel = new DefaultComboBoxModel(m_rangeVector);
            this.setModel(m_comboModel);
            String curValue = objPrivate.getValue();
            // Selects the label of the stored value, not the raw key.
            m_comboModel.setSelectedItem(m_device_map.get(curValue));//select the current selection
        }
        else //ack a non range property!
        {
            // A property with no range gets an empty list, with only the current value's label set
            // as the selection.
            m_comboModel = new DefaultComboBoxModel();
            String curValue = objPrivate.getValue();
            m_comboModel.setSelectedItem(m_device_map.get(curValue));
            this.setModel(m_comboModel);
        }
        
        // The combo's enabled state follows the property's.
        this.setEnabled(objPrivate.isEnabled());
        
        m_booUpdating = false;
    }
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        if (m_objModel == null)
        {
            return;
        }
        // Skips events raised while modelUpdated is rebuilding the list.
        if (m_booUpdating == true)
        {
            return;
        }
        try
        {
            NetlistPrivate objPrivate;
            objPrivate = m_objModel.getPrivate(m_strPrivate);
            if (objPrivate instanceof WriteablePropertyInterface) 
            {
            	 // Turns the shown label back into the stored key, so "4x Serial" is written as
            	 // "SERIAL_4X".
            	 String mappedKey = getKeyFromValue(getSelectedItem().toString());
                 ((WriteablePropertyInterface) objPrivate).setValue(mappedKey);
            }
        }
        catch (EntryNotFoundException evt)
        {
           //do nothing
        }
        catch (OutOfRangeException evt)
        {
            // The model rejected the value, so the message is shown and the combo is reloaded,
            // which restores the model's current selection.
            JOptionPane.showMessageDialog(null, evt.getMessage());
            modelUpdated(m_objModel);
        }
        catch (IllegalArgumentException evt)
        {
            JOptionPane.showMessageDialog(null, evt.getMessage());
            modelUpdated(m_objModel);
        }
    }

	/**
	 * Reverse lookup by scanning every entry in the map. If labels repeat, the last match in
	 * iteration order wins, and "" is returned when no label matches.
	 */
	private String getKeyFromValue(String m_value) 
	{
		Iterator m_itr = m_device_map.keySet().iterator();
		String m_mapped_key = "";
		while(m_itr.hasNext())
		{
			String current_key = (String) m_itr.next();
			String current_value = (String) m_device_map.get(current_key);
			if(current_value.equals(m_value))
				m_mapped_key = current_key;
		}
		return m_mapped_key;
	}
}
