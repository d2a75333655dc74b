/*
 * Builds the configuration wizard for the ALTDQ_DQS module and keeps its schematic symbol in step
 * with it. initMegaWizardGUI adds a top-level tab and nine panel sets to the scene graph,
 * registers one panel group per page, and calls the base class. It then fixes the side of every
 * port on the default symbol. onReceiveChangeEvent runs on each change event and rewrites the
 * symbol's memo from the module's CURRENT_PRESET_INTERNAL string property. Both symbol methods
 * cast the module to ALTDQ_DQS_MegawizardModel, so a module of any other type throws
 * ClassCastException.
 */
package com.torrazo.megawizard2.jmega.altdq_dqs;

import com.torrazo.megawizard2.cnxxml.JRCnxUsedPortItem.PortSide;
import com.torrazo.megawizard2.jrwizard.JRMegaWizardGUI;
import com.torrazo.megawizard2.jrwizard.JRSceneGraph;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.symbol.JRRegularDefaultSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline;
import com.torrazo.megawizard2.symbol.JRRegularSymbolOutline.JRMemo;

import java.util.ArrayList;

/**
 * Wizard GUI subclass that overrides only initMegaWizardGUI and adds a change hook; all panel and
 * symbol work goes through the inherited scene graph, panel groups and module accessors.
 */
public class ALTDQ_DQS_MegaWizardGUI extends JRMegaWizardGUI
{
    /**
     * Titles for the nine panel sets. The first is created at top level on its own, and the other
     * eight are placed under top-level tab 2 at positions 1 to 8, in the order listed here. These
     * are instance fields, so each GUI object holds its own copy.
     */
    final String PAGE1_TITLE = "Configuration";
    final String DQS_INPUT_PAGE_TITLE = "DQS IN";
    final String DQS_OUTPUT_OE_PAGE_TITLE = "DQS OUT/OE";
    final String DQ_INPUT_PAGE_TITLE = "DQ IN";
    final String DQ_OUTPUT_OE_PAGE_TITLE = "DQ OUT/OE";
    final String HALF_RATE_PAGE_TITLE = "Half-rate";
    final String OCT_PAGE_TITLE = "OCT Path";
    final String DQSN_TITLE = "DQSn I/O";
    final String RESETS_PAGE_TITLE = "Reset/Config Ports";

    @Override
    public <T extends JRIModule> void initMegaWizardGUI( T module )
    {
        // Label of top-level tab 2, which holds every page except the configuration page.
        final String PRESET_TITLE = "Advanced:Options";

        JRSceneGraph graph = getSceneGraph();

        // Tab 2 is created before the eight panel sets that pass 2 as their first argument.
        graph.createTopLevelTab(2, PRESET_TITLE);
        // The single-index overload places the configuration page outside tab 2, as panel set 1.
        graph.createPanelSet(1, PAGE1_TITLE);
        // Positions 1 to 8 under tab 2 follow the same order as the addPanelGroup calls below, so
        // a page added here needs a matching group added at the same place in that list.
        graph.createPanelSet(2, 1, DQS_INPUT_PAGE_TITLE);
        graph.createPanelSet(2, 2, DQS_OUTPUT_OE_PAGE_TITLE);
        graph.createPanelSet(2, 3, DQ_INPUT_PAGE_TITLE);
        graph.createPanelSet(2, 4, DQ_OUTPUT_OE_PAGE_TITLE);
        graph.createPanelSet(2, 5, HALF_RATE_PAGE_TITLE);
        graph.createPanelSet(2, 6, OCT_PAGE_TITLE);
        graph.createPanelSet(2, 7, DQSN_TITLE);
        graph.createPanelSet(2, 8, RESETS_PAGE_TITLE);

        // A new page object is created for every page on each init call, and the groups are
        // registered before the base class call that follows.
        addPanelGroup(new ALTDQ_DQS_PAGE1());
        addPanelGroup(new ALTDQ_DQS_PAGE_DQS_INPUT());
        addPanelGroup(new ALTDQ_DQS_PAGE_DQS_OUTPUT_OE());
        addPanelGroup(new ALTDQ_DQS_PAGE_DQ_INPUT());
        addPanelGroup(new ALTDQ_DQS_PAGE_DQ_OUTPUT_OE());
        addPanelGroup(new ALTDQ_DQS_PAGE_HALF_RATE());
        addPanelGroup(new ALTDQ_DQS_PAGE_OCT());
        addPanelGroup(new ALTDQ_DQS_PAGE_DQSN());
        addPanelGroup(new ALTDQ_DQS_PAGE_RESETS());
        
        super.initMegaWizardGUI(module); // This sets up the panel order

        // initMegaWizardGUI is generic over any JRIModule, but this cast accepts only
        // ALTDQ_DQS_MegawizardModel. A different module type fails here after the panels are
        // already built.
        setPortOrder((ALTDQ_DQS_MegawizardModel)module); // Set port order for symbol
    }

