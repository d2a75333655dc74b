/*
 * Registers a fixed set of SOPC model bean element classes with a Conan library and pairs each
 * connection-point class into a connection kit keyed by connection type and version. addToLibrary
 * adds each element class in turn, and connection-point classes also pass through
 * accumulateConnectionKit. That method creates a sample point to learn its type and whether it is
 * a start or an end, then files the class into the matching side of a shared kit. The kits build
 * up in the connectionKits field across these calls and are published as catalog cards only at the
 * end, by addConnectionKits.
 */
package com.torrazo.sopclibrary.library;

import com.torrazo.entityinterfaces.IConnectionKit;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.IVersion;
import com.torrazo.sopclibrary.conan.Conan;
import com.torrazo.sopcmodel.apb.APBMasterConnectionPoint;
import com.torrazo.sopcmodel.apb.APBSlaveConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticConnection;
import com.torrazo.sopcmodel.atlantic.AtlanticSinkConnectionPoint;
import com.torrazo.sopcmodel.atlantic.AtlanticSourceConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonConnection;
import com.torrazo.sopcmodel.avalon.AvalonMasterConnectionPoint;
import com.torrazo.sopcmodel.avalon.AvalonSlaveConnectionPoint;
import com.torrazo.sopcmodel.axi.AXI4LiteMasterConnectionPoint;
import com.torrazo.sopcmodel.axi.AXI4LiteSlaveConnectionPoint;
import com.torrazo.sopcmodel.axi.AXI4MasterConnectionPoint;
import com.torrazo.sopcmodel.axi.AXI4SlaveConnectionPoint;
import com.torrazo.sopcmodel.axi.AXIMasterConnectionPoint;
import com.torrazo.sopcmodel.axi.AXISlaveConnectionPoint;
import com.torrazo.sopcmodel.axist.AXI4STMasterConnectionPoint;
import com.torrazo.sopcmodel.axist.AXI4STSlaveConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanConnectionKit;
import com.torrazo.sopcmodel.beanelement.BeanConnectionPoint;
import com.torrazo.sopcmodel.beanelement.BeanElement;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;
import com.torrazo.sopcmodel.clock.ClockConnection;
import com.torrazo.sopcmodel.clock.ClockEndConnectionPoint;
import com.torrazo.sopcmodel.clock.ClockSource;
import com.torrazo.sopcmodel.clock.ClockStartConnectionPoint;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionConnection;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionMasterConnectionPoint;
import com.torrazo.sopcmodel.custominstruction.CustomInstructionSlaveConnectionPoint;
import com.torrazo.sopcmodel.hssiclock.HssiBondedClockConnection;
import com.torrazo.sopcmodel.hssiclock.HssiBondedClockEndConnectionPoint;
import com.torrazo.sopcmodel.hssiclock.HssiBondedClockStartConnectionPoint;
import com.torrazo.sopcmodel.hssiclock.HssiSerialClockConnection;
import com.torrazo.sopcmodel.hssiclock.HssiSerialClockEndConnectionPoint;
import com.torrazo.sopcmodel.hssiclock.HssiSerialClockStartConnectionPoint;
import com.torrazo.sopcmodel.internal.util.Map2;
import com.torrazo.sopcmodel.interrupt.InterruptConnection;
import com.torrazo.sopcmodel.interrupt.InterruptEndConnectionPoint;
import com.torrazo.sopcmodel.interrupt.InterruptStartConnectionPoint;
import com.torrazo.sopcmodel.missing.MissingConnection;
import com.torrazo.sopcmodel.missing.MissingModule;
import com.torrazo.sopcmodel.reset.ResetConnection;
import com.torrazo.sopcmodel.reset.ResetEndConnectionPoint;
import com.torrazo.sopcmodel.reset.ResetStartConnectionPoint;
import com.torrazo.sopcmodel.tristateconduit.TristateConduitConnection;
import com.torrazo.sopcmodel.tristateconduit.TristateConduitMasterConnectionPoint;
import com.torrazo.sopcmodel.tristateconduit.TristateConduitSlaveConnectionPoint;
import com.torrazo.sopcmodel.util.CatalogCard;
import com.torrazo.sopcmodel.wire.ConduitEndConnectionPoint;
import com.torrazo.sopcmodel.wire.WireConnection;

