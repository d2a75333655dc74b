/*
 * Watches an instances node and gives each newly added child that offers cable identification a
 * popup menu with one "Identify" item, which calls startIdentify on that child.
 */
package com.torrazo.systemconsole.internal.plugin.jtag;

import com.torrazo.systemconsole.core.ICableIdentify;
import com.torrazo.systemconsole.core.ISystemNode;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ConnectionIdentifyMenu
   implements ISystemNode.INodeListener
{
   @Override
   public void childrenAdded(ISystemNode instancesNode, List<ISystemNode> added)
   {
      /* Add identify menu to any instance node that supports identify */
      for (final ISystemNode instanceNode : added) {
         // Children without the identify interface are skipped and get no menu.
         final ICableIdentify ident = instanceNode.getInterface(ICableIdentify.class);
         if (ident != null) {
            JPopupMenu outer = new JPopupMenu();
            outer.add(new JMenuItem(new AbstractAction(IDENTIFY) 
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  ident.startIdentify();
               }

            }));
            // Any popup menu already registered on the node under this key is overwritten.
            instanceNode.putInterface(JPopupMenu.class, outer);

         }
      }
   }
   
   /**
    * Removed children need no cleanup here.
    */
   @Override
   public void childrenRemoved(ISystemNode node, List<ISystemNode> removed)
   {
   }
   
   private static final String IDENTIFY = "Identify";
}