    /**
     * Called on each change event. It only rebuilds the symbol memo, so the port sides set during
     * init are not touched again.
     */
    public void onReceiveChangeEvent()
    {
        setDefaultSymbolMemo();
    }

    // Set manual order of symbol ports.
    private void setPortOrder(ALTDQ_DQS_MegawizardModel module)
    {
        // getExtension is cast to the default outline subclass. A null result passes the cast and
        // is skipped by the check below, but an outline of another subclass throws
        // ClassCastException.
        JRRegularDefaultSymbolOutline symbolOutline = (JRRegularDefaultSymbolOutline) module.getExtension(JRRegularSymbolOutline.class);
        if(symbolOutline != null)
        {
            // Every port getter is called whatever the configuration is, so each must return a
            // non-null port object, or getName throws NullPointerException. The calls are grouped
            // by function, and LEFT and RIGHT entries are interleaved, not sorted by side.
            symbolOutline.setPortOrder(module.getDqs_input_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDll_delayctrlin().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getCore_delayctrlin().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOffsetctrlin().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsupdateen().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_enable_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_enable_ctrl_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_enable_ctrl_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_enable_ctrl_hr_datainhi().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_enable_ctrl_hr_datainlo().getName(), PortSide.LEFT);
            // After the DQS input-side ports, the two DQS input outputs go on the right.
            symbolOutline.setPortOrder(module.getDqs_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqs_bus_out().getName(), PortSide.RIGHT);
            // DQS output path: data, clock, clock enable, high/low and half-rate data, and OE
            // inputs on the left, then the data and OE outputs on the right.
            symbolOutline.setPortOrder(module.getDqs_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_output_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_output_reg_clkena().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_hr_output_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqs_oe_out().getName(), PortSide.RIGHT);
            // DQ input path. Clocks come first, then both the bidir and input-only data inputs.
            // The outputs (full, high, low and half-rate for each of the two DQ kinds) go on the
            // right.
            symbolOutline.setPortOrder(module.getDq_input_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDq_input_reg_clkena().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDq_ipa_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_input_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getInput_dq_input_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDq_resync_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getBidir_dq_input_data_out_high().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getBidir_dq_input_data_out_low().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getBidir_dq_hr_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getInput_dq_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getInput_dq_input_data_out_high().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getInput_dq_input_data_out_low().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getInput_dq_hr_input_data_out().getName(), PortSide.RIGHT);
            // DQ output path mirrors the input path. Clocks come first, then the bidir and
            // output-only data inputs in full, high, low and half-rate forms, then their two data
            // outputs.
            symbolOutline.setPortOrder(module.getDq_output_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDq_output_reg_clkena().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDq_hr_output_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getOutput_dq_output_data_out().getName(), PortSide.RIGHT);
            // OE ports alternate by kind: for bidir and output-only DQ, the OE input goes left,
            // the OE output right, then the half-rate OE input left.
            symbolOutline.setPortOrder(module.getBidir_dq_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_oe_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getBidir_dq_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_oe_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getOutput_dq_hr_oe_in().getName(), PortSide.LEFT);
            // Clock divider inputs and the full- and half-rate OCT inputs with their clocks go on
            // the left. Its OCT outputs for DQS, DQSn, bidir DQ and input DQ go on the right.
            symbolOutline.setPortOrder(module.getIo_clock_divider_masterin().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getIo_clock_divider_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOct_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOct_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getHr_oct_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getHr_oct_reg_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_oct_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqsn_oct_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getBidir_dq_oct_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getInput_dq_oct_out().getName(), PortSide.RIGHT);
            // DQSn block: seven inputs (input data, four output-data forms, two OE) go left, then
            // four outputs go right. The clock divider's two outputs follow it on the right.
            symbolOutline.setPortOrder(module.getDqsn_input_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqsn_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqsn_bus_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqsn_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDqsn_oe_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getIo_clock_divider_clkout().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getIo_clock_divider_slaveout().getName(), PortSide.RIGHT);
            // Asynchronous and synchronous reset pairs for DQS and for input, output and bidir DQ,
            // all on the left.
            symbolOutline.setPortOrder(module.getDqs_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDqs_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getInput_dq_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getInput_dq_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getOutput_dq_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getBidir_dq_sreset().getName(), PortSide.LEFT);
            // Three config inputs, all on the left.
            symbolOutline.setPortOrder(module.getConfig_clk().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getConfig_datain().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getConfig_update().getName(), PortSide.LEFT);
            // QVLD block: reset pair and data input on the left, then full, high, low and
            // half-rate outputs on the right, seven calls in all.
            symbolOutline.setPortOrder(module.getQvld_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getQvld_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getQvld_input_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getQvld_input_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getQvld_input_data_out_high().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getQvld_input_data_out_low().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getQvld_hr_input_data_out().getName(), PortSide.RIGHT);
            // DM block: reset pair, four output-data inputs and two OE inputs on the left, then
            // the data and OE outputs on the right, ten calls in all.
            symbolOutline.setPortOrder(module.getDm_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDm_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDm_oe_out().getName(), PortSide.RIGHT);
            // DK block follows the same ten-call pattern as DM: eight LEFT entries, then two
            // RIGHT.
            symbolOutline.setPortOrder(module.getDk_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDk_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDk_oe_out().getName(), PortSide.RIGHT);
            // DKN block repeats the DK pattern, ending the list with its data and OE outputs on
            // the right.
            symbolOutline.setPortOrder(module.getDkn_areset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_sreset().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_output_data_in_high().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_output_data_in_low().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_hr_output_data_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_hr_oe_in().getName(), PortSide.LEFT);
            symbolOutline.setPortOrder(module.getDkn_output_data_out().getName(), PortSide.RIGHT);
            symbolOutline.setPortOrder(module.getDkn_oe_out().getName(), PortSide.RIGHT);

        }
    }

