/*
 * Holds the editable parameters of a configurable core as named private objects, each tied to a
 * value range, and keeps their values and enabled state consistent. Field initializers and the
 * constructor build the parameters, ranges and message items. serialize loads stored values,
 * derives the maintenance layer, device family and phy selection, then calls notifyListener.
 * Private update and validate methods enable field groups from the mode, transport, layer and
 * family settings and post messages, removing the old one first. onFinish clears values that
 * depend on a disabled transport layer, and the dialog hooks save or restore the eight transceiver
 * parameters.
 */
package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.MessageItem;
import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistBaseInterface;
import altera.ipbu.flowbase.netlist.NetlistBasePrivateInterface;
import altera.ipbu.flowbase.netlist.NetlistPort;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.gxb.GXBConstants;
import altera.ipbu.rio.ComboBoxMaps;
import altera.ipbu.rio.ParameterConstants;
import altera.ipbu.rio.RIORangeConstants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Every parameter is built with this model as its owner. Those with field initializers exist
 * before the constructor body runs, while the layer, mode and phy parameters are created inside
 * the constructor, after the message setup.
 */
public class MVCModel extends ModelBaseClass
{
    /**
     * Created first in the constructor; every addPort, addWireConnect, addBusConnect and getPorts
     * call in this class forwards to it unchanged.
     */
    protected WrapperPortHandler m_wrapperPortHandler;
    /**
     * Copied from the flow manager at the start of serialize (batch mode). While true, the baud
     * rate setter shows no dialog and does not clamp a rejected value.
     */
    private boolean is_silent_mode = false;
    /**
     * Message items are kept as fields so each validate method can remove the instance it posted
     * last time before posting a new one. m_invalidTcvr, m_invalidWidth and m_invalidBaudWidth are
     * not set by initializeMessages; their first assignment comes from a failed validation.
     */
    private MessageItem m_x1Msg;
    private MessageItem m_x4Msg;
    private MessageItem m_x4XGMIIMsg;
    private MessageItem m_parallelMsg;
    private MessageItem m_clkFreq;
    private MessageItem m_baudRateMsg;
    private MessageItem m_deviceIncompatible;
    private MessageItem m_invalidTcvr;
    private MessageItem m_invalidWidth;
    private MessageItem m_invalidBaudWidth;
    private MessageItem m_transportMsg;
    /**
     * Reset to true and then cleared by each failing check in validateThresholds; canFinish
     * returns this flag without recomputing it.
     */
    protected boolean boolCanFinish = true;


    /**
     * Default "rio" is overwritten by setTopLevelWrapperName with the netlist top name from the
     * flow manager.
     */
    protected WriteableStringPrivate m_iptb_top =
        new WriteableStringPrivate(this, "p_iptb_top", "rio");

    /**
     * Set to the netlist top name plus "_sister_rio" by setTopLevelWrapperName, so it always
     * follows m_iptb_top when that method runs.
     */
    protected WriteableStringPrivate m_alt_top =
        new WriteableStringPrivate(this, "alt_top", "na");

    /**
     * Default family used when the netlist lookup in serialize fails; the family tests in hasDpa,
     * isGxFamily, isParallelCompatible, isTranceiverLegal and validateRates all read this value.
     */
    protected WriteableStringPrivate m_family_id =
        new WriteableStringPrivate(this, "p_family_id", "df_stratixGX");
    
    /**
     * True only between the start and end of serialize. The mode setter checks it to reset the
     * rate for a new instance, and updateMtceLayers checks it to derive the layer setting from the
     * loaded booleans.
     */
    protected boolean isInitializing = false;


    /**
     * Assigned in the constructor from ComboBoxMaps.ioSelectionOrder, the same order used for the
     * maintenance layer range.
     */
    protected WriteableDiscreteStringRange m_ioLayersRange;

    /**
     * Bounds for m_ioMasterWindows; the slave and maintenance window ranges below use the same 1
     * to 16 limits.
     */
    protected WriteableContinuousIntegerRange m_ioMasterWindowRange =
        new WriteableContinuousIntegerRange(this, 1, 16);

    protected WriteableContinuousIntegerRange m_ioMasterReadsRange =
        new WriteableContinuousIntegerRange(this, 1, 8);

    protected WriteableContinuousIntegerRange m_ioSlaveWindowRange =
        new WriteableContinuousIntegerRange(this, 1, 16);

    /**
     * Outstanding slave reads and writes both start at 2 and share the 2 to 16 bounds.
     */
    protected WriteableContinuousIntegerRange m_ioSlaveNReadsRange =
        new WriteableContinuousIntegerRange(this, 2, 16);

    protected WriteableContinuousIntegerRange m_ioSlaveNWritesRange =
        new WriteableContinuousIntegerRange(this, 2, 16);

    protected WriteableDiscreteStringRange m_modeSelectRange;

    protected WriteableDiscreteStringRange m_phySelectRange;

    /**
     * Starting bounds only: the mode setter rewrites min and max to 1000–4000 for both serial
     * modes and 100–1200 for any other mode, and the baud rate setter reads the current bounds for
     * clamping and for its error text.
     */
    protected WriteableContinuousIntegerRange m_rateRange =
        new WriteableContinuousIntegerRange(this, 300, 1000);

    protected WriteableDiscreteStringRange m_adatRange =
        new WriteableDiscreteStringRange(this, RIORangeConstants.ADAT_RANGE);

    /**
     * updatePhyMode swaps the allowed values of this range and m_txBufferRange between the
     * parallel and the serial lists from RIORangeConstants.
     */
    protected WriteableDiscreteStringRange m_rxBufferRange =
        new WriteableDiscreteStringRange(this, RIORangeConstants.RX_BUFFER_RANGE);

    protected WriteableDiscreteStringRange m_txBufferRange =
        new WriteableDiscreteStringRange(this, RIORangeConstants.TX_BUFFER_RANGE);

    protected WriteableContinuousIntegerRange m_ioMaintenanceWindowRange =
        new WriteableContinuousIntegerRange(this, 1, 16);

    /**
     * Bounds for m_maintenanceReadWrite, which is declared with a starting value of 64.
     */
    protected WriteableContinuousIntegerRange m_ioMaintenanceReadWriteRange =
        new WriteableContinuousIntegerRange(this, 1, 4);

    /**
     * Bounds for p_PORT_TOTAL; updateCapability enables that field only while switch support is
     * not "0".
     */
    protected WriteableContinuousIntegerRange m_numberOfPortsRange =
        new WriteableContinuousIntegerRange(this, 1, 255);

    /**
     * Transceiver analog setting ranges come from GXBConstants; each is attached to one of the
     * m_altgxb_params members below.
     */
    protected WriteableDiscreteStringRange m_vodRange =
        new WriteableDiscreteStringRange(this, GXBConstants.vod_range);

    protected WriteableDiscreteStringRange m_preempRange =
        new WriteableDiscreteStringRange(this, GXBConstants.preemp_range);

    protected WriteableDiscreteStringRange m_eqRange =
        new WriteableDiscreteStringRange(this, GXBConstants.eq_range);

    protected WriteableDiscreteStringRange m_txBandRange =
        new WriteableDiscreteStringRange(this, GXBConstants.tx_bandwidth_order);

    protected WriteableDiscreteStringRange m_rxBandRange =
        new WriteableDiscreteStringRange(this, GXBConstants.rx_bandwidth_order);
    
    /**
     * The VOD, pre-emphasis and equalizer values each have a companion *_CONFIG private that
     * starts at "CONTROL" and has no range.
     */
    protected WriteableStringPrivate m_vod =
    	new WriteableStringPrivate(this, "p_VOD", "0", m_vodRange);

  	protected WriteableStringPrivate m_vod_config =
  		new WriteableStringPrivate(this, "p_VOD_CONFIG", "CONTROL");

  	protected WriteableStringPrivate m_preemp =
  		new WriteableStringPrivate(this, "p_TX_PREEMPH", "0", m_preempRange);

  	protected WriteableStringPrivate m_preemp_config = 
  		new WriteableStringPrivate(this, "p_PREEMP_CONFIG", "CONTROL");

  	protected WriteableStringPrivate m_eq =
  		new WriteableStringPrivate(this, "p_RXEQ", "0", m_eqRange);

  	protected WriteableStringPrivate m_rxeq_config =
  		new WriteableStringPrivate(this, "p_RXEX_CONFIG", "CONTROL");

  	protected WriteableStringPrivate m_txBand = 
  		new WriteableStringPrivate(this, "p_TX_PLL_BW", "LOW", m_txBandRange);

  	protected WriteableStringPrivate m_rxBand = 
  		new WriteableStringPrivate(this, "p_RX_PLL_BW", "NEW_LOW", m_rxBandRange);

  	/**
  	 * The eight transceiver privates handled as one set: serialize and onDialogFinish save them as
  	 * the cancel baseline, and onDialogCancel restores them, so Cancel reverts only these eight
  	 * values.
  	 */
  	protected NetlistPrivate[] m_altgxb_params =
  	{
  		m_vod,
  		m_vod_config,
  		m_preemp,
  		m_preemp_config,
  		m_eq,
  		m_rxeq_config,
  		m_txBand,
  		m_rxBand
  	};
    
    /**
     * Created in the constructor: m_modeSelection with an overriding setter that rewrites the rate
     * range, m_phySelection with the phy range, and m_xgmii with default "1".
     */
    protected WriteableStringPrivate m_modeSelection;
    protected WriteableStringPrivate m_phySelection;
    protected WriteableStringPrivate m_xgmii;

    /**
     * updatePhyMode writes "1" in any serial mode and "0" in parallel mode.
     */
    protected WriteableStringPrivate m_serial =
        new WriteableStringPrivate(this, "p_serial" , "1");

    /**
     * Written by updatePhyMode: "1" only when the mode is SERIAL_4X, otherwise "0", and left
     * untouched in parallel mode.
     */
    protected WriteableStringPrivate m_serial4xMode =
        new WriteableStringPrivate(this, "p_x4_mode", "0");


