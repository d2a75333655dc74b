package com.torrazo.dsp.ui.fir;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** Abstract Action class used to handle the file select button.
 *
 */

public abstract class FileChooseAction extends AbstractAction
{
  /**
   * Used only as the owner of error dialogs; the chooser itself opens with no parent.
   */
  private Component parent;
  private String approveText;
  private String filePath;
  
  public FileChooseAction(String approveText, Component parent)
  {
    this.approveText = approveText;
    this.parent = parent;
  }

  public FileChooseAction(String approveText, String action, Component parent)
  {
    super(action);
    this.approveText = approveText;
    this.parent = parent;
  }

  /**
   * The next chooser opens in this file's directory.
   */
  public void setFilePath(String filePath)
  {
    this.filePath = filePath;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    // With no earlier path, JFileChooser opens in its default directory.
    String startDir = null;
    if (filePath != null) {
      startDir = new File(filePath).getParent();
    }
    JFileChooser fc = new JFileChooser(startDir);
    int returnvalue = fc.showDialog(null, approveText);
    if (returnvalue == JFileChooser.APPROVE_OPTION) {
      File coeffFileName = fc.getSelectedFile();
      // The path is recorded before actOnFile, so a failed read or write still keeps the directory
      // for next time.
      filePath = coeffFileName.getPath();
      try {
        // Failures are shown as a message dialog and not rethrown. Cancel does nothing.
        actOnFile(coeffFileName);
      } catch (IOException e) {
        JOptionPane.showMessageDialog(parent, e.getMessage());
      } catch (BadCoefficientException e) {
        JOptionPane.showMessageDialog(parent, e.getMessage());
      }
    }
  }

  /** The action to perform on the file.  Could be writing or reading; an instance of
   * this abstract class would be for a specific action.  
   * @param file
   */
  protected abstract void actOnFile(File file) throws IOException, BadCoefficientException;
}
