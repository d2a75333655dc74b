package com.torrazo.sopcmodel.ipupgrade;

import com.google.common.collect.ForwardingTable;
import com.google.common.collect.Table;
import com.torrazo.librarianinterfaces.ICatalogCard;
import com.torrazo.sopcmodel.util.IIpInfo;

/**
 * Which card an old IP core (row) migrates to on a device family (column).
 */
public class IpMigrationTable extends ForwardingTable<IIpInfo, String, ICatalogCard> {

   private final Table<IIpInfo, String, ICatalogCard> table;

   public IpMigrationTable(Table<IIpInfo, String, ICatalogCard> table) {
      this.table = table;
   }

   @Override
   protected Table<IIpInfo, String, ICatalogCard> delegate() {
      return table;
   }
}
