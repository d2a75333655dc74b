package com.torrazo.megacore.pcie.model.validators;

import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.IParameterDescriptorInstance;
import com.torrazo.entityinterfaces.message.EMessageID;
import com.torrazo.entityinterfaces.message.EMessageLevel;
import com.torrazo.entityinterfaces.message.IMessage;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.megacore.pcie.model.ICoreParameterDescriptorRetriever;
import com.torrazo.megacore.pcie.model.IPCIECompilerCoreParameters;
import com.torrazo.megawizard2.utilities.MWParameterDescriptorHelper;
import com.torrazo.sopcmodel.util.Message;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Vector;

public class PCIEUIValidatorSystemSettings implements IValidator 
{
	private IMessageLogger logger;

	// PCIE Core parameters
	//   
	private ICoreParameterDescriptorRetriever coreParameterDescriptor = null;
    private IPCIECompilerCoreParameters parameters = null;
      
	   
   // QSYS Messages to UI
	//
   private void addErrorMessage(String message, EMessageID messageID) {
	   Message m = null;
	   m = Message.create(messageID);
       m.setLevel(EMessageLevel.Error);
       m.setObject(getParameters());
       // The parameters field must be set before any message is added, or this call throws.
       m.setObjectName(parameters.getModuleCore().getName());

       //Add problem message
       m.setProblemDescription(message);
       
      addMessage(m);
   }
   
   private void addWarningMessage(String message, EMessageID messageID) {
	   Message m = null;
	   m = Message.create(messageID);
       m.setLevel(EMessageLevel.Warning);
       m.setObject(getParameters());
       m.setObjectName(parameters.getModuleCore().getName());
       
       //Add problem message
       m.setProblemDescription(message);
       
       addMessage(m);
	}
   
   private void addInfoMessage(String message, EMessageID messageID) {
	   Message m = null;  
	   m = Message.create(messageID);
       m.setLevel(EMessageLevel.Info);
       m.setObject(getParameters());
       m.setObjectName(parameters.getModuleCore().getName());
       //Add problem message
       m.setProblemDescription(message);
       
       addMessage(m);
	}

   @Override
   public void setMessageLogger(IMessageLogger messageLogger) {
      logger = messageLogger;
   }
   
   private void addMessage(IMessage message) {
      // Messages are silently dropped until setMessageLogger has been called with a non-null
      // logger.
      if (getMessageLogger() != null) {
         IMessageLogger messageLogger = this.getMessageLogger();
         messageLogger.receiveMessage(message);
      }
   }

   IMessageLogger getMessageLogger() {
      return logger;
   }
   
   private IParameterDescriptorInstance getParameterDescriptor(String name) {
		return coreParameterDescriptor.getParameterDescriptor(name);
   }
   
   public IPCIECompilerCoreParameters getParameters() { 
	   return parameters; 
   }
   
   private boolean isInRange(String currentValue, IParameterDescriptor pd)
   {
	   // The match ignores case and compares against each item's toString(). An empty range always
	   // gives false, and a null currentValue throws.
	   Vector rangeItems = MWParameterDescriptorHelper.enumuraterangetItems(pd);
	   for (Object item: rangeItems)
	   {
		   if (currentValue.equalsIgnoreCase(item.toString()) )
			   return true;
	   }
	   return false;
   }
   
      
   // File Handling
   //
   protected String getCoreInstallationPath()
   {
		String strMyLocation = null;
		
		// Try first to find where are we.
		try {
			// The code-source location comes URL-encoded, so an escape such as %20 is decoded back
			// to a space before it is used as a file path. If UTF-8 is rejected, the method
			// returns null.
			strMyLocation = java.net.URLDecoder.decode (getClass().getProtectionDomain().getCodeSource().getLocation().getFile().toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		// Check if we are running from a souce or jar file
		strMyLocation = strMyLocation.replace("file:","");
		// This branch runs only when ".jar" appears after the first character. It returns the path
		// of the jar file itself, and only if that file exists.
		if (strMyLocation.indexOf(".jar")>0)
		{
			File myLocation = new File(strMyLocation);
			// Check that the file exists
			if (!myLocation.exists())
				return null;

			return myLocation.toString(); // Where are we installed 
		}
		else
		{ 
			// Check Megacore root
			String megacoreRoot = System.getenv("MEGACORE_ROOT");
			return  megacoreRoot;
		}
   }
   

   private boolean AddHIPMessages()
   {
	   IParameterDescriptor pd;
	    pd     = coreParameterDescriptor.getHIPParameterDescriptor("credit_buffer_allocation_aux");
	    MWParameterDescriptorHelper.enumuraterangetItems(pd);
	    coreParameterDescriptor.getHIPParameterDescriptor("low_priority_vc");
	   
	   return true;
   }
   
   
}
