package com.torrazo.sopcmodel.ipupgrade;

import com.torrazo.sopcmodel.extensions.ICatalogCard2;

/**
 * Rules of IP upgrade.
 */
public class IpUpgradeUtils {

   private IpUpgradeUtils() {
   }

   /** True for cores the vendor delivers, which its AUTHOR tag names. */
   public static boolean isAlteraIP(ICatalogCard2 card) {
      String author = (card == null) ? null : card.getTag2("AUTHOR");
      if (author == null) {
         return false;
      }
      String a = author.toLowerCase();
      return a.contains("altera") || a.contains("intel");
   }
}
