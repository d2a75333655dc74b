/*
 * Builds one shared manager on the first getFamilyManager call, which creates a helper for every
 * EDevFamily value by reflection and stores it in a static map. Later calls return the same
 * manager, and the lookups below scan those helpers to find the family or PHY type for a debug
 * type name.
 */
package com.torrazo.toolkit.hssiconfig.driver.family;

import com.torrazo.toolkit.hssiconfig.driver.enums.EDevFamily;
import com.torrazo.toolkit.hssiconfig.driver.enums.EPhyType;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class HssiConfigFamilyManager {
    private static HssiConfigFamilyManager familyManager = null;
    
    /**
     * Static, but created by the constructor, so it exists only after getFamilyManager has built
     * the manager.
     */
    private static Map<EDevFamily, HssiConfigFamilyHelper> familyHelperMap;
   
    HssiConfigFamilyManager () {
        familyHelperMap = new HashMap<EDevFamily, HssiConfigFamilyHelper>();        
    }

    /**
     * Each family's helper class must have a public constructor that takes an EDevFamily, since
     * getConstructor finds only public constructors; any failure is rethrown with its message.
     */
    public static HssiConfigFamilyManager getFamilyManager() {
        if (familyManager == null) {
            familyManager = new HssiConfigFamilyManager();
            
            for (EDevFamily family: EDevFamily.values()) {
               try {
                  Class<?> helperClass = family.getHelperClass();
                  Constructor<?> constructor = helperClass.getConstructor(EDevFamily.class);
                  HssiConfigFamilyHelper helperInstance = (HssiConfigFamilyHelper) constructor
                                                    .newInstance(family);
                  familyHelperMap.put(family, helperInstance);
                } catch (Exception e) {
                  throw new RuntimeException("Error found during family manager creation: " + e.getMessage());
               }
            }
        }
        return familyManager;
    }
    
    public HssiConfigFamilyHelper getHelper(EDevFamily family) {
       if (familyHelperMap.containsKey(family)) {
          return familyHelperMap.get(family);
       } else {
          throw new RuntimeException("Cannot find family helper for \"" + family + "\".");
       }
    }
    

   /**
    * Returns the first family, in HashMap iteration order, whose helper has a debug type that is a
    * prefix of the name, or null if none does.
    */
   public EDevFamily getFamily(String debugTypeName) {
      EDevFamily ret = null;
     
      for (Entry<EDevFamily, HssiConfigFamilyHelper> entry: familyHelperMap.entrySet()) {
         EDevFamily family = entry.getKey();
         HssiConfigFamilyHelper familyHelper = entry.getValue();
         
         if (familyHelper.matchFamily(debugTypeName)) {
            ret = family;
            break;
         }
      }
      
      return ret;
   }

   /**
    * Asks each helper in turn and stops at the first result other than DEBUG_INVALID; if no helper
    * matches, a RuntimeException is thrown instead of returning DEBUG_INVALID.
    */
   public EPhyType getPhyType(String debugTypeName) {
      EPhyType phyType = EPhyType.DEBUG_INVALID;
      
      for (Entry<EDevFamily, HssiConfigFamilyHelper> entry: familyHelperMap.entrySet()) {
         HssiConfigFamilyHelper familyHelper = entry.getValue();
         phyType = familyHelper.getPhyType(debugTypeName);
         if (phyType != EPhyType.DEBUG_INVALID) {
            break;
         }
      }
      
      if (phyType == EPhyType.DEBUG_INVALID) {
         throw new RuntimeException("No PHY type found for node \"" + debugTypeName + "\".");
      }
      return phyType;
   }

}
