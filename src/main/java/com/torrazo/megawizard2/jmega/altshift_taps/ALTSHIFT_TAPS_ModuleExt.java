package com.torrazo.megawizard2.jmega.altshift_taps;

import static com.torrazo.megawizard2.jmega.altshift_taps.ALTSHIFT_TAPS_Constants.*;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Keeps the internal dialog properties and the component parameters in step. It seeds defaults at
 * creation, loads saved parameters, then validates, rebuilds LPM_HINT and sizes the ports.
 */
public class ALTSHIFT_TAPS_ModuleExt<T extends ALTSHIFT_TAPS_MegawizardModel> implements
    JRIProxyModuleExtension<T> {

  public ALTSHIFT_TAPS_ModuleExt() {

  }

  // This method is called when the module is just created
  public boolean onModuleInitialized(T obj) {
    
    // Width - properties
    obj.setIntProperty(WIDTH_INTERNAL, 8);
    // The defaults of 8 width, 32 taps and 8 tap distance are all entries of their lists, so the
    // combos start without an added value.
    obj.getIntProperty(WIDTH_INTERNAL).setAltValue(WIDTH_ALT_VALUES);

    // Number of taps - properties
    obj.setIntProperty(NUMBER_OF_TAPS_INTERNAL, 32);
    obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL).setAltValue(NUMBER_OF_TAPS_ALT_VALUES);

    // Tap Distance - properties
    obj.setIntProperty(TAP_DISTANCE_INTERNAL, 8);
    obj.getIntProperty(TAP_DISTANCE_INTERNAL).setAltValue(TAP_DISTANCE_ALT_VALUES);

    // Constructs Auto_Block - buttons
    obj.setBoolProperty(AUTO_BLOCK_INTERNAL, true);
    obj.setBoolProperty(MLAB_BLOCK_INTERNAL);
    obj.setBoolProperty(M9K_BLOCK_INTERNAL);
    obj.setBoolProperty(M20K_BLOCK_INTERNAL);
    obj.setBoolProperty(M144K_BLOCK_INTERNAL);
    
    //Local lpm value, the user set value is kept separately. The user value is overwritten using this value when the wizard finishes.
    obj.setStringProperty("myLocalLPM_HINT");
    
    
    /*ACF_DISABLE_MLAB_RAM_USE is not used*/
    obj.getACF_DISABLE_MLAB_RAM_USE().setActive(false);
    
    return true;
  }

  public boolean onModuleDataRetrieved(T obj) {
    boolean isAutoType = false;
    boolean isMLABType = false;
    boolean isM9KType = false;
    boolean isM20KType = false;
    boolean isM144KType = false;

    // get parameters and store them locally
    String lpmTypeString = new String("");
    int width = obj.getWIDTH().get();
    int numberOfTaps = obj.getNUMBER_OF_TAPS().get();
    int tapDistance = obj.getTAP_DISTANCE().get();

    // Zero or negative saved values are ignored, leaving the internal value in place.
    if (width > 0) {
      obj.getIntProperty(WIDTH_INTERNAL).set(width);
    }

    if (numberOfTaps > 0) {
      obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL).set(numberOfTaps);
    }

    if (tapDistance > 0) {
      obj.getIntProperty(TAP_DISTANCE_INTERNAL).set(tapDistance);
    }

    // The checks below run in order, so AUTO anywhere in the hint wins. An empty or unrecognised
    // hint selects MLAB. M4K and M-RAM map to the M9K and M144K selections, mirroring how
    // onModuleValidate writes them.
    lpmTypeString = obj.getLPM_HINT().get();

    // find the right token: { AUTO, M4K, M9K, M20K, M-RAM, M144K, otherwise MLAB }
    if (lpmTypeString.indexOf(AUTO_VALUE) != -1) {
      isAutoType = true;
    } else if (lpmTypeString.indexOf(M4K_VALUE) != -1 || lpmTypeString.indexOf(M9K_VALUE) != -1){
      isM9KType = true;
    } else if (lpmTypeString.indexOf(M20K_VALUE) != -1) {
      isM20KType = true;
    } else if (lpmTypeString.indexOf(MRAM_VALUE) != -1 || lpmTypeString.indexOf(M144K_VALUE) != -1) {
      isM144KType = true;
    } else {
      isMLABType = true;
    }

    // save the new value
    obj.getBooleanProperty(AUTO_BLOCK_INTERNAL).set(isAutoType);
    // Exactly one of the five flags is true after these calls.
    obj.getBooleanProperty(MLAB_BLOCK_INTERNAL).set(isMLABType);
    obj.getBooleanProperty(M9K_BLOCK_INTERNAL).set(isM9KType);
    obj.getBooleanProperty(M144K_BLOCK_INTERNAL).set(isM144KType);
    obj.getBooleanProperty(M20K_BLOCK_INTERNAL).set(isM20KType);
    
    // The block choice lives in the five flags and LPM_HINT, so RAM_BLOCK_TYPE is not shown.
    obj.getRAM_BLOCK_TYPE().setActive(false);

    return true;
  }

  public boolean onModuleShutdown(T obj) {
    return true;
  }

  /**
   * Rules: width ≥ 1, number of taps ≥ 1, tap distance ≥ TAP_DISTANCE_MIN, and the selected block
   * must exist in the target family. Errors go to the logger and mark the related property; the
   * method still returns true.
   */
  public boolean onModuleValidate(T obj, IMessageLogger logger)
  {
    JRIModuleContext md;

    int width = obj.getIntProperty(WIDTH_INTERNAL).get();
    int numberOfTaps = obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL).get();
    int tapDistance = obj.getIntProperty(TAP_DISTANCE_INTERNAL).get();
    String lpmHintString = new String("");
    String deviceFamilyString = new String("");
    
    /* Determine the target device family */
    md = obj.getExtension(JRIModuleContext.class);
    // Without a module context, the family name stays empty and is written as such to
    // INTENDED_DEVICE_FAMILY.
    if (md != null) {
      IDeviceFamily curdevicefamily = md.getCurDevicefamily();
			deviceFamilyString = curdevicefamily.getDisplayName();
    }


    obj.getINTENDED_DEVICE_FAMILY().set(deviceFamilyString);
    // Block types available in the family
    boolean familyHasM144K = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasM144K(obj);
    boolean familyHasMLAB = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasMLAB(obj);
    boolean familyHasM512 = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasM512(obj);
    boolean familyHasM20K = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasM20K(obj);
    boolean familyHasM9k = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasM9K(obj);
    boolean familyHasM4k = ALTSHIFT_TAPS_PORTS_PARAMS_API.familyHasM4K(obj);
    
    
    // This runs before the block checks, so on such a family any earlier selection is replaced by
    // M9K and raises no block error.
    if((familyHasM9k || familyHasM4k ) && !familyHasM144K && !familyHasMLAB && !familyHasM512 && !familyHasM20K){
      // Families with only M9K or M4K blocks always use the M9K selection
      obj.getBooleanProperty(M9K_BLOCK_INTERNAL).set(true);
      obj.getBooleanProperty(AUTO_BLOCK_INTERNAL).set(false);
      obj.getBooleanProperty(MLAB_BLOCK_INTERNAL).set(false);
      obj.getBooleanProperty(M20K_BLOCK_INTERNAL).set(false);
      obj.getBooleanProperty(M144K_BLOCK_INTERNAL).set(false);
    }
    // Ensure width is positive integer > 0
    if (width < 1) {
      postErrorMessage(logger, "Width must be greater than 0");
      ((JRPropertyImpl)obj.getIntProperty(WIDTH_INTERNAL)).setRelatedToError(true);
    } else {
      ((JRPropertyImpl)obj.getIntProperty(WIDTH_INTERNAL)).setRelatedToError(false);  
    }
    // Ensure tap length is positive integer > 0
    if (numberOfTaps < 1) {
      postErrorMessage(logger, "Number of taps must be greater than 0");
      ((JRPropertyImpl)obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL)).setRelatedToError(true);
    } else {
      ((JRPropertyImpl)obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL)).setRelatedToError(false);  
    }
    // Ensure tap distance is at least 3
    if (tapDistance < TAP_DISTANCE_MIN) {
      postErrorMessage(logger, "Tap distance must be greater than or equal to " + TAP_DISTANCE_MIN);
      ((JRPropertyImpl)obj.getIntProperty(TAP_DISTANCE_INTERNAL)).setRelatedToError(true);
    } else {
      ((JRPropertyImpl)obj.getIntProperty(TAP_DISTANCE_INTERNAL)).setRelatedToError(false);  
    }

    boolean blockError = false;
    // Ensure auto_block (default) or M144K block cannot be selected
    // on families that don't have M144K RAM or M20K blocks
    if ((obj.getBooleanProperty(AUTO_BLOCK_INTERNAL).get() || obj.getBooleanProperty(M144K_BLOCK_INTERNAL).get())
        && !(familyHasM144K || familyHasM20K)) {
      postErrorMessage(logger, deviceFamilyString + " does not support auto or M144K blocks");
      blockError = true;
      ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(true);
      //Since auto and M144k are not supported it is not possible find block type for the device, so set all types to error
      ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(true);
    }else{
        //Unset errors from previous check, or for default setting on parameters 
        ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(false);
        ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(false);
        ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(false);
        ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(false);
        ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(false);
    }
    // Ensure MLAB block is selected only on MLAB or M512 devices
    if (obj.getBooleanProperty(MLAB_BLOCK_INTERNAL).get() && !familyHasMLAB
        && !familyHasM512) {
      postErrorMessage(logger, deviceFamilyString + " does not support MLAB or M512 blocks");
      blockError = true;
      ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(true);
      //Set all block types to error
      ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(true);      
    }else if (!blockError) {
      //Unset errors from previous check, or for default setting on parameters 
      ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(false);  
    }
    
    // Ensure M20K_BLOCK is selected only on M20K devices
    if (obj.getBooleanProperty(M20K_BLOCK_INTERNAL).get() && !familyHasM20K) {
      postErrorMessage(logger, deviceFamilyString + " does not support M20K blocks");
      ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(true);
      //Set all block types to error
      ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(true);
      ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(true);
    }else if (!blockError) {
      //Unset errors from previous check, or for default setting on parameters 
      ((JRPropertyImpl)obj.getIntProperty(AUTO_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(MLAB_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M9K_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M20K_BLOCK_INTERNAL)).setRelatedToError(false);
      ((JRPropertyImpl)obj.getIntProperty(M144K_BLOCK_INTERNAL)).setRelatedToError(false);  
    }
    
    // Warn about not optimal usage of M4K
    if (tapDistance < ALTSHIFT_TAPS_M4K_EFFICIENT
        && familyHasM512 
	&& obj.getBooleanProperty(M9K_BLOCK_INTERNAL).get()) {
      // Fires only for a tap distance below 32 on a family with M512 blocks while the M9K
      // selection is active.
      postWarningMessage(logger, "The optimal tap distance for M4K is " + ALTSHIFT_TAPS_M4K_OPTIMAL);
	
    }

    // Internal values reach the public parameters even when invalid, so the saved values match
    // what the dialog shows.
    obj.getWIDTH().set(width);
    // A value missing from the list is added first, e.g. width 10 makes the width choices 10, 1,
    // 2, …, 256.
    update_combo(obj, "width_combo", WIDTH_ALT_VALUES, width);

    obj.getNUMBER_OF_TAPS().set(numberOfTaps);
    update_combo(obj, "number_taps_combo", NUMBER_OF_TAPS_ALT_VALUES, numberOfTaps);

    obj.getTAP_DISTANCE().set(tapDistance);
    update_combo(obj, "tap_distance_combo", TAP_DISTANCE_ALT_VALUES, tapDistance);

    // Build the LPM hint from the selected block type
    if (obj.getBooleanProperty(AUTO_BLOCK_INTERNAL).get()) {
      // The written block name depends on the family. MLAB falls back to M512, M9K is written as
      // M4K when the family has neither MLAB nor M9K blocks, M20K falls back to AUTO, and M144K
      // falls back to M-RAM.
      // For example, M9K on an MLAB family gives "RAM_BLOCK_TYPE=M9K".
      lpmHintString = RAM_BLOCK_TYPE_HINT + AUTO_VALUE;
    }else if (obj.getBooleanProperty(MLAB_BLOCK_INTERNAL).get()){
      if (familyHasMLAB){
          lpmHintString = RAM_BLOCK_TYPE_HINT + MLAB_VALUE;
        } else {
          lpmHintString = RAM_BLOCK_TYPE_HINT + M512_VALUE;
        }
      }else if (obj.getBooleanProperty(M9K_BLOCK_INTERNAL).get()){
	if (familyHasMLAB || familyHasM9k){
	  lpmHintString = RAM_BLOCK_TYPE_HINT + M9K_VALUE;
	} else {
	  lpmHintString = RAM_BLOCK_TYPE_HINT + M4K_VALUE;
	}
      }else if (obj.getBooleanProperty(M20K_BLOCK_INTERNAL).get()){
        if (familyHasM20K){
          lpmHintString = RAM_BLOCK_TYPE_HINT + M20K_VALUE;
        } else {
          // If family doesn't support M20K blocks, default to AUTO
          lpmHintString = RAM_BLOCK_TYPE_HINT + AUTO_VALUE;
        }
      }else {
      // If not AUTO & not MLAB & not M9K & not M20K then must be M144k type
        if (familyHasM144K){
          // Reached whenever no other flag is set, so the M144K flag itself is not read here.
          lpmHintString = RAM_BLOCK_TYPE_HINT + M144K_VALUE;
        } else {
          lpmHintString = RAM_BLOCK_TYPE_HINT + MRAM_VALUE;
        }
      }
    // LPM_HINT and the local copy get the same value. finishWizard copies the local one into
    // LPM_HINT last.
    obj.getLPM_HINT().set(lpmHintString);
    
    //set the local value, used when the wizard finishes
    obj.getStringProperty("myLocalLPM_HINT").set(lpmHintString);
    
    /*
     * Bit width propagation: propagate the widths to the
     * corresponding ports of the ALTSHIFT_TAPS component.
     */
    obj.getShiftin().setCurWidth(width);
    obj.getShiftout().setCurWidth(width);
    // The taps output carries every tap side by side, e.g. width 8 with 32 taps gives 256 bits.
    obj.getTaps().setCurWidth(width * numberOfTaps);
    return true;
  }

  
   public void onModuleDataModelChange(T obj)
  {
  }

  // helper to add a value missing from a combo box list and select it
  private void update_combo(T obj, String combo_box, Integer[] my_list, int value) {

    boolean add_value = false;
    int index = 0;
    boolean found = false;

    // check if the value is in the values list
    if (my_list != null) {

      while (!found && index < my_list.length) {
        // The Integer entry is unboxed, so this compares by value.
        found = (my_list[index] == value);
        if (!found) {
          index++;
        }
      }
            
      // check if we have to add this value into the list values
      add_value = !found;

      if (add_value) {
        // A new array is built with the missing value first, so the list passed in is left
        // unchanged.
        Integer[] new_list = new Integer[my_list.length + 1];

        //  add new element to new_list and the original list
	new_list[0] = value;
        for (index = 0; index < my_list.length; index++) {
          new_list[index+1] = my_list[index].intValue();
        }
        
        // update list and set the current value
        if (combo_box.equalsIgnoreCase("width_combo")) {
          obj.getIntProperty(WIDTH_INTERNAL).setAltValue(new_list);
          obj.getIntProperty(WIDTH_INTERNAL).set(new_list[0]);

        } else if (combo_box.equalsIgnoreCase("number_taps_combo")) {
          obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL).setAltValue(new_list);
          obj.getIntProperty(NUMBER_OF_TAPS_INTERNAL).set(new_list[0]);


        } else if (combo_box.equalsIgnoreCase("tap_distance_combo")) {
          obj.getIntProperty(TAP_DISTANCE_INTERNAL).setAltValue(new_list);
          obj.getIntProperty(TAP_DISTANCE_INTERNAL).set(new_list[0]);

        }
      }
    }
  }
  
  /**
   * Posts an error-level message with the given text. Posting does not stop validation.
   */
  void postErrorMessage(IMessageLogger logger, String messageString)
  {
    Message m = Message.create(EMessageID.Other);
    m.setLevel(EMessageLevel.Error);
    m.setProblemDescription(messageString);
    logger.receiveMessage(m);
  }
  
  void postWarningMessage(IMessageLogger logger, String messageString)
  {
    Message m = Message.create(EMessageID.Other);
    m.setLevel(EMessageLevel.Warning);
    m.setProblemDescription(messageString);
    logger.receiveMessage(m);
  }
}
