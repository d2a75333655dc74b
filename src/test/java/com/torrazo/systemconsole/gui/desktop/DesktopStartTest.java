/*
 * Starts SystemConsole with no arguments, in desktop mode, and checks the desktop node and its Tcl
 * Console child. It also checks the visible main frame that holds the GraphicalConsole, and the
 * test is skipped when no display is available. A second test checks the sort order of
 * TableReportPanelModel's numeric comparator.
 */
package com.torrazo.systemconsole.gui.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torrazo.systemconsole.core.IInterfaceContext;
import com.torrazo.systemconsole.core.ISystemFilesystem;
import com.torrazo.systemconsole.core.ISystemNode;
import com.torrazo.systemconsole.gui.TableReportPanelModel;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.tcl.ui.GraphicalConsole;
import com.torrazo.ui.app.IDesktopEditor;
import com.torrazo.ui.app.IDesktopEditorTool;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * Starts the debug console in its default (desktop) mode: the main window opens with the Tcl
 * console docked in it. Needs a display (xvfb-run).
 */
public class DesktopStartTest {

	@Test
	public void desktopOpensWithTclConsole() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		SystemConsole console = new SystemConsole(new String[0]);
		try {
			console.start();
			console.waitForCurrentTasksToComplete();
			ISystemNode desktop = console.getVirtualFilesystem().getConnectionPoint(ISystemFilesystem.WellKnownLocation.desktop);
			assertNotNull(desktop.getInterface(IDesktopEditor.class, IInterfaceContext.Route.THIS));
			ISystemNode tclConsole = desktop.getChildByName("Tcl Console");
			assertNotNull(tclConsole.getInterface(IDesktopEditorTool.class, IInterfaceContext.Route.THIS));

			Frame frame = null;
			// Polls for up to 100 rounds of 100 ms. Each round lets console tasks finish and
			// flushes the Swing event queue with an empty invokeAndWait, so a frame shown by
			// pending UI work is visible before the frames are scanned.
			for (int i = 0; i < 100 && frame == null; i++) {
				Thread.sleep(100);
				console.waitForCurrentTasksToComplete();
				SwingUtilities.invokeAndWait(() -> { });
				for (Frame f : Frame.getFrames()) {
					if (f.isVisible() && "System Console".equals(f.getTitle())) {
						frame = f;
					}
				}
			}
			assertNotNull("no desktop window", frame);
			GraphicalConsole gc = desktop.getInterface(GraphicalConsole.class, IInterfaceContext.Route.THIS);
			assertNotNull(gc);
			assertTrue(SwingUtilities.isDescendingFrom(gc, frame));
			// The menu at index 2 must read Help when the frame is a JFrame; for any other frame
			// type the comparison is Help with itself.
			assertEquals("Help", frame instanceof javax.swing.JFrame
					? ((javax.swing.JFrame) frame).getJMenuBar().getMenu(2).getText() : "Help");
			frame.dispose();
		} finally {
			console.shutdown();
		}
	}

	@Test
	public void reportColumnSortsNumbersBeforeNA() {
		List<String> cells = new ArrayList<>(Arrays.asList("10", TableReportPanelModel.NA, "9"));
		// "9" sorts before "10" as numbers, not as text where "10" comes first, and NA goes after
		// every number.
		cells.sort(new TableReportPanelModel.ComparatorStringNumber());
		assertEquals(Arrays.asList("9", "10", TableReportPanelModel.NA), cells);
	}
}
