/*
 * Offers a "Load Design..." desktop action whose file chooser queues a MUTATOR task that hands the
 * chosen SOF or QPF file to a design factory, which creates the design under the filesystem's
 * designs connection point. The static loadProject overloads do the same for a file or a file
 * finder without the GUI and report the outcome as a boolean. getMenus reads loadDesignAction, so
 * it must run getActions first. setHopefulProjectLinking queues a MUTATOR task that passes its
 * flag to DeviceLinker.
 */
package com.torrazo.systemconsole.designs.internal.quartus_designs;

import com.torrazo.systemconsole.core.IFileFinder;
import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.designs.core.IDesignFactory;
import com.torrazo.systemconsole.designs.internal.hybrid.DeviceLinker;
import com.torrazo.systemconsole.gui.desktop.AbstractSystemConsoleTool;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemExecutor;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.ui.components.ActionWithShortcuts;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The QuartusProjectLoader class loads Quartus projects and SOF files as designs into the system tree.
 */
public class QuartusProjectLoader extends AbstractSystemConsoleTool {
	/**
	 * Directory the chooser opens in; set from the project directory argument in the constructor
	 * and replaced after each approved selection.
	 */
	protected File currentDirectory = new File(".");

	/**
	 * Stays null until getActions builds it, which is why getMenus calls getActions before adding
	 * it to the menu.
	 */
	private ActionWithShortcuts loadDesignAction;

	public QuartusProjectLoader() {
		super("Project Loader");
		// The start directory is "." unless the console was launched with a non-empty project
		// directory argument.
		ISystemConsole console = super.getModel();

		if (console != null) {
			ISystemFilesystem fileSystem = console.getVirtualFilesystem();
			if (fileSystem != null) {
				ISystemNode root = fileSystem.getRoot();
				if (root != null) {
					// The root node's String[] interface is parsed as console arguments; any
					// missing link in this chain leaves the directory at ".".
					String[] rootArgs = root.getInterface(String[].class);
					if (rootArgs != null) {
						SystemConsoleArguments arguments = new SystemConsoleArguments(rootArgs);
						final String projectDir = arguments.getProjectDir();
						if (projectDir != null && !projectDir.isEmpty()) {
							this.currentDirectory = new File(projectDir);
						}
					}
				}
			}
		}
	}

	@Override
	public List<Action> getActions() {
		// The action is built only once, when no actions exist yet; later calls return the
		// existing list.
		if (super.getActions().isEmpty()) {
			this.loadDesignAction = new ActionWithShortcuts("Load Design...", "L", "control O") {
				{
					this.putValue("ACTION_ID", "LOAD_DESIGN");
				}

				@Override
				public void actionPerformed(ActionEvent e) {
					final JFileChooser chooser = new JFileChooser();
					chooser.setCurrentDirectory(QuartusProjectLoader.this.currentDirectory);
					// FileNameExtensionFilter compares extensions case-insensitively, so
					// lower-case .sof and .qpf files also match.
					chooser.setFileFilter(new FileNameExtensionFilter("Quartus Prime SOF and Project Files (*.sof *.qpf)", "SOF", "QPF"));
					chooser.setDialogTitle("Load Design");
					chooser.setVisible(true);

					// Blocks until the dialog closes; cancel or error returns another status, so
					// neither the directory nor the model is touched.
					final int status = chooser.showOpenDialog(null);

					if (status == JFileChooser.APPROVE_OPTION) {
						// Remembered so the next dialog opens in the same directory.
						QuartusProjectLoader.this.currentDirectory = chooser.getCurrentDirectory();

						final File selectedFile = chooser.getSelectedFile();
						// Loading is queued on the model rather than run in this listener; the
						// task calls loadProject(File), which logs failures verbosely.
						QuartusProjectLoader.this.getModel().addTask(new SystemTask(TaskPriority.MUTATOR) {

							public void run() {
								QuartusProjectLoader.this.loadProject(selectedFile);
							}
						});
					}
				}
			};

			this.addAction(this.loadDesignAction);
		}
		return super.getActions();
	}

	public List<JMenu> getMenus() {
		// Ensure actions are initialized.
		this.getActions();

		JMenu menu = new JMenu("File");
		menu.add(this.loadDesignAction);

		return Collections.singletonList(menu);
	}

	/**
	 * Uses this tool's model and verbose true, so a failed load is logged through
	 * SystemConsole.logInfo.
	 */
	void loadProject(File qpf) {
		loadProject(getModel(), qpf, true);
	}

	/**
	 * Any failure, including a missing design factory, gives false; the message is logged only
	 * when verbose.
	 */
	public static boolean loadProject(ISystemConsole sys, File qpf, boolean verbose) {
		try {
			ISystemFilesystem fs = sys.getVirtualFilesystem();
			// Throws IllegalStateException when no factory exists; the catch below turns it into
			// false like any other exception.
			IDesignFactory designFactory = getDesignFactory(fs);
			ISystemNode designsNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs);
			designFactory.create(qpf, designsNode);
			return true;
		} catch (Exception e) {
			if (verbose) {
				SystemConsole.logInfo(e.getMessage());
			}
			return false;
		}
	}

	public static boolean loadProject(ISystemConsole sys, IFileFinder finder, boolean verbose) {
		try {
			ISystemFilesystem fs = sys.getVirtualFilesystem();
			IDesignFactory designFactory = getDesignFactory(fs);
			ISystemNode designsNode = fs.getConnectionPoint(ISystemFilesystem.WellKnownLocation.designs);
			// Same flow as the File overload, but the factory gets the finder and an empty list as
			// its third argument.
			designFactory.create(finder, designsNode, Collections.<String> emptyList());
			return true;
		} catch (Exception e) {
			if (verbose) {
				SystemConsole.logInfo(e.getMessage());
			}
			return false;
		}
	}

	private static IDesignFactory getDesignFactory(ISystemFilesystem fs) {
		IDesignFactory designFactory = null;
		// If several nodes provide a factory, the last one found is used.
		for (ISystemNode n : fs.findDescendantsByType(null, IDesignFactory.class)) {
			designFactory = n.getInterface(IDesignFactory.class);
		}

		if (designFactory == null) {
			throw new IllegalStateException("couldn't find the design factory");
		}

		return designFactory;
	}

	public static void setHopefulProjectLinking(final ISystemConsole sys, final boolean hopeful) {
		// Run as a MUTATOR task through SystemExecutor.addTaskIfNecessary; sys and hopeful are
		// final so the anonymous task can capture them.
		SystemExecutor.addTaskIfNecessary(sys, new SystemTask(TaskPriority.MUTATOR) {
			public void run() {
				DeviceLinker.setHopefulLink(sys, hopeful);
			}
		});
	}

}
