package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.IParameterDescriptor;
import com.torrazo.entityinterfaces.moduleext.IModuleSystem2;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo;
import com.torrazo.entityinterfaces.parameterext.IParameterRequestSystemInfo.ESystemInfoType;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.ParameterDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The system information a system must be given so that its modules get theirs ("auto"
 * parameters). A module asking for the device family, device or speed grade makes the system ask
 * for it too (AUTO_DEVICE_FAMILY, AUTO_DEVICE, AUTO_DEVICE_SPEEDGRADE). A module asking for the rate
 * of a clock input that the system exports makes the system ask for the rate of that border point
 * (AUTO_&lt;BORDER&gt;_CLOCK_RATE); a clock input driven inside the system needs nothing from outside.
 */
public final class AutoSystemInfoUtils {

   private AutoSystemInfoUtils() {
   }

   /** A system-info request: its kind and arguments. */
   public static final class Request implements IParameterRequestSystemInfo {
      private final ESystemInfoType type;
      private final List<String> args;

      public Request(ESystemInfoType type, List<String> args) {
         this.type = type;
         this.args = (args == null) ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<String>(args));
      }

      public ESystemInfoType getSystemInfoType() {
         return type;
      }

      public List<String> getSystemInfoArgs() {
         return args;
      }
   }

   /** The parameter name the system uses for a request, e.g. AUTO_DEVICE_FAMILY or AUTO_CLK_CLOCK_RATE. */
   public static String autoParameterName(ESystemInfoType type, String borderName) {
      if (type == ESystemInfoType.CLOCK_RATE) {
         return "AUTO_" + borderName.toUpperCase(Locale.ROOT) + "_CLOCK_RATE";
      }
      return "AUTO_" + type.name();
   }

   /**
    * @param system the system (its modules are looked at when it is an IModuleSystem2)
    * @param systemParameters the system's own parameters; those that already request system
    *        information are kept first
    * @param borders the system's border points (the values of its border map)
    * @param exclude names of parameters not to return, or null
    * @return one descriptor per distinct request, in the order found
    */
   public static List<ParameterDescriptor> getRequiredSystemInfosForSystem(IModule system,
         Collection<? extends IParameterDescriptor> systemParameters, Collection<IConnectionPoint> borders,
         Collection<String> exclude) {
      Map<String, ParameterDescriptor> result = new LinkedHashMap<String, ParameterDescriptor>();
      if (systemParameters != null) {
         for (IParameterDescriptor pd : systemParameters) {
            IParameterRequestSystemInfo req = pd.getExtension(IParameterRequestSystemInfo.class);
            if (req != null && req.getSystemInfoType() != null) {
               ParameterDescriptor copy = ParameterDescriptor.create(pd);
               copy.addExtension(new Request(req.getSystemInfoType(), req.getSystemInfoArgs()), IParameterRequestSystemInfo.class);
               result.put(pd.getName(), copy);
            }
         }
      }
      IModuleSystem2 sys = (system == null) ? null : system.getExtension(IModuleSystem2.class);
      if (sys != null) {
         Map<IConnectionPoint, IConnectionPoint> borderMap = sys.getBorderConnectionPointMap();
         for (IModule m : sys.getModules()) {
            for (IParameterDescriptor pd : m.getParameterDescriptors()) {
               IParameterRequestSystemInfo req = pd.getExtension(IParameterRequestSystemInfo.class);
               if (req == null || req.getSystemInfoType() == null) {
                  continue;
               }
               ESystemInfoType type = req.getSystemInfoType();
               if (type.isTopDown()) {
                  add(result, autoParameterName(type, null), type, Collections.<String>emptyList(), pd.getType());
               } else if (type == ESystemInfoType.CLOCK_RATE && !req.getSystemInfoArgs().isEmpty()) {
                  IConnectionPoint inner = ElementUtils.getConnectionPoint(m, req.getSystemInfoArgs().get(0));
                  IConnectionPoint border = (inner == null || borderMap == null) ? null : borderMap.get(inner);
                  if (border != null && (borders == null || borders.contains(border))) {
                     add(result, autoParameterName(type, border.getName()), type,
                           Collections.singletonList(border.getName()), Long.class);
                  }
               }
            }
         }
      }
      if (exclude != null) {
         result.keySet().removeAll(exclude);
      }
      return new ArrayList<ParameterDescriptor>(result.values());
   }

   private static void add(Map<String, ParameterDescriptor> result, String name, ESystemInfoType type,
         List<String> args, Class<?> valueType) {
      if (result.containsKey(name)) {
         return;
      }
      Class<?> t = (valueType == null) ? String.class : valueType;
      ParameterDescriptor pd = ParameterDescriptor.create(name, t, t == String.class ? "" : null);
      pd.setDerived(true);
      pd.setVisible(false);
      pd.addExtension(new Request(type, args), IParameterRequestSystemInfo.class);
      result.put(name, pd);
   }
}
