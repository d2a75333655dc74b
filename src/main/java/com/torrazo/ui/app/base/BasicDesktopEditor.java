/*
 * Sets up a desktop editor on top of SuperBasicDesktopEditor. start() builds one runnable that
 * applies the system look and feel, creates the editor and then runs the superclass start, and
 * passes it to UiUtils.invokeAndWait. Added tools are opened at once, removed tools are closed
 * first, and the frame title tracks the selected tool.
 */
package com.torrazo.ui.app.base;

import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IDesktopEditorTool;
import com.torrazo.ui.util.UiUtils;
import com.torrazo.utilities.StringResource;
import com.torrazo.utilities.log.LogUtils;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public abstract class BasicDesktopEditor<T> extends SuperBasicDesktopEditor<T> implements IDesktopEditor<T>{
  
  public BasicDesktopEditor(T model) {
    super(model);
  }
    
  public void start() {
    
    Runnable r = new Runnable() {
      
      public void run() {
        // A look-and-feel failure only prints a stack trace, so createEditor still runs with the
        // look and feel already in place.
        try {
          // Use the system look and feel
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (ClassNotFoundException e1) {
          e1.printStackTrace();
        } catch (InstantiationException e1) {
          e1.printStackTrace();
        } catch (IllegalAccessException e1) {
          e1.printStackTrace();
        } catch (UnsupportedLookAndFeelException e1) {
          e1.printStackTrace();
        }
        try {
          createEditor();
        }
        catch (Throwable e) {
          String errMsg = StringResource.format(BasicEditorStrings.INTERNAL_ERROR_FORMAT,
              new Object[] { e.getLocalizedMessage() });
          LogUtils.getDebugLogger().severe(errMsg);
          // Show stacktrace in log file
          LogUtils.getDebugLogger().fine(UiUtils.getStackTrace(e));
        }
        // call the super start()
        BasicDesktopEditor.super.start();
      }
      
    };
    
    UiUtils.invokeAndWait(r,null);
  }
  
  public void addTool(IDesktopEditorTool<T> tool) {
    // The tool is registered before it is opened; removeTool reverses this, closing before
    // removing.
    super.addTool(tool);
    super.openTool(tool);
  }
  
  public void removeTool(IDesktopEditorTool<T> tool) {
    super.closeTool(tool);
    super.removeTool(tool);
  }

  protected void selectedToolChanged(IDesktopEditorTool<T> selectedTool) {
    if (selectedTool == null) {
      getFrame().setTitle(getRootTitle());
    } else {
      // For example, root title "Editor" with tool "Map" gives "Editor - Map".
      getFrame().setTitle(getRootTitle() + " - " + selectedTool.getName()); 
    }
    getFrame().validate();
  }
}