    /**
     * Shares the private name p_GENERIC_LOGICAL with m_atlanticPass below; onFinish looks that
     * name up through getPrivate when clearing it.
     */
    protected WriteableStringPrivate m_logicalGeneric =
        new WriteableStringPrivate(this, "p_GENERIC_LOGICAL" , "0");


    /**
     * Rate parameter shared by serial baud rate and parallel data rate; the anonymous subclass
     * replaces setValue to clamp rejected values and always notify the listener after a parsed
     * value.
     */
    protected WriteableIntegerPrivate m_lvdsAndBaudRate =
        new WriteableIntegerPrivate(this, "p_data_rate", 2500, m_rateRange)
        {
            // Parses the text, then lets the base setter check it against m_rateRange. If the base
            // setter throws OutOfRangeException outside silent mode, a dialog is shown and the
            // value is clamped to the nearer bound. Example: with bounds 1000–4000, entering 5000
            // stores 4000 and entering 600 stores 1000.
            public void setValue(String strValue) throws OutOfRangeException
            {
                // The wording follows the mode: "data rate" in PARALLEL mode, "baud rate" in every
                // other mode.
                String strParamType = "baud rate";
                int newValue = Integer.parseInt(strValue);
                if (m_modeSelection.getValue().equals("PARALLEL"))
                    strParamType = "data rate";

                // Built before the set attempt, so the message quotes the bounds in force when the
                // user typed the value.
                String error_msg = "The " + strParamType
                                + " must be in the range " + m_rateRange.getMinValue() +
                                "-" + m_rateRange.getMaxValue() +
                                ". It will be reset to a legal value";
                try
                {
                    super.setValue(strValue);

                }
                catch(OutOfRangeException e)
                {
                    // In silent mode the exception is swallowed and no clamp is applied, so the
                    // stored value is whatever the base setter left.
                    if (!is_silent_mode)
                    {
                        // The bounds are read again here because the clamp compares against the
                        // live range, which the mode setter may have changed since construction.
                        int minValue = m_rateRange.getMin();
                        int maxValue = m_rateRange.getMax();
                        System.err.println("MVCModel130: m_rateRange.getMin=" + Integer.toString(minValue) +
                                "m_rateRange.maxValue=" + Integer.toString(maxValue) +
                                " curValue = " + Integer.toString(newValue));
                        JOptionPane.showMessageDialog(null, error_msg);

                       // A value inside the bounds cannot reach this branch, so one of the two
                       // clamps applies whenever the range check failed on the number itself.
                       if (newValue > maxValue)
                       {
                           // set the value to the new max
                           super.setValue(maxValue);
                       }
                       else if (newValue < minValue)
                       {
                           System.err.println("MVCModel138: setting baud rate to" + Integer.toString(minValue));

                           // set the value to the new min
                           super.setValue(minValue);
                       }
                    }
                }
                catch(IllegalArgumentException evt)
                {
                    // An IllegalArgumentException from the base setter only shows the dialog; no
                    // clamping is attempted.
                    if (!is_silent_mode)
                    {
                        JOptionPane.showMessageDialog(null, error_msg);
                    }
                }
                finally
                {
                    System.err.println("MVCModel133: calling notifyListener");
                    // Runs on success and on every caught failure, so the view is refreshed even
                    // when the value was reverted or clamped.
                    MVCModel.this.notifyListener();
                }
            }
        };


    /**
     * Buffer size defaults must be members of the serial lists; the receive size also selects the
     * address width used by validateThresholds.
     */
    protected WriteableStringPrivate m_rxBufferSize =
        new WriteableStringPrivate(this, "p_RXBUFRSIZE", "4", m_rxBufferRange);

    protected WriteableStringPrivate m_txBufferSize =
        new WriteableStringPrivate(this, "p_TXBUFRSIZE", "8", m_txBufferRange);

    /**
     * Internal data path width as a string; the validate methods force it to "64" for some serial
     * 4x cases, and calculateInternalFreq parses it as an int.
     */
    protected WriteableStringPrivate m_adat =
        new WriteableStringPrivate(this, "p_ADAT", "32", m_adatRange);

    /**
     * DPA flag; updatePhyMode forces it to "0" and disables it in serial mode and on families that
     * hasDpa rejects.
     */
    protected WriteableStringPrivate m_dpa =
        new WriteableStringPrivate(this, "p_DPA", "0");
    

    protected WriteableStringPrivate m_dpaDesc =
        new WriteableStringPrivate(this, "dpa_description", "na");
    

    protected WriteableStringPrivate m_autoCfgRx =
        new WriteableStringPrivate(this, "auto_cfg_rx", "1");

    /**
     * Default thresholds 20, 15, 10 are the same values autoCfgThresholds writes, and they pass
     * validateThresholds: 20 > 15+4, 15 > 10+4 and 10 > 9.
     */
    protected WriteableIntegerPrivate m_priority0 =
        new WriteableIntegerPrivate(this, "p_rx_threshold_0", 20);

    protected WriteableIntegerPrivate m_priority1 =
         new WriteableIntegerPrivate(this, "p_rx_threshold_1", 15);

    protected WriteableIntegerPrivate m_priority2 =
        new WriteableIntegerPrivate(this, "p_rx_threshold_2", 10);

    /**
     * Transport layer switch: isTransportEnabled treats any value other than "0" as enabled, and
     * updateTransport and onFinish write it back as "0" or "1".
     */
    protected WriteableStringPrivate m_transport =
        new WriteableStringPrivate(this, "p_TRANSPORT" , "1");

    protected WriteableStringPrivate m_atlanticPass =
        new WriteableStringPrivate(this, "p_GENERIC_LOGICAL" , "0");

    protected WriteableStringPrivate m_maintenance =
        new WriteableStringPrivate(this, "p_MAINTENANCE", "0");

    protected WriteableIntegerPrivate m_maintenanceWindows =
        new WriteableIntegerPrivate(this, "p_MAINTENANCE_WINDOWS", 1,
                                    m_ioMaintenanceWindowRange);

    protected WriteableIntegerPrivate m_maintenanceReadWrite =
        new WriteableIntegerPrivate(this, "p_MAINTENANCE_PENDING_RW", 64, m_ioMaintenanceReadWriteRange);

    /**
     * Maintenance slave and master booleans; updateTransport sets them from the combined layer
     * setting, and updateMtceLayers rebuilds that setting from them when editing an instance.
     */
    protected WriteableBooleanPrivate m_maintenanceSlave =
        new WriteableBooleanPrivate(this, "p_MAINTENANCE_SLAVE");

    protected WriteableBooleanPrivate m_maintenanceMaster =
        new WriteableBooleanPrivate(this, "p_MAINTENANCE_MASTER");

    /**
     * IO master and slave flags are written only by updateIO, from the logical layer setting, and
     * cleared by onFinish when transport is off.
     */
    protected WriteableStringPrivate m_ioMaster =
        new WriteableStringPrivate(this, "p_IO_MASTER" , "0");

    protected WriteableIntegerPrivate m_ioMasterWindows =
        new WriteableIntegerPrivate(this, "p_IO_MASTER_WINDOWS", 1, m_ioMasterWindowRange);

    protected WriteableIntegerPrivate m_masterPendingReads =
        new WriteableIntegerPrivate(this, "p_IO_MASTER_PENDING_READS", 8,
                                    m_ioMasterReadsRange);

    protected WriteableStringPrivate m_ioSlave =
        new WriteableStringPrivate(this, "p_IO_SLAVE" , "0");

    protected WriteableIntegerPrivate m_ioSlaveWindows =
        new WriteableIntegerPrivate(this, "p_IO_SLAVE_WINDOWS", 1, m_ioSlaveWindowRange);

    protected WriteableIntegerPrivate m_ioSlaveNReads =
        new WriteableIntegerPrivate(this, "p_IO_SLAVE_OUTSTANDING_NREADS",
                                    2, m_ioSlaveNReadsRange);
    protected WriteableIntegerPrivate m_ioSlaveNWrites =
        new WriteableIntegerPrivate(this, "p_IO_SLAVE_OUTSTANDING_NWRITE_RS",
                                    2, m_ioSlaveNWritesRange);

    /**
     * Created in the constructor with default "0". Values follow the layer encoding: "0" master
     * and slave, "1" slave only, "2" master only, "3" none.
     */
    protected WriteableStringPrivate m_ioLayers;

	// capability and command/status register fields

  	protected WriteableHexPrivate m_devDeviceID = new WriteableHexPrivate("p_DEVICE_ID", "0x0000", 16, "Device ID:");

	/**
	 * The hex register fields use the inner class constructor that also sets the bit width, so
	 * each default is zero-extended to width/4 digits; for example the 32-bit revision keeps eight
	 * digits and the 8-bit port number keeps two.
	 */
	protected WriteableHexPrivate m_devVendorID = new WriteableHexPrivate("p_DEVICE_VENDOR_ID", "0x0000", 16, "Vendor ID:");

    protected WriteableHexPrivate m_devRevisionID = new WriteableHexPrivate("p_DEVICE_REV", "0x00000000", 32, "Revision ID:");

	protected WriteableHexPrivate m_assID = new WriteableHexPrivate("p_ASSEMBLY_ID", "0x0000", 16, "Assembly ID:");

	protected WriteableHexPrivate m_assVendorID = new WriteableHexPrivate("p_ASSEMBLY_VENDOR_ID", "0x0000", 16, "Vendor ID:");

    protected WriteableHexPrivate m_assRevisionID = new WriteableHexPrivate("p_ASSEMBLY_REVISION", "0x0000", 16, "Revision ID:");

	protected WriteableHexPrivate m_assExtFeaturesPtr = new WriteableHexPrivate("p_FIRST_EF_PTR", "0x0000", 16, "Extended features pointer:");

  	/**
  	 * Capability flags stored as "0"/"1" strings; updateCapability enables them only while
  	 * transport is on.
  	 */
  	protected WriteableStringPrivate m_bridgeSupport = new WriteableStringPrivate(this, "p_BRIDGE", "0");

  	protected WriteableStringPrivate m_memoryAccess = new WriteableStringPrivate(this, "p_MEMORY", "0");

