/*
 * A read-only text panel whose message follows the current value of the parameter owned by an
 * MWButtonGroup. Messages are registered for each parameter value with addInfo. When the panel has
 * a titled border, a header for the border title can be registered too, along with an optional
 * "disabledMessage" entry for when the parameter is disabled. Each change event reads the
 * parameter as a string and looks it up in the two maps. A value with no entry leaves the previous
 * text and title in place. The parameter name always comes from the button group, and finish
 * forwards to the panel.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.megawizard2.view.MWButtonGroup;
import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

public class MWInfoPanel implements MWControl {

    /**
     * Both maps are keyed by the parameter value as a string; the key "disabledMessage" is shared
     * with the disabled-state entries.
     */
    private HashMap<String, String> headerMap, contentMap;
    
    private MWTextArea textControl = null;
    private MWPanel panel = null;
    private TitledBorder panelBorder = null;
    private MWButtonGroup buttonGroup = null;
    private MWEventHandler mwEventHandler = null;
    
    private Boolean bPanelBorder = false;
    
    public MWInfoPanel (MWButtonGroup buttonGroup, Boolean bPanelBorder)
    {
        
        this.buttonGroup = buttonGroup;
        
        this.bPanelBorder = bPanelBorder;
        
        if(bPanelBorder)
        {   
            // With a border, receiveChangeEvent later casts this panel's border to TitledBorder
            // and replaces this placeholder title.
            panel = new MWPanel("Default Header");
        }
        
        else{
            panel = new MWPanel();
            panel.getJPanel().setBorder(BorderFactory.createEmptyBorder());
        }
        
        headerMap = new HashMap<String, String>();
        contentMap = new HashMap<String, String>();
        
        textControl = new MWTextArea();
        textControl.setEditable(false);
        panel.add(textControl);
    }
    
    public void addInfo (String associatedValue, String content)
    {
        // The first message registered for a value is kept; later calls for the same value are
        // ignored.
        if(!contentMap.containsKey(associatedValue))
        {
            contentMap.put(associatedValue, content);
        }
    }
    public void addDisabledMessage (String content){
        if(!contentMap.containsKey("disabledMessage"))
        {
            contentMap.put("disabledMessage", content);
        }
    }
    
    /***
     * 
     * @param associatedValue   the value of parameterName that determines if the header, content pair is displayed.
     * @param header
     * @param content
     */
    public void addInfo (String associatedValue, String header, String content)
    {
        // Header and content are checked separately, so a later call can add a header for a value
        // whose content already exists, or the reverse.
        if(!headerMap.containsKey(associatedValue))
        {
            headerMap.put(associatedValue, header);
        }
        if(!contentMap.containsKey(associatedValue))
        {
            contentMap.put(associatedValue, content);
        }
    }

    
    public void addDisabledMessage (String header, String content)
    {
        if(!headerMap.containsKey("disabledMessage"))
        {
            headerMap.put("disabledMessage", header);
        }
        if(!contentMap.containsKey("disabledMessage"))
        {
            contentMap.put("disabledMessage", content);
        }
    }

    public void finish ()
    {
        panel.finish();
    }
    public void finish (int margin)
    {
        panel.finish(margin);
    }
    public MWTextArea getTextControl()
    {
        return textControl;
    }
    public JComponent getJComponent() {
        return panel.getJPanel();
    }
    
    public void setMWEventHandler(MWEventHandler MWEventHandler) {
       this.mwEventHandler = MWEventHandler;
    }
    
    public String getParameterName() {
        return buttonGroup.getParameterName();
    }
    
    public Dimension getControlSize()
    {
        return panel.getJPanel().getPreferredSize();
    }
    
    private MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }
    
    public void receiveChangeEvent()
    {
        String paramValue = null;
        
        if ((getParameterName()!=null)&&(getMWEventHandler()!=null))
        {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(buttonGroup.getParameterName());
            if (pd==null) return;
            
            // The value becomes its string form for the map lookups; for example, Boolean true is
            // looked up as "true".
            paramValue = ((Object) getMWEventHandler().getValue(pd.getName(), pd.getType())).toString();
            
            // The panel is made visible on every event, whatever the descriptor's visibility.
            panel.getJPanel().setVisible(true);
            textControl.setVisible(true);
            
            if (getMWEventHandler().isModelInError()) 
            {
                // In the error state only the enabled flags change; the text and title stay as
                // they were.
                panel.getJPanel().setEnabled(pd.isRelatedToError());
                textControl.setEnabled(pd.isRelatedToError());
            }
            
            else if (pd.isEnabled())
            { 
                panel.getJPanel().setEnabled(true);
                textControl.setEnabled(true);
                
                // A bordered panel needs both a header and content for the value; an unbordered
                // one needs only content.
                if ( headerMap.containsKey(paramValue) || bPanelBorder==false)
                {
                    if (contentMap.containsKey(paramValue))
                    {       
                        textControl.setText(contentMap.get(paramValue));
                        
                        if (bPanelBorder)
                        {
                            panelBorder = (TitledBorder)panel.getJPanel().getBorder();
                            panelBorder.setTitle(headerMap.get(paramValue));
                        }
                        
                        panel.getJPanel().repaint();
                    }
                }
            }
 
            else if ( !headerMap.containsKey(paramValue) && bPanelBorder || !contentMap.containsKey( "disabledMessage" ) )
            { 
                if ((headerMap.containsKey(paramValue) || (bPanelBorder==false)) && contentMap.containsKey(paramValue))        
                {       
                    textControl.setText(contentMap.get(paramValue));
                    
                    // not an else/else-if so that the info panel will display the last header as long as it isn't an invalid paramValue
                    if (bPanelBorder)
                    {
                        panelBorder = (TitledBorder)panel.getJPanel().getBorder();
                        panelBorder.setTitle(headerMap.get(paramValue));
                    }        
                    
                    panel.getJPanel().repaint();
                }
            }
            
            else
            {
                // The panel is enabled so the disabled message is not greyed out, even though the
                // parameter itself is disabled.
                panel.getJPanel().setEnabled(true);
                textControl.setEnabled(true);
                
                textControl.setText(contentMap.get("disabledMessage"));
                if (bPanelBorder)
                {
                    panelBorder = (TitledBorder)panel.getJPanel().getBorder();
                    panelBorder.setTitle(headerMap.get("disabledMessage"));
                }
                
                panel.getJPanel().repaint();
            }
        }
    }
}
