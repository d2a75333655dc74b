package com.torrazo.toolkit.hssiconfig.gui;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.TaskPriority;
import com.torrazo.systemconsole.internal.utilities.SystemConsoleArguments;
import com.torrazo.systemconsole.toolkit.api.ISystemConsoleApi;
import com.torrazo.systemconsole.toolkit.api.IToolkitGui;
import com.torrazo.toolkit.hssiconfig.driver.IHssiConfigChannelFactory;

import java.io.File;
import java.util.Collection;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Example of the host's part, which the suite's toolkit host plays: starts the debug console with the
 * given arguments, runs its --script (e.g. one that links the design whose transceivers give the
 * hssiconfig nodes), and shows the hssiconfig toolkit panel of the first hssiconfig node in a
 * window. Closing the window disposes the panel and shuts the console down.
 */
public class HssiConfigToolkitHost implements ISystemConsoleApi {

	private final ISystemNode node;

	public HssiConfigToolkitHost(ISystemNode node) {
		this.node = node;
	}

	/** The toolkit context is the node: the interfaces it offers (channel factory, debug marker). */
	@Override
	public ISystemConsoleObject getToolkitContext() {
		return new ISystemConsoleObject() {
			@Override
			public <T> T getInterface(Class<T> clazz) {
				return node.getInterface(clazz, IInterfaceContext.Route.THIS);
			}
		};
	}

	public static void main(String[] args) throws Exception {
		final SystemConsole sc = new SystemConsole(args);
		sc.start();
		String script = new SystemConsoleArguments(args).getScriptPath();
		if (script != null) {
			sc.runScript(new File(script));
		}
		sc.waitForCurrentTasksToComplete();
		Collection<ISystemNode> nodes = sc.addTask(TaskPriority.VIEW,
				() -> sc.getVirtualFilesystem().findDescendantsByType(null, IHssiConfigChannelFactory.class)).get();
		if (nodes.isEmpty()) {
			System.err.println("No hssiconfig service in the node tree (get_service_paths hssiconfig).");
			sc.shutdown();
			System.exit(1);
		}
		final ISystemNode node = nodes.iterator().next();
		final IToolkitGui gui = new HssiConfigGuiProvider(new HssiConfigToolkitHost(node));
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("hssiconfig: " + node.getPath());
			frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosed(java.awt.event.WindowEvent e) {
					gui.dispose();
					sc.shutdown();
					System.exit(0);
				}
			});
			frame.getContentPane().add(gui.getComponent());
			frame.pack();
			frame.setVisible(true);
		});
	}
}