  	protected WriteableStringPrivate m_processorProtect = new WriteableStringPrivate(this, "p_PROCESSOR", "0");

    protected WriteableStringPrivate m_switchSupport = new WriteableStringPrivate(this, "p_SWITCH", "0");

	protected WriteableIntegerPrivate m_numberOfPorts =
        new WriteableIntegerPrivate(this, "p_PORT_TOTAL", 1, m_numberOfPortsRange);

	protected WriteableHexPrivate m_portNumber = new WriteableHexPrivate("p_PORT_NUMBER", "0x00", 8, "Port number:");

  	
    /**
     * Empty hook; this class adds no behavior when a listener notification is handled.
     */
    public void onNotifyListener()
    {
    }


    /**
     * Enables all capability register fields when transport is on and disables them all when it is
     * off. The port count and port number also need switch support other than "0", so they are
     * disabled in both of those cases.
     */
    private void updateCapability()
    {
        if (isTransportEnabled())
        {
            m_devDeviceID.enable();
            m_devVendorID.enable();
            m_devRevisionID.enable();
            m_assID.enable();
            m_assVendorID.enable();
            m_assRevisionID.enable();
            m_assExtFeaturesPtr.enable();
            m_bridgeSupport.enable();
            m_memoryAccess.enable();
            m_processorProtect.enable();
            m_switchSupport.enable();
            if (m_switchSupport.getValue().equalsIgnoreCase("0"))
            {
                m_numberOfPorts.disable();
                m_portNumber.disable();
            }
            else
            {
                m_numberOfPorts.enable();
                m_portNumber.enable();
            }
        }
        else
        {
            m_devDeviceID.disable();
            m_devVendorID.disable();
            m_devRevisionID.disable();
            m_assID.disable();
            m_assVendorID.disable();
            m_assRevisionID.disable();
            m_assExtFeaturesPtr.disable();
            m_bridgeSupport.disable();
            m_memoryAccess.disable();
            m_processorProtect.disable();
            m_switchSupport.disable();
            m_numberOfPorts.disable();
            m_portNumber.disable();
        }
    }

    /**
     * True only when the maintenance slave flag reads "1" and transport is enabled; the "? true :
     * false" just returns the condition.
     */
    private boolean isMaintenanceEnabled()
    {
        System.err.println("MVCModel310: m_maintenanceSlave=" + m_maintenanceSlave.getValue());
        return (m_maintenanceSlave.getValue().equals("1") && isTransportEnabled() ? true : false);

    }

     /**
      * Sets the phy and GXB controls, rate label and unit, DPA fields, buffer ranges and the
      * serial flags from the family and mode. The GXB button is decided twice, and the block at
      * the end overrides the first decision.
      */
     private void updatePhyMode()
     {
         String device = m_family_id.getValue();
         // First pass: phy selection and GXB are usable only on stratixGX or stratixIIGX, and
         // never in PARALLEL mode.
         if ((!device.equals("df_stratixGX") &&
             (!device.equals("df_stratixIIGX"))) ||
             (m_modeSelection.getValue().equalsIgnoreCase("PARALLEL")))
         {
              m_gxbButton.disable();
              m_phySelection.disable();
              System.err.println("MVCModel252: disabling GXB");
         }
         else
         {
            m_gxbButton.enable();
             m_phySelection.enable();
              System.err.println("MVCModel246: enabling GXB");
         }

		 // Parallel branch: labels switch to data rate in Mbps, DPA follows hasDpa, the serial
		 // flag becomes "0", and the buffer ranges switch to the parallel lists.
		 if (m_modeSelection.getValue().equalsIgnoreCase("PARALLEL"))
         {
            // disable the phy selection
            m_phySelection.disable();
            System.err.println("MVCModel249. we are in parallel mode....");

            m_baudlvds_label.setValueSilent("Data rate:");
            m_baudlvds_unit.setValueSilent("Mbps");

            m_parallel_mode_panel.enable();
            if (hasDpa())
            {
                 m_dpa.enable();
                 m_dpaDesc.enable();
                 m_parallel_mode_panel.enable();
                 System.err.println("enabling DPA because its ok...");
            }
            else
            {
                 m_dpa.disable();
                 m_dpaDesc.disable();
                 m_parallel_mode_panel.disable();
                 // Resetting DPA to "0" when the family has no DPA keeps a value left from another
                 // family from being carried forward while the field is disabled.
                 m_dpa.setValueSilent("0");
             }
             m_serial.setValueSilent("0");
             m_rxBufferRange.setValidValues(RIORangeConstants.RX_BUFFER_PARALLEL_RANGE);
             m_txBufferRange.setValidValues(RIORangeConstants.TX_BUFFER_PARALLEL_RANGE);

          }
          else
          {
              // enable the phy selection
			  if (m_family_id.getValue().equals("df_stratixGX"))
				    m_phySelection.enable(); 

              // Serial branch: labels switch to baud rate in Mbaud, DPA is cleared and disabled,
              // the buffer ranges return to the serial lists, and the 4x flag follows SERIAL_4X.
              System.err.println("hmmm. we are in serial mode....");
              m_baudlvds_label.setValueSilent("Baud rate:");
              m_baudlvds_unit.setValueSilent("Mbaud");
              m_parallel_mode_panel.disable();
              if (m_dpa.getValue().equalsIgnoreCase("1"))
              {
                  m_dpa.setValueSilent("0");
              }
              m_dpa.disable();
              m_dpaDesc.disable();

              m_rxBufferRange.setValidValues(RIORangeConstants.RX_BUFFER_RANGE);

              m_txBufferRange.setValidValues(RIORangeConstants.TX_BUFFER_RANGE);

              m_serial.setValueSilent("1");
              if (m_modeSelection.getValue().equalsIgnoreCase("SERIAL_4X"))
              {
                  m_serial4xMode.setValueSilent("1");
              }
              else
              {
                 m_serial4xMode.setValueSilent("0");
              }
          }
          // update transceiver button
          if (!isParallel() && !isXGMII() && isGxFamily())
          {
			  // Final rule: GXB is enabled only for a serial mode with a non-xgmii phy on a GX
			  // family. Example: stratixGX in SERIAL_1X with phy "xgmii" ends disabled even though
			  // the first pass enabled it.
			  System.err.println("MVCModel318: enabling GXB");
               m_gxbButton.enable();
          }
          else
          {
			  System.err.println("MVCModel403: disabling GXB");
              m_gxbButton.disable();
          }
     }


     /**
      * DPA is offered only on df_stratixGX, df_stratixII and df_stratixIIGX; the comparison is
      * case-sensitive, unlike isGxFamily.
      */
     private boolean hasDpa()
     {
         String family = m_family_id.getValue();
         return (family.equals("df_stratixGX") || family.equals("df_stratixII") || family.equals("df_stratixIIGX"));
     }


     /**
      * Enables the layer selector from the transport switch, then sets the IO master and slave
      * flags and their fields from the layer value. Layer "3" or transport off clears both flags
      * and disables every dependent field.
      */
     private void updateIO()
     {

        if (!isTransportEnabled())
        {
            m_ioLayers.disable();
        }
        else
        {
             m_ioLayers.enable();
        }

         // layer setting: 0 = master and slave, 1 = slave only, 2 = master only, 3 = none
         if (!m_ioLayers.getValue().equalsIgnoreCase("3") && isTransportEnabled())
         {
             // The pending-reads field is disabled in every branch, so only the window and
             // outstanding counts follow the layer choice.
             if (m_ioLayers.getValue().equalsIgnoreCase("0"))
             {
                 m_ioMaster.enable();
                 m_ioSlave.enable();
                 m_ioMasterWindows.enable();
                 m_masterPendingReads.disable();
                 m_ioMaster.setValueSilent("1");
                 m_ioSlave.setValueSilent("1");
                 m_ioSlaveWindows.enable();
                 m_ioSlaveNReads.enable();
                 m_ioSlaveNWrites.enable();
             }
             else if (m_ioLayers.getValue().equalsIgnoreCase("2"))
             {
                 m_ioMaster.enable();
                 m_ioMasterWindows.enable();
                 m_masterPendingReads.disable();
                 m_ioMaster.setValueSilent("1");
                 m_ioSlave.setValueSilent("0");
                 m_ioSlave.disable();
                 m_ioSlaveWindows.disable();
                 m_ioSlaveNReads.disable();
                 m_ioSlaveNWrites.disable();
             }
             else if (m_ioLayers.getValue().equalsIgnoreCase("1"))
             {

                 m_ioMaster.disable();
                 m_ioMasterWindows.disable();
                 m_masterPendingReads.disable();
                 m_ioMaster.setValueSilent("0");
                 m_ioSlave.setValueSilent("1");
                 m_ioSlave.enable();
                 m_ioSlaveWindows.enable();
                 m_ioSlaveNReads.enable();
                 m_ioSlaveNWrites.enable();
             }
         }
         else
         {
             m_ioMaster.disable();
             m_ioMasterWindows.disable();
             m_masterPendingReads.disable();
             m_ioMaster.setValueSilent("0");
             m_ioSlave.setValueSilent("0");
             m_ioSlave.disable();
             m_ioSlaveWindows.disable();
             m_ioSlaveNReads.disable();
             m_ioSlaveNWrites.disable();
         }
     }


