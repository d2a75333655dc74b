package com.torrazo.dsp.ui.fir.panels;

import com.torrazo.dsp.ui.fir.FIRParameters;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The panel responsible for selecting which coefficient bank to display.
 */
@SuppressWarnings("serial")
public class BankSelectorPanel extends BankDisplayPanel{
	
	JList<Integer> banksLst; // The list of banks
	JButton addBtn;	// The add button that creates a new coefficient bank
	JButton removeBtn; // The delete button that deletes the current bank
	DefaultListModel<Integer> banksMdl; // The list of 'selectable' banks
	
	public BankSelectorPanel(BankContainerPanel parent, FIRParameters params){
		super(parent, params);		
	}
	
	/**
	 * @return The currently selected bank
	 */
	public int getCurrentlySelectedBank(){
		Integer sel = banksLst.getSelectedValue();
		return (sel != null ? sel : 0);
	}
	
	/**
	 * @param bank Selects the given bank on the UI and notifies all other display panels that they should change their banks.
	 */
	public void selectBank(int bank){
		// When the selection actually changes, this fires the selection listener, which already
		// forwards the change. The display panels then receive the same index twice.
		banksLst.setSelectedValue(bank, true);
		parent.fireBankChanged(bank);
	}
	
	/**
	 * Initializes the panel
	 */
	@Override
	protected void init() {
		banksMdl = new DefaultListModel<>();
		banksLst = new JList<Integer>(banksMdl);
		banksLst.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		banksLst.addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Every selection change ends here, including a cleared selection, which is
				// reported as bank 0.
				parent.fireBankChanged(getCurrentlySelectedBank());
			}
		});
		banksLst.setPreferredSize(new Dimension(50, getHeight()));
		JScrollPane scroll = new JScrollPane(banksLst);
		updateBanksList();
					
		JPanel buttonsPanel = new JPanel();
		addBtn = new JButton("+");
		addBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				addNewBank();
			}	
		});
		removeBtn = new JButton("-");
		removeBtn.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedBank();
			}
		});
		buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.LINE_AXIS));
		buttonsPanel.add(addBtn);
		buttonsPanel.add(removeBtn);
		
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		setBorder(BorderFactory.createTitledBorder("Banks"));
		add(buttonsPanel);
		add(scroll);
	}
	
	/**
	 * Updates the list of banks that can be selected.
	 */
	private void updateBanksList(){
		banksMdl.removeAllElements();
		// Each element equals its index, so bank numbers and list positions are interchangeable.
		for(int i = 0; i < params.getNumberOfBanks(); i++){
			banksMdl.addElement(i);
		}
	}
	
	/**
	 * Adds a new bank at the end of the list and selects it.
	 */
	private void addNewBank(){
		params.createNewBank();	
		updateBanksList();
		selectBank(params.getNumberOfBanks() - 1);
		params.notifyObservers();
	}
	
	/**
	 * Deletes the currently selected bank and selects the bank now at the same
	 * position, or the one before it if there is none.
	 */
	private void deleteSelectedBank(){
		Integer selected = banksLst.getSelectedValue();
		if(selected == null){
			return;
		}
		int current = selected;
		params.deleteBank(current);
		updateBanksList();
		// Because values equal positions, contains(current) means a bank still sits at the deleted
		// one's position. Deleting bank 2 of 3 leaves banks 0 and 1, so bank 1 is selected.
		if(banksMdl.contains(current)){
			selectBank(current);
		}
		else if(!banksMdl.isEmpty()){
			selectBank(current - 1);
		}
		params.notifyObservers();
	}
	
	@Override
	protected void fireBankChanged(int newIndex) {
		// Without this check, selectBank would call back through the container into this method
		// without end.
		if(getCurrentlySelectedBank() != newIndex){
			selectBank(newIndex);
		}
	}

	@Override
	protected void refresh() {
		// Rebuilding the model drops the selection, so the old position is restored afterwards.
		int index = banksLst.getSelectedIndex();
		updateBanksList();
		banksLst.setSelectedIndex(index);
	}
}
