/*
 * Holds the system accessor for an editor. Instances come only from create because the constructor
 * is private, and getSystemAccessor returns null until setAccessor has been called.
 */
package com.torrazo.megacore.pcie;

import com.torrazo.sopcmodel.util.ISystemEditor;

public class AlteraPCIESystemEditor implements ISystemEditor
{
    private ISystemAccessor  editor;

    private AlteraPCIESystemEditor()
    {
    }
    
    public static AlteraPCIESystemEditor create()
    {
        return  new AlteraPCIESystemEditor();
    }
    
    public void setAccessor(ISystemAccessor p_systemAccessor)
    {
        editor = p_systemAccessor;
    }
    
    public ISystemAccessor getSystemAccessor()
    {
        return editor;
    }

}