     /**
      * Maps the maintenance layer setting to the master and slave booleans with the same "0"–"3"
      * encoding as the IO layers, then turns the transport-dependent controls on or off and
      * refreshes the transport info message.
      */
     private void updateTransport()
     {
          String mv = m_mtceLayers.getValue();

          System.err.println("MVCModel441: m_mtceLayers = " + m_mtceLayers.getValue().toString());
          
          if (mv.equalsIgnoreCase("0")) // master and slave
          {
              m_maintenanceMaster.enable();
              m_maintenanceSlave.enable();
              m_maintenanceMaster.setValueSilent(true);
              m_maintenanceSlave.setValueSilent(true);
              m_maintenanceWindows.enable();

          }
          else if (mv.equalsIgnoreCase("2") ) // master only
          {
              m_maintenanceMaster.enable();

              m_maintenanceMaster.setValueSilent(true);
              m_maintenanceSlave.setValueSilent(false);
              m_maintenanceSlave.disable();

              m_maintenanceWindows.disable();

		  }
		  else if (mv.equalsIgnoreCase("1")) // slave only
          {
              m_maintenanceMaster.disable();
              // Slave-only also disables the IO master pending-reads field, which is shared with
              // updateIO.
              m_masterPendingReads.disable();

              m_maintenanceMaster.setValueSilent(false);
              m_maintenanceSlave.setValueSilent(true);
              m_maintenanceSlave.enable();

              m_maintenanceWindows.enable();
          }
          else if (mv.equalsIgnoreCase("3") ) // none
          {
              m_maintenanceMaster.disable();
              m_maintenanceWindows.disable();
              m_maintenanceMaster.setValueSilent(false);
              m_maintenanceSlave.setValueSilent(false);
              m_maintenanceSlave.disable();
          }


          // add informational message about logical/transport layer dependency
          getMessageManager().removeMessage(m_transportMsg);
          // The old transport message was removed just above, so at most one instance is posted,
          // and only while transport is off.
          if (!isTransportEnabled())
          {
              // Writing "0" keeps the transport private consistent with the disabled state before
              // the dependent controls are turned off.
              m_transport.setValueSilent("0");
              m_mtceLayers.disable();
              m_maintenance.disable();
              m_maintenanceWindows.disable();
              m_atlanticPass.disable();

              m_transportMsg = new MessageItem("Maintenance layer, Input/Output layer, " +
              "and Capability registers are disabled because Transport layer is disabled", "",
              FlowConstants.INFO_MESSAGE, "TRANSPORTMSG");
              getMessageManager().addMessage(m_transportMsg);
          }
          else
          {
              m_transport.setValueSilent("1");
              m_mtceLayers.enable();
              m_maintenance.enable();
              m_atlanticPass.enable();
          }

    }

    /**
     * GUI-facing privates: the GXB button caption, the rate label and unit text that updatePhyMode
     * rewrites per mode, and panel placeholders that are only enabled or disabled.
     */
    protected WriteableStringPrivate m_gxbButton = new WriteableStringPrivate(this, "gxb_button", "Configure Transceiver...");

    protected WriteableStringPrivate m_baudlvds_label = new WriteableStringPrivate(this, "lvds_baud_label", "Data rate:");

    protected WriteableStringPrivate m_baudlvds_unit  = new WriteableStringPrivate(this, "param_rate_unit", "Mbps");

    protected WriteableStringPrivate m_parallel_mode_panel = new WriteableStringPrivate(this, "parallel_mode_panel", "na");

    protected WriteableStringPrivate m_pass_through_panel = new WriteableStringPrivate(this, "passthrough_desc", "na");

    /**
     * Filled by loadPropertyStrings with the four rate warning texts under keys X1WARN, X4WARN,
     * X4XGMIIWARN and PARALLELWARN; initializeMessages reads all four.
     */
    protected HashMap m_messageMap = new HashMap();
    protected ResourceBundle m_warningResource;

    protected WriteableDiscreteStringRange m_mtceLayersRange;
    protected WriteableStringPrivate m_mtceLayers;


    /**
     * The order matters: loadPropertyStrings must fill m_messageMap before initializeMessages
     * reads it, and the layer, mode and phy privates are built last.
     */
    public MVCModel()
    {
		m_wrapperPortHandler = new WrapperPortHandler();
        loadPropertyStrings();
        initializeMessages();
        System.err.println("MVCModel171 P_IO_MASTER_PENDING_READS_VALUE=" + Integer.toString(8));
        System.err.println("MVCModel224 m_masterPendingReads:" + m_masterPendingReads.getValue());

        // mtce layer
        m_mtceLayersRange =
            new WriteableDiscreteStringRange(this, ComboBoxMaps.ioSelectionOrder);

        // New instances start with maintenance layer "2" (master only), which updateMtceLayers
        // also uses as its default.
        m_mtceLayers =
            new WriteableStringPrivate(this, "maintenance_layer_setting", "2", m_mtceLayersRange);

        // logical layer
        m_ioLayersRange =
            new WriteableDiscreteStringRange(this, ComboBoxMaps.ioSelectionOrder);

        // Logical layer starts at "0", master and slave, matching the default serialize reapplies
        // for a new instance.
        m_ioLayers =
            new WriteableStringPrivate(this, "logical_layer_setting", "0", m_ioLayersRange);

        System.err.println("MVCModel566: m_IO_LOGIC_SETTING_VALUE=" + m_ioLayers.getValue());

        // mode selection
        m_modeSelectRange =
            new WriteableDiscreteStringRange(this, ComboBoxMaps.modeSelectionOrder);

        // phy selection
        m_phySelectRange =
            new WriteableDiscreteStringRange(this, ComboBoxMaps.phySelectionOrder);

        // Phy selection defaults to "xgmii"; serialize later overwrites it from the base model's
        // phy_selection private.
        m_phySelection =
            new WriteableStringPrivate(this, "phy_selection", "xgmii", m_phySelectRange);

        System.err.println("MVCModel580: m_phySelection=" + m_phySelection.getValue());

        m_xgmii =
            new WriteableStringPrivate(this, "p_xgmii", "1");


        // Mode selection whose setter also rescales the rate range, so the rate field always
        // validates against the bounds of the current mode.
        m_modeSelection =
           new WriteableStringPrivate(this, "mode_selection", "SERIAL_1X", m_modeSelectRange)
           {
              // The base setter runs first, so a rejected mode throws before the range is touched.
              // Example: selecting PARALLEL sets the bounds to 100–1200, and during serialize of a
              // new instance also sets the rate to 500.
              public void setValue(String strValue) throws OutOfRangeException
               {
                   super.setValue(strValue);

                   System.err.println("MVCModel538: m_MODE_SELECTION_VALUE = " + strValue);
                   if (strValue.equalsIgnoreCase("SERIAL_1X"))
                   {
                       m_rateRange.setMin(1000);
                       m_rateRange.setMax(4000);
                   }
                   else if (strValue.equalsIgnoreCase("SERIAL_4X"))
                   {
                       m_rateRange.setMin(1000);
                       m_rateRange.setMax(4000);
                   }
                   else
                   {
                       m_rateRange.setMin(100);
                       m_rateRange.setMax(1200);
                    }

					 // Rate defaults are reapplied only while serialize runs for a new instance,
					 // so an edited instance keeps its stored rate.
					 if (isInitializing && !isEditMode())
                   {
                      if (strValue.equalsIgnoreCase("SERIAL_1X"))
                       {
                               m_lvdsAndBaudRate.setValueSilent(2500);
                       }
                       else if (strValue.equalsIgnoreCase("SERIAL_4X"))
                       {
                               m_lvdsAndBaudRate.setValueSilent(2500);
                       }
					  else
                       {
                           m_lvdsAndBaudRate.setValueSilent(500);
                          }

                      // Notifies directly because setValueSilent on the rate does not go through
                      // the notifying setter.
                      MVCModel.this.notifyListener();
                      System.err.println("MVCModel578: m_lvdsAndBaudRate = " + m_lvdsAndBaudRate.getIntegerValue());
                   }

               }
           };

    }

    private void loadPropertyStrings()
    {
        try
        {
            // The map entries are added only if getBundle returns without
            // MissingResourceException. The texts themselves are built from literals, and their
            // bounds match the checks in validateRates.
            m_warningResource =
                ResourceBundle.getBundle("altera/ipbu/rio/resources/warnings");

            String x1GMIIRateWarning = "The baud rate specified is out of the supported range " + Integer.toString(1250) + " to " +
                                    Integer.toString(3125) + " Mbps.";
            m_messageMap.put("X1WARN", x1GMIIRateWarning );

            // The x4 bound of 2500 applies only when the phy is not xgmii; the xgmii 4x case uses
            // 1250 to 3125 like 1x.
            String x4RateWarning = "The baud rate specified is out of the supported range " + Integer.toString(1250) + " to " +
                                    Integer.toString(2500) + " Mbps.";
            m_messageMap.put("X4WARN", x4RateWarning);

            String x4GMIIRateWarning = "The baud rate specified is out of the supported range " + Integer.toString(1250) + " to " +
                                    Integer.toString(3125) + " Mbps.";
            m_messageMap.put("X4XGMIIWARN" , x4GMIIRateWarning);

            String parallelRateWarning = "The data rate specified is out of the supported range " + Integer.toString(300) +
                                    " to " + Integer.toString(1000) + " Mbps.";
            m_messageMap.put("PARALLELWARN" , parallelRateWarning);
        }
        catch(MissingResourceException e)
        {
            System.err.println("Could not load resources....");
        }
        System.err.println("Successfully retrieved resources.....");
    }

    /**
     * Builds the fixed warning items from the map and creates placeholder items for the messages
     * rebuilt later, so the first removeMessage in each validate method has an object to remove.
     */
    private void initializeMessages()
    {
         m_x1Msg =new MessageItem(m_messageMap.get("X1WARN").toString(), "", FlowConstants.WARNING_MESSAGE, "X1WARN");
         m_x4Msg =new MessageItem(m_messageMap.get("X4WARN").toString(), "", FlowConstants.WARNING_MESSAGE, "X4WARN");
         m_x4XGMIIMsg =new MessageItem(m_messageMap.get("X4XGMIIWARN").toString(), "", FlowConstants.WARNING_MESSAGE,
                             "X4XGMIIWARN");
         m_parallelMsg =new MessageItem(m_messageMap.get("PARALLELWARN").toString(), "", FlowConstants.WARNING_MESSAGE,
                             "PARALLELWARN");
         // Placeholder text; validateRates replaces this item with one that carries the computed
         // frequency.
         m_clkFreq = new MessageItem("Internal clock frequency is foo", "", FlowConstants.INFO_MESSAGE, "CLKFREQ");

         m_deviceIncompatible = new MessageItem("", "", FlowConstants.WARNING_MESSAGE, "DEVICE_INCOMPATIBLEWARN");

         m_baudRateMsg = new MessageItem("", "", FlowConstants.WARNING_MESSAGE, "BAUDRATEWARN");

         m_transportMsg = new MessageItem("", "", FlowConstants.INFO_MESSAGE, "TRANSPORTMSG");

   }

