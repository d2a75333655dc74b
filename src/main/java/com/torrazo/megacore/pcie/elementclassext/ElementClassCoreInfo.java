/*
 * Builds the list of supported device families from one property in a resource file next to the
 * enum; every other core-info query answers null or false. The enum reads the file once per
 * constant, and the constructor splits that value into families.
 */
package com.torrazo.megacore.pcie.elementclassext;

import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ElementClassCoreInfo implements IElementClassCoreInfo {

	    /**
	     * Each constant takes its value from the property of the same name in
	     * ElementClassCoreInfo.info, loaded when the enum class is initialized.
	     */
	    public enum CoreInfo
	    {
	        SupportedDeviceFamily;
	        private String value;
	        private CoreInfo()
	        {
	        	// Starts as the constant's own name and keeps it only if loading fails; a missing
	        	// key in a loaded file gives null instead.
	        	value=this.name();
	            Properties coreInfoProp = new Properties();
	            try
	            {
	                InputStream is = getClass().getResourceAsStream("ElementClassCoreInfo.info");

	                coreInfoProp.load(is);
	                is.close();
	                value =coreInfoProp.getProperty(this.name());
	               
	            }
	            catch(FileNotFoundException e)
	            {
	                e.printStackTrace();
	            }
	            catch(IOException e)
	            {
	                e.printStackTrace();
	            }
	           
	        }
	        
	        public String toString(){ return value;}
	    }

     class SupportedDeviceInfo implements DeviceSupportInfo
     {
         private IDeviceFamily deviceFamily;
         private ESupportTypes supportType;
         
         SupportedDeviceInfo(IDeviceFamily deviceFamily, ESupportTypes supportType)
         {
             this.deviceFamily = deviceFamily;
             this.supportType = supportType;
         }
         
         public IDeviceFamily getDeviceFamily() {
            return deviceFamily;
         }
         
         public ESupportTypes getSupportType() {
           return supportType;
         }
         
         public void setDeviceFamily(IDeviceFamily deviceFamily) {
            this.deviceFamily = deviceFamily;
         }
         
         public void setSupportType(ESupportTypes supportType) {
             this.supportType = supportType;
         }
     }
     
	 /**
	  * Filled once by init and handed out directly by getSupportedDeviceFamilies, so callers share
	  * this Vector.
	  */
	 private Collection<DeviceSupportInfo> supportedDevices = new Vector<DeviceSupportInfo>();
	 
	 public ElementClassCoreInfo()
	 {
	     //First step, to parse the supported devices
	     init();
	 }
	 
	 private void init()
	 {
		 // Any exception stops parsing and is ignored, leaving only the families added before it;
		 // for example, a null property value makes the tokenizer throw, giving an empty list.
		 try{
		 String supportedDeviceFamily = CoreInfo.SupportedDeviceFamily.toString();
		 // Families are separated by "|", so "a | b c" yields tokens "a " and " b c", which become
		 // "A" and "BC" after the steps below.
		 StringTokenizer tokenizer = new StringTokenizer(supportedDeviceFamily, "|");
		 while (tokenizer.hasMoreTokens()) {
                String strDevice = tokenizer.nextToken();
                
                if (strDevice != null) {
                    strDevice = strDevice.replaceAll(" ", ""); // Clean out spaces accidentally added in the list
                    strDevice = strDevice.toUpperCase(); // Device family names are looked up in upper case
                    IDeviceFamily devFamily = DeviceFamily.getDeviceFamily(strDevice);
                    // Names that DeviceFamily does not recognize are skipped; every recognized one
                    // is recorded with full support.
                    if (devFamily!=null)
                    	supportedDevices.add(new SupportedDeviceInfo(devFamily,DeviceSupportInfo.ESupportTypes.FULLSUPPORT));
                }
         }
		 }catch(Exception e){}
	 }

	
	@Override
	public Collection<String> getOrderingCodes() {
		return null;
	}

	@Override
	public String getVendorID() {
		return null;
	}

	@Override
	public Collection<String> getProductIDs() {
		return null;
	}

	@Override
	public Collection<ECertifications> getCertifications() {
		return null;
	}

	@Override
	public Collection<DeviceSupportInfo> getSupportedDeviceFamilies() {
		return supportedDevices;
	}

	@Override
	public boolean isOpenCorePlusSupported() {
		return false;
	}

}
