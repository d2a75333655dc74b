/*
 * Maps a memory-mapped interface type string to a factory object whose methods build that type's
 * master and slave agents, translators and symmetry checker. getFactoryForType makes a new factory
 * on each call. The factories are inner classes, so every agent and translator builder they create
 * gets the librarian held by the creator that made them. Avalon and AXI factories build a
 * translator by running a builder and returning the builder itself. APB and AHB share one base
 * that gives no translators and a checker keyed to their own type string.
 */
package com.torrazo.sopcmodel.transforms.mm.ni;

import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.entityinterfaces.message.IMessageLogger;
import com.torrazo.librarianinterfaces.ILibrarian;
import com.torrazo.sopcmodel.domains.AvalonDomain;
import com.torrazo.sopcmodel.transforms.mm.MMSymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.MerlinSystem;
import com.torrazo.sopcmodel.transforms.mm.ni.ahb.AHBSlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.apb.APB3MasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.apb.APB3SlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonMasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonMasterTranslatorBuilder;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonSlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonSlaveTranslatorBuilder;
import com.torrazo.sopcmodel.transforms.mm.ni.avalon.AvalonSymmetryChecker;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXI3MasterAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXI3SlaveAgent;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXIMasterTranslatorBuilder;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXISlaveTranslatorBuilder;
import com.torrazo.sopcmodel.transforms.mm.ni.axi.AXISymmetryChecker;

import java.util.Arrays;
import java.util.Collection;

/**
 * Gives the network-interface factory of a memory-mapped interface type: Avalon ("avalon"), AXI
 * ("axi", "axi4", "axi4lite"), APB ("apb") and AHB ("ahb", slaves only). The factories take their
 * modules from the librarian given.
 */
public class NetworkInterfaceFactoryCreator {

   /**
    * Read by every inner factory through the enclosing instance; it is passed unchanged to each
    * agent and translator builder.
    */
   private final ILibrarian librarian;

   public NetworkInterfaceFactoryCreator(ILibrarian librarian) {
      this.librarian = librarian;
   }

   /** The factory of the type, or null for a type that is not memory-mapped. */
   public INetworkInterfaceFactory getFactoryForType(String type) {
      // The literal comes first in each equals, so a null type makes no call on null and falls
      // through to null. Matching is exact and case-sensitive: "AXI" or "Avalon" also give null.
      if ("avalon".equals(type))
         return new AvalonFactory();
      // All three AXI type strings share one factory, so an "axi4lite" point gets the same AXI3
      // agents, translator builders and checker as an "axi" point.
      if ("axi".equals(type) || "axi4".equals(type) || "axi4lite".equals(type))
         return new AXIFactory();
      if ("apb".equals(type))
         return new APBFactory();
      if ("ahb".equals(type))
         return new AHBFactory();
      return null;
   }

   private class AvalonFactory implements INetworkInterfaceFactory {
      /**
       * Each call makes a fresh agent object and returns what its build gives for this system and
       * logger.
       */
      public IAgent createMasterAgent(IConnectionPoint master, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new AvalonMasterAgent(master, domain, librarian).build(system, logger);
      }

      public IAgent createSlaveAgent(IConnectionPoint slave, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new AvalonSlaveAgent(slave, domain, librarian).build(system, logger);
      }

      public boolean hasTranslator() {
         return true;
      }

      public ITranslator createMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger) {
         // The builder runs build with the logger before it is returned, and it is itself the
         // ITranslator the caller gets.
         AvalonMasterTranslatorBuilder builder = new AvalonMasterTranslatorBuilder(master, domain, librarian);
         builder.build(logger);
         return builder;
      }

      public ITranslator createSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger) {
         AvalonSlaveTranslatorBuilder builder = new AvalonSlaveTranslatorBuilder(slave, domain, librarian);
         builder.build(logger);
         return builder;
      }

      public ISymmetryChecker createSymmetryChecker() {
         return new AvalonSymmetryChecker();
      }
   }

   private class AXIFactory implements INetworkInterfaceFactory {
      public IAgent createMasterAgent(IConnectionPoint master, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new AXI3MasterAgent(master, domain, librarian).build(system, logger);
      }

      public IAgent createSlaveAgent(IConnectionPoint slave, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new AXI3SlaveAgent(slave, domain, librarian).build(system, logger);
      }

      public boolean hasTranslator() {
         return true;
      }

      public ITranslator createMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger) {
         AXIMasterTranslatorBuilder builder = new AXIMasterTranslatorBuilder(master, domain, librarian);
         builder.build(logger);
         return builder;
      }

      public ITranslator createSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger) {
         AXISlaveTranslatorBuilder builder = new AXISlaveTranslatorBuilder(slave, domain, librarian);
         builder.build(logger);
         return builder;
      }

      public ISymmetryChecker createSymmetryChecker() {
         return new AXISymmetryChecker();
      }
   }

   /** APB and AHB points join their agents directly: they have no translators. */
   private abstract class UntranslatedFactory implements INetworkInterfaceFactory {
      /**
       * The type string this factory stands for; its symmetry checker accepts only points of
       * exactly this type.
       */
      private final String type;

      UntranslatedFactory(String type) {
         this.type = type;
      }

      public boolean hasTranslator() {
         return false;
      }

      /**
       * Returning null for both translators pairs with hasTranslator returning false for these
       * types.
       */
      public ITranslator createMasterTranslator(IConnectionPoint master, AvalonDomain domain, IMessageLogger logger) {
         return null;
      }

      public ITranslator createSlaveTranslator(IConnectionPoint slave, AvalonDomain domain, IMessageLogger logger) {
         return null;
      }

      public ISymmetryChecker createSymmetryChecker() {
         // A new anonymous checker on each call, whose accepted types are just this factory's one
         // type. Example: from APBFactory, an apb master with an apb slave passes the type test,
         // while an apb master with an ahb slave fails it. Ports are then compared by the base
         // class with no roles excluded.
         return new MMSymmetryChecker() {
            @Override
            protected Collection<String> getConnectionTypes() {
               return Arrays.asList(type);
            }
         };
      }
   }

   /**
    * Serves type "apb" with APB3 agents for both masters and slaves.
    */
   private class APBFactory extends UntranslatedFactory {
      APBFactory() {
         super("apb");
      }

      public IAgent createMasterAgent(IConnectionPoint master, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new APB3MasterAgent(master, domain, librarian).build(system, logger);
      }

      public IAgent createSlaveAgent(IConnectionPoint slave, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new APB3SlaveAgent(slave, domain, librarian).build(system, logger);
      }
   }

   /**
    * Serves type "ahb"; of the agents, only the slave side is built.
    */
   private class AHBFactory extends UntranslatedFactory {
      AHBFactory() {
         super("ahb");
      }

      /** There is no AHB master agent. */
      public IAgent createMasterAgent(IConnectionPoint master, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         // For type "ahb", a caller asking for a master agent gets null back here, not an agent.
         return null;
      }

      public IAgent createSlaveAgent(IConnectionPoint slave, AvalonDomain domain, MerlinSystem system, IMessageLogger logger) {
         return new AHBSlaveAgent(slave, domain, librarian).build(system, logger);
      }
   }
}