    public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception
    {
           // Set before the base serialize so the mode setter, called while values load, can reset
           // the rate for a new instance.
           isInitializing = true;   
          
           System.err.println("NOW serializing...");
          // for batch mode
          is_silent_mode = OBJBASE().getFlowManager().isSilentMode();

          // The base class loads stored values first; the steps below rely on those loaded
          // booleans and privates.
          super.serialize(udi, action, obj);
          System.err.println("MVCModel293: isEditMode=" + Boolean.toString(OBJBASE().getFlowManager().isEditMode()));

          // Runs after loading so, in edit mode, the layer setting is rebuilt from the stored
          // master and slave booleans.
          updateMtceLayers();

            // use quartus netlist to initialize device family
            try
            {
                // The netlist family name is mapped through deviceFamilyMap; an unmapped name
                // falls back to df_stratixGX, and df_stratixIIGXlite is stored as df_stratixIIGX.
                String quartus_device_family =
                    m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
                System.err.println("MVCModel298: got device family: " + quartus_device_family);
                String m_quartus_family_converted;

                if (ParameterConstants.deviceFamilyMap.containsKey(quartus_device_family))
                {
                    m_quartus_family_converted =
                        (String)ParameterConstants.deviceFamilyMap.get(quartus_device_family);
                }
                else
                {
                    m_quartus_family_converted = "df_stratixGX";
                    System.err.println("ERROR - Device family not supported. Should never have gotten here....");
                }
                
                if (m_quartus_family_converted.equalsIgnoreCase("df_stratixIIGXlite"))
                {
                	m_quartus_family_converted = "df_stratixIIGX";
                }
                
                m_family_id.setValueSilent(m_quartus_family_converted);
                System.err.println("m_quartus_family_converted = " + m_quartus_family_converted.toString());
            }
            catch(Exception e)
            {
                // Any exception leaves m_family_id at its earlier value, df_stratixGX unless
                // already changed.
                System.err.println("Exception trying to get device family from quartus....Setting to StratixGX");
            }


            if (m_family_id.getValue().equals("df_stratixGX"))
            {
               String tcvrType = "stratixgx";
           }
			   else if (m_family_id.getValue().equals("df_stratixIIGX"))
	        {
	           String tcvrType = "stratixiigx";

	               // A new stratixIIGX instance starts at 3125, the rate validateRates expects for
	               // that family in serial mode.
	               if (!isEditMode())  
	             {
	                m_lvdsAndBaudRate.setValueSilent(3125);
	             }
	        }
           else
	        {
	           String tcvrType = "xgmii";
	       }
		    
		    	NetlistPrivate prvt = null;
		   
		    	try
		    	{
		    		prvt = m_baseModelPrivates.getPrivate("phy_selection");
		    	}
		    	catch(NullPointerException e)
		    	{
		    		e.printStackTrace();
		    	}
		    	catch(EntryNotFoundException e)
		    	{
		    		e.printStackTrace();
		    	}
		    	
		    	// The phy value loaded into the base model privates under "phy_selection" replaces
		    	// the constructor default.
		    	m_phySelection.setValueSilent(prvt.getValue());		    	
		
			// The logical layer starts at master-and-slave for a new instance. An edited
			// instance keeps the value that was loaded.
			if (!isEditMode())
				m_ioLayers.setValueSilent("0");

			// Cleared before the notification so listener work sees normal operation rather than
			// initialization.
			isInitializing = false;
		
	        notifyListener();

		System.err.println("done serializing");
		// The loaded transceiver values become the baseline onDialogCancel restores.
		ModelUtils.saveCancellationValues(m_altgxb_params);
    }

    /**
     * In edit mode during serialize, the combined setting is rebuilt: master and slave gives "0",
     * master only "2", slave only "1", neither "3". Any other time it is forced to "2".
     */
    private void updateMtceLayers()
    {
        System.err.println("MVCModel656: entering updateMtceLayers");



        if (isEditMode() && isInitializing)
        {
            // need to determine value
            System.err.println("MVCModel658: mtce slave: " + m_maintenanceSlave.getValue() + " mtce master: " + m_maintenanceMaster.getValue());
            if (m_maintenanceMaster.getBooleanValue())
            {
                if (m_maintenanceSlave.getBooleanValue())
                    m_mtceLayers.setValueSilent("0"); // master slave
                else
                    m_mtceLayers.setValueSilent("2"); // master only

             }
            else
            {
                if (m_maintenanceSlave.getBooleanValue())
                {
                    m_mtceLayers.setValueSilent("1"); // slave only
                }
                else
                    m_mtceLayers.setValueSilent("3"); //none
            }
         }
         else
         {
            m_mtceLayers.setValueSilent("2"); // default is master only
         }

          System.err.println("MVCModel671: m_mtceLayers: " + m_mtceLayers.getValue().toString());

    }


    /**
     * Scans the non-private fields declared on the superclass of the runtime class for a private
     * named p_enable_parallel, ignoring case, and returns its value. Returns "0" when none matches
     * or a field cannot be read.
     */
    public String isParallelModeEnabled()
    {
        try
        {

            // look up the p_enable_parallel private among the superclass fields
            Field[] fields = this.getClass().getSuperclass().getDeclaredFields();
            for (int i=0; i < fields.length; i++)
            {
               if (!Modifier.isPrivate(fields[i].getModifiers()))
               {
                   Object obj = fields[i].get(this);
                   if ((obj instanceof WriteablePropertyInterface) &&
                       (obj instanceof NetlistPrivate))
                   {
                       NetlistPrivate wpi = (NetlistPrivate)obj;
                       if (wpi.getName().equalsIgnoreCase("p_enable_parallel"))
                       {
                         return wpi.getValue();
                       }
                   }
               }
            }
        }
        catch(IllegalAccessException e)
        {
            return "0";
        }

        return "0";
    }


    /**
     * After the base class creates its derived privates, the wrapper names are refreshed from the
     * current netlist top; restore also calls this.
     */
    public void createDerivedPrivates() throws Exception
    {
        super.createDerivedPrivates();

        setTopLevelWrapperName();

     }



    /**
     * Example: a netlist top of "my_rio" gives p_iptb_top "my_rio" and alt_top
     * "my_rio_sister_rio".
     */
    public void setTopLevelWrapperName()
    {

     String sz_iptb_top = OBJBASE().getFlowManager().getNetlistTop();

     m_iptb_top.setValueSilent(sz_iptb_top);
     m_alt_top.setValueSilent(sz_iptb_top + "_sister_rio");
    }


    /**
     * Serial mode is accepted on a GX family or, for any family, when the phy is xgmii.
     */
    private boolean isSerialCompatible()
    {
        return (isGxFamily() || isXGMII());
    }

    private boolean isGxFamily()
    {
        String family = m_family_id.getValue();
        return (family.equalsIgnoreCase("df_stratixGX") || family.equalsIgnoreCase("df_stratixIIGX"));
    }


    /**
     * Parallel mode is accepted on df_stratixGX, df_stratixII, df_stratixIIGX and df_stratix,
     * compared without case.
     */
    private boolean isParallelCompatible()
    {
        String family = m_family_id.getValue();
        if (family.equalsIgnoreCase("df_stratixGX") || family.equalsIgnoreCase("df_stratixII") ||
			family.equalsIgnoreCase("df_stratixIIGX") || family.equalsIgnoreCase("df_stratix"))
        {
            return true;
        }

        return false;
    }

     public void onFinish()
    {

        System.err.println("MVCModel619: calling onFinish");

          // p_xgmii stays set only when the phy is xgmii and the mode is not parallel; any other
          // combination writes "0".
          if (!isXgmiiLegal() || !isXGMII())
          {
               m_xgmii.setValueSilent("0");
               System.err.println("MVCModel692: resetting p_xgmii");
          }


          try
          {
              // Re-reads the transport value from the private registered as p_TRANSPORT; a failed
              // lookup prints the trace and keeps the current value.
              m_transport.setValueSilent(getPrivate("p_TRANSPORT").getValue());
          }
          catch(NullPointerException e)
          {
              e.printStackTrace();
          }
          catch(EntryNotFoundException e)
          {
              e.printStackTrace();
          }
          
          // if transport is disabled, clear the dependent parameter values
          // even though the GUI shows them as disabled
          if (!isTransportEnabled())
          {
              // With transport off, the maintenance flags, IO flags and logical-layer privates are
              // zeroed. The named lookups share one try block, so a missing name stops the resets
              // after it.
              m_maintenanceMaster.setValueSilent(false);
              m_ioMaster.setValueSilent("0");
              m_ioSlave.setValueSilent("0");
              try
              {
              	 ((WriteableBooleanPrivate)(Object)getPrivate("p_MAINTENANCE_SLAVE")).setValueSilent(false);
              	 ((WriteableStringPrivate)getPrivate("p_GENERIC_LOGICAL")).setValueSilent("0");
               	((WriteableStringPrivate)getPrivate("p_DRBELL_RX")).setValueSilent("0");
               	((WriteableStringPrivate)getPrivate("p_DRBELL_TX")).setValueSilent("0");
               	((WriteableStringPrivate)getPrivate("p_SOURCE_OPERATION_DATA_MESSAGE")).setValueSilent("0");
               	((WriteableStringPrivate)getPrivate("p_DESTINATION_OPERATION_DATA_MESSAGE")).setValueSilent("0");
               	((WriteableStringPrivate)getPrivate("p_RX_PORT_WRITE")).setValueSilent("0"); 
               	((WriteableStringPrivate)getPrivate("p_TX_PORT_WRITE")).setValueSilent("0");
               }
               catch(NullPointerException e)
          		{
          			e.printStackTrace();
          		}
          		catch(EntryNotFoundException e)
          		{
             		 e.printStackTrace();
          		}
              
          }


          if (!isXgmiiWidthLegal())
          {
          }

		  // Runs after every value write in this method.
		  disableNotifications();
    }

