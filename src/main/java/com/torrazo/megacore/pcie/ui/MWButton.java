/*
 * A Swing button bound either to a wizard parameter name or to fixed label text. When clicked, it
 * runs the module's qmegawiz file generation extension with the output directory and language from
 * saved preferences, a debug flag read from a .lst file, and whether the variation is new. A side
 * thread shows a wait cursor while the command runs on the calling thread. Clicks do nothing until
 * setMWEventHandler has supplied a handler, and receiveChangeEvent mirrors the parameter's text,
 * visibility and enabled state.
 */
package com.torrazo.megacore.pcie.ui;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.pcie.AlteraPCIECompiler;
import com.torrazo.megacore.pcie.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.pcie.ui.gxb.ALT2GXBDialog;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;

public class MWButton extends JButton implements MWControl, IParameterChangedListener, ActionListener, Serializable , Runnable

{
    /**
     * Parameter name; stays null when the constructor was given display text instead.
     */
    private String controlAttribute;

    private MWEventHandler mwEventHandler;

    /**
     * Never assigned in the code shown here.
     */
    protected ALT2GXBDialog m_altgxbDialog = null;
    
    private IModule module = null;
    
    /**
     * Set to true just before the generation command and false after it returns; no other method
     * here reads it.
     */
    private boolean waiting = false; 

    /**
     * The isParameter flag decides whether the string is a parameter name or button text. The size
     * is 80 to 220 wide and 23 high, and setJComponent makes the preferred size equal to the
     * minimum, 80 by 23.
     */
    public MWButton(IModule module ,String parameterNameORdisplayText, boolean isParameter)
    {
    	if (isParameter)
    	{
    		setParameterName(parameterNameORdisplayText);
    	}
    	else
    	{
    		setText(parameterNameORdisplayText);
    	}
        setJComponent(this, 80, 23, 220, 23);        
        
        this.module = module;
        
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        if (getMWEventHandler() != null)
        {
        	// The "debug" entry of the .lst file in the core lib directory is enabled when its
        	// trimmed value is "1", "2" or "3".
        	String debugLevel = ModuleGenerateHDL.ReadlstFile(new File(this.getCoreInstallationPath(true), "/ip_compiler_for_pci_express_wizard.lst"), "debug");
        	MessageLogger logger = MessageLogger.create(true);
        	boolean newVariant = false;
        	
        	String outputDirectory = null;
        	String outputLanguage = null;	
        	
        	// Saved preferences override the output directory and language only when their keys
        	// hold non-null values; an unset directory falls back to ".".
        	Map<String, String> userPrefrences 	 = this.getPrefrencesMap();
        	newVariant = AlteraPCIECompiler.isNewVariation();
            
        	if (userPrefrences != null)
        	{
        		if (userPrefrences.get("output_directory") != null)
        		{
        			outputDirectory		 = userPrefrences.get("output_directory");
        		}
        		if (userPrefrences.get("output_language") != null)
        		{
        			outputLanguage		= userPrefrences.get("output_language");
        		}
        	}
        	
        	IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = module.getExtension(IMegawizardGenerateQmegawizFiles.class);
        	
            if (qmegawizFilesExtension != null)
            {
            	// The cursor thread is started before executeCommand because that call blocks this
            	// thread until the command returns.
            	waiting = true;
    			new Thread(this).start();
            	qmegawizFilesExtension.executeCommand(qmegawizFilesExtension.getCommandtoRun(), 
    					qmegawizFilesExtension.getIPSerdesFile() , 
    					new File(outputDirectory != null ? outputDirectory : "."),
    					outputLanguage,
    					logger,
    					qmegawizFilesExtension.getKeyParameters(),
    					newVariant,
    					debugLevel.trim().equalsIgnoreCase("1") || debugLevel.trim().equalsIgnoreCase("2") || debugLevel.trim().equalsIgnoreCase("3"),
    					null
    					);		
    			waiting = false;
            }
        	
                     
        }
    }
    
	/**
	 * Shows the wait cursor on this button for a fixed 4500 ms, then restores the default, however
	 * long the command runs.
	 */
	public void run()
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try 
		{
			Thread.currentThread().sleep(4500);
		}
		catch (Exception ex)
		{
			
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
	}

