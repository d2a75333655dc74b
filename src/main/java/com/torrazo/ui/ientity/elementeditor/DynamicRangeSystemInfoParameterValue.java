/*
 * Supplies choice lists for the device family, device and speed grade parameters from the
 * DevFamilyManager catalogue, and keeps those three parameters consistent. getParameterMap finds
 * which of an element's parameters hold each of these roles. The constructor copies the three
 * names, so each value object can read and write its siblings on the same element. getLegalRanges
 * recomputes the choices from the siblings' current values on every call. runUpdateCallback
 * cascades a change downwards: a family change resets the device and speed grade, and a device
 * change sets the speed grade.
 */
package com.torrazo.ui.ientity.elementeditor;

import com.torrazo.entityinterfaces.IElement;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo.ESystemInfoType;
import com.torrazo.infrastructure.devices.DevFamilyManager;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IParameterValue that maps to an IParameterDescriptor that declares dynamic ranges for
 * device system info parameters.
 */
public class DynamicRangeSystemInfoParameterValue extends ParameterValue {

    /**
     * The element whose sibling parameters are read for ranges and written by the update cascade.
     */
    private IElement parentElement;

    private ESystemInfoType systemInfoType;
    /**
     * Each sibling name stays null when the element has no parameter with that role; reads and
     * writes for that role are then skipped.
     */
    private String deviceFamilyParamName = null;
    private String deviceParamName = null;

    private String deviceSpeedGradeParamName = null;

    /**
     * Read once per instance; this is the value that a family change writes into the device
     * parameter.
     */
    private String unknownDeviceName = DevFamilyManager.getInstance().getUnknownDeviceName();

    /**
     * Maps the device related system info types to the names of the
     * element's parameters that request them.
     */
    public static Map<ESystemInfoType, String> getParameterMap(IElement element) {
        Map<ESystemInfoType, String> parameterMap = new HashMap<ESystemInfoType, String>();
        for (IParameterDescriptor pd : element.getParameterDescriptors()) {
            ESystemInfoType systemInfoType = ElementUtils.getSystemInfoType(pd);
            if (systemInfoType != null) {
                // Only the three device roles are kept. If two descriptors share a role, the later
                // one in iteration order overwrites the earlier name.
                switch (systemInfoType) {
                case DEVICE_FAMILY:
                    parameterMap.put(ESystemInfoType.DEVICE_FAMILY, pd.getName());
                    break;
                case DEVICE:
                    parameterMap.put(ESystemInfoType.DEVICE, pd.getName());
                    break;
                case DEVICE_SPEEDGRADE:
                    parameterMap.put(ESystemInfoType.DEVICE_SPEEDGRADE, pd.getName());
                    break;
                default:
                    // ignore
                    break;
                }
            }
        }
        return parameterMap;
    }

    /**
     * Instantiate.
     *
     * @param element IElement.
     * @param pd IParameterDescriptor.
     * @param parameterValueSetter IValueSetter.
     * @param systemInfoType {@link ESystemInfoType} for this parameter.
     * @param paramNameMap Parameter to ESystemInfoType map for finding related parameters.
     */
    public DynamicRangeSystemInfoParameterValue(
        IElement element,
        IParameterDescriptor pd,
        IValueSetter parameterValueSetter,
        ESystemInfoType systemInfoType,
        Map<ESystemInfoType, String> paramNameMap) {
        super(element, pd, parameterValueSetter);

        this.parentElement = element;

        this.systemInfoType = systemInfoType;
        this.deviceFamilyParamName = paramNameMap.get(ESystemInfoType.DEVICE_FAMILY);
        this.deviceParamName = paramNameMap.get(ESystemInfoType.DEVICE);
        this.deviceSpeedGradeParamName = paramNameMap.get(ESystemInfoType.DEVICE_SPEEDGRADE);
    }

    @Override
    public List<?> getLegalRanges() {
        // A fresh list is built on each call and is never null. It stays empty when the needed
        // sibling values are missing; for example, a device parameter whose family is null or not
        // a valid family offers no choices.
        List<String> explicitRanges = new ArrayList<String>();
        String family = null;
        String device = null;

        if (deviceFamilyParamName != null) {
            family = parentElement.getValue(deviceFamilyParamName, String.class);
        }
        if (deviceParamName != null) {
            device = parentElement.getValue(deviceParamName, String.class);
        }
        switch (systemInfoType) {
        case DEVICE_FAMILY:
            explicitRanges.addAll(DevFamilyManager.getInstance().getListedDeviceFamilies());
            break;
        case DEVICE:
            if (family != null &&
                DevFamilyManager.getInstance().isValidDeviceFamily(family)) {
                explicitRanges.addAll(DevFamilyManager.getInstance().getListedPartNames(family));
            }
            break;
        case DEVICE_SPEEDGRADE:
            // The speed grade offers exactly one choice, the grade of the current part, once both
            // family and device are set; the family is not validated here.
            if (family != null && device != null) {
                explicitRanges.add(DevFamilyManager.getInstance().getSpeedGradeOfPart(family, device));
            }
            break;
        default:
            break;
        }

        return explicitRanges;
    }

    /* (non-Javadoc)
     * @see com.torrazo.ui.ientity.elementeditor.ParameterValue#runUpdateCallback()
     */
    @Override
    protected void runUpdateCallback() {
        // The superclass callback runs first, so family and device are read afterwards from the
        // element's current values.
        super.runUpdateCallback();
        String family = null;
        String device = null;

        if (deviceFamilyParamName != null) {
            family = parentElement.getValue(deviceFamilyParamName, String.class);
        }
        if (deviceParamName != null) {
            device = parentElement.getValue(deviceParamName, String.class);
        }

        switch (systemInfoType) {
        // The check against the unknown name skips the writes when the device is already unknown,
        // which also leaves the speed grade untouched in that case.
        case DEVICE_FAMILY:
            // a family change resets the device to the unknown device
            if (deviceParamName != null &&
               !unknownDeviceName.equals(parentElement.getValueString(deviceParamName))) {
                parentElement.setValueString(deviceParamName, unknownDeviceName);
                if (deviceSpeedGradeParamName != null) {
                    // The speed grade follows the reset device and is looked up for the family
                    // read above.
                    parentElement.setValueString(
                        deviceSpeedGradeParamName,
                        DevFamilyManager.getInstance().getSpeedGradeOfPart(family, unknownDeviceName));
                }
            }
            break;
        case DEVICE:
            // A device change only rewrites the speed grade, using the grade of the current family
            // and device pair.
            if (deviceSpeedGradeParamName != null) {
                parentElement.setValueString(
                    deviceSpeedGradeParamName,
                    DevFamilyManager.getInstance().getSpeedGradeOfPart(family, device));
            }
            break;
        default:
            break;
        }
    }
}