    /**
     * Shows the current preset text as the symbol's memo. The text comes from the module's
     * CURRENT_PRESET_INTERNAL string property and is read on every call.
     */
    private void setDefaultSymbolMemo()
    {
        // A new list is made on each call, so the memo passed on holds exactly one line and keeps
        // nothing from earlier events.
        ArrayList<String> memo = new ArrayList<String>();

        // Get Default Symbol
        ALTDQ_DQS_MegawizardModel module = (ALTDQ_DQS_MegawizardModel)getModule(); 
        // No subclass cast here, unlike setPortOrder, so any JRRegularSymbolOutline extension is
        // accepted.
        JRRegularSymbolOutline symbolOutline = module.getExtension(JRRegularSymbolOutline.class);

        // Retreive stored memo text
        String currentPresetMemoText = module.getStringProperty("CURRENT_PRESET_INTERNAL").get();

        // The property is read before this check, so it is fetched even when no outline exists.
        // With no outline, the method returns without changing anything.
        if(symbolOutline != null)
        {
            // The text is padded with one space on each side, so "ABC" becomes " ABC ". If get()
            // returns null, string concatenation gives " null ".
            memo.add(" " + currentPresetMemoText + " ");
            // A new JRMemo is built from the one-line list on every change event.
            symbolOutline.setMemo(new JRMemo(memo));
        }
    }
}