import java.util.List;

public class SopcModelLibraryInitializer implements ILibraryInitializer
{
  /**
   * Two-key map from connection type and then version to the kit being assembled for that pair. It
   * is created lazily on the first connection point and lives as long as this initializer.
   */
  private Map2<String, IVersion, BeanConnectionKit> connectionKits;

  /**
   * Element classes are added to the library as each line runs, but connection kits are only
   * collected here and are all added in one pass at the end.
   */
  public void addToLibrary(final Conan library, final IMessageLogger logger)
  {
    addBeanElementClass(library, ClockSource.class);

    // Clock elements
    addBeanElementClass(library, ClockConnection.class);
    addBeanConnectionPoint(library, ClockStartConnectionPoint.class);
    addBeanConnectionPoint(library, ClockEndConnectionPoint.class);

    // Reset elements
    addBeanElementClass(library, ResetConnection.class);
    addBeanConnectionPoint(library, ResetStartConnectionPoint.class);
    addBeanConnectionPoint(library, ResetEndConnectionPoint.class);

    // Avalon elements
    addBeanElementClass(library, AvalonConnection.class);
    addBeanConnectionPoint(library, AvalonMasterConnectionPoint.class);
    addBeanConnectionPoint(library, AvalonSlaveConnectionPoint.class);

    // Tristate elements
    addBeanElementClass(library, TristateConduitConnection.class);
    addBeanConnectionPoint(library, TristateConduitMasterConnectionPoint.class);
    addBeanConnectionPoint(library, TristateConduitSlaveConnectionPoint.class);

    // Atlantic elements
    addBeanElementClass(library, AtlanticConnection.class);
    addBeanConnectionPoint(library, AtlanticSourceConnectionPoint.class);
    addBeanConnectionPoint(library, AtlanticSinkConnectionPoint.class);

    // Wire/Conduit elements; a conduit end also serves as its own start
    addBeanElementClass(library, WireConnection.class);
    // The returned kit is the one for the conduit point's type and version, with the conduit class
    // already placed on the side its sample instance reported.
    final BeanConnectionKit conduitKit = addBeanConnectionPoint(library, ConduitEndConnectionPoint.class);
    // Copies whatever class the kit holds as its end into the start slot, so one conduit class
    // fills both sides of the kit.
    conduitKit.setStartClass(conduitKit.getEndClass());

    // Interrupt elements
    addBeanElementClass(library, InterruptConnection.class);
    addBeanConnectionPoint(library, InterruptStartConnectionPoint.class);
    addBeanConnectionPoint(library, InterruptEndConnectionPoint.class);

    // Custom Instruction elements
    addBeanElementClass(library, CustomInstructionConnection.class);
    addBeanConnectionPoint(library, CustomInstructionMasterConnectionPoint.class);
    addBeanConnectionPoint(library, CustomInstructionSlaveConnectionPoint.class);

    // Missing elements
    addBeanElementClass(library, MissingConnection.class);
    addBeanElementClass(library, MissingModule.class);

    // AXI and APB elements
    addBeanConnectionPoint(library, AXIMasterConnectionPoint.class);
    addBeanConnectionPoint(library, AXISlaveConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4MasterConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4SlaveConnectionPoint.class);
    addBeanConnectionPoint(library, APBMasterConnectionPoint.class);
    addBeanConnectionPoint(library, APBSlaveConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4LiteMasterConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4LiteSlaveConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4STMasterConnectionPoint.class);
    addBeanConnectionPoint(library, AXI4STSlaveConnectionPoint.class);

    // HSSI serial clock elements
    addBeanElementClass(library, HssiSerialClockConnection.class);
    addBeanConnectionPoint(library, HssiSerialClockStartConnectionPoint.class);
    addBeanConnectionPoint(library, HssiSerialClockEndConnectionPoint.class);

    // HSSI bonded clock elements
    addBeanElementClass(library, HssiBondedClockConnection.class);
    addBeanConnectionPoint(library, HssiBondedClockStartConnectionPoint.class);
    addBeanConnectionPoint(library, HssiBondedClockEndConnectionPoint.class);

    // Runs after every connection point has been accumulated, so each kit has received all the
    // start and end classes this method supplies before it is catalogued.
    addConnectionKits(library);
  }