    public boolean canFinish()
    {
        return boolCanFinish;
    }

    /**
     * Puts the eight transceiver parameters back to their saved baseline, then notifies so the
     * view shows the restored values.
     */
    public void onDialogCancel()
	{   
		ModelUtils.restoreParameterState(m_altgxb_params);
        notifyListener();
    }

	/**
	 * Saves the current transceiver values so a later Cancel reverts to what was accepted here.
	 */
	public void onDialogFinish()
    {
   		ModelUtils.saveCancellationValues(m_altgxb_params);
    }

 	/**
 	 * After the base restore, private data also rebuilds derived privates such as the wrapper
 	 * names; a failure there is printed and the notification still runs.
 	 */
 	protected void restore(Object archiveId, NetlistBaseInterface dataType)
 	{
        super.restore(archiveId, dataType);
        
		if (dataType instanceof NetlistBasePrivateInterface) 
        {
			try
		    {
		    	createDerivedPrivates();
		    }
		    catch (Exception e)
		    {
		    	System.err.println("Exception when calling createDerivedPrivates from restore in model");
		    }
		    
		    notifyListener();
        }   
	}
    
    protected boolean isEditMode()
    {
       return OBJBASE().getFlowManager().isEditMode();
    }


    /**
     * The mode tests use case-sensitive equals, while the mode setter compares its argument
     * ignoring case.
     */
    protected boolean is1x()
    {

        if (m_modeSelection.getValue().equals("SERIAL_1X"))
            return true;

        return false;
    }

    protected boolean is4x()
    {
        if (m_modeSelection.getValue().equals("SERIAL_4X"))
            return true;

        return false;
    }

    protected boolean isParallel()
    {
         System.err.println("MVCModel818: mode = " + m_modeSelection.getValue());
        if (m_modeSelection.getValue().equals("PARALLEL"))
            return true;
        return false;
    }

    /**
     * True only when the phy value is exactly "xgmii".
     */
    private boolean isXGMII()
    {
        if (m_phySelection.getValue().equals("xgmii"))
           return true;

        return false;
    }

    protected boolean isXgmiiLegal()
    {
        // xgmii is not valid in parallel mode
        return !isParallel();
    }

    /**
     * xgmii is legal on any family; otherwise the phy must match the family. Example:
     * df_stratixIIGX with phy "stratixgx" is illegal, and with "stratixiigx" it is legal.
     */
    protected boolean isTranceiverLegal()
    {
        //For StratixGX, both StratixIIGX and XGMII are invalid choices
        //For StratixIIGX, both StratixGX and XGMII are invalid choices
        //For XGMII, both StratixGX and StratixIIGX are invalid choices


        String family = m_family_id.getValue();
        String tcvr = m_phySelection.getValue();

        return (family.equalsIgnoreCase("df_stratixGX") && tcvr.equalsIgnoreCase("stratixgx")) ||
               (family.equalsIgnoreCase("df_stratixIIGX") && tcvr.equalsIgnoreCase("stratixiigx")) ||
                tcvr.equalsIgnoreCase("xgmii");
     }

    protected boolean isTransportEnabled()
    {
        System.err.println("MVCModel696: m_transport = " + m_transport.getValue().toString());
        return (!m_transport.getValue().equals("0")  ? true : false);
    }


    /**
     * Derives the internal clock in MHz from the rate, mode, phy and data path width. Examples:
     * parallel 500 at width 32 gives 125, at 64 gives 62.5; xgmii 4x 3125 gives 156.25; non-xgmii
     * 1x 2500 at width 32 gives 62.5.
     */
    protected float calculateInternalFreq()
    {
        int m_rate_int = m_lvdsAndBaudRate.getIntegerValue();
        float m_rate = m_rate_int;
		int adat = Integer.parseInt(m_adat.getValue());

        System.err.println("MVCModel866: m_rate = " + Float.toString(m_rate));
        float clkFreq;

        if (isParallel())
        {
            System.err.println("MVCModel867: calculating clkFreq for parallel");

			 // m_rate is a float, so these divisions keep fractions, e.g. 500/8 = 62.5.
			 if (adat == 64)
					clkFreq = m_rate/8;
			 else
					clkFreq = m_rate/4;

            System.err.println("MVCModel875:  clkFreq = " + Float.toString(clkFreq));
        }
        else
        {
            System.err.println("MVCModel877: calculating clkFreq for serial");
            if (isXGMII())
            {
                System.err.println("MVCModel892: calculating clkFreq for XGMII");
                if (is4x())
                {
                    // xgmii ignores the data path width: 4x divides by 20 and 1x by 40, so 3125
                    // gives 156.25 or 78.125.
                    clkFreq = m_rate/20f;
                }
                else
                {
                    clkFreq = m_rate/40f;
                }
            }
            else
            {  
				// The inner if has its own else, so the outer else pairs with the width test:
				// width 64 divides by 20 (4x) or 80 (1x), any other width by 10 (4x) or 40 (1x).
				// Example: 4x at 2500 and width 32 gives 250.
				if (adat == 64)
					 if (is4x())
					    clkFreq = m_rate/20f;
					 else
						clkFreq = m_rate/80f;
				 else
					if (is4x())
					    clkFreq = m_rate/10f;
					 else
						clkFreq = m_rate/40f;
					}

        }

        System.err.println("MVCModel897:  clkFreq = " + Float.toString(clkFreq));
        return clkFreq;
    }


    /**
     * Posts one warning when the current mode is not supported by the family, naming the family
     * through deviceNameMap; the old warning is removed first, so none remains once the mode fits.
     */
    private void validateDeviceFamily()
    {
        getMessageManager().removeMessage(m_deviceIncompatible);
        String fam = m_family_id.getValue();
        if (!isParallel() && !isSerialCompatible())
        {
                String msg = "Serial mode is not supported in the " +
                            ParameterConstants.deviceNameMap.get(fam) + " device family";
                m_deviceIncompatible = new MessageItem(msg, "", FlowConstants.WARNING_MESSAGE, "DEVICE_INCOMPATIBLEWARN");
                getMessageManager().addMessage(m_deviceIncompatible);
        }
        else if (isParallel() && !isParallelCompatible())
        {
            String msg = "Parallel mode is not supported in the " +
                            ParameterConstants.deviceNameMap.get(fam) + " device family";
            m_deviceIncompatible = new MessageItem(msg, "", FlowConstants.WARNING_MESSAGE, "DEVICE_INCOMPATIBLEWARN");
                getMessageManager().addMessage(m_deviceIncompatible);
        }
    }

    /**
     * Removes every message this method may post, widens the data path if needed, posts the clock
     * frequency, then applies one range check. The family branches run first, so a stratixIIGX
     * serial link gets only the 3125 check and no generic range check.
     */
    protected void validateRates()
    {

        int m_rate = m_lvdsAndBaudRate.getIntegerValue();
        System.err.println("MVCModel876: m_rate=" + Integer.toString(m_rate));

        getMessageManager().removeMessage(m_x1Msg);
        getMessageManager().removeMessage(m_x4XGMIIMsg);
        getMessageManager().removeMessage(m_x4Msg);
        getMessageManager().removeMessage(m_parallelMsg);
        getMessageManager().removeMessage(m_clkFreq);
        getMessageManager().removeMessage(m_baudRateMsg);
        getMessageManager().removeMessage(m_invalidBaudWidth);


        // The width is fixed before the frequency is computed, so the posted clock reflects the
        // 64-bit path. Example: SERIAL_4X at 2500 with width 32 becomes width 64.
        if (!isBaudWidthLegal())
        {
            System.err.println("MVCModel897: changing Atlantic width");
            String msg = "Internal data path width has been set to 64 bits for compatibility with " +
                         "serial 4x mode above " + Integer.toString(1250) + " Mbaud";
            m_invalidBaudWidth = new MessageItem(msg, "", FlowConstants.INFO_MESSAGE, "InvalidBaudWidthMsgid");
            getMessageManager().addMessage(m_invalidBaudWidth);
            m_adat.setValueSilent("64");
        }


        m_clkFreq = new MessageItem("Internal clock frequency is " + Float.toString(calculateInternalFreq()) + " MHz", "",
                        FlowConstants.INFO_MESSAGE, "CLKFREQ");

        getMessageManager().addMessage(m_clkFreq);

        // Stratix II GX and Arria GX serial links are qualified only at 3125 Mbaud
        if (m_family_id.getValue().equalsIgnoreCase("df_stratixIIGX"))
        {
			// The 3125 warning is skipped for parallel mode and for an xgmii phy, which use other
			// checks or none.
			if (!isParallel() && (m_rate != 3125) && !isXGMII())
            {
        		m_baudRateMsg = new MessageItem("Stratix II GX is qualified only at 3125 Mbaud", "", FlowConstants.WARNING_MESSAGE,
                   				 "BAUDRATEWARN");
              			getMessageManager().addMessage(m_baudRateMsg);
			}
		}
        else if (m_family_id.getValue().equalsIgnoreCase("df_stratixIIGXlite"))
        {
			if (!isParallel() && (m_rate != 3125) && !isXGMII())
            {
        		 m_baudRateMsg = new MessageItem("Arria GX is qualified only at 3125 Mbaud", "", FlowConstants.WARNING_MESSAGE,
                   		"BAUDRATEWARN");
              		getMessageManager().addMessage(m_baudRateMsg);
			}
        }
        else if (is1x())
        {
            // range check 1x
            if (m_rate < 1250 || m_rate > 3125)
            {
                // The 1x range is 1250 to 3125 whatever the phy; x4 narrows the upper bound to
                // 2500 unless the phy is xgmii.
                getMessageManager().addMessage(m_x1Msg);
            }
        }
        else if(is4x())
        {
            if (isXGMII())
            {
                System.err.println("XGMII is true...");
                if (m_rate < 1250 || m_rate > 3125)
                {
                    getMessageManager().addMessage(m_x4XGMIIMsg);
                }
            }
            else
            {
                if (m_rate < 1250 || m_rate > 2500)
                {
                    getMessageManager().addMessage(m_x4Msg);
                }
            }
        }
        else if (isParallel())
        {
            // parallel
            System.err.println("MVCModel929: Checking parallel rates: " + Integer.toString(300) + "<" + Integer.toString(m_rate) + "<" + Integer.toString(1000));
            // Parallel limits are 300 to 1000, tighter than the 100–1200 bounds the mode setter
            // allows for input.
            if (m_rate < 300 || m_rate > 1000)
            {
                getMessageManager().addMessage(m_parallelMsg);
            }
        }
    }


