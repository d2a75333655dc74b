/*
 * Combines core information and documentation information for one element class by delegating to
 * helpers built once in the constructor. Init locates the wizard PTF resource, gathers all device
 * families, builds the core info from them, then finds the core installation directory for the
 * documentation info. Every query method simply forwards to one of these two helpers.
 */
package com.torrazo.megacore.pcie.elementclassext;

import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.elementclassext.IElementClassCoreInfo;
import com.torrazo.entityinterfaces.elementclassext.IElementClassDocumentationInfo;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.html.MegaCoreDocumentationInfo;
import com.torrazo.megawizard2.html.MegaCoreInfo;
import com.torrazo.sopcmodel.ensemble.DeviceFamily;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.List;

public class ElementClassInfo implements IElementClassCoreInfo
, IElementClassDocumentationInfo {
	/**
	 * Both fields are package-private and set only by init.
	 */
	List<IDeviceFamily> allDeviceFamilies = null;
	URL mywizardPtfURL = null;
	private IElementClass elementClass = null;

	private IElementClassCoreInfo myCoreInfo = null;

	private File myCoreInstallationDir = null;

	private IElementClassDocumentationInfo myDocInfo = null;
	
	

    public ElementClassInfo(IElementClass elementClass) {
        this.elementClass = elementClass;
        init();
    }
    private void init()
    {
   	 // If any step throws, construction fails with an IllegalStateException that carries the
   	 // cause.
   	 try {
   		
   		// Resolved through the class loader, so the path is absolute from the classpath root, not
   		// relative to this package.
   		mywizardPtfURL = getClass().getClassLoader().getResource("altera/ipbu/pci_express/pci_express.ptf");
   		allDeviceFamilies = DeviceFamily.getDeviceFamilies();
		myCoreInfo = new MegaCoreInfo(
				mywizardPtfURL,
				allDeviceFamilies);
	
		// Must run before the documentation info is built, because that object is given this
		// directory.
		myCoreInstallationDir = MegaCoreDocumentationInfo.getCoreInstallationPath(elementClass);
	  	
		//if no core installation is found, simply use the default
		if (myCoreInstallationDir == null)
			myCoreInstallationDir = new File(System.getenv("MEGACORE_ROOT"), "ip_compiler_for_pci_express");
		
		myDocInfo = new MegaCoreDocumentationInfo(mywizardPtfURL, myCoreInstallationDir);
   } catch (Exception e) {
		e.printStackTrace();
		throw new IllegalStateException("ElementClassInfo initialization failed", e);
	}


   }
	/**
	 * Because init throws on any failure, the helpers are non-null once construction succeeds, so
	 * these forwarding calls need no null checks.
	 */
	@Override
	public Collection<ECertifications> getCertifications() {
		return myCoreInfo.getCertifications();
	}

	@Override
	public Collection<String> getOrderingCodes() {
		return myCoreInfo.getOrderingCodes();
	}

	@Override
	public Collection<String> getProductIDs() {
		return myCoreInfo.getProductIDs();
	}

	@Override
	public Collection<DeviceSupportInfo> getSupportedDeviceFamilies() {
		return myCoreInfo.getSupportedDeviceFamilies();
	}

	@Override
	public String getVendorID() {
		return myCoreInfo.getVendorID();
	}

	@Override
	public boolean isOpenCorePlusSupported() {
		return myCoreInfo.isOpenCorePlusSupported();
	}

	/**
	 * The only method served by the documentation helper; all the others go to the core info.
	 */
	@Override
	public List<IDocumentUrl> getDocumentUrls() {
		return myDocInfo.getDocumentUrls();
	}
}
