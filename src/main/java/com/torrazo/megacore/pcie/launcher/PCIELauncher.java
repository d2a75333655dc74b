/*
 * Runs the PCIe module's wizard panels in a plain Swing window, without the full wizard host. main
 * first installs one plain font for the common Swing control types and initializes the theme. It
 * then creates the module, sets it up for standalone use with Verilog output to a temp directory,
 * and places the wizard's root panel in a centered frame. One launcher instance serves as both the
 * message logger and the event handler given to the wizard. It prints whatever it receives and
 * ends the JVM when the wizard reports Finished or Canceled.
 */
package com.torrazo.megacore.pcie.launcher;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.IModuleSetInitialParameterValues;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.megacore.pcie.AlteraPCIECompilerClass;
import com.torrazo.megawizard2.theme.JRMWThemeManager;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

/**
 * simple launcher to test gui without mega-wizard framework
 *
 */

public final class PCIELauncher implements IMessageLogger, IMegaWizardEventHandler {

   /**
    * Set once in main and read only there; it holds the module whose extensions (initial values,
    * generator, wizard) are looked up by interface class.
    */
   private static IModule m_module;

   public static void main(String[] args)
   {

      // set to false to have classic look and feel
      boolean has_mwii_look_and_feel = true;
      // Both flags go to the theme manager below; setting the first to false gives the classic
      // look, as the comment above says.
      boolean has_mwii_navigation_panel = true;

      // Point size put into the decode string, so an English locale yields "Arial-PLAIN-11".
      int _fontSize = 11;

      //
      // Establish the font to use for most controls
      //
      UIDefaults _uiDefaults = UIManager.getDefaults();
      String _defaultFontName =
              getDefaultSansSerifFontName();
      // Font.decode reads the name-style-size form, so the style is plain and the size is 11.
      String _defaultPlainFontDecodeString =
              _defaultFontName + "-PLAIN-" + _fontSize;
      Font _defaultPlainFont = Font.decode(_defaultPlainFontDecodeString);
      // Each key listed here gets the same font, while control types not listed keep whatever font
      // the look and feel supplies.
      _uiDefaults.put("Table.font", _defaultPlainFont);
      _uiDefaults.put("TableHeader.font", _defaultPlainFont);
      _uiDefaults.put("Label.font", _defaultPlainFont);
      _uiDefaults.put("List.font", _defaultPlainFont);
      _uiDefaults.put("Menu.font", _defaultPlainFont);
      _uiDefaults.put("MenuItem.font", _defaultPlainFont);
      _uiDefaults.put("Button.font", _defaultPlainFont);
      _uiDefaults.put("RadioButton.font", _defaultPlainFont);
      _uiDefaults.put("TextArea.font", _defaultPlainFont);
      _uiDefaults.put("TextField.font", _defaultPlainFont);
      _uiDefaults.put("CheckBox.font", _defaultPlainFont);
      _uiDefaults.put("CheckBoxMenuItem.font", _defaultPlainFont);
      _uiDefaults.put("ComboBox.font", _defaultPlainFont);
      _uiDefaults.put("TabbedPane.font", _defaultPlainFont);
      _uiDefaults.put("TitledBorder.font", _defaultPlainFont);
        
      JRMWThemeManager.initializeLookAndFeel(has_mwii_look_and_feel, has_mwii_navigation_panel);

      
      // A fresh module instance; every later step configures this same object through its
      // extensions.
      m_module = new AlteraPCIECompilerClass().newInstance();
      // the host sets the module up for its tool: standalone, outside the system builder
      m_module.getExtension(IModuleSetInitialParameterValues.class).setInitialParameterValues(IModuleSetInitialParameterValues.EToolContext.STANDALONE);

      // used to generate the files from ip table
      IModuleGenerateFromIPTB generator = m_module.getExtension(
              IModuleGenerateFromIPTB.class);
      generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
      // The HDL and the other output go to the same directory, which the wizard preferences below
      // also name as output_directory.
      generator.setDestinationPaths(new File("c://temp"), new File("c://temp"));

      final JFrame myframe = new JFrame("MegaWizard Plug-In Manager");

      //main megawizard interface
      IMegaWizard megaWizard = m_module.getExtension(IMegaWizard.class);
      // Tells the wizard it runs outside a host tool, matching the standalone context given to the
      // initial parameter values.
      megaWizard.setToolContext(IMegaWizard.EToolContext.STANDALONE);
      // The host's preferences: the transceiver files go where the generator writes
      megaWizard.setPreferences("{output_directory=c://temp, output_language=" + generator.getGenerationLanguage() + "}");

      // The same object is passed twice to each wizard call below: once as the message logger and
      // once as the event handler.
      PCIELauncher me = new PCIELauncher();

      if (megaWizard != null) {
         Image dummy_icon = Toolkit.getDefaultToolkit().
                 getImage("dummy_path");

         myframe.setIconImage(dummy_icon);

         myframe.setDefaultCloseOperation(
                 JFrame.EXIT_ON_CLOSE);

         // The wizard builds its root panel around the given logger and handler, and that panel
         // becomes the whole content of the frame.
         myframe.setContentPane(megaWizard.getMegaWizardRoot(me, me));

      }

      // The sub-panels are requested with the same callbacks, and the returned value is not used.
      megaWizard.getMegaWizardSubPanels(me, me);

      // pack sizes the frame first, because the frame width and height are still zero until then
      // and would throw off the centering.
      myframe.pack();
      Dimension d = Toolkit.getDefaultToolkit().
              getScreenSize();

      // Centers the window on screen, e.g. a 1920x1080 screen and an 800x600 frame give x = 560
      // and y = 240.
      int x = (int) ((d.getWidth() - myframe.getWidth()) / 2);
      int y = (int) ((d.getHeight() - myframe.getHeight()) / 2);
      myframe.setLocation(x, y);
      
      myframe.setVisible(true);
   }
   
   /**
    * Returns "Arial" when the default locale's language is en, fr, it, de or es, and the logical
    * "SansSerif" font for every other language.
    */
   public static String getDefaultSansSerifFontName()
   {
      //
      // Step 1:  Determine language
      //
      Locale locale = Locale.getDefault();
      String language = locale.getLanguage();
      
      //
      // Step 2:  Determine the roman Languages. These languages are English,
      //          French, Spanish, German and Italian.
      //
      String[] romanLanguages = { "en", "fr", "it", "de", "es" };
      boolean useGenericSansSerifFont = false;
      // Only the language code is compared, so en_US and en_GB both count as roman, while ja or zh
      // falls back to SansSerif.
      if( ! Arrays.asList(romanLanguages).contains(language) )
      {
         useGenericSansSerifFont = true;
      }
      
      //
      // Step 3:  Set the default font name.
      //
      String defaultSansSerifFontName = "Arial";
      if( useGenericSansSerifFont )
      {
         defaultSansSerifFontName = "SansSerif";
      }
      return defaultSansSerifFontName;
   }

   /**
    * Wizard state changes are ignored in this launcher.
    */
   public void receiveCurrentState(EMegaWizardState state)
   {
   }

   @Override
   public void receiveMessage(IMessage message)
   {
      System.out.println("message received from GUI " + message);
   }

   public void processEvent(IMegaWizardEvent event)
   {
      System.out.println("event received from GUI " + event);

      // for stand alone shell program just act on the exit events to quit shell
      if (event.getState().toString().equalsIgnoreCase(EMegaWizardState.Finished.
              toString())) {
         System.exit(0);
      } else if (event.getState().toString().equalsIgnoreCase(EMegaWizardState.Canceled.
              toString())) {
         System.exit(0);
      }
   }
}