    /**
     * Parses the width string; true only for exactly 64.
     */
    private boolean is64bitAtlantic()
    {
        int adat = Integer.parseInt(m_adat.getValue());
        return (adat == 64 ? true : false);
    }


    protected void validateThresholds()
    {

        // part 1: check priority 0 range
        String m_rxBuffVal = m_rxBufferSize.getValue();
        // The receive buffer size maps to an address width w, and priority 0 must stay below 2^w −
        // 4. Example: w = 5 gives a limit of 28, so the defaults 20, 15, 10 pass.
        double m_rxBuffAddrWidth = Double.parseDouble(RIORangeConstants.m_rxBufWidthMap.get(m_rxBuffVal).toString());
        int priority0_upper_limit = (int)Math.pow(2.0, m_rxBuffAddrWidth) - 4;

        int priority0 = m_priority0.getIntegerValue();

        int priority1 = m_priority1.getIntegerValue();

        int priority2 = m_priority2.getIntegerValue();

        int priority1Plus4 = priority1 + 4;
        int priority2Plus4 = priority2 + 4;

        // Starts from true so a finish blocked by an earlier failure is allowed again once all
        // checks pass.
        boolCanFinish = true;
        getMessageManager().removeMessage("Priority0MsgID");
        getMessageManager().removeMessage("Priority1MsgID");
        getMessageManager().removeMessage("Priority2MsgID");

        // Priority 0 must lie strictly between priority 1 plus 4 and the buffer limit; e.g.
        // priority 1 of 15 needs priority 0 of at least 20.
        if (priority0 >= priority0_upper_limit || priority0 <= priority1Plus4)
        {
            String msg = "Priority 0 must be less than " + priority0_upper_limit + " and greater than " +
                         priority1Plus4 + " (Priority 1 plus 4)";
            MessageItem m_priority0Msg = new MessageItem(msg, "", FlowConstants.ERROR_MESSAGE, "Priority0MsgID");
            getMessageManager().addMessage(m_priority0Msg);
            boolCanFinish = false;
        }

        // Priority 1 must exceed priority 2 by more than 4, e.g. priority 2 of 10 requires at
        // least 15.
        if (priority1 <= priority2Plus4)
        {
            String msg = "Priority 1 must be greater than " + priority2Plus4 + " ";
            MessageItem m_priority1Msg = new MessageItem(msg, "", FlowConstants.ERROR_MESSAGE, "Priority1MsgID");
            getMessageManager().addMessage(m_priority1Msg);
            boolCanFinish = false;
        }

        // Priority 2 has a fixed floor: 9 or below is rejected as an error and blocks finishing.
        if (priority2 <= 9)
        {
            String msg = "Priority 2 must be greater than 9.";
            MessageItem m_priority2Msg = new MessageItem(msg, "", FlowConstants.ERROR_MESSAGE, "Priority2MsgID");
            getMessageManager().addMessage(m_priority2Msg);
            boolCanFinish = false;
        }
    }


    /**
     * False only for an xgmii phy in 4x mode with a data path narrower than 64 bits.
     */
    protected boolean isXgmiiWidthLegal()
    {
        return ((!isXGMII()) || (!is4x())  || (is64bitAtlantic()));
    }


    /**
     * False only above 1250 in 4x mode with a narrower path; for example 1250 itself passes at
     * width 32, 1251 does not.
     */
    protected boolean isBaudWidthLegal()
    {

        int m_rate_int = m_lvdsAndBaudRate.getIntegerValue();
        return ((m_rate_int <= 1250) || (!is4x()) || (is64bitAtlantic()));
    }

    /**
     * Posts a warning for a phy that does not fit the family, and forces a 64-bit path with an
     * info message for xgmii 4x; both old messages are removed first.
     */
    protected void validateTransceiver()
    {

        getMessageManager().removeMessage(m_invalidTcvr);
        getMessageManager().removeMessage(m_invalidWidth);

        if (!isTranceiverLegal())
        {
            String fam = m_family_id.getValue();
            String msg = "Transceiver selection \"" + ComboBoxMaps.phySelectionMap.get(m_phySelection.getValue()) +
                         "\" is incompatible with the " + ParameterConstants.deviceNameMap.get(fam) + " device family ";
            m_invalidTcvr = new MessageItem(msg, "", FlowConstants.WARNING_MESSAGE, "InvalidTcvrMsgid");
            getMessageManager().addMessage(m_invalidTcvr);
        }

        if (!isXgmiiWidthLegal())
        {
            String msg = "Internal data path width has been set to 64 bits for compatibility with " +
                         "external transceiver in serial 4x mode";
            m_invalidWidth = new MessageItem(msg, "", FlowConstants.INFO_MESSAGE, "InvalidWidthMsgid");
            getMessageManager().addMessage(m_invalidWidth);
            m_adat.setValueSilent("64");
        }
    }


    /**
     * Writes the same defaults the thresholds start with, which pass validateThresholds when the
     * buffer limit is above 20.
     */
    protected void autoCfgThresholds()
    {
        m_priority0.setValueSilent(20);
        m_priority1.setValueSilent(15);
        m_priority2.setValueSilent(10);
   }

	public void addPort(String sz_portName, int sz_dir, int type, String sz_portNameA)
	{
		m_wrapperPortHandler.addPort(sz_portName, sz_dir, type, sz_portNameA);
	}

	public void addPort(String sz_portName, int sz_dir, int hiWidth, int lowWidth, String sz_portNameA)
	{
		m_wrapperPortHandler.addPort(sz_portName, sz_dir, hiWidth, lowWidth, sz_portNameA);
	}

    public void addWireConnect(String sz_portName, String value)
	{
		m_wrapperPortHandler.addWireConnect(sz_portName, value);
	}

	public void addBusConnect(String sz_portName, int hiWidth, int lowWidth, String value)
	{
		m_wrapperPortHandler.addBusConnect(sz_portName, hiWidth, lowWidth, value);
	}

	public NetlistPort [] getPorts()
	{
		System.err.println("_-__-_CALLING GET PORTS");
		return m_wrapperPortHandler.getPorts(); 
	}
	
	/**
	 * Hex register parameter stored as "0x" followed by exactly bitWidth/4 digits, with low and
	 * high bounds kept at the same length so areEqual can compare them digit by digit.
	 */
	protected class WriteableHexPrivate extends WriteableStringPrivate
	{
		/**
		 * Full 64-bit defaults; setBitWidth trims them. Example: width 16 turns the high bound
		 * "0xFFFFFFFFFFFFFFFF" into "0xFFFF" by keeping its last four digits.
		 */
		int mBitWidth = 64;
		String mLegalLow = "0x0000000000000000";
		String mLegalHigh = "0xFFFFFFFFFFFFFFFF";
		String strGUILabel;
		
		protected WriteableHexPrivate()
		{
			super(MVCModel.this); 
		}
		
		protected WriteableHexPrivate(String pName, String pValue)
		{
			super(MVCModel.this, pName, pValue);
			System.err.println("MVCModel1017: pValue" +  pValue);
		}
		
		/**
		 * Copies only the base value; width and bounds keep the 64-bit defaults, unlike the hex
		 * copy constructor below.
		 */
		protected WriteableHexPrivate(WriteableStringPrivate sPrivate)  
  			throws IllegalArgumentException, OutOfRangeException
  		{
  			super(MVCModel.this, sPrivate);
  		}
  		
  		protected WriteableHexPrivate(WriteableHexPrivate sPrivate)
  		{
  			super(MVCModel.this, sPrivate);
  			
  			mBitWidth = sPrivate.getBitWidth();
  			mLegalLow = sPrivate.getLow();
  			mLegalHigh = sPrivate.getHigh();
  			
  		}
		
		protected WriteableHexPrivate(String pName)
		{
			super(MVCModel.this, pName);
		}
		
		/**
		 * Main constructor for the register fields. An invalid width throws inside setBitWidth and
		 * is swallowed, leaving the 64-bit defaults in place.
		 */
		protected WriteableHexPrivate
  			(String pName, String pValue, int pWidth, String strGUILabel)
		{
			 super(MVCModel.this, pName, pValue);
			 System.err.println("MVCModel1058: pValue" +  pValue);
			 this.strGUILabel = strGUILabel;  
			
   			try {			
            	setBitWidth(pWidth);
            }
            catch(Exception e)
            {
               	
            }
		}
		
		/**
		 * Normalizes the input to fixed width, rejects it outside the bounds, then stores it and
		 * notifies. Example: width 16 and input "1f" become "0x001f". A rejected value throws
		 * before storing, so the previous value stays.
		 */
		public void setValue(String pValue) throws IllegalArgumentException, OutOfRangeException
  		{
      		System.err.println("MVCModel1076 value: " +  pValue);
          	
				String newValue = createHexString(pValue);
			
			
            // A result below zero means the new value is smaller than the low bound; above zero in
            // the next test means it exceeds the high bound.
            if (areEqual(mLegalLow, newValue) < 0)
              throw new OutOfRangeException("Value specified for " + strGUILabel + " is out of legal range ( " +
                                         mLegalLow + " to " + mLegalHigh + ").  Reverting back to previous value." );

           if (areEqual(mLegalHigh,newValue) > 0)
              throw new OutOfRangeException("Value specified for " + strGUILabel + " is out of legal range ( " +
                                         mLegalLow + " to " + mLegalHigh + ").  Reverting back to previous value." );
			
            setValueSilent(newValue);
            MVCModel.this.notifyListener();
  		} 
  		
