/*
 * A Swing button that works either as a fixed-text button or as a control bound to a wizard
 * parameter. When it is bound, `receiveChangeEvent` pulls its text, visibility and enabled state
 * from the event handler's parameter descriptor. A click does nothing until `setMWEventHandler`
 * has supplied a handler. After that, a click takes one of two paths. If `phy_selection` is
 * `stratixgx`, it opens a transceiver dialog, which is created once and then re-shown. Otherwise
 * it reads the saved output preferences and runs the module's qmegawiz extension command, while a
 * second thread shows a wait cursor on the button.
 */
package com.torrazo.megacore.rio.ui;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.megacore.rio.AlteraRio;
import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.serializer.ModuleGenerateHDL;
import com.torrazo.megacore.rio.ui.gxb.ALTGXBDialog;
import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.extensions.IMegawizardGenerateQmegawizFiles;
import com.torrazo.megawizard2.handler.IParameterChangedListener;
import com.torrazo.megawizard2.handler.MWEventHandler;
import com.torrazo.sopcmodel.util.MessageLogger;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class MWButton extends JButton implements MWControl, IParameterChangedListener, ActionListener, Serializable, Runnable {
	private String controlAttribute;
	private MWEventHandler mwEventHandler;
	protected ALTGXBDialog m_altgxbDialog = null;
	private IModule module = null;
	private boolean waiting = false;

	/**
	 * A button of no module, e.g. Cancel and Finish of the transceiver dialog.
	 */
	public MWButton(String parameterNameORdisplayText, boolean isParameter) {
		// Passes a null module, so the click path that reads `phy_selection` needs the
		// three-argument constructor.
		this(null, parameterNameORdisplayText, isParameter);
	}

	public MWButton(IModule module, String parameterNameORdisplayText, boolean isParameter) {

		// A parameter-bound button starts with no text; its label arrives later through
		// `receiveChangeEvent`.
		if (isParameter) {
			setParameterName(parameterNameORdisplayText);
			setName(parameterNameORdisplayText);
		} else
			setText(parameterNameORdisplayText);

		// The preferred size becomes the minimum, so the button asks for 80x20 and may grow to at
		// most 200x22.
		this.setJComponent(this, 80, 20, 200, 22);
		this.module = module;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {

		if (getMWEventHandler() != null) {
			// The enum values are compared through `toString`, so whatever `getValue` returns must
			// print the same as the `stratixgx` constant.
			if (module.getValue("phy_selection", IRioCoreParameter.PhySelection.class).toString().equals(IRioCoreParameter.PhySelection.stratixgx.toString())) {
				// The dialog is kept in a field, so later clicks reuse it and only call
				// `setVisible(true)` when it has been hidden.
				if (m_altgxbDialog == null) {

					Frame f = null;
					f = new JFrame();
					f.setName("AltGxb Dialog");
					//Sets the main frame with Altera icon
					URL url = MWGUIBaseClass.class.getClassLoader().getResource("com/torrazo/megawizard2/resources/megawizard_icon.png");
					ImageIcon icon = new ImageIcon(url);
					f.setIconImage(icon.getImage());

					m_altgxbDialog = new ALTGXBDialog(f);
					m_altgxbDialog.setVisible(true);
				} else if (m_altgxbDialog != null && !m_altgxbDialog.isVisible())
					m_altgxbDialog.setVisible(true);
			} else {

				// The trimmed debug level enables the debug flag passed below only when it is "1",
				// "2" or "3".
				String debugLevel = ModuleGenerateHDL.isDebugModeEnabled(new File(RioView.getCoreInstallationPath(),
						"/rapidio_wizard.lst"));
				MessageLogger logger = MessageLogger.create(true);

				boolean newVariant = false;
				String outputDirectory = null;
				String outputLanguage = null;

				// When no preferences are saved, the map is null, so both values stay null and the
				// output directory falls back to ".".
				Map<String, String> userPrefrences = getPrefrencesMap();
				newVariant = AlteraRio.isNewVariation();
				if (userPrefrences != null && userPrefrences.get("output_directory") != null)
					outputDirectory = userPrefrences.get("output_directory");
				if (userPrefrences != null && userPrefrences.get("output_language") != null)
					outputLanguage = userPrefrences.get("output_language");

				IMegawizardGenerateQmegawizFiles qmegawizFilesExtension = module
						.getExtension(IMegawizardGenerateQmegawizFiles.class);
				if (qmegawizFilesExtension != null) {
					// The cursor thread runs alongside `executeCommand`, which itself runs on the
					// calling thread; the cursor returns to normal after 4.5 s, however long the
					// command takes.
					waiting = true;
					new Thread(this).start();
					// The generated file name is the module name plus a fixed suffix; for example,
					// module "rio0" gives "rio0_riophy_gxb.v".
					qmegawizFilesExtension
							.executeCommand(
									qmegawizFilesExtension.getCommandtoRun(),
									qmegawizFilesExtension.getIPSerdesFile(),
									new File(outputDirectory != null ? outputDirectory : "."),
									outputLanguage,
									logger,
									qmegawizFilesExtension.getKeyParameters(),
									newVariant,
									((debugLevel.trim().equalsIgnoreCase("1") || debugLevel.trim().equalsIgnoreCase("2") || debugLevel
											.trim().equalsIgnoreCase("3"))), new File(module.getName() + "_riophy_gxb.v"));
					waiting = false;
				}
			}
		}
	}

	public void setActionListener(ActionListener actionListener) {
		if (actionListener != null) {
			this.addActionListener(actionListener);
		}
	}

	public JComponent getJComponent() {
		return this;
	}

	public void setMWEventHandler(MWEventHandler mwEventHandler) {
		this.mwEventHandler = mwEventHandler;

	}

	private MWEventHandler getMWEventHandler() {
		return this.mwEventHandler;
	}

	public String getParameterName() {
		return this.controlAttribute;
	}

	public void setParameterName(String paramName) {
		this.controlAttribute = paramName;
	}

	public Dimension getControlSize() {
		return this.getPreferredSize();
	}

	/**
	 * Does nothing unless both a parameter name and a handler are set, or when the handler has no
	 * descriptor for that name.
	 */
	public void receiveChangeEvent() {
		if (this.getParameterName() != null && this.getMWEventHandler() != null) {
			IParameterDescriptor pd = this.getMWEventHandler().getParameterDescriptor(this.getParameterName());
			if (pd != null) {
				// The text is copied only for String-compatible parameters; other types keep their
				// current text but still get their visibility and enabled state updated.
				if (pd.getType().isAssignableFrom(String.class))
					this.setText(this.getMWEventHandler().getValue(this.getParameterName(), String.class));

				this.setVisible(pd.isVisible());

				// While the model is in error, only parameters flagged as related to the error may
				// be enabled, whatever their own enabled flag says.
				if (this.getMWEventHandler().isModelInError()) {
					/*
					 * If model is in error only related parameters can be
					 * Enabled
					 */
					this.setEnabled(pd.isRelatedToError());
				} else
					this.setEnabled(pd.isEnabled());
			}
		}
	}

	/**
	 * A negative bound leaves the component's current value for that bound unchanged, and the
	 * preferred size is always set to the resulting minimum.
	 */
	public void setJComponent(JComponent jComponent, int minWidth,
			int minHeight, int maxWidth, int maxHeight) {
		Dimension minimumSize = jComponent.getMinimumSize();
		Dimension maximumSize = jComponent.getMaximumSize();

		if (minWidth >= 0)
			minimumSize.width = minWidth;
		if (maxWidth >= 0)
			maximumSize.width = maxWidth;

		if (minHeight >= 0)
			minimumSize.height = minHeight;
		if (maxHeight >= 0)
			maximumSize.height = maxHeight;

		jComponent.setMinimumSize(minimumSize);

		jComponent.setPreferredSize(minimumSize);
		jComponent.setMaximumSize(maximumSize);
	}

	/**
	 * Parses a saved string in map `toString` form, for example "{output_directory=out,
	 * output_language=VHDL}", into key/value pairs; it returns null for a null or "{}" input.
	 */
	private Map<String, String> getPrefrencesMap() {
		String prefs = RioView.getSavedPrefrences();
		Map<String, String> userPrefrences = null;
		if (prefs != null && !prefs.trim().equalsIgnoreCase("{}")) {
			userPrefrences = new HashMap<String, String>();
			userPrefrences.clear();
			// Strips the surrounding braces before the entries are split on ", ".
			prefs = prefs.substring(1, prefs.length() - 1);
			String parts[] = prefs.split(", ");
			for (int i = 0; i < parts.length; i++) {
				// The limit of -1 keeps empty trailing values, so "output_language=" maps to ""
				// and still yields a two-element array.
				String entry[] = parts[i].split("=", -1);
				userPrefrences.put(entry[0], entry[1]);
			}
		}
		return userPrefrences;
	}

	// Shows a wait cursor on the button for a fixed time
	@Override
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			// The 4500 ms wait is fixed; an interrupt is swallowed, so the default cursor is still
			// restored afterwards.
			Thread.currentThread().sleep(4500);
		} catch (Exception ex) {
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	};
	
	
}
