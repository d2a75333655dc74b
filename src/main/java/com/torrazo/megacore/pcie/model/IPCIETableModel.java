/*
 * Extends Swing's TableModel with a grid of MWControl objects, per-cell editors, an event-handler
 * hookup, a change-notification entry point and a standalone-mode switch.
 */
package com.torrazo.megacore.pcie.model;

import com.torrazo.megawizard2.MWControl;
import com.torrazo.megawizard2.handler.MWEventHandler;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public interface IPCIETableModel extends TableModel {
	MWControl[][] getTableDynamicControls();
	TableCellEditor getTableCellEditor(int row, int col);
	void setMWEventHandler(MWEventHandler eventHandler);
	void receiveChangeEvent();
	void SetStandaloneMode(boolean standaloneMode);
}
