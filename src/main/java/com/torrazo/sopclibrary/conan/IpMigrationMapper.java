/*
 * Keeps a lookup from an IP identity and device family to the catalog card that can upgrade it.
 * mapUpgradeableFrom fills it and the two getUpgradeableCard overloads read it. Each instance owns
 * both the Guava table and the IpMigrationTable built over it, and filling clears both before
 * adding rows, so lookups reflect only the latest non-empty source map. toString dumps every
 * filled cell.
 */
package com.torrazo.sopclibrary.conan;

import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopcmodel.extensions.ICatalogCard2;
import com.torrazo.sopcmodel.extensions.IDeviceFamilyUpgradeInfo;
import com.torrazo.sopcmodel.ipupgrade.IpInfo;
import com.torrazo.sopcmodel.ipupgrade.IpMigrationTable;
import com.torrazo.sopcmodel.util.IIpInfo;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class IpMigrationMapper {
  
  

  IpMigrationMapper () {
    
  }
  
 /**
  * Backing table handed to the wrapper below; mapUpgradeableFrom clears it together with the
  * wrapper.
  */
 Table<IIpInfo, String, ICatalogCard> innertable = HashBasedTable.create();
 IpMigrationTable table = new IpMigrationTable(innertable);
  
  
  /**
   * Looks up by the card's name and the short string form of its version, the same shape of key
   * that mapUpgradeableFrom stores.
   */
  public ICatalogCard getUpgradeableCard(ICatalogCard card, String deviceFamily) {
    IpInfo ip = new IpInfo(card.getName(), card.getVersion().getShortString());
    return table.get(ip, deviceFamily);
  }

  public ICatalogCard getUpgradeableCard(String ipName, String version, String deviceFamily) {
    IpInfo ip = new IpInfo(ipName, version);
    return table.get(ip, deviceFamily);
  }

  public void mapUpgradeableFrom(Map<ICatalogCard2, List<IDeviceFamilyUpgradeInfo.IUpgradeableFromSource>> sourcesInfo,
      IMessageLogger logger) {
    // Old mappings are dropped only when new sources are supplied; a null or empty map leaves the
    // current table untouched.
    if (sourcesInfo != null && !sourcesInfo.isEmpty()) {
      innertable.clear();
      table.clear();
    }
    if (sourcesInfo == null) {
      return;
    }
    Set<ICatalogCard2> keys = sourcesInfo.keySet();
    for (ICatalogCard2 key : keys) {
      List<IDeviceFamilyUpgradeInfo.IUpgradeableFromSource> sources = sourcesInfo.get(key);
      for (IDeviceFamilyUpgradeInfo.IUpgradeableFromSource source : sources) {
        // Each source becomes a row keyed by its element class name and range, with its device
        // family as the column and the supplying card as the value.
        IpInfo ip = new IpInfo(source.getIpElementClassName(), source.getRange());
        table.put(ip, source.getDeviceFamily(), key);
      }
    }

  }

  @Override
  public String toString() {
    Set<IIpInfo> rows = table.rowKeySet();
    Set<String> cols = table.columnKeySet();
    StringBuilder sb = new StringBuilder();

    for (IIpInfo row : rows) {
      for (String col : cols) {
        ICatalogCard val = table.get(row, col);
        // Every row is crossed with every column, so empty cells are skipped and only filled
        // mappings are printed.
        if (val != null) {
          sb.append("------------------------\n");
          sb.append(row.toString() + "  :  " + col + "\n");
          sb.append(val.getName() + "  : " + val.getVersion().getShortString() + "\n");
          sb.append("------------------------\n");
        }
      }

    }
    return sb.toString();

  }

}