    /**
     * Parses a map written in "{key=value, key=value}" form. For example, "{output_directory=out,
     * output_language=VHDL}" is stripped of its braces, split on ", " and then on "=". The result
     * is null when no preferences are saved or they are "{}".
     */
    private Map<String, String> getPrefrencesMap()
    {
    	String prefs = PCIEMegaWizardGUI.getSavedPrefrences ();
    	Map<String, String> userPrefrences 	= null;
        if (prefs != null && !prefs.trim().equalsIgnoreCase("{}"))
        {
        	userPrefrences 	 = new HashMap<String, String>();
        	userPrefrences.clear();
        	prefs = prefs.substring(1, prefs.length() - 1);
        	String[] parts = prefs.split(", ");
     	   
        	for (int i = 0 ; i < parts.length ; i++)
        	{
        		// The limit of -1 keeps an empty value, so "output_language=" yields an empty
        		// string rather than dropping the entry.
        		String[] entry = parts[i].split("=", -1);
        		
        		userPrefrences.put(entry[0], entry[1]);
        		
        	}
        }
        
        return userPrefrences;
    	
    }
    
    /**
     * Adds the action listener.
     * 
     * @param actionListener
     *            the action listener (requires non null otherwise ignored)
     */
    public void setActionListener(ActionListener actionListener)
    {
        if (actionListener != null)
        {
            addActionListener(actionListener);
        }
    }

    /**
     * Returns this button as the Swing component.
     */
    public JComponent getJComponent()
    {
        return this;
    }

    /**
     * @see com.torrazo.megawizard2.MWControl#setMWEventHandler(com.torrazo.megawizard2.handler.MWEventHandler)
     */
    public void setMWEventHandler(MWEventHandler mwEventHandler)
    {
        this.mwEventHandler = mwEventHandler;
    }

    /**
     * Return the event handler.
     * 
     * @return the mw event handler
     */
    private MWEventHandler getMWEventHandler()
    {
        return mwEventHandler;
    }

    /**
     * @see com.torrazo.megawizard2.MWControl#getParameterName()
     */
    public String getParameterName()
    {
        return controlAttribute;
    }

    /**
     * Sets the parameter name (Used internally).
     * 
     * @param paramName the new parameter name
     */
    public void setParameterName(String paramName)
    {
        controlAttribute = paramName;
    }

    /**
     * Returns the preferred size of the button.
     */
    public Dimension getControlSize()
    {
        return getPreferredSize();
    }

    /**
     * @see com.torrazo.megawizard2.handler.IParameterChangedListener#receiveChangeEvent()
     */
    public void receiveChangeEvent()
    {
        if (getParameterName() != null && getMWEventHandler() != null)
        {
            IParameterDescriptor pd = getMWEventHandler().getParameterDescriptor(getParameterName());
            if (pd != null)
            {
                // The label is replaced by the display name only for boolean or String parameters.
                if (pd.getType().isAssignableFrom(Boolean.TYPE) || pd.getType().isAssignableFrom(String.class))
                {
                    setText(pd.getDisplayName());
                }
                setVisible(pd.isVisible());

                // While the model is in error, only controls related to the error stay enabled.
                if (getMWEventHandler().isModelInError())
                {
                    setEnabled(pd.isRelatedToError());
                }
                else
                {
                    setEnabled(pd.isEnabled());
                }
            }
        }
    }

    /**
     * Sets the j component.
     * 
     * @param jComponent the JComponent over which to set the min/max width
     * @param minWidth the min width
     * @param minHeight the min height
     * @param maxWidth the max width
     * @param maxHeight the max height
     */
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

    /**
     * With isLibPath true, returns the directory two levels above the jar, otherwise four levels:
     * for /a/b/c/d/x.jar that is /a/b/c or /a.
     */
    protected String getCoreInstallationPath(boolean isLibPath)
    {
        String strMyLocation = null;
        try{
            // Plus signs are escaped as %2B before decoding so URLDecoder keeps them instead of
            // turning them into spaces.
            strMyLocation = URLDecoder.decode(this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString().replace("+", "%2B"), "UTF-8");
        } 
        catch (UnsupportedEncodingException e) 
        {
            e.printStackTrace();
            return null;
        }
        strMyLocation = strMyLocation.replace("file:", "");
        // Outside a jar, such as when running from class directories, the lib path is built from
        // the MEGACORE_ROOT environment variable; if it is unset, the relative path resolves
        // against the working directory.
        if (strMyLocation.indexOf(".jar")>0)
        {        
            File myLocation = new File(strMyLocation);
            if (myLocation.exists() == false)
            {
                return null;
            }
            File fCoreLibIPToolBench = new File (myLocation.getParent());
            File fCoreLib = new File (fCoreLibIPToolBench.getParent());
            File fCore = new File (fCoreLib.getParent());
            if (isLibPath)
            {
                return fCoreLib.getPath();
            }
            else
            {
                return fCore.getParent();
            }
        }
        else
        {
            String megacoreRoot = System.getenv("MEGACORE_ROOT");
            return new File(megacoreRoot, "ip_compiler_for_pci_express/lib").getAbsolutePath();
        }
    }
}
