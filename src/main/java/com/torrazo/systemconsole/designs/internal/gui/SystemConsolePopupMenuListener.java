/*
 * Holds a JMenu whose items are filled in just before the popup it listens to becomes visible.
 * getItems runs as a VIEW-priority console task, and the firing thread waits on the result before
 * it replaces the menu contents. Subclasses supply getItems, and callers add getMenu's menu to the
 * popup and register this listener on that popup.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.internal.core.TaskPriority;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

abstract class SystemConsolePopupMenuListener implements PopupMenuListener
{
	protected final ISystemConsole sys;
	private final JMenu m;
	
	SystemConsolePopupMenuListener(ISystemConsole sys, String text)
	{
		this.sys = sys;
		this.m = new JMenu(text);
	}
	
	JMenuItem getMenu()
	{
		return m;
	}
	
	public void popupMenuCanceled(PopupMenuEvent e)
	{
	}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
	{
	}
	
	public void popupMenuWillBecomeVisible(PopupMenuEvent e)
	{
		Callable<List<JMenuItem>> callable = new Callable<List<JMenuItem>>()
		{
			public List<JMenuItem> call() throws Exception
			{
				return SystemConsolePopupMenuListener.this.getItems();
			}
		};
		try
		{
			// Run appropriate view task...
			List<JMenuItem> items = sys.addTask(TaskPriority.VIEW, callable).get();
			// ...and update the menu contents.
			m.removeAll();
			for (JMenuItem item : items)
			{
				m.add(item);
			}
		}
		catch (InterruptedException ex)
		{
			// Restores the interrupt flag and leaves the menu as it was.
			Thread.currentThread().interrupt();
		}
		catch (ExecutionException ex)
		{
			// On failure the menu keeps its previous contents.
			Logger.getLogger(SystemConsolePopupMenuListener.class.getName()).log(Level.WARNING,
				"Could not fill menu " + m.getText(), ex.getCause());
		}
	}
	
	/**
	 * Called on the console's task, not directly by Swing, and must return the full new item list.
	 */
	abstract List<JMenuItem> getItems();
}
