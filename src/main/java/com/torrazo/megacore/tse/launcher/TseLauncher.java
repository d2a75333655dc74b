package com.torrazo.megacore.tse.launcher;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.entityinterfaces.moduleext.megawizard.EMegaWizardState;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizard;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEvent;
import com.torrazo.entityinterfaces.moduleext.megawizard.IMegaWizardEventHandler;
import com.torrazo.megacore.tse.AlteraTripleSpeedEthernetClass;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

import java.io.File;

import javax.swing.JFrame;

/**
 * Does the wizard host's part for the Triple-Speed Ethernet core: creates the module, points its
 * generator at an output folder (first argument, else the current folder), gives the wizard the
 * project's device family (second argument, e.g. "Stratix IV", if any) and shows the editor
 * (EthernetView) in its own frame. Finish generates the core there; Finish or Cancel ends the
 * program.
 */
public final class TseLauncher implements IMessageLogger, IMegaWizardEventHandler
{
	public static void main(String[] args)
	{
		File outputDir = new File(args.length > 0 ? args[0] : ".").getAbsoluteFile();
		IModule module = new AlteraTripleSpeedEthernetClass().newInstance();
		JFrame frame = open(module, outputDir, args.length > 1 ? args[1] : null, new TseLauncher());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Builds the (not yet shown) editor frame of the module in the standalone context, for the
	 * project's device family when one is named (else the context's default).
	 */
	public static JFrame open(IModule module, File outputDir, String family, TseLauncher host)
	{
		IModuleGenerateFromIPTB generator = module.getExtension(IModuleGenerateFromIPTB.class);
		generator.setGenerationLanguage(IModuleGenerateHDL.HDLLanguage.VERILOG);
		generator.setDestinationPaths(outputDir, outputDir);

		IMegaWizard megaWizard = module.getExtension(IMegaWizard.class);
		megaWizard.setToolContext(IMegaWizard.EToolContext.STANDALONE);
		if (family != null)
			megaWizard.setDeviceFamily(DeviceFamily.getDeviceFamily(family));

		JFrame frame = new JFrame("Triple-Speed Ethernet");
		frame.setContentPane(megaWizard.getMegaWizardRoot(host, host));
		megaWizard.getMegaWizardSubPanels(host, host);
		frame.pack();
		return frame;
	}

	public void receiveCurrentState(EMegaWizardState state)
	{
	}

	public void receiveMessage(IMessage msg)
	{
		System.out.println("message received from GUI " + msg);
	}

	public void processEvent(IMegaWizardEvent megaWizardEvent)
	{
		System.out.println("event received from GUI " + megaWizardEvent);
		EMegaWizardState state = megaWizardEvent.getState();
		if (state == EMegaWizardState.Finished || state == EMegaWizardState.Canceled)
		{
			System.exit(0);
		}
	}
}
