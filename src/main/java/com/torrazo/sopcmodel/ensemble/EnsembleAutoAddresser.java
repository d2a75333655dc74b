package com.torrazo.sopcmodel.ensemble;

import com.torrazo.entityinterfaces.IConnection;
import com.torrazo.entityinterfaces.IConnectionPoint;
import com.torrazo.sopcmodel.extensions.IMemoryMappedConnectionPoint;
import com.torrazo.sopcmodel.util.ElementUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gives memory-mapped slaves base addresses that do not overlap within any master's view.
 * <p>
 * Each slave is placed at the lowest address that is a multiple of its span (rounded up to a
 * power of two) where it overlaps no sibling: another slave seen by one of the same masters. Slaves
 * with larger spans are placed first, ties in the given order. With "nail down siblings" set, the
 * siblings not being addressed keep the base addresses on their connections and are avoided;
 * without it, only the slaves placed in this call are avoided.
 */
public class EnsembleAutoAddresser {

   private final Ensemble system;
   private boolean nailDownSiblings = true;

   public EnsembleAutoAddresser(Ensemble system) {
      this.system = system;
   }

   public void setNailDownSiblings(boolean nailDownSiblings) {
      this.nailDownSiblings = nailDownSiblings;
   }

   public boolean getNailDownSiblings() {
      return nailDownSiblings;
   }

   /** The address span of a slave, in bytes (at least 1). */
   public static BigInteger spanOf(IConnectionPoint slave) {
      IMemoryMappedConnectionPoint mm = (slave == null) ? null : slave.getExtension(IMemoryMappedConnectionPoint.class);
      BigInteger span = (mm == null) ? null : mm.getSpan();
      return (span == null || span.signum() <= 0) ? BigInteger.ONE : span;
   }

   /** The smallest power of two not below span. */
   static BigInteger alignmentOf(BigInteger span) {
      BigInteger a = BigInteger.ONE;
      while (a.compareTo(span) < 0) {
         a = a.shiftLeft(1);
      }
      return a;
   }

   /** Base address recorded on the connection, or null. */
   static BigInteger baseOf(IConnection c) {
      return ElementUtils.getConnectionBaseAddress(c);
   }

   /** @return the base address chosen for each given slave, in the given order */
   public Map<IConnectionPoint, BigInteger> autoAddress(Collection<IConnectionPoint> addressThese) {
      List<IConnectionPoint> order = new ArrayList<IConnectionPoint>(addressThese);
      Collections.sort(order, new Comparator<IConnectionPoint>() {
         public int compare(IConnectionPoint a, IConnectionPoint b) {
            return spanOf(b).compareTo(spanOf(a));
         }
      });
      Set<IConnectionPoint> moving = new HashSet<IConnectionPoint>(addressThese);
      Map<IConnectionPoint, BigInteger> placed = new LinkedHashMap<IConnectionPoint, BigInteger>();
      for (IConnectionPoint slave : order) {
         List<BigInteger[]> taken = new ArrayList<BigInteger[]>();
         for (IConnectionPoint master : mastersOf(slave)) {
            for (IConnection c : system.getConnections()) {
               IConnectionPoint sibling = c.getEnd();
               if (c.getStart() != master || sibling == slave || sibling == null) {
                  continue;
               }
               BigInteger base = placed.get(sibling);
               if (base == null && nailDownSiblings && !moving.contains(sibling)) {
                  base = baseOf(c);
               }
               if (base != null) {
                  taken.add(new BigInteger[] {base, base.add(spanOf(sibling))});
               }
            }
         }
         placed.put(slave, lowestFree(spanOf(slave), taken));
      }
      Map<IConnectionPoint, BigInteger> result = new LinkedHashMap<IConnectionPoint, BigInteger>();
      for (IConnectionPoint cp : addressThese) {
         result.put(cp, placed.get(cp));
      }
      return result;
   }

   private List<IConnectionPoint> mastersOf(IConnectionPoint slave) {
      List<IConnectionPoint> masters = new ArrayList<IConnectionPoint>();
      for (IConnection c : system.getConnections()) {
         if (c.getEnd() == slave && c.getStart() != null && !masters.contains(c.getStart())) {
            masters.add(c.getStart());
         }
      }
      return masters;
   }

   static BigInteger lowestFree(BigInteger span, List<BigInteger[]> taken) {
      BigInteger align = alignmentOf(span);
      BigInteger base = BigInteger.ZERO;
      boolean moved = true;
      while (moved) {
         moved = false;
         BigInteger end = base.add(span);
         for (BigInteger[] r : taken) {
            if (base.compareTo(r[1]) < 0 && r[0].compareTo(end) < 0) {
               // overlap: go to the first aligned address past this range
               base = r[1].add(align).subtract(BigInteger.ONE).divide(align).multiply(align);
               moved = true;
               break;
            }
         }
      }
      return base;
   }
}
