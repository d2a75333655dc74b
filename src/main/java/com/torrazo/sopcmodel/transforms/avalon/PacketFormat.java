/*
 * Describes a packet's bit layout as an ordered list of fields with widths, where the first field
 * takes the lowest bits. A layout is built in one of two ways: by parsing a field-list string
 * through PortFieldList, or, in getPacketFormat, by sizing each field from an AvalonDomain and
 * then reordering the result into EMerlinField declaration order. toString turns the layout back
 * into a PortFieldList string. apply and applyWithPrefix write each chosen field's bit positions
 * into a module's PKT_ parameters.
 */
package com.torrazo.sopcmodel.transforms.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.portext.IPortFieldList;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.util.ElementUtils;
import com.torrazo.sopcmodel.util.PortFieldList;
import com.torrazo.utilities.Utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PacketFormat
{
  // Preserve the original order
  private Map<EMerlinField, Integer> fieldWidths = new LinkedHashMap<EMerlinField, Integer>();

  public void addField(EMerlinField f, int width)
  {
    this.fieldWidths.put(f, width);
  }

  public Integer getWidth(EMerlinField f)
  {
    return this.fieldWidths.get(f);
  }

  /**
   * This is the packet width: the sum of all field widths. For example, fields of 2, 2 and 1 bits
   * give 5.
   */
  public int getTotalWidth()
  {
    int total = 0;
    for (EMerlinField f : this.getFields())
    {
      Integer width = this.getWidth(f);
      if (width != null)
      {
        total += width;
      }
    }
    return total;
  }

  /**
   * Returns a copy, so changes to the returned list do not touch the layout.
   */
  public List<EMerlinField> getFields()
  {
    return new ArrayList<EMerlinField>(this.fieldWidths.keySet());
  }

  public static PacketFormat fromString(String format)
  {
    IPortFieldList list = PortFieldList.fromString(format);
    return fromFieldList(list);
  }

  /**
   * A field list that gives null fields yields an empty layout. Otherwise each name goes through
   * Utilities.valueOf against EMerlinField, and fields are added in list order.
   */
  private static PacketFormat fromFieldList(IPortFieldList fieldList)
  {
    PacketFormat format = new PacketFormat();
    List<IPortFieldList.Field> fields = fieldList.getFields();
    if (fields == null)
    {
      return format;
    }
    for (IPortFieldList.Field f : fields)
    {
      String fieldName = f.getName();
      int width = f.getWidth();
      EMerlinField field = Utilities.valueOf(EMerlinField.class, fieldName);
      format.addField(field, width);
    }
    return format;
  }

  @Override
  public String toString()
  {
    PortFieldList list = this.toFieldList();
    return list.toString();
  }

  /**
   * Fields are passed to addFieldAtMsb in insertion order, so later fields go toward the MSB side,
   * which is the same order applyWithPrefix uses. Names are written in lower case.
   */
  private PortFieldList toFieldList()
  {
    PortFieldList list = new PortFieldList();
    for (EMerlinField f : this.fieldWidths.keySet())
    {
      String name = f.name().toLowerCase();
      Integer width = this.fieldWidths.get(f);
      if (width != null)
      {
        list.addFieldAtMsb(name, width);
      }
    }
    return list;
  }

  
  /**
   * Computes PKT_NAME_L|H values from the format for the selected fields. This function expects that the module have the
   * expected PKT_XXX_L|H parameters.
   * 
   * @param module
   * @param wantedFields
   */
  public void apply(IModule module, EMerlinField... wantedFields)
  {
    this.applyWithPrefix(module, "", wantedFields);
  }

  /**
   * Walks every field in layout order with a running low bit, so unwanted fields still take up
   * their bits. Example: DEST_ID is 2 bits and SRC_ID 2 bits, with only SRC_ID wanted. DEST_ID
   * spans bits 0..1, so PKT_SRC_ID_L = 2 and PKT_SRC_ID_H = 3. A single-bit field instead sets one
   * parameter, PKT_<NAME>, to its bit index. parameterPrefix goes in front of PKT_.
   */
  public void applyWithPrefix(IModule module, String parameterPrefix, EMerlinField... wantedFields)
  {
    int low = 0;
    List<EMerlinField> wantedFieldsList = Arrays.asList(wantedFields);

    for (EMerlinField field : this.getFields())
    {
      int width = this.getWidth(field);
      // A zero-width field gives high = low - 1, which leaves low unchanged for the next field.
      int high = low + width - 1;

      boolean isWanted = wantedFieldsList.contains(field);
      if (isWanted)
      {
        String prefix = parameterPrefix + "PKT_" + field.name();
        String lowName = prefix + "_L";
        String highName = prefix + "_H";
        if (field.isMultiBit())
        {
          module.setValue(lowName, low);
          module.setValue(highName, high);
        }
        else
        {
          module.setValue(prefix, low);
        }
      }
      low = high + 1;
    }
  }

  /**
   * Every field is sized from the whole domain except DATA and BYTEEN, which come from the given
   * point. The order of the add calls does not matter, because the last step reorders fields into
   * EMerlinField declaration order.
   */
  public static PacketFormat getPacketFormat(IConnectionPoint point, AvalonDomain domain)
  {
    PacketFormat format = new PacketFormat();
    format.addIdFields(domain);
    format.addTransactionFields(domain);
    format.addAddressField(domain);
    format.addDataFields(domain, point);
    format.addBurstFields(domain);
    format.addResponseFields();

    return format.createOrderedMerlinFormat();
  }

  private void addIdFields(AvalonDomain domain)
  {
    // Both ID fields are sized for the larger of the master and slave counts; for example, 5
    // masters and 3 slaves use log2Ceil(5). A single endpoint gives 0 here, which is raised to 1
    // below.
    int numEndpoints = Math.max(domain.getMasters().size(), domain.getSlaves().size());
    int width = (int) Utilities.log2Ceil(numEndpoints);
    width = Math.max(1, width);

    this.addField(EMerlinField.DEST_ID, width);
    this.addField(EMerlinField.SRC_ID, width);
    this.addField(EMerlinField.THREAD_ID, domain.getDomainThreadIdWidth());
  }

  private void addTransactionFields(AvalonDomain domain)
  {
    this.addField(EMerlinField.TRANS_COMPRESSED_READ, 1);
    this.addField(EMerlinField.TRANS_POSTED, 1);
    this.addField(EMerlinField.TRANS_WRITE, 1);
    this.addField(EMerlinField.TRANS_READ, 1);
    this.addField(EMerlinField.TRANS_LOCK, 1);
    this.addField(EMerlinField.TRANS_EXCLUSIVE, 1);
    this.addField(EMerlinField.PROTECTION, 3);
    this.addField(EMerlinField.CACHE, 4);
    this.addField(EMerlinField.QOS, domain.getQOSWidth());
  }

  private void addAddressField(AvalonDomain domain)
  {
    // Both maxima start at 1. A domain with no connection points, or with all widths 0, therefore
    // still gets 1-bit ADDR and ADDR_SIDEBAND fields.
    int maxAddressWidth = 1;
    int maxSidebandWidth = 1;

    for (IConnectionPoint cp : domain.getConnectionPoints())
    {
      int addressWidth = Utils.getSymbolAddressWidth(cp);
      maxAddressWidth = Math.max(addressWidth, maxAddressWidth);

      int sidebandWidth = cp.getExtension(IMemoryMappedConnectionPoint.class).getAddressSidebandWidth();
      maxSidebandWidth = Math.max(sidebandWidth, maxSidebandWidth);
    }

    this.addField(EMerlinField.ADDR, maxAddressWidth);
    this.addField(EMerlinField.ADDR_SIDEBAND, maxSidebandWidth);
  }
  
  private void addDataFields(AvalonDomain domain, IConnectionPoint point)
  {
    int dataWidth = ElementUtils.getDataWidth(point);
    int byteenWidth = DomainUtils.inferByteenableWidth(domain, point);

    this.addField(EMerlinField.BYTEEN, byteenWidth);
    this.addField(EMerlinField.DATA, dataWidth);
    this.addField(EMerlinField.DATA_SIDEBAND, domain.getMaximumDataSidebandWidth());
  }

  private void addBurstFields(AvalonDomain domain)
  {
    int maxBurstcountWidth = DomainUtils.getMaximumBurstcountWidth(domain); 
    int upsizedWidth = DomainUtils.getUpsizedBytecountWidth(domain);
    // BYTE_CNT takes whichever is wider: the largest burstcount width or the upsized byte count
    // width.
    int bytecountWidth = Math.max(maxBurstcountWidth, upsizedWidth);
    
    this.addField(EMerlinField.BYTE_CNT, bytecountWidth);

    this.addField(EMerlinField.BURSTWRAP, DomainUtils.getBurstwrapFieldWidth(domain));
    
    int burstSizeWidth = DomainUtils.getBurstSizeWidth(domain);
    this.addField(EMerlinField.BURST_SIZE, burstSizeWidth);
    this.addField(EMerlinField.BURST_TYPE, 2);
    this.addField(EMerlinField.BEGIN_BURST, 1);
    // ORI_BURST_SIZE reuses the BURST_SIZE width.
    this.addField(EMerlinField.ORI_BURST_SIZE, burstSizeWidth);
  }

  private void addResponseFields()
  {
    this.addField(EMerlinField.RESPONSE_STATUS, 2);
  }

  /**
   * Copies fields into a new layout in EMerlinField declaration order and skips any field this
   * layout lacks. The bit order is therefore fixed by the enum, not by the order in which the
   * fields were added.
   */
  private PacketFormat createOrderedMerlinFormat()
  {
    PacketFormat format = new PacketFormat();
    for (EMerlinField field : EMerlinField.values())
    {
      Integer width = this.getWidth(field);
      if (width != null)
      {
        format.addField(field, width);
      }
    }
    return format;
  }
}
