/*
 * Keeps an ALTDQ module's boolean and integer internal properties in step with its text parameters
 * and ports. Initialisation seeds the internal properties with defaults. Data retrieval derives
 * them from the stored parameters and port usage. Validation flows them back: it checks the DQ
 * count, builds the list of width choices, sizes and types each port, and writes the ON/OFF and
 * REGISTERED texts, marking a parameter unused when the port it depends on is off. The width
 * choices are kept in a field between validations, and errors go out as messages through the
 * logger passed in.
 */
package com.torrazo.megawizard2.jmega.altdq;

import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRPort;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;
import com.torrazo.megawizard2.mwinterfaces.JRIProxyModuleExtension;
import com.torrazo.sopcmodel.util.Message;

/**
 * Megawizard 2 Model extension for ALTDQ module
 * 
 */

public class ALTDQ_ModuleExt<T extends ALTDQ_MegawizardModel> implements JRIProxyModuleExtension<T> {

    /**
     * Width choices from the last validation: either the shared default array itself or a new
     * array with the current width inserted.
     */
    private Integer[] m_widthAltValues;

    @Override
    public boolean onModuleInitialized(T module)
    {
        // Defaults are 8 DQ, aclr on and inverted input clocks on, all others off;
        // onModuleDataRetrieved later sets each of these nine properties again from the model.
        module.setIntProperty   (ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL          , 8                          );
        module.setBoolProperty  (ALTDQ_Constants.ACLR_INTERNAL                  , true                       );
        module.setBoolProperty  (ALTDQ_Constants.ASET_INTERNAL                  , false                      );
        module.setBoolProperty  (ALTDQ_Constants.NO_ASYNC_INTERNAL              , false                      );
        module.setBoolProperty  (ALTDQ_Constants.POWER_UP_HIGH_INTERNAL         , false                      );
        module.setBoolProperty  (ALTDQ_Constants.CLKEN_INTERNAL                 , false                      );
        module.setBoolProperty  (ALTDQ_Constants.INVERT_INPUT_CLKS_INTERNAL     , true                       );
        module.setBoolProperty  (ALTDQ_Constants.OE_REG_INTERNAL                , false                      );
        module.setBoolProperty  (ALTDQ_Constants.EXTEND_OE_DISABLE_INTERNAL     , false                      );
    	
        return true;
        
    }

    /**
     * Empty: a data model change triggers no work here.
     */
    public void onModuleDataModelChange(T module) {
    }
        
