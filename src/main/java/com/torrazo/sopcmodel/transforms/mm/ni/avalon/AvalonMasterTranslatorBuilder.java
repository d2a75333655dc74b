/*
 * Instantiates an altera_merlin_master_translator module for one Avalon master and sets its
 * parameters. build() first applies the parameters shared with other translators through
 * parameterizeCommon, then sets the master-only ones. These cover clock-enable use and constant
 * burst behaviour. They also include UAV_CONSTANT_BURST_BEHAVIOR, which is decided by comparing
 * the master with the domain's single slave. The created module is kept, so getModule returns it
 * after build and returns null before build or after a failed instantiation.
 */
package com.torrazo.sopcmodel.transforms.mm.ni.avalon;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.IModule;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.avalon.DomainUtils;
import com.torrazo.sopcmodel.transforms.avalon.Utils;
import com.torrazo.sopcmodel.util.ElementUtils;

/**
 * Class that isolates the instantiation and parameterization of an Avalon
 * Master translator.
 */
public class AvalonMasterTranslatorBuilder extends AvalonTranslatorBuilder
{
   private IConnectionPoint master;
   private AvalonDomain domain;
   private ILibrarian library;
   /**
    * Null until build succeeds.
    */
   private IModule translator;

   public static final String USE_CLOCKENABLE = "USE_CLKEN";
   public static final String ENABLE_BURSTS = "AV_CONSTANT_BURST_BEHAVIOR";

   public AvalonMasterTranslatorBuilder (IConnectionPoint avalonMaster, AvalonDomain domain, ILibrarian library)
   {
      super (avalonMaster, domain);
      this.master = avalonMaster;
      this.domain = domain;
      this.library = library;
   }
   
   /** Build the master translator; returns null if the module cannot be instantiated. */
   @Override
   public IModule build (IMessageLogger logger)
   {
      translator = Utils.instantiateModule ("altera_merlin_master_translator", library, logger);
      // On a failed instantiation, nothing is parameterized and the caller gets null.
      if (translator == null)
         return null;
      super.parameterizeCommon (translator);
      setMasterTranslatorSpecificParameters (translator);
      return translator;
   }

   /** Set parameters that only apply when the core is an Avalon Master translator,
    *  and leave the rest to AvalonTranslatorBuilder.parameterizeCommon (). */
   private void setMasterTranslatorSpecificParameters (IModule translator)
   {
      // The clock enable is used when the master has a port with role clken or its inversion.
      translator.setValue (USE_CLOCKENABLE, Utils.boolToInt (hasPortRoleOrItsInversion (master, "clken")));
      // Set to 1 only when the master bursts and constantBurstBehavior is exactly TRUE;
      // Boolean.TRUE.equals treats a missing (null) value as false.
      translator.setValue (ENABLE_BURSTS, Utils.boolToInt (Utils.isBursting (master) && Boolean.TRUE.equals (ElementUtils.getValueOrNull (master, "constantBurstBehavior", boolean.class))));
      
      // The flag is written only when omission is possible; otherwise this method leaves the
      // parameter untouched.
      if (canOmitUniversalBurstLogic ())
         translator.setValue ("UAV_CONSTANT_BURST_BEHAVIOR", 1);
   }

   /** Determines whether universal bursting logic in the translator can be omitted:
    *  a single bursting master and slave with matching burst properties, data widths
    *  and clocks, where the slave has no beginbursttransfer. */
   private boolean canOmitUniversalBurstLogic ()
   {
      // Only a domain with exactly one master and one slave qualifies; e.g. 1 master and 2 slaves
      // returns false without inspecting either point.
      boolean pointToPoint = domain.getMasters ().size () == 1 && domain.getSlaves ().size () == 1;
      if (pointToPoint)
      {
         IConnectionPoint slave = domain.getSlaves ().get (0);
         boolean bothBurst = Utils.isBursting (master) && Utils.isBursting (slave);
         if (bothBurst)
         {
            boolean matchedBurst = masterHasSameBurstPropertiesAs (slave);
            boolean matchedWidths = masterHasSameDataWidthAs (slave);
            boolean slaveHasBeginBurst = hasPortRoleOrItsInversion (slave, "beginbursttransfer");
            // Clock sources are compared with ==, so both points must resolve to the same object.
            boolean matchedClocks =  DomainUtils.getClockSource (master, domain) == DomainUtils.getClockSource (slave, domain);
            if (matchedBurst && matchedWidths && matchedClocks && !slaveHasBeginBurst)
               return true;
         }
      }
      return false;
   }     
     
   private boolean masterHasSameDataWidthAs (IConnectionPoint slave)
   {
      return ElementUtils.getDataWidth (master) == ElementUtils.getDataWidth (slave);
   }

   private boolean masterHasSameBurstPropertiesAs (IConnectionPoint slave)
   {
      int masterBurstWidth = Utils.getSymbolBurstcountWidth (master);
      int slaveBurstWidth = Utils.getSymbolBurstcountWidth (slave);
      // Assigning getValueOrNull's result to a primitive boolean unboxes it, so linewrapBursts and
      // constantBurstBehavior must be set on both points.
      boolean masterWraps = ElementUtils.getValueOrNull (master, "linewrapBursts", boolean.class);
      boolean slaveWraps = ElementUtils.getValueOrNull (slave, "linewrapBursts", boolean.class);
      boolean masterConstantBurst = ElementUtils.getValueOrNull (master, "constantBurstBehavior", boolean.class);
      boolean slaveConstantBurst = ElementUtils.getValueOrNull (slave, "constantBurstBehavior", boolean.class);
      
      // All three properties must match; e.g. equal burstcount widths but only one side
      // linewrapping returns false.
      return masterBurstWidth == slaveBurstWidth
         && masterWraps == slaveWraps
         && masterConstantBurst == slaveConstantBurst;
   }

   @Override
   public IModule getModule ()
   {
      return translator;
   }

   @Override
   public String getUniversalConnectionPointName ()
   {
      // The translator's connection point facing the universal (fabric) side.
      return "avalon_universal_master_0";
   }

   @Override
   public String getTerminalConnectionPointName ()
   {
      // The translator's connection point that attaches to the terminal master.
      return "avalon_anti_master_0";
   }  
}
