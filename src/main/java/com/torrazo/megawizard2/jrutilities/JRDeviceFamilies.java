package com.torrazo.megawizard2.jrutilities;

import com.torrazo.entityinterfaces.moduleext.IDeviceFamily;
import com.torrazo.megawizard2.jrproperty.JRPropertyImpl;
import com.torrazo.megawizard2.mwinterfaces.JRIModule;
import com.torrazo.megawizard2.mwinterfaces.JRIModuleContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * What the wizards need to know of the device families: the family a module targets and the
 * resources of each family (memory blocks, I/O features). Family names are compared without
 * case, spaces or dashes ("Stratix IV" = "stratixiv").
 */
public class JRDeviceFamilies {

    public static final Set<String> M512 = set("Stratix", "Stratix GX", "Stratix II", "Stratix II GX", "HardCopy Stratix", "HardCopy II");
    public static final Set<String> M4K = set("Stratix", "Stratix GX", "Stratix II", "Stratix II GX", "Arria GX", "Cyclone",
            "Cyclone II", "HardCopy Stratix", "HardCopy II");
    public static final Set<String> M9K = set("Stratix III", "Stratix IV", "Arria II GX", "Arria II GZ", "Cyclone III",
            "Cyclone III LS", "Cyclone IV E", "Cyclone IV GX", "HardCopy III", "HardCopy IV");
    public static final Set<String> M144K = set("Stratix III", "Stratix IV", "Arria II GZ", "HardCopy III", "HardCopy IV");
    public static final Set<String> MLAB = set("Stratix III", "Stratix IV", "Stratix V", "Arria II GX", "Arria II GZ",
            "Arria V", "Arria V GZ", "Cyclone V", "Arria 10", "HardCopy III", "HardCopy IV");
    public static final Set<String> M20K = set("Stratix V", "Arria V GZ", "Arria 10");
    public static final Set<String> M10K = set("Arria V", "Cyclone V");
    /** Families with no memory blocks: memories are built of logic cells. */
    public static final Set<String> LC_ONLY = set("MAX II", "MAX V", "MAX 3000A", "MAX 7000AE", "MAX 7000B", "MAX 7000S");
    public static final Set<String> V_SERIES = set("Stratix V", "Arria V", "Arria V GZ", "Cyclone V");
    public static final Set<String> NM20 = set("Arria 10");

    private static Set<String> set(String... families) {
        Set<String> s = new HashSet<String>();
        for (String f : Arrays.asList(families)) {
            s.add(normalize(f));
        }
        return s;
    }

    public static String normalize(String family) {
        return family == null ? "" : family.toLowerCase(Locale.ROOT).replaceAll("[\\s_-]", "");
    }

    public static boolean isIn(Set<String> families, String family) {
        return families.contains(normalize(family));
    }

    /**
     * The family a module targets: the host's current family when the module has a context,
     * else its INTENDED_DEVICE_FAMILY parameter, else "".
     */
    public static String familyOf(JRIModule module) {
        JRIModuleContext context = module.getExtension(JRIModuleContext.class);
        if (context != null) {
            IDeviceFamily family = context.getCurDevicefamily();
            if (family != null) {
                return family.getDisplayName();
            }
        }
        JRPropertyImpl<String> p = module.getStringProperty("INTENDED_DEVICE_FAMILY");
        return p == null ? "" : p.get();
    }

    public static boolean is(JRIModule module, Set<String> families) {
        return isIn(families, familyOf(module));
    }

    public static boolean is(JRIModule module, String... families) {
        return isIn(set(families), familyOf(module));
    }
}