    @Override
    public boolean onModuleDataRetrieved(T module) {

        // Stays false when there is no module context, so aclr is then taken from the stored port
        // unchanged.
        boolean newvar = false;
        Integer   dWidth;
        boolean aclr;
        boolean aset;
        boolean clken;
        boolean inclken;
        boolean outclken;

        JRIModuleContext modulectx = module.getExtension(JRIModuleContext.class);
        if (modulectx != null) {
            newvar = modulectx.isNewVariation();
        }
        
        dWidth      = module.getNUMBER_OF_DQ().get();
        aclr        = module.getAclr().get();
        aset        = module.getAset().get();
        inclken     = module.getInclocken().get();
        outclken    = module.getOutclocken().get();
        // One flag covers both enables. If inclocken is used and outclocken is not, clken is true,
        // and validation then sets both enable ports to used.
        clken       = inclken || outclken;

        // If this is a new variation, force ACLR to be always checked
        if (newvar == true) {
            // A new variation starts with aclr on, whatever the stored port says.
            aclr = true;
        }

        // Initialize the internal parameters from the model parameters
        
        // If no width is specified, force width to the default
        if ( dWidth==0 ) { dWidth=8; }

        // A stored width of 0 has just been replaced by 8; negative widths pass through and are
        // flagged during validation.
        module.getIntProperty   (ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL).        set((dWidth.intValue()                                             ));
        module.getBooleanProperty(ALTDQ_Constants.ACLR_INTERNAL).                set((aclr                                                          ));
        module.getBooleanProperty(ALTDQ_Constants.ASET_INTERNAL).                set((aset                                                          ));
        // True only when both async controls are off, e.g. aclr false and aset false gives true.
        module.getBooleanProperty(ALTDQ_Constants.NO_ASYNC_INTERNAL).            set((!aclr && !aset                                                ));
        module.getBooleanProperty(ALTDQ_Constants.CLKEN_INTERNAL).               set((clken                                                         ));
        // Compared ignoring case, so "on" counts too; any other text, such as "OFF" or an empty
        // value, reads as false.
        module.getBooleanProperty(ALTDQ_Constants.INVERT_INPUT_CLKS_INTERNAL).   set((module.getINVERT_INPUT_CLOCKS().get().equalsIgnoreCase(ALTDQ_Constants.ON_VALUE )  ));
        module.getBooleanProperty(ALTDQ_Constants.POWER_UP_HIGH_INTERNAL).       set((module.getPOWER_UP_HIGH().get().equalsIgnoreCase(ALTDQ_Constants.ON_VALUE )      ));
        module.getBooleanProperty(ALTDQ_Constants.OE_REG_INTERNAL).              set((module.getOE_REG().get().equalsIgnoreCase(ALTDQ_Constants.REGISTERED_VALUE )     ));
        module.getBooleanProperty(ALTDQ_Constants.EXTEND_OE_DISABLE_INTERNAL).   set((module.getEXTEND_OE_DISABLE().get().equalsIgnoreCase(ALTDQ_Constants.ON_VALUE )));

        return true;
    }

    @Override
    public boolean onModuleShutdown(T module) {
        return true;
    }

