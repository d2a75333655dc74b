/*
 * Builds the FIFO options page from a width and memory type panel and a depth panel, each titled
 * from GUIString and stacked inside an untitled outer panel. Each control is tied to a wizard
 * parameter by the name passed to it, such as ramType, enable_ena, ing_addr and eg_addr. Every
 * panel is filled between matching begin and end block calls and closed with finish before it is
 * nested or returned.
 */
package com.torrazo.megacore.tse.ui;

import com.torrazo.megacore.tse.ui.EthernetGuiString.GUIString;
import com.torrazo.megacore.tse.ui.customcomponents.Base2Slider;
import com.torrazo.megawizard2.MWGUIBaseClass;
import com.torrazo.megawizard2.view.MWButtonGroup;
import com.torrazo.megawizard2.view.MWCombo;
import com.torrazo.megawizard2.view.MWPanel;
import com.torrazo.megawizard2.view.MWText;

import java.awt.Dimension;

public class EthernetPanelFIFOConfiguration extends MWGUIBaseClass {

	public static final int PANEL_MARGIN = 5;

	/**
	 * Nests the width panel above the depth panel in the order they are added; each sub-panel has
	 * already been finished by its own builder.
	 */
	static MWPanel createFIFOConfigurationPanel() {

		/* Width and memory type */
		MWPanel panelFIFOWidth = createFIFOWidthAndMemoryTypePanel();

		/* Depth */
		MWPanel panelFIFODepth = createFIFODepthPanel();

		MWPanel panelMainPanel = createNewPanel();
		panelMainPanel.addNestedPanel(panelFIFOWidth);
		panelMainPanel.addNestedPanel(panelFIFODepth);

		panelMainPanel.finish(PANEL_MARGIN);
		return panelMainPanel;
	}

	/**
	 * Builds the same two sub-panels in the same order as createFIFOConfigurationPanel, so both
	 * methods return the same layout.
	 */
	static MWPanel createFIFOConfigurationPanelLegacy() {
		
		/* Width and memory type */
		MWPanel panelFIFOWidth = createFIFOWidthAndMemoryTypePanel();

		/* Depth */
		MWPanel panelFIFODepth = createFIFODepthPanel();

		MWPanel panelMainPanel = createNewPanel();
		panelMainPanel.addNestedPanel(panelFIFOWidth);
		panelMainPanel.addNestedPanel(panelFIFODepth);

		panelMainPanel.finish(PANEL_MARGIN);
		return panelMainPanel;

	}

	static MWPanel createFIFODepthPanel() {

		MWText labelIngFifo = new MWText();
		MWText labelEgFifo = new MWText();

		// The receive slider is tied to ing_addr and the transmit slider to eg_addr.
		Base2Slider sliderIngFifo = new Base2Slider("ing_addr"); 
		Base2Slider sliderEgFifo = new Base2Slider("eg_addr");

		MWText uiIngFIFOSize = new MWText("uiIngFIFOSize", true);
		MWText uiEgFIFOSize = new MWText("uiEgFIFOSize", true);
		
		labelIngFifo.setText(GUIString.LABEL_RECEIVE.toString());
		labelEgFifo.setText(GUIString.LABEL_TRANSMIT.toString());

		// Width caps of 50 for the labels and 100 for the size texts limit how far these
		// components can grow within their rows.
		labelIngFifo.getJComponent().setMaximumSize(new Dimension(50,40));
		labelEgFifo.getJComponent().setMaximumSize(new Dimension(50,40));
		uiIngFIFOSize.getJComponent().setMaximumSize(new Dimension(100,40));
		uiEgFIFOSize.getJComponent().setMaximumSize(new Dimension(100,40));
		
		MWPanel panelFIFODepth = createNewPanel(GUIString.PANEL_DEPTH.toString());
		
		// The transmit row is added before the receive row, and each row holds a label, a slider,
		// a 10x10 spacer and then the size text.
		panelFIFODepth.beginRowsBlock();
		panelFIFODepth.add(labelEgFifo);
		panelFIFODepth.add(sliderEgFifo);
		panelFIFODepth.addSpacer(10, 10);
		panelFIFODepth.add(uiEgFIFOSize);
		panelFIFODepth.endBlock();
		
		panelFIFODepth.beginRowsBlock();
		panelFIFODepth.add(labelIngFifo);
		panelFIFODepth.add(sliderIngFifo);
		panelFIFODepth.addSpacer(10, 10);
		panelFIFODepth.add(uiIngFIFOSize);
		panelFIFODepth.endBlock();
		
		// The shared spacer panel from EthernetViewCommon follows the rows, as in the width panel,
		// before finish applies PANEL_MARGIN (5).
		panelFIFODepth.addNestedPanel(EthernetViewCommon.createNestedSpacerPanel());
		panelFIFODepth.finish(PANEL_MARGIN);
		
		return panelFIFODepth;
	}

	static MWPanel createFIFOWidthAndMemoryTypePanel() {

		MWPanel panelFIFOWidth = createNewPanel(GUIString.PANEL_WIDTH_AND_MEMORY_TYPE.toString());

		MWCombo comboRamType = new MWCombo("ramType");
		MWText labelRamType = new MWText(GUIString.LABEL_MEMORY_BLOCK.toString(), false);
		MWText labelWidth = new MWText(GUIString.LABEL_WIDTH.toString(), false);
				
		// The outer rows block holds two columns side by side: the first stacks the memory block
		// and width labels, and the second stacks the ram type combo and the radio buttons, so
		// each label lines up with its control.
		panelFIFOWidth.beginRowsBlock();
		
			panelFIFOWidth.beginColumnsBlock();
				panelFIFOWidth.add(labelRamType).getJComponent().setMaximumSize(new Dimension(80,20));
				panelFIFOWidth.add(labelWidth).getJComponent().setMaximumSize(new Dimension(80,20));
			panelFIFOWidth.endBlock();
			
			panelFIFOWidth.beginColumnsBlock();
				panelFIFOWidth.beginRowsBlock();
					panelFIFOWidth.addSpacer(5,1);
					panelFIFOWidth.add(comboRamType).getJComponent().setMaximumSize(new Dimension(80,20));
				panelFIFOWidth.endBlock();
	
				// Both radio buttons join this group, which is tied to enable_ena; the buttons
				// carry the values 32 and 8.
				MWButtonGroup butFIFOWidth = new MWButtonGroup("enable_ena");
	
				panelFIFOWidth.beginRowsBlock();
					panelFIFOWidth.addRadioButton(GUIString.RADIO_BUTTON_32_BITS.toString(), "32", butFIFOWidth).getJComponent().setMaximumSize(new Dimension(50,20));
					panelFIFOWidth.addRadioButton(GUIString.RADIO_BUTTON_8_BITS.toString(), "8", butFIFOWidth).getJComponent().setMaximumSize(new Dimension(100,20));
				panelFIFOWidth.endBlock();
			panelFIFOWidth.endBlock();
		panelFIFOWidth.endBlock();
		
		panelFIFOWidth.addNestedPanel(EthernetViewCommon.createNestedSpacerPanel());
		panelFIFOWidth.finish(PANEL_MARGIN);
		
		return panelFIFOWidth;
	}

	/**
	 * Untitled panel used as the outer container.
	 */
	private static MWPanel createNewPanel() {
		return new MWPanel();
	}

	/**
	 * Titled panel whose heading is a GUIString text.
	 */
	private static MWPanel createNewPanel(String panelHeading) {
		return new MWPanel(panelHeading);
	}
}