  /**
   * Finds or creates the kit for the point's type and version, then stores the class on the start
   * or end side. For example, if a master point reports type T, version V and isStart true, it
   * creates the (T, V) kit and sets its start class. A slave reporting the same T and V with
   * isStart false then finds that same kit and sets its end class. A different version gives a
   * separate kit, and a second class on the same side overwrites the first.
   */
  private BeanConnectionKit accumulateConnectionKit(final BeanElementClass<? extends BeanConnectionPoint> connectionClass)
  {
    if (connectionKits == null)
    {
      connectionKits = new Map2<String, IVersion, BeanConnectionKit>();
    }

    final IVersion version = connectionClass.getVersion();

    // A throwaway instance is made only because isStart and getType are read from an instance. The
    // version, by contrast, comes from the element class itself.
    final IConnectionPoint examplePoint = connectionClass.newInstance();
    final boolean start = examplePoint.isStart();
    final String connectionType = examplePoint.getType();

    // A missing pair yields null here, which is the signal to create and store a fresh kit.
    BeanConnectionKit kit = connectionKits.get(connectionType, version);
    if (kit == null)
    {
      kit = BeanConnectionKit.create();
      connectionKits.put(connectionType, version, kit);
    }
    if (start)
    {
      kit.setStartClass(connectionClass);
    }
    else
    {
      kit.setEndClass(connectionClass);
    }
    return kit;
  }


  private void addConnectionKits(final Conan library)
  {
    // Each entry becomes one catalog card, so the library gets exactly one kit per distinct type
    // and version pair.
    final List<Map2.Entry2<String, IVersion, BeanConnectionKit>> kitEntries = connectionKits.entries();
    for (Map2.Entry2<String, IVersion, BeanConnectionKit> entry : kitEntries)
    {
      final String connectionType = entry.getKey1();
      final IVersion version = entry.getKey2();
      final IConnectionKit kit = entry.getValue();
      final CatalogCard card = CatalogCard.create();
      // The card is named by connection type and typed as IConnectionKit with no subtype, and the
      // version tells apart kits that share a name.
      card.setName(connectionType);
      card.setType(IConnectionKit.class);
      card.setSubtype(null);
      card.setVersion(version);
      // The card carries the kit object itself, including whichever start and end classes were set
      // during accumulation.
      card.setItem(kit);
      library.addItem(card);
    }
  }


  /**
   * Registers the point like any other element, then folds it into its kit. The kit is returned so
   * a caller can adjust it afterwards, as the conduit registration does.
   */
  private BeanConnectionKit addBeanConnectionPoint(final Conan library,
                                                   final Class<? extends BeanConnectionPoint> clazz)
  {
    final BeanElementClass<? extends BeanConnectionPoint> pointElementClass = addBeanElementClass(library, clazz);
    return accumulateConnectionKit(pointElementClass);
  }


  /**
   * Wraps the class in a BeanElementClass and adds it to the library straight away. The raw return
   * type lets addBeanConnectionPoint assign the result to a wildcard-typed variable without a
   * cast.
   */
  private BeanElementClass addBeanElementClass(final Conan library, final Class<? extends BeanElement> elementClass)
  {
    BeanElementClass beanElementClass = BeanElementClass.create(elementClass);
    library.addItem(beanElementClass);
    return beanElementClass;
  }
}
