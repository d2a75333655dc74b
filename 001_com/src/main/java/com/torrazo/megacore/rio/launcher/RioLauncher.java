package com.torrazo.megacore.rio.launcher;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.megacore.rio.AlteraRioClass;
import com.torrazo.megawizard2.theme.JRMWThemeManager;
import com.torrazo.megawizard2.utilities.IModuleGenerateFromIPTB;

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
 *
 * This is a skeleton driver for the Rio toolkit 
 * with a main entry point. It shows the MegaWizard 
 * of the toolkit in a standalone frame.
 * 
 */

public final class RioLauncher  implements IMessageLogger, IMegaWizardEventHandler {
	
  /*
   * The toolkit module
   */
  private static IModule m_module  = null; 
  
  /**
   * The font defaults are changed before any Swing component is created, because components read
   * UIDefaults when they are built. Later steps need the module, because both the generator and
   * the wizard are extensions of it.
   */
  public static void main( String[] args ) {
		boolean has_mwii_look_and_feel = true ;
         boolean has_mwii_navigation_panel = true ;
         
         /*
          * This over-writes the default Swing fonts
          * so that one plain sans-serif font of 11 pt
          * is used everywhere in the GUI.
          */
         int fontSize = 11;
         
         UIDefaults defaults = UIManager.getDefaults();    
         
         String fontName = getDefaultSansSerifFontName();
         
         // With a default locale of "en", this gives "Arial-PLAIN-11", the name-style-size form
         // that Font.decode parses.
         String plainFontDescription =  fontName + "-PLAIN-" + fontSize;
         
         Font plainFont = Font.decode(plainFontDescription );
         
         
         
         // Each key overrides the font of one component type. Component types not listed keep
         // their look-and-feel font.
         defaults.put("Table.font", plainFont );
         defaults.put("TableHeader.font", plainFont );
         
         defaults.put("Label.font", plainFont );
         defaults.put("List.font", plainFont );
         defaults.put("Menu.font", plainFont );
         defaults.put("MenuItem.font", plainFont );
         defaults.put("Button.font",plainFont);   
         defaults.put("RadioButton.font",plainFont);             
         defaults.put("TextArea.font", plainFont ); 
         defaults.put("TextField.font", plainFont );
         defaults.put("CheckBox.font", plainFont );
         defaults.put("CheckBoxMenuItem.font", plainFont );
         defaults.put("ComboBox.font", plainFont );
         defaults.put("TabbedPane.font", plainFont );
         defaults.put("TitledBorder.font", plainFont );
         
         
         
         JRMWThemeManager.initializeLookAndFeel(has_mwii_look_and_feel,
                                                has_mwii_navigation_panel);
         
         /*
          * This points to the main module entry class for the toolkit
          */         
         m_module  = new AlteraRioClass().newInstance();

         /*
          * Set code generation language and destinations
          */
         IModuleGenerateFromIPTB generator =          
             (IModuleGenerateFromIPTB) m_module.getExtension( IModuleGenerateFromIPTB.class );                           
         // Both destination paths point at the same folder, so all generated files land together.
         generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);  // or VHDL
         generator.setDestinationPaths(
                 new File("c://temp"),
                 new File("c://temp"));
         
         /*
          * This is our main frame
          */
         JFrame myframe = new JFrame( "MegaWizard Plug-In Manager" );
         
         /*
          * Now make sure we get our embedded MegaWizard engine ...
          */
         IMegaWizard megaWizard = 
           (IMegaWizard) m_module.getExtension( IMegaWizard.class );
         
         /*
          * Run the wizard in the standalone context
          */
         megaWizard.setToolContext(IMegaWizard.EToolContext.STANDALONE); 
         
         /*
          * We need two interfaces for the MW to communicate back with us
          * One is for events (=state transitions) another is 
          * for message passing.
          */
         RioLauncher me = new RioLauncher();
         
        

         /*
          * Tie it to our frame
          * Note the listener calls refer to the invoking instance (i.e. "me")
          */
         if ( megaWizard != null )  {
            /*
             * Set an icon for this frame
             */
            Image dummy_icon = Toolkit.getDefaultToolkit().getImage("dummy_path");
            // Toolkit.getImage loads lazily and does not throw when the file is absent.
            myframe.setIconImage(dummy_icon);            
            
            /*
             * Close the frame upon clicking the top right X button
             */
            myframe.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
            
            /*
             * Tie our instance ("me") to the ones provided by the embedded MegaWizard
             */        
            myframe.setContentPane( megaWizard.getMegaWizardRoot( me,me ));
         }
         /*
          * Also pass the main message listener 
          * (refers to the invoking instance) to the rest of the MW panels
          */
         megaWizard.getMegaWizardSubPanels( me,me );         
         /*
          * Size the panel to the MW's preferred size
          */
         myframe.pack();
         
         /*
          * Place the frame at the center of the screen ...
          */
         Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
         
            // Centres the frame, e.g. a 1920-wide screen and an 800-wide frame give x = 560. This
            // must come after pack(), because before it the frame's width and height are 0.
            int x=(int)((d.getWidth()-myframe.getWidth())/2);
            int y=(int)((d.getHeight()-myframe.getHeight())/2);

            myframe.setLocation(x,y);
         /*
          * Display the frame / panel
          */
            myframe.setVisible( true );
            
       }

       /**
       * Picks the font used for the GUI: Arial for the listed 
       * Latin based languages, the generic SansSerif font otherwise.
       * 
       * @return the font name
       */
       public static String getDefaultSansSerifFontName(  ){
        
         
         // Uses the JVM's default locale, not a per-window one.
         Locale locale  =  Locale.getDefault();       
         
         String language = locale.getLanguage();
        boolean useGenericSansSerifFont = false ;
         
        // Compared against Locale.getLanguage(), which gives codes such as "en" or "ja". For
        // example, fr_CA gives "fr" and selects Arial, while ja_JP gives "ja" and selects
        // SansSerif.
        String[] romanLanguages = { "en" , "fr" , "it" , "de" , "es" }; 
         
       // An exact, case-sensitive list match; any language not listed gets the generic font.
       if ( ! Arrays.asList( romanLanguages    ).contains( language) ) {
         useGenericSansSerifFont = true ;
       }
         
       String fontName = "Arial";
          
       if (useGenericSansSerifFont  ) {
         fontName = "SansSerif"; 
       }
       return fontName;
     }      
        
         
        
       //
       // Receive  Event back from MW
       //
       /**
        * State updates from the MW are ignored
        */
       public void receiveCurrentState( EMegaWizardState curState ){
       };

       //
       // receive Message back from MW
       //
       @Override
       public void receiveMessage( IMessage msg ) {
            // Messages are only printed to standard output; nothing else reacts to them.
            System.out.println( "message received from GUI " + msg  );
       }

       /**
        * Only the Finished and Canceled states end the process; other events are just printed.
        * States are compared by their names, ignoring case.
        */
       public void processEvent(IMegaWizardEvent event) {
         System.out.println( "event received from GUI " + event  );  

         if(  event.getState().toString().equalsIgnoreCase(
             EMegaWizardState.Finished.toString() ) ) {
           // System.exit ends the JVM, so the frame and wizard close with it.
           System.exit(0) ;
         } else if(  event.getState().toString().equalsIgnoreCase(
                    EMegaWizardState.Canceled.toString() ) ) {
                    System.exit(0) ;
                  }
         
       }
}
