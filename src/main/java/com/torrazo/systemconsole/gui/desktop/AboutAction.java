package com.torrazo.systemconsole.gui.desktop;

import com.torrazo.ui.components.ActionWithShortcuts;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.version.AlteraVersion;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.html.HTMLEditorKit;

import org.noos.xing.mydoggy.plaf.ui.cmp.ExtendedTableLayout;

/**
 * Prompts the user with an About dialog. 
 */
class AboutAction extends ActionWithShortcuts {  

  /**
   * Window the dialog is centered over.
   */
  private Desktop desktop;
  
  public AboutAction(Desktop desktop) {
    super(DesktopStrings.ABOUT_BOX.toString(), DesktopStrings.ABOUT_BOX_MNEMONIC.toString());
    this.desktop = desktop;
  }

  public void actionPerformed(final ActionEvent e) {
    String title =DesktopStrings.ABOUT_TITLE.toString(); 
    String version = AlteraVersion.VERSION.toString(); 
    String build = AlteraVersion.BUILD_NUMBER.toString();
    String nameAndVersionFormat = DesktopStrings.ABOUT_NAME_AND_VERSION.toString();
    // The notices template receives the year as argument {0}.
    String notices = MessageFormat.format(DesktopStrings.ABOUT_COPYRIGHT_AND_PATENT_NOTICES.toString(), AlteraVersion.YEAR);
    
    final JDialog dialog = new JDialog();
    dialog.setModal(true);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.setTitle(title);
    
    JPanel panel = new JPanel();
    // Column sizes below 1 are fractions of the width, so the content sits in a middle column
    // holding 98% of it. The middle row, which holds the notices, is 200 pixels tall. Cell
    // constraints below read "column,row".
    panel.setLayout(new ExtendedTableLayout(new double[][]{{0.01d, 0.98d, 0.01d},{-3.0d, 200, -3.0d}}));
    
    // Argument {0} is the version and {1} the build number.
    String nameAndVersion = MessageFormat.format(nameAndVersionFormat, version, build);
    final JLabel label = new JLabel(nameAndVersion);
    panel.add(label , "1,0");
    panel.add(createTextArea(notices), "1,1");
    
    // The dialog is disposed here, releasing its window resources.
    AbstractAction dismissAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dialog.dispose();
      }
    };
    
    dismissAction.putValue(Action.NAME, DesktopStrings.OK.toString());
    final JButton button = new JButton(dismissAction);
    button.setName("about_box_ok_button");
    // Caps the button at 50 by 40 pixels.
    button.setMaximumSize(new Dimension(50, 40));
    panel.add(button , "1,2");
    
    // Both key strokes go through a button click rather than calling dispose directly, so the
    // button's own action stays the one path that closes the dialog.
    AbstractAction pressButton = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        button.doClick();
      }
    };
    button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dismiss_window");
    button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "dismiss_window");
    button.getActionMap().put("dismiss_window", pressButton);

    // The same bindings on the panel catch the keys when the button does not have focus.
    panel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "dismiss_window");
    panel.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "dismiss_window");
    panel.getActionMap().put("dismiss_window", pressButton);
    
    panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
    dialog.setContentPane(panel);
    dialog.setPreferredSize(new Dimension(640, 300));
    
    dialog.pack();
    UiUtils.centerDialog(desktop, dialog);
    
    // Must come after setContentPane: only once the button sits inside the dialog does getRootPane
    // return the dialog's root pane.
    button.getRootPane().setDefaultButton(button);
    // Because the dialog is modal, this call blocks until dismissAction disposes it.
    dialog.setVisible(true);
  }
  
  private JEditorPane createTextArea(String text) {
    final JEditorPane textArea = new JEditorPane();
    textArea.setEditable(false);
    // Not focusable, so keyboard focus goes to the button and its key bindings.
    textArea.setFocusable(false);
    // The notices string is rendered as HTML, not plain text.
    textArea.setEditorKit(new HTMLEditorKit());
    textArea.setText(text);
    textArea.setAutoscrolls(true);
    textArea.setBorder(BorderFactory.createEmptyBorder());
    return textArea;
  }
}
