package com.torrazo.hdlwriter.internal;

import com.torrazo.entityinterfaces.IPort;

import java.util.Comparator;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Set of signal fragments making up a port, ordered by lower bound.
 */
public class PortFragmentSignals
{
   /**
    * Fragments compare by lower bound only. The TreeSet therefore treats two fragments with the
    * same lower bound as equal and keeps only the first, e.g. after 0..3, a later 0..7 is dropped.
    */
   private static Comparator<FragmentSignal> lsbComparator = new Comparator<FragmentSignal>()
   {
      @Override
      public int compare( FragmentSignal arg0, FragmentSignal arg1)
      {
         // Explicit comparisons are used because subtracting bounds could overflow at extreme int
         // values.
         if (arg0.getFragmentLb() > arg1.getFragmentLb())
            return 1;
         else if (arg0.getFragmentLb() < arg1.getFragmentLb())
            return -1;
         else
            return 0;
      }
   };

   private SortedSet<FragmentSignal> fragmentSet = new TreeSet<FragmentSignal>(lsbComparator);


   public static PortFragmentSignals create()
   {
      return new PortFragmentSignals();
   }

   /**
    * Create an instance containing one named fragment of type STD_LOGIC with bounds 0..0.
    */
   public static PortFragmentSignals create(String singleFrag)
   {
      return create(singleFrag, IPort.VhdlType.STD_LOGIC, 0, 0);
   }

   public static PortFragmentSignals create(String name, IPort.VhdlType type, int lb, int ub)
   {
      PortFragmentSignals newItem = new PortFragmentSignals();
      newItem.addItem(name, type, lb, ub);
      return newItem;
   }

   private PortFragmentSignals()
   {
   }

   public boolean isSingle()
   {
      return fragmentSet.size() == 1;
   }

   public FragmentSignal getFirstFragment()
   {
      // The first fragment is the one with the lowest lower bound; an empty set throws rather than
      // returning null.
      if (fragmentSet.isEmpty())
         throw new NoSuchElementException();

      return fragmentSet.iterator().next();
   }

   /**
    * Adds fragment to this collection of fragments that represents a wire.
    * @param lb inclusive
    * @param ub inclusive
    */
   public void addItem(String name, IPort.VhdlType type, int lb, int ub)
   {
      // The bounds are not checked against each other.
      fragmentSet.add( new FragmentSignal(name, type, lb, ub));
   }

   /**
    * Data container class for a fragment of a VHDL port.
    */
   public static class FragmentSignal
   {
      private String signalName;
      private IPort.VhdlType type;
      private int lb;
      private int ub;

      private FragmentSignal(String name, IPort.VhdlType t, int low, int up)
      {
         signalName = name;
         type = t;
         lb = low;
         ub = up;
      }

      public String getSignalName()
      {
         return signalName;
      }

      public IPort.VhdlType getFragmentType()
      {
         return type;
      }

      public int getFragmentLb()
      {
         return lb;
      }

      public int getFragmentUb()
      {
         return ub;
      }
   }

   public SortedSet<FragmentSignal> getFragmentSet()
   {
      // This is the live set, so changes made through it change this object.
      return fragmentSet;
   }
}