  		public String getLow()
  		{  
  			return mLegalLow; 
  		}

  		public String getHigh()
  		{
  			return mLegalHigh; 
  		}
  		
  		public int getBitWidth()
  		{  
  			return mBitWidth; 
  		}
  		
  		/**
  		 * Returns the digits without a leading "0x" or "x" prefix.
  		 */
  		public String getTrimedValue()
  		{
  			if (getValue().startsWith("0x"))
  				return getValue().substring(2);
  			  		
  			if (getValue().startsWith("x"))
  				return getValue().substring(1);
  				
  			return getValue();
  		}		
  		
  		/**
  		 * A new low bound is accepted only if it does not exceed the current value; otherwise it
  		 * throws and the old bound stays.
  		 */
  		protected void setLow(String pLow) throws IllegalArgumentException, OutOfRangeException
  		{
  			String newLow = createHexString(pLow);
  			
   			if (areEqual(newLow, getValue()) >= 0)
  				mLegalLow = newLow;
  			else 
  			{
  				throw new OutOfRangeException("Attempted to set low limit greater than current value");
  			}
  		}
  		
  		/**
  		 * A new high bound is accepted only if it is not below the current value.
  		 */
  		protected void setHigh(String pHigh) throws IllegalArgumentException, OutOfRangeException
  		{ 
  			String newHigh = createHexString(pHigh);
  			
  			if (areEqual(getValue(), newHigh) >= 0)
  				mLegalHigh = newHigh;
  		    else
  		    {
  		    	throw new OutOfRangeException("Attempted to set high limit less than current value");
  		    }
  		}
  		
  		/**
  		 * After the width changes, the bounds and the current value are re-padded or trimmed to
  		 * the new digit count, so all three keep equal length.
  		 */
  		protected void setBitWidth(int pWidth) throws OutOfRangeException
  		{          
  			if ((pWidth >= 1) && (pWidth <= 64))
  			{
  				mBitWidth = pWidth;
  			  	
  				//pad both the high and low values
  				mLegalLow = zeroExtend(mLegalLow);
  				mLegalHigh = zeroExtend(mLegalHigh);	
  				setValueSilent(zeroExtend(getValue()));
  				
  			}
  			else
  			{
  				throw new OutOfRangeException("Attempted to bitWidth out of the range 1 <= bitWidth <= 64");
  			}
  		}
  		
  		/**
  		 * Zero-extends the argument when its length differs from the stored value and returns
  		 * areEqual's result: 0 for equal, 1 if the argument is larger, -1 if smaller.
  		 */
  		public int isValueEqual(String pHexString)
    	{
    		
    		if (pHexString.length() != getValue().length())
   		 		pHexString = zeroExtend(pHexString);
    		else
    			new String(pHexString);
    	  
         
      		return areEqual(getValue(), pHexString);
    	} 
    	
    	public int isValueEqual(WriteableHexPrivate pHexObj)
    	{
      		return areEqual(getValue(), pHexObj.getValue());
    	} 
    	
    	/**
    	 * Resizes a prefixed hex string to bitWidth/4 digits, assuming its first two characters
    	 * are the prefix. Shorter input gains leading zeros and longer input loses its leading
    	 * digits; example width 16: "0x1f" gives "0x001f", "0x12345" gives "0x2345".
    	 */
    	private String zeroExtend(String pValue)
    	{
    	 	int lengthLimit = (mBitWidth/4) + 2;
    		StringBuffer newValue = new StringBuffer(lengthLimit);
    		newValue.append("0x");
    		
    		int passedLength = pValue.length(); 
    		int extendCount = 0;
    		int copyIndex = 2;
    		
    		// add extra 0's
    		if (lengthLimit > passedLength)
    		{
    	  		// extendCount marks where copying starts: positions 2 up to extendCount−1 get
    	  		// zeros. For width 16 and "0x1f", 6 − 4 + 2 = 4, so two zeros then "1f".
    	  		extendCount = (lengthLimit - passedLength) + 2;
    	  		// copy the value
    	  		for (int i = 2; i < lengthLimit; i++)
    	  		{
    	    			if (i < extendCount)
    	     				newValue.append('0');
    	    			else
    	    			{
    	     				newValue.append(pValue.charAt(copyIndex));
    	     				copyIndex++; 
    	    			}
    	  		}
    		}
       
    		// just copy lengths are equal
    		if (lengthLimit == passedLength)
    		{
    	  		for (int i = 2; i < passedLength; i++)
    	    			newValue.append(pValue.charAt(i));
    	   	}
      	
    	 	//triming the value
    		if (lengthLimit < passedLength)
    		{
    	  		// Starting at passedLength − lengthLimit + 2 keeps the least significant digits;
    	  		// for "0x12345" at width 16 that is index 3, giving "2345".
    	  		for (int i = passedLength - lengthLimit + 2; i < passedLength; i++)
    	    			newValue.append(pValue.charAt(i));
    	  	}
    	
    	  	return newValue.toString();
       }
    		
    		
       	//returns 0 if equal, 1 if pValue2 > pValue1 or -1 if pValue2 < pValue1
    	private int areEqual(String pValue1, String pValue2) throws IllegalArgumentException
    	{
    		// Compares two equal-length prefixed hex strings from the most significant digit,
    		// ignoring case. Returns 0 when equal, 1 when the second is larger, and -1 when it is
    		// smaller; different lengths or a missing prefix throw IllegalArgumentException.
    		int returnValue = 0;
   			
    		// values of different lengths are illegal
    		if (pValue1.length() != pValue2.length())
   		  	throw new IllegalArgumentException("Hex values of different lengths detected in areEqual");
    		
    		// both values must start with 0x
    		if((pValue1.charAt(0) != '0') || (pValue2.charAt(0) != '0') || 
    	    		(pValue1.charAt(1) != 'x') || (pValue2.charAt(1) != 'x'))
    	    { 
    	    	throw new IllegalArgumentException("Hex values not starting with 0x detected in areEqual");
    	    }
    	  	
    	    //start at the most significant chars - loop until the answer is found
    	    String testString1 = pValue1.toLowerCase();
    	    String testString2 = pValue2.toLowerCase();
    	    boolean foundAnswer = false;
    	    
    	    // The loop stops at the first differing digit, since that digit alone decides the
    	    // order for equal-length strings.
    	    for(int i = 2; (i < pValue1.length()) && (!foundAnswer); i++)
    	    {
    	    	if (testString1.charAt(i) != testString2.charAt(i))
    	    	{
    	    		int test1 = hex2Int(testString1.charAt(i));
    	    		int test2 = hex2Int(testString2.charAt(i));
    	    		foundAnswer = true;
    	    	
    	    		if (test2 > test1)
    	    			returnValue = 1;
    	    		else
    	    			returnValue = -1;
    	         }
    	    }
    	    
    	    return returnValue;
       }
 
    	//create string of proper length for comparison and checks for valid characters
    		private String createHexString(String pValue) throws IllegalArgumentException, OutOfRangeException
   		{
			// bitWidth is in bits - so divide by 4 for number of characters
    	    	int lengthLimit = (mBitWidth/4);
   			// The prefix is stripped only when the input is longer than two characters, so "0x"
   			// alone keeps its "x" and fails the character check. More than bitWidth/4 digits
   			// throws OutOfRangeException; example width 8, "0x1ff" has three digits and is
   			// rejected.
   			int length = pValue.length();
    			int startingIndex = 0;
   			String legalHexCharacters = "0123456789abcdefABCDEF";
    			        		
    			//check to see if the first two characters are 0x or 0X
    			if (pValue.length() > 2)
    			{ 
    				if(pValue.charAt(0) == '0')	
    			 	{
    			   	   if (pValue.charAt(1) == 'x' || pValue.charAt(1) == 'X')
    			     		   startingIndex = 2;
    				}
    			}
    
				//check for only valid characters
    			for(int i = startingIndex; i < pValue.length(); i++)
    			{
    			  	if(!(legalHexCharacters.indexOf(pValue.charAt(i)) >= 0))
    			  	{ 
    			   		throw new IllegalArgumentException("\"" + pValue + "\" is not a valid value for " + strGUILabel
    								 + ".  It will be set to existing value of " + getValue() + "." );
    			  	}
    			 }
   
    			// length test
    			 if ((length - startingIndex) > lengthLimit)
    			   	throw new OutOfRangeException("Hex String too large a value");
    					
    		     		
    			// zero extend it if the length is ok and we have valid characters
    		 			return zeroExtend("0x" + pValue.substring(startingIndex)); 
    		} 
 
       /**
        * Maps 0–9 and a–f in either case to 0–15; any other character yields -1.
        */
       private int hex2Int(char pHexChar)
       {
         	int returnValue = -1;
        
         	if (pHexChar == '0')
         		returnValue = 0;
        
         	if (pHexChar == '1')
         		returnValue = 1;
         	
         	if (pHexChar == '2')
         		returnValue = 2;
         	
         	if (pHexChar == '3')
         		returnValue = 3;
         	
         	if (pHexChar == '4')
         		returnValue = 4;
         	
         	if (pHexChar == '5')
         		returnValue = 5;
         	
         	if (pHexChar == '6')
         		returnValue = 6;
         	
         	if (pHexChar == '7')
         		returnValue = 7;
         	
         	if (pHexChar == '8')
         		returnValue = 8;
         	
         	if (pHexChar == '9')
         		returnValue = 9;
         	
         	if (pHexChar == 'a' || pHexChar == 'A')
         		returnValue = 10;
         
         	if (pHexChar == 'b' || pHexChar == 'B')
         	  	returnValue = 11;
         	 
         	if (pHexChar == 'c' || pHexChar == 'C')
         	  	returnValue = 12; 
         	 
         	if (pHexChar == 'd' || pHexChar == 'D')
         	  	returnValue = 13;
         	 
         	if (pHexChar == 'e' || pHexChar == 'E')
         	  	returnValue = 14;
         	 
         	if (pHexChar == 'f' || pHexChar == 'F')
         	  	returnValue = 15;
               
         	return returnValue;
       }
  	}
}
