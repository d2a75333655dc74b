/*
 * Serves core facts and documentation links for an element class by delegating to two helpers that
 * are built once in the constructor. init finds the wizard PTF on the classpath and builds the
 * core-info helper from it and all device families. It then finds the core installation folder and
 * builds the documentation helper from the PTF and that folder. Any exception in init is printed
 * and swallowed, so helpers not yet built stay null.
 */
package com.torrazo.megacore.tse.elementclassext;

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
    /**
     * Device families loaded in init and passed to the core-info helper.
     */
    List<IDeviceFamily> allDeviceFamilies = null;
    URL mywizardPtfURL = null;

    private IElementClass elementClass = null;

    /**
     * Backs every core-info getter below.
     */
    private IElementClassCoreInfo myCoreInfo = null;
    private File myCoreInstallationDir = null;
    /**
     * Backs getDocumentUrls; it is built last, so it stays null if any earlier step in init
     * throws.
     */
    private IElementClassDocumentationInfo myDocInfo = null;

    public ElementClassInfo(IElementClass elementClass) {
        this.elementClass = elementClass;

        init();
    }

    private void init() {
        try {
            // The core information is read from the wizard's PTF file
        	mywizardPtfURL = this.getClass().getClassLoader().getResource("altera/ipbu/triple_speed_ethernet/triple_speed_ethernet.ptf");
        	allDeviceFamilies = DeviceFamily.getDeviceFamilies();

            myCoreInfo = new MegaCoreInfo(mywizardPtfURL, allDeviceFamilies);

            // This can be null when the core's folder is not found, which leads to the environment
            // fallback.
            myCoreInstallationDir = MegaCoreDocumentationInfo.getCoreInstallationPath(elementClass);
            try {
            	// If the core folder cannot be found, fall back to the
            	// MEGACORE_ROOT environment variable.
                if (myCoreInstallationDir == null) {
                    String megacore_root = System.getenv("MEGACORE_ROOT");
                    // If MEGACORE_ROOT is unset, getenv returns null and new File(null) throws a
                    // NullPointerException. The empty catch absorbs it, so the folder stays null.
                    myCoreInstallationDir = new File(megacore_root);
                }
            } catch (Exception ex) {
            }

            myDocInfo = new MegaCoreDocumentationInfo(mywizardPtfURL, myCoreInstallationDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Core Info
    @Override
    public Collection<ECertifications> getCertifications() {
        // Each core getter passes straight through to myCoreInfo, so it depends on init having
        // reached the MegaCoreInfo construction.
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

    // Core Documentation Info
    @Override
    public List<IDocumentUrl> getDocumentUrls() {
        return myDocInfo.getDocumentUrls();
    }
}
