/*
 * Swing action that queues its runAction as a MUTATOR-priority SystemTask on the console instead
 * of running it on the thread that fired the click, and logs any exception as severe. Its selected
 * state is fixed when it is created.
 */
package com.torrazo.systemconsole.designs.internal.gui;

import com.torrazo.systemconsole.core.ISystemConsole;
import com.torrazo.systemconsole.internal.core.SystemConsole;
import com.torrazo.systemconsole.internal.core.SystemTask;
import com.torrazo.systemconsole.internal.core.TaskPriority;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Simple Action that ensures that its logic runs as a {@link SystemTask}
 */
abstract class SystemConsoleAction extends AbstractAction {

	private final ISystemConsole sys;
	private final boolean selected;

	SystemConsoleAction(ISystemConsole sys, String name, boolean selected) {
		super(name);
		this.sys = sys;
		this.selected = selected;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		sys.addTask(new SystemTask(TaskPriority.MUTATOR) {

			public void run() {
				try {
					SystemConsoleAction.this.runAction();
				} catch (Exception ex) {
					SystemConsole.logSevere(ex.getMessage(), ex);
				}
			}

		});
	}

	@Override
	public Object getValue(String key) {
		// Because SELECTED_KEY always answers the constructor value, a radio item built on this
		// action shows the state that held when the menu was built.
		if (SELECTED_KEY.equals(key))
			return selected;
		else
			return super.getValue(key);
	}

	protected abstract void runAction();

}
