/*
 * Opens a standalone window for the module's configuration wizard. It first puts a
 * locale-dependent plain font into the Swing defaults, then initializes the theme, builds the
 * module and sets its HDL generator to Verilog with output directories. Next it places the
 * wizard's root panel in a frame centred on screen. The launcher object is passed to the wizard
 * both as message logger and as event handler. It prints what it receives and ends the process
 * once the wizard reports Finished or Canceled.
 */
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

public final class RioLauncher implements IMessageLogger, IMegaWizardEventHandler
{
	private static IModule m_module;

	public static void main(String[] args)
	{
		boolean has_mwii_look_and_feel = true;
		boolean has_mwii_navigation_panel = true;

		// The size joins the font name in a Font.decode description, e.g. "Arial-PLAIN-11" gives a
		// plain 11-point Arial.
		int fontSize = 11;
		UIDefaults defaults = UIManager.getDefaults();

		// Apply the plain GUI font to the standard Swing components
		String fontName = getDefaultSansSerifFontName();
		String plainFontDescription = fontName + "-PLAIN-" + fontSize;
		Font plainFont = Font.decode(plainFontDescription);
		defaults.put("Table.font", plainFont);
		defaults.put("TableHeader.font", plainFont);
		defaults.put("Label.font", plainFont);
		defaults.put("List.font", plainFont);
		defaults.put("Menu.font", plainFont);
		defaults.put("MenuItem.font", plainFont);
		defaults.put("Button.font", plainFont);
		defaults.put("RadioButton.font", plainFont);
		defaults.put("TextArea.font", plainFont);
		defaults.put("TextField.font", plainFont);
		defaults.put("CheckBox.font", plainFont);
		defaults.put("CheckBoxMenuItem.font", plainFont);
		defaults.put("ComboBox.font", plainFont);
		defaults.put("TabbedPane.font", plainFont);
		defaults.put("TitledBorder.font", plainFont);

		// Called after the font defaults are in place and before any component exists, so the
		// components built later start from these defaults.
		JRMWThemeManager.initializeLookAndFeel( has_mwii_look_and_feel, has_mwii_navigation_panel );

		m_module = new AlteraRioClass().newInstance();
		IModuleGenerateFromIPTB generator =
				m_module.getExtension( IModuleGenerateFromIPTB.class );
		generator.setGenerationLanguage( IModuleGenerateHDL.HDLLanguage.VERILOG );
		File iptbPath = new File( "c://temp" );
		File hdlPath = new File( "c://temp" );
		// Both destinations are the same directory; the preferences string below reads hdlPath, so
		// it names that same directory.
		generator.setDestinationPaths( iptbPath, hdlPath );

		JFrame myframe = new JFrame( "MegaWizard Plug-In Manager" );

		IMegaWizard megaWizard = m_module.getExtension( IMegaWizard.class );
		megaWizard.setToolContext( IMegaWizard.EToolContext.STANDALONE );
		// The host's preferences: the transceiver files go where the generator writes
		megaWizard.setPreferences( "{output_directory=" + hdlPath + ", output_language=" + generator.getGenerationLanguage() + "}" );
		RioLauncher me = new RioLauncher();

		if (megaWizard != null)
		{
			Image dummy_icon = Toolkit.getDefaultToolkit().getImage( "dummy_path" );
			myframe.setIconImage( dummy_icon );
			myframe.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
			// Passes the launcher for both arguments, since it implements both IMessageLogger and
			// IMegaWizardEventHandler.
			myframe.setContentPane( megaWizard.getMegaWizardRoot( me, me ) );
		}

		megaWizard.getMegaWizardSubPanels( me, me );

		// pack() must come before the centring math, because the frame's width and height are only
		// set once it is laid out.
		myframe.pack();

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame, e.g. a 1920x1080 screen and an 800x600 frame give x = 560 and y =
		// 240.
		int x = (int) ((d.getWidth() - myframe.getWidth()) / 2);
		int y = (int) ((d.getHeight() - myframe.getHeight()) / 2);
		myframe.setLocation( x, y );
		myframe.setVisible( true );

	}

	/*
	 * Picks the GUI font: Arial for the listed languages,
	 * the generic SansSerif font otherwise.
	 */
	public static String getDefaultSansSerifFontName()
	{
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();

		// Locale.getLanguage() returns a lowercase ISO code, so "en" keeps Arial, while "ja" or an
		// empty language code falls through to SansSerif.
		String[] comply_languages = { "en", "fr", "it", "de", "es" };

		boolean useGenericSansSerifFont = false;
		if (!Arrays.asList( comply_languages ).contains( language ))
		{
			useGenericSansSerifFont = true;
		}

		String fontName = "Arial";
		if (useGenericSansSerifFont)
		{
			fontName = "SansSerif";
		}
		return fontName;
	}

	/**
	 * State notifications are ignored; only processEvent reacts to the wizard's state.
	 */
	public void receiveCurrentState(EMegaWizardState state)
	{
	}

	@Override
	public void receiveMessage(IMessage msg)
	{
		System.out.println( "message received from GUI " + msg );
	}

	/**
	 * Compares state names case-insensitively through toString. Both Finished and Canceled end the
	 * JVM with status 0, and any other state is only printed.
	 */
	public void processEvent(IMegaWizardEvent megaWizardEvent)
	{
		System.out.println( "event received from GUI " + megaWizardEvent );

		if (megaWizardEvent.getState().toString().equalsIgnoreCase( EMegaWizardState.Finished.toString() ))
		{
			System.exit( 0 );
		}
		else if (megaWizardEvent.getState().toString().equalsIgnoreCase( EMegaWizardState.Canceled.toString() ))
		{
			System.exit( 0 );
		}
	}

}
