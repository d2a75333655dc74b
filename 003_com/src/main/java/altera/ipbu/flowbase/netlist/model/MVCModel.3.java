package altera.ipbu.flowbase.netlist.model;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserDataInterface;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.pci_express.MVCConstants;

import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.moduleext.ISetDeviceFamily;
import com.torrazo.megacore.pcie.ui.PCIuiConstants;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;
import java.lang.reflect.Type;
import java.util.Collection;

/**
 * Model for the PCI Express netlist; holds the PHY choice and the flag telling whether the core
 * sits under SOPC Builder.
 */
public class MVCModel extends ModelBaseClass {
	/**
	 * Only values in MVCConstants.PHY_OPTIONS are accepted; "Stratix GX" is the default.
	 */
	WriteableStringPrivate m_param_phy = new WriteableStringPrivate(this, "p_pcie_phy", "Stratix GX", new WriteableDiscreteStringRange(this, MVCConstants.PHY_OPTIONS));
 
  String m_device_family;

  WriteableStringPrivate m_param_under_sopc = new WriteableStringPrivate(this, "p_pcie_underSOPCBuilder", "false");   
  
  private IModule m_module; 
  Collection<IParameterDescriptor> parameterDescriptors;

  @Override
  public void serialize(UserDataInterface udi, byte action, SharedObjectsInterface obj) throws Exception {
	  super.serialize(udi,action,obj);
	  // Outside edit mode the PHY follows the device family; in edit mode only the family is read
	  // and the PHY keeps its current value.
	  if (!OBJBASE().getFlowManager().isEditMode()) {
		  try {
			  m_device_family = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
			  // Three families map to a PHY of the same name; any other family, or any failure
			  // while reading the private, gives "Custom".
			  if (m_device_family.equals("Stratix GX")){
				  m_param_phy.setValue ("Stratix GX");
			  }else if (m_device_family.equals("Stratix II GX")) {
				  m_param_phy.setValue ("Stratix II GX");
			  }else if (m_device_family.equals("Arria GX")) {
				  m_param_phy.setValue ("Arria GX");
			  }else{
				  m_param_phy.setValue ("Custom");
			  }
			  onNotifyListener();
		  }catch ( Exception e) {
			  m_param_phy.setValue ("Custom");
			  onNotifyListener();
		  }
	  }else {
		  try {
			  m_device_family = m_netlist.getPrivateSection().getPrivate("devicefamily").getValue();
			  onNotifyListener();
		  }catch ( Exception e) {
			  // Listeners are told even when the read fails, and m_device_family then keeps its
			  // earlier value.
			  onNotifyListener();
		  }
	  }
  
	return;
  }
  
  protected void setModuleName(String name) {
  }

  /**
   * Copies each non-derived parameter's private value into m_module, converting it by the
   * parameter's declared type; types not listed below are skipped.
   */
  private void deserializePrivates() {
    for (IParameterDescriptor pd : parameterDescriptors) {
      if (pd.isDerived()) {
        continue;
      }
      String parameterName = pd.getName();
      try {
        Type clsType = pd.getType();

        if (parameterName.equalsIgnoreCase("p_pcie_class_code")){
        	String str = null;
        	if (str==null){
                str = "";
              }
        }

        NetlistPrivate netlistPrivate;
        netlistPrivate = m_baseModelPrivates.getPrivate(parameterName);

        String value = netlistPrivate.getValue();
        if (clsType == Integer.TYPE) {
          // A non-numeric value throws NumberFormatException, which the handler below absorbs.
          m_module.setValue(parameterName, new Integer(value));
        } else if (clsType == Long.TYPE) {
          m_module.setValue(parameterName, new Long(value));
        } else if (clsType == String.class) {
          m_module.setValueString(parameterName, value);
        } else if (clsType == Boolean.TYPE) {
          // "1" and "0" map to true and false; any other text gives true only for "true" in any
          // case, so "yes" becomes false.
          if (("1".equals(value)) || ("0".equals(value))) {
            if ("1".equals(value)) {
              m_module.setValue(parameterName, Boolean.valueOf(true));
            } else {
              m_module.setValue(parameterName, Boolean.valueOf(false));
            }
          } else {
            m_module.setValue(parameterName, new Boolean(value));
          }
        } else if (pd.getType().isEnum()) {
          // The value must match an enum constant name exactly, or the parameter is left unset.
          m_module.setValue(parameterName, Enum.valueOf(pd.getType(), value));
        } else if (clsType == IDeviceFamily.class) {
          ((ISetDeviceFamily)m_module).setDeviceFamily(getIDeviceFamily(value));
        }
      } catch (Exception e) {
        // Reached by any failure for this parameter, conversion errors included; the loop goes on
        // with the next one.
        System.out.println(parameterName + " not found in Privates");
      }

    }
    
    try{
        // Runs only when the SOPC flag reads "true", case ignored.
        if (m_param_under_sopc.getValue().equalsIgnoreCase("true")){
          
          // Copy the actual BAR sizes into the BAR size parameters and privates; "Auto" is shown as "N/A".
          String bar_0_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR0Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR0Size",int.class));
          // The module value is set before the private, so an exception partway leaves earlier
          // BARs updated and later ones unchanged.
          m_module.setValue("p_pcie_bar_size_bar_0",bar_0_size);
          
          String bar_1_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR1Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR1Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_1",bar_1_size);
          
          String bar_2_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR2Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR2Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_2",bar_2_size);
          
          String bar_3_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR3Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR3Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_3",bar_3_size);
          
          String bar_4_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR4Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR4Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_4",bar_4_size);
          
          String bar_5_size = (PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR5Size",int.class)).equalsIgnoreCase("Auto"))? "N/A" : PCIuiConstants.mapAddressPageSizeDisplayString.get(m_module.getValue("actualBAR5Size",int.class));
          m_module.setValue("p_pcie_bar_size_bar_5",bar_5_size);

          
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_0")).setValue(bar_0_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_1")).setValue(bar_1_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_2")).setValue(bar_2_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_3")).setValue(bar_3_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_4")).setValue(bar_4_size);
          ((WriteableStringPrivate)getPrivate("p_pcie_bar_size_bar_5")).setValue(bar_5_size);
        }
    } catch (NullPointerException e) {
    } catch (OutOfRangeException orE) {
    } catch (EntryNotFoundException enfE) {
    }
  }

  // Translates a device family name to its corresponding
  // IDeviceFamily object, or null if none matches.
  private IDeviceFamily getIDeviceFamily(String thisDeviceFamily) {
    // The first family whose display name matches, case ignored, wins.
    for (IDeviceFamily devFamily : DeviceFamily.getDeviceFamilies()) {
      // The device family name string passed in is the display
      // name so we compare against the display name of the
      // device family object.
      if (thisDeviceFamily.equalsIgnoreCase(devFamily.getDisplayName())) {
        return devFamily;
      }
    }
    return null;
  }
}
