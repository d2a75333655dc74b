/*
 * Action that opens a documentation window for an element and keeps at most one such window per
 * action. The first invocation builds and shows the dialog, and later ones bring it to the front.
 * Closing the dialog, or removing the owner component from its hierarchy, clears the field so that
 * the next invocation builds a fresh dialog.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.ui.components.ActionWithShortcuts;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.AltString;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class ShowInfoAction extends ActionWithShortcuts {
    
    private IElement element;
    private JComponent owner;
    private IElementClass<?> elementClass; 
    /**
     * Non-null only while this action's dialog is open.
     */
    JDialog dialog;
    
    public ShowInfoAction(IElement element, JComponent owner) {
        super(BasicElementEditorStrings.DOCUMENTATION.toString());
        setMnemonic(BasicElementEditorStrings.DOCUMENTATION_MNEMONIC.toString());
        this.element = element;
        // The element class is taken once, at construction, and later used for the dialog title.
        this.elementClass = element.getElementClass();        
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        if (dialog == null) {
            dialog = createDialog();
            dialog.setVisible(true);
        } else {
            dialog.toFront();
        }   
    }

    private JDialog createDialog() {
        String displayName = getDisplayName();
        
        String title = MessageFormat.format(BasicElementEditorStrings.ELEMENT_DOCUMENTATION_TITLE_FORMAT.toString(), displayName);
        
        String text = new ElementDocumentation(element).createInfoHtml();
        
        final JDialog d = UiUtils.createTextDialog(UiUtils.getWindow(owner), title, text, false);
        
        d.setAlwaysOnTop(false);
        
        if (owner != null) {
            
            Window window = UiUtils.getWindow(owner);
            Rectangle bounds = d.getBounds();
            // The dialog's left edge is placed at the owner window's right edge, at the same top:
            // a window at x=100 that is 800 wide puts the dialog at x=900. The bounds are then
            // pulled back onto the screen if needed.
            bounds.x = window.getLocationOnScreen().x + window.getWidth();
            bounds.y = window.getLocationOnScreen().y;
            UiUtils.ensureBoundsAreOnScreen(bounds);
            d.setBounds(bounds);
        
            final AncestorListener ancestorListener = new AncestorListener() {    
                @Override
                public void ancestorAdded(AncestorEvent event) {} 
                @Override
                public void ancestorMoved(AncestorEvent event) {}
                @Override
                public void ancestorRemoved(AncestorEvent event) {
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            d.setVisible(false);
                            d.dispose();
                        }
                    });
                    dialog = null;
                }
            };
            owner.addAncestorListener(ancestorListener);
            d.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    // Removes the ancestor listener when the dialog closes, so the owner stops
                    // notifying a dialog that is gone.
                    owner.removeAncestorListener(ancestorListener);
                }
            });
        }
        
        WindowAdapter adapter = new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // However the dialog is closed, the next action creates a new one.
                dialog = null;
            }
        };
        d.addWindowListener(adapter);
        
        return d;
    }
    
    private String getDisplayName() {
        String displayName = null;
        if (elementClass != null) {
            
            // A blank display name falls back to the class name, and a missing class or a blank
            // name falls back to the NO_CLASS_NAME text.
            displayName = elementClass.getDisplayName();
            if (AltString.isBlank(displayName)) {
                displayName = elementClass.getName();
            }
        }
        if (AltString.isBlank(displayName)) {
            displayName = BasicElementEditorStrings.NO_CLASS_NAME.toString();
        }
        return displayName;
    }    
}
