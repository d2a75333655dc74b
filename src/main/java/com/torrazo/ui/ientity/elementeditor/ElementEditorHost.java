package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.sopcmodel.presets.PresetManager;

import java.awt.BorderLayout;
import java.io.File;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The host's part for the element editor (the suite opens it on a component of a system): makes an
 * element of the named element class (default the triple-speed Ethernet core) and shows its
 * parameters and validation messages in a BasicElementEditorWithMessageList window. Presets are
 * kept in .qprs files of the working directory (the project directory) and of its ip/presets.
 */
public class ElementEditorHost {

   public static final String DEFAULT_ELEMENT_CLASS = "com.torrazo.megacore.tse.AlteraTripleSpeedEthernetClass";

   public static void main(String[] args) throws Exception {
      final IElement element = newElement(args.length > 0 ? args[0] : DEFAULT_ELEMENT_CLASS);
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            open(element).setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
         }
      });
   }

   /** A new element of the element class named. */
   public static IElement newElement(String elementClassName) throws Exception {
      IElementClass<?> elementClass = (IElementClass<?>) Class.forName(elementClassName).getDeclaredConstructor()
            .newInstance();
      return elementClass.newInstance();
   }

   /** Opens the element's editor in a window (call on the event thread). */
   public static JFrame open(IElement element) {
      BasicElementEditor editor = new BasicElementEditorWithMessageList(element,
            BasicElementEditor.VisibilityMode.DEFAULT, null, false, false);
      File projectDirectory = new File("").getAbsoluteFile();
      editor.setProjectDirectory(projectDirectory);
      // The preset dialog saves into <project>/ip/presets by default.
      editor.setPresetManager(new PresetManager(Arrays.asList(projectDirectory,
            new File(projectDirectory, "ip/presets"))));
      JFrame frame = new JFrame(element.getName());
      frame.getContentPane().add(editor.getComponent(), BorderLayout.CENTER);
      frame.pack();
      frame.setVisible(true);
      return frame;
   }
}
