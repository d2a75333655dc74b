/*
 * Fills the fields every element report shares. It sets the name, class kind and version, then
 * adds one ParameterReport per parameter descriptor, dropping two names and normalizing device
 * family values to enum names. It then makes sure deviceFamily and generateLegacySim entries exist
 * and adds the assignments. Other builders call init first and then append to the parameters list
 * it creates.
 */
package com.torrazo.sopcreport;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IElementClass;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopcmodel.ensemble.DevFamilyAdapter;
import com.torrazo.sopcmodel.ensemble.Ensemble;
import com.torrazo.sopcmodel.extensions.IElementExtAssignments;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.ParameterDescriptor;
import com.torrazo.sopcmodel.util.Version;
import com.torrazo.utilities.AltString;

import java.util.ArrayList;
import java.util.Collection;

public class ElementReportBuilder {
    public static ElementReport create(IElement e) {
        ElementReport er = new ElementReport();
        init(er,e);
        return er;
    }
    
   
    
    protected static void init(ElementReport r, IElement e) {
        r.name = e.getName();
        
        IElementClass<?> ec = e.getElementClass();  
        // An element without a class leaves kind and version unset.
        if (ec != null) {
            r.kind = ec.getName();
            IVersion v = ec.getVersion();
            r.version = Version.toString(v);
        }
        
        Collection<IParameterDescriptor> paramDescs = e.getParameterDescriptors();
        // A fresh list on each call, so earlier contents are discarded.
        r.parameters = new ArrayList<ParameterReport>();
        for (IParameterDescriptor pd : paramDescs) {
            String parameterName = pd.getName();
            if (skipThisParameter(e, parameterName)) {
                continue;
            }

            String value = e.getValueString(parameterName);
            boolean isDeviceFamilyEnsembleParam = (e instanceof Ensemble) && 
                                                  "deviceFamily".equals(parameterName);
            boolean isDeviceFamilySystemInfo = ElementUtils.getSystemInfoType(pd) == IParameterRequestSystemInfo.ESystemInfoType.DEVICE_FAMILY;
            // A device family value is normalized when the element is an Ensemble with a
            // deviceFamily parameter, or when its descriptor requests DEVICE_FAMILY system info.
            // Values that map to UNKNOWN keep their raw text.
            if (isDeviceFamilyEnsembleParam || isDeviceFamilySystemInfo) {
                IDeviceFamily.EDeviceFamily family = DevFamilyAdapter.getEDeviceFamily(value);
                if (family != IDeviceFamily.EDeviceFamily.UNKNOWN) {
                    // use enum names in the report.
                    value = family.name();
                }
            }
            ParameterReport pr = ParameterReportBuilder.create(pd, value);
            r.parameters.add(pr);
        }
            
        final String DEVICE_FAMILY_PARAM_NAME = "deviceFamily";
        final String GENERATE_LEGACY_SIM_PARAM_NAME = "generateLegacySim";
                
        IParameterDescriptor deviceFamilyPd = ElementUtils.getParameterDescriptor(e, DEVICE_FAMILY_PARAM_NAME);
        // When deviceFamily is absent, the value of AUTO_DEVICE_FAMILY is reported under the name
        // deviceFamily, without enum normalization. If that is also absent, a String entry holding
        // the UNKNOWN name is used.
        if (deviceFamilyPd == null) {
            final String AUTO_DEVICE_FAMILY_PARAM_NAME = "AUTO_DEVICE_FAMILY";
            IParameterDescriptor autoDeviceFamilyPd = ElementUtils.getParameterDescriptor(e,AUTO_DEVICE_FAMILY_PARAM_NAME);         
            String deviceFamilyValues;
            ParameterDescriptor pd;
            if (autoDeviceFamilyPd != null) {
                deviceFamilyValues = e.getValueString(autoDeviceFamilyPd.getName());
                pd = ParameterDescriptor.create(autoDeviceFamilyPd);
            } else {
                pd = ParameterDescriptor.create();
                pd.setType(String.class);
                deviceFamilyValues = IDeviceFamily.EDeviceFamily.UNKNOWN.name();
            }
            pd.setName(DEVICE_FAMILY_PARAM_NAME);
            ParameterReport pr = ParameterReportBuilder.create(pd, deviceFamilyValues);
            r.parameters.add(pr);
        }
        
        IParameterDescriptor generateLegacySimPd = ElementUtils.getParameterDescriptor(e, GENERATE_LEGACY_SIM_PARAM_NAME);
        // An element that does not declare generateLegacySim is reported with a boolean entry set
        // to false.
        if (generateLegacySimPd == null) {            
            ParameterDescriptor pd = ParameterDescriptor.create();
            pd.setName(GENERATE_LEGACY_SIM_PARAM_NAME);
            pd.setType(boolean.class);    
            
            ParameterReport pr = ParameterReportBuilder.create(pd, AltString.booleanToString(false));
            r.parameters.add(pr);
        }
            
        IElementExtAssignments elementAssignments = e.getExtension(IElementExtAssignments.class);
        r.assignments = AssignmentReportBuilder.create(elementAssignments);
    }
    
    /**
     * bonusData is always dropped, while clockRate is dropped only when the element's kind is
     * clock_sink. For non-start clock points, ConnectionPointReportBuilder may append its own
     * clockRate entry afterwards.
     */
    private static boolean skipThisParameter(IElement e, String pname)
    {
        boolean skip = false;

        // The bonusData parameter and clock_sink's clockRate parameter are left out of the report.
         
        if ("bonusData".equals(pname))
        {
            skip = true;
        }

        if ("clock_sink".equals(ElementUtils.getKindName(e)) && "clockRate".equals(pname))
        {
            skip = true;
        }

        return skip;
    }
}
