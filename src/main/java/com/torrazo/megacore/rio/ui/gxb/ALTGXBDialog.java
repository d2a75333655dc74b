/*
 * Shows the transceiver settings panel in a modal dialog with Cancel and Finish buttons, and
 * undoes edits on Cancel. init copies six parameter values from RioView.getMyModule() into the p_
 * fields. It runs when the dialog is built and on every setVisible call. CancelAction writes back
 * each value that now differs from that copy and then hides the dialog; closing the window goes
 * the same way. FinishAction only hides the dialog, so edits made in the panel stay in the module.
 */
package com.torrazo.megacore.rio.ui.gxb;

import com.torrazo.megacore.rio.model.IRioCoreParameter;
import com.torrazo.megacore.rio.ui.MWButton;
import com.torrazo.megacore.rio.ui.RioView;
import com.torrazo.megawizard2.view.MWPanel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

public class ALTGXBDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final String m_dialogTitle="Configure Transceiver";

    //store the origin value of
    //vod pre_emphasis and equalizer of transceiver
    private String          p_rxeq;
    /**
     * The two bandwidths are kept as the model's map types, not strings, and CancelAction compares
     * them with equals rather than equalsIgnoreCase.
     */
    private IRioCoreParameter.TXBandWidthMap   p_tx_pll_bw;
    private IRioCoreParameter.RXBandWidthMap   p_rx_pll_bw;
    private String          p_vod;
    private String          p_tx_preemph;
    private String          p_RECONFIG_START_CHANNEL;




    public ALTGXBDialog(final Frame m_parent) throws HeadlessException {
        super(m_parent, m_dialogTitle, true);

        final MWPanel m_mainPanel = new MWPanel();
        final MWPanel altgxbPanel=RioView.getAltGXBPanel();

        final MWPanel buttonPanel=new MWPanel();
        // The spacer is given half the transceiver panel's preferred width, so a 600-wide panel
        // gives 300, which puts the two buttons to the right of a blank column.
        buttonPanel.addSpacer(altgxbPanel.getJPanel().getPreferredSize().width/2,1);
        buttonPanel.nextColumn();

        final MWButton candelBtn= new MWButton("Cancel", false);
        candelBtn.setActionListener(new CancelAction());
        buttonPanel.add(candelBtn);
        buttonPanel.nextColumn();
        final MWButton finishBtn= new MWButton("Finish", false);
        finishBtn.setActionListener(new FinishAction());
        buttonPanel.add(finishBtn);
        buttonPanel.finish(5);

        m_mainPanel.addNestedPanel(altgxbPanel);
        m_mainPanel.addNestedPanel(buttonPanel);
        m_mainPanel.finish(5);


        // The close button must not simply hide the dialog, or edits would stay in the module; the
        // listener sends it through CancelAction instead. CancelAction never reads the source, id
        // or command of the event built here.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(
                  new WindowAdapter()
                  {
                    public void windowClosing(WindowEvent we)
                      {
                          (new CancelAction())
                          .actionPerformed(new ActionEvent(
                                  this,
                                  101,
                                  "fireCalcel"));
                      }


                  });


        final Container container=this.getContentPane();
        container.add(m_mainPanel.getJPanel());
        this.pack();
        final Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        // pack() has sized the dialog, so its size is taken off the screen size before the quarter.
        final int x = (int)((d.getWidth() - this.getWidth())/4);
        // For example, a 1920x1080 screen and an 800x600 dialog give x = 1120/4 = 280 and y =
        // 480/4 = 120.
        final int y = (int)((d.getHeight() - this.getHeight())/4);
        this.setLocation(x, y);

        // Snapshots the values here as well, so the p_ fields are filled even before the dialog is
        // first shown.
        init();

    }

    /**
     * init runs before super.setVisible for both true and false. Showing the dialog therefore
     * records the values it opens with, and every hide, including those done by CancelAction and
     * FinishAction, records the values as they stand then.
     */
    public void setVisible(final boolean b){
        init();
        super.setVisible(b);
    }
    /**
     * Reads each value in turn. If one read throws, the stack trace is printed, the fields read
     * before it hold new values and the rest keep their previous ones.
     */
    private void init(){
        try {
            p_vod = RioView.getMyModule().getValue(GXBConstants.P_VOD,String.class);
            p_tx_preemph = RioView.getMyModule().getValue(GXBConstants.P_PREEMPH,String.class);
            p_rxeq        =RioView.getMyModule().getValue(GXBConstants.P_RXEQ,String.class);
            p_tx_pll_bw   = RioView.getMyModule().getValue(GXBConstants.P_TX_PLL_BW,IRioCoreParameter.TXBandWidthMap.class);
            p_rx_pll_bw   =RioView.getMyModule().getValue(GXBConstants.P_RX_PLL_BW,IRioCoreParameter.RXBandWidthMap.class);
            p_RECONFIG_START_CHANNEL = RioView.getMyModule().getValue("p_RECONFIG_START_CHANNEL",String.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores only the values whose current setting differs from the snapshot. The first three
     * are compared without regard to case, so a change only in case is not written back. If any
     * read or write throws, the trace is printed and the later restores and the hide are skipped.
     */
    class CancelAction implements ActionListener{

        public void actionPerformed(final ActionEvent e) {
            try {
                if(!RioView.getMyModule().getValue(GXBConstants.P_VOD,String.class).toString().equalsIgnoreCase(p_vod)){
                    RioView.getMyModule().setValue(GXBConstants.P_VOD,p_vod);
                }
                if(!RioView.getMyModule().getValue(GXBConstants.P_PREEMPH,String.class).toString().equalsIgnoreCase(p_tx_preemph)) {
                    RioView.getMyModule().setValue(GXBConstants.P_PREEMPH,p_tx_preemph);

                }
                if(!RioView.getMyModule().getValue(GXBConstants.P_RXEQ,String.class).toString().equalsIgnoreCase(p_rxeq)) {
                    RioView.getMyModule().setValue(GXBConstants.P_RXEQ,p_rxeq);

                }
                // The current value is read as Enum.class and compared with the stored map value
                // by equals.
                if(!RioView.getMyModule().getValue(GXBConstants.P_TX_PLL_BW,Enum.class).equals(p_tx_pll_bw)) {
                    RioView.getMyModule().setValue(GXBConstants.P_TX_PLL_BW,p_tx_pll_bw);
                }
                if(!RioView.getMyModule().getValue(GXBConstants.P_RX_PLL_BW,Enum.class).equals(p_rx_pll_bw)) {
                    RioView.getMyModule().setValue(GXBConstants.P_RX_PLL_BW,p_rx_pll_bw);
                }
                if(!RioView.getMyModule().getValue("p_RECONFIG_START_CHANNEL",String.class).equals(p_RECONFIG_START_CHANNEL)) {
                    RioView.getMyModule().setValue("p_RECONFIG_START_CHANNEL",p_RECONFIG_START_CHANNEL);
                }

                // The root pane's parent is this dialog, so this calls the overridden setVisible,
                // which runs init again on the restored values.
                ALTGXBDialog.this.getRootPane().getParent().setVisible(false);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }
    /**
     * Hides the dialog without touching the module, which keeps whatever the panel has set.
     */
    class FinishAction implements ActionListener{
        public void actionPerformed(final ActionEvent e) {
            ALTGXBDialog.this.getRootPane().getParent().setVisible(false);
        }
    }


}
