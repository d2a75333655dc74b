/*
 * Gathers ordering, certification, device-support and documentation data for the core from the
 * rapidio.ptf descriptor on the class path. The constructor loads everything once through init,
 * and each getter delegates to either the core-info object or the documentation-info object built
 * there.
 */
package com.torrazo.megacore.rio;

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

public class ElementClassInfo implements IElementClassCoreInfo, IElementClassDocumentationInfo {
	List<IDeviceFamily> allDeviceFamilies = null;
	URL mywizardPtfURL = null;
	private IElementClass elementClass = null;
	private IElementClassCoreInfo myCoreInfo = null;
	private File myCoreInstallationDir = null;
	private IElementClassDocumentationInfo myDocInfo = null;
	public ElementClassInfo (IElementClass elementClass) {
		this.elementClass = elementClass;
		init();
	}

	/**
	 * Steps run in order. Any exception is printed and swallowed, which leaves the field of the
	 * failing step, and every field after it, null; the delegating getters read those fields.
	 */
	private void init() {
		try {
			// getResource returns null when the descriptor is not on the class path.
			this.mywizardPtfURL = this.getClass().getClassLoader().getResource("altera/ipbu/rapidio/rapidio.ptf");
			this.allDeviceFamilies = DeviceFamily.getDeviceFamilies();
			this.myCoreInfo = new MegaCoreInfo(mywizardPtfURL, allDeviceFamilies);
			this.myCoreInstallationDir = MegaCoreDocumentationInfo.getCoreInstallationPath(elementClass);
			if (this.myCoreInstallationDir == null)
			{
				// fall back to the default core location
				this.myCoreInstallationDir = new File(System.getenv("MEGACORE_ROOT"), "rapidio");
			}			
			// Documentation info needs both the descriptor and the installation directory resolved
			// above.
			this.myDocInfo = new MegaCoreDocumentationInfo(mywizardPtfURL, myCoreInstallationDir);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This getter and the ones below it through isOpenCorePlusSupported all delegate to
	 * myCoreInfo.
	 */
	@Override
	public java.util.Collection<ECertifications> getCertifications() {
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
	 * Document links come from myDocInfo, which was built with the installation directory.
	 */
	@Override
	public List<IDocumentUrl> getDocumentUrls() {
		
		return myDocInfo.getDocumentUrls();
	}
	
}