    @Override
    public boolean onModuleValidate(T module, IMessageLogger logger) {

        // Works from the internal count; the model's NUMBER_OF_DQ is overwritten from it further
        // down.
        int numberofdq      =module.getIntProperty(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL).get();
        JRIModuleContext modulectx = module.getExtension(JRIModuleContext.class);
        boolean clken       = module.getBooleanProperty(ALTDQ_Constants.CLKEN_INTERNAL).get();
        String errorMessage = "";
        
        IDeviceFamily curDeviceFamily = modulectx != null ? modulectx.getCurDevicefamily() : null;

        // The device family is written only when a module context exists, as the display name of
        // the current family.
        if (modulectx != null) {
              module.getINTENDED_DEVICE_FAMILY().set(curDeviceFamily.getDisplayName());
        }

        // Verify that the number of DQ is greater than zero
        if (numberofdq < 1) {
            ((JRPropertyImpl) module.getIntProperty(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL)).setRelatedToError(true);
            
            // A count below 1 marks the property as related to an error and posts this message,
            // while a valid count clears that mark. Either way, validation carries on with the
            // same count and returns true.
            errorMessage = "Number of DQ pins must be greater than 0";            
            postErrorMessage(logger, errorMessage);
        } else {
           ((JRPropertyImpl) module.getIntProperty(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL)).setRelatedToError(false);
        }
        
        //Set width values
        if (ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES.indexOf(ALTDQ_Constants.DELIM_CHAR+Integer.toString(numberofdq)+ALTDQ_Constants.DELIM_CHAR)== -1){
            // Reached when "|n|" is absent from the string. For 17 this builds a list with 17
            // between 16 and 18; 10 matches "|10|" and takes the default array directly. The end
            // values 1 and 256 lack a delimiter on one side, so they come here too, and
            // getWidthAltValues then returns the same default array.
            m_widthAltValues = getWidthAltValues(numberofdq);
        } else {
            m_widthAltValues = ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
        }     
        
        
        // The ddioinclk port is turned off when enableDdioinclk does not return true. This must
        // precede the DDIOINCLK_INPUT step below, so that the parameter matches the final port
        // state.
        if ((module.getDdioinclk().get() == true) && (ALTDQ_PORTS_PARAMS_API.enableDdioinclk(module) !=true)){
            module.getDdioinclk().set(false);
        }
        
        // Copies the internal count back to the model and attaches the width choices to the
        // internal property.
        module.getNUMBER_OF_DQ().set(module.getIntProperty(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL).get());
        module.getIntProperty(ALTDQ_Constants.NUMBER_OF_DQ_INTERNAL).setAltValue(m_widthAltValues);

        // Adjust the datain port widths
        module.getDatain_h().setCurWidth(numberofdq);
        // Both data input halves take the DQ count as their width.
        module.getDatain_l().setCurWidth(numberofdq);

        // Adjust the dataout port widths
        module.getDataout_h().setCurWidth(numberofdq);
        module.getDataout_l().setCurWidth(numberofdq);

        // Adjust the inclock ports
        module.getInclock().setCurWidth(0);
        // Clock ports have width 0 and are typed as external clock inputs.
        module.getInclock().setPortType(JRPort.PortType.INPUT_CLK_EXT);
        
        // Adjust the inclocken ports 
        module.getInclocken().set(clken);
        // Both enable ports take the shared clken value, so using one enable makes both used.
        module.getInclocken().setCurWidth(0);

        
        // Adjust the ALTDQs other clock ports, be default they are inputs.
        module.getOutclock().setCurWidth(0);
        module.getOutclock().setPortType(JRPort.PortType.INPUT_CLK_EXT);
        
        module.getOutclocken().set(clken);
        module.getOutclocken().setCurWidth(0);
         
        // Set ACLR
        module.getAclr().set(module.getBooleanProperty(ALTDQ_Constants.ACLR_INTERNAL).get());
        // aclr and aset follow their internal flags, which for a new variation means aclr is on.
        module.getAclr().setCurWidth(0);

        //set Aset
        module.getAset().set(module.getBooleanProperty(ALTDQ_Constants.ASET_INTERNAL).get());
        module.getAset().setCurWidth(0);    

        // Set Padio
        module.getPadio().setCurWidth(numberofdq);
        // The pad is one bidirectional bus, as wide as the data ports.
        module.getPadio().setPortType(JRPort.PortType.BIDIR);     

        // Set POWER_UP_HIGH
        if ( module.getAclr().get() || module.getAset().get() ) {
            // With aclr or aset used, POWER_UP_HIGH is marked unused and its text is left as it
            // was.
            module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
        } else {
            module.getPOWER_UP_HIGH().setCurUsageState(JRPropertyImpl.UsageState.USED);
            // Otherwise the text is rewritten from the internal flag as ON or OFF.
            if ( module.getBooleanProperty(ALTDQ_Constants.POWER_UP_HIGH_INTERNAL).get() ) {
                module.getPOWER_UP_HIGH().set(ALTDQ_Constants.ON_VALUE);
            } else {
                module.getPOWER_UP_HIGH().set(ALTDQ_Constants.OFF_VALUE);
            }
        }

     
     // Set INVERT_INPUT_CLOCKS
        if ( module.getBooleanProperty(ALTDQ_Constants.INVERT_INPUT_CLKS_INTERNAL).get() ){
            // Always rewritten as ON or OFF, since this parameter has no usage condition.
            module.getINVERT_INPUT_CLOCKS().set(ALTDQ_Constants.ON_VALUE);
        } else {
            module.getINVERT_INPUT_CLOCKS().set(ALTDQ_Constants.OFF_VALUE);
        }

        // Set Port and parm: OE_REG
        if ( module.getOe().get() ){
            
            // Oe off: OE_REG and EXTEND_OE_DISABLE are both unused. Oe on and unregistered: OE_REG
            // is UNREGISTERED and EXTEND_OE_DISABLE is unused. Oe on and registered: both are
            // used.
            module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.USED);
            if ( module.getBooleanProperty(ALTDQ_Constants.OE_REG_INTERNAL).get() ){
                module.getOE_REG().set(ALTDQ_Constants.REGISTERED_VALUE);                    
                module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.USED);
                if ( module.getBooleanProperty(ALTDQ_Constants.EXTEND_OE_DISABLE_INTERNAL).get() ){
                    module.getEXTEND_OE_DISABLE().set(ALTDQ_Constants.ON_VALUE);
                } else {
                    module.getEXTEND_OE_DISABLE().set(ALTDQ_Constants.OFF_VALUE);
                } ;
            } else {
                module.getOE_REG().set(ALTDQ_Constants.UNREGISTERED_VALUE);
                module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            }
        } else {
            module.getOE_REG().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
            module.getEXTEND_OE_DISABLE().setCurUsageState(JRPropertyImpl.UsageState.UNUSED);
        } ;
        
        //set DDIOINCLK
        if ( module.getDdioinclk().get() ){
            // With ddioinclk used the input is DQSB_BUS and the port becomes a clock input;
            // otherwise the port type is left unchanged.
            module.getDDIOINCLK_INPUT().set(ALTDQ_Constants.DQSB_BUS_VALUE);
            module.getDdioinclk().setPortType(JRPort.PortType.INPUT_CLK_EXT);
        } else {
            module.getDDIOINCLK_INPUT().set(ALTDQ_Constants.NEGATED_INCLK_VALUE);
        }
        
        // Returns true even when the DQ count is invalid; the problem is reported only through the
        // logger.
        return true;
    }
    

    
    /**
     * Returns the default width array if it holds the width; otherwise it returns a new array one
     * entry longer, with the width inserted in ascending order.
     */
    public Integer[] getWidthAltValues(int width) {
        int arraySize =0;
        int widthValueWordsSize;
        int iter =1;
        int arrayIter = 0;
        boolean found;
        Integer[] widthValues;
        
        // The length of the default array, 27, is both the search bound and the base size of a new
        // array.
        widthValueWordsSize = ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length;
        found = false;
        
        arraySize = widthValueWordsSize;
               
        // The Integer entry is unboxed, so == compares values here, not objects.
        for (iter = 0; iter < arraySize; iter++)
            if (ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[iter] == width) {
                found = true;
                break;
            }              

        if (!found) {
            // One extra slot holds the inserted width.
            arraySize++;
        
            widthValues = new Integer[arraySize];
            iter = 0;
            arrayIter = 0;
            
            // A width below 1, e.g. 0 or -5, goes first and shifts every default entry up by one
            // index.
            if (width < ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[0]) {
                widthValues[0] = width;
                iter++;
            }
            
            while (arrayIter < ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length) {
                
                widthValues[iter] = ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter];
                // The width goes just after the entry that is smaller than it when the next entry
                // is larger. For 17: 16 lands at index 15, 17 at index 16, 18 at index 17, and 256
                // ends at index 27. The (arrayIter+1) check stops the read past the last entry.
                if ((width > ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter]) && ((arrayIter+1) != widthValueWordsSize) &&
                        (width < ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[arrayIter+1])){
                    iter++;
                    widthValues[iter] = width;
                }
                
                arrayIter++;
                iter++;
                
            }
            
            // A width above 256, e.g. 300, finds no gap inside the loop and is placed in the last
            // slot, index 27.
            if (width > ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS[ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS.length - 1])
                widthValues[iter] = width;
        } else {
            // The shared constant array itself is returned here, not a new array.
            widthValues = ALTDQ_Constants.WIDTH_DEFAULT_ALT_VALUES_INTS;
        }
        
        return widthValues;
    }
      

//    --------------------------------------------------------------------------------------------
//    @name          postErrorMessage
//    @input         messageLogger = message logger
//    @input         messageString = user content for error message
//    @output        none   
//    --------------------------------------------------------------------------------------------
    void postErrorMessage(IMessageLogger messageLogger, String messageString){
      // Wraps the text in an error-level message and passes it to the given logger.
      Message m = Message.create(EMessageID.Other);
      m.setLevel(EMessageLevel.Error);
      m.setProblemDescription(messageString);
      messageLogger.receiveMessage(m);
    }

}
