package com.torrazo.sopcmodel.avalon;

import com.torrazo.sopcmodel.beanelement.BeanConnection;
import com.torrazo.sopcmodel.beanelement.BeanElementClass;

import java.math.BigInteger;

/**
 * A memory-mapped connection from an Avalon master to an Avalon slave, at the slave's base address
 * in the master's address space.
 */
public class AvalonConnection extends BeanConnection {

   private BigInteger baseAddress = BigInteger.ZERO;
   /** Whether the slave is its master's default slave (it takes the accesses no other slave decodes). */
   private boolean defaultConnection = false;
   /** The master's share of the slave when several masters compete for it. */
   private int arbitrationShares = 1;

   public AvalonConnection(BeanElementClass<? extends BeanConnection> elementClass) {
      super(elementClass);
   }

   public static AvalonConnection create() {
      return BeanElementClass.newInstance(AvalonConnection.class);
   }

   public void init() {
      setType(AvalonConnectionPoint.TYPE);
   }

   public BigInteger getBaseAddress() {
      return baseAddress;
   }

   public void setBaseAddress(BigInteger baseAddress) {
      this.baseAddress = (baseAddress == null) ? BigInteger.ZERO : baseAddress;
   }

   public boolean getDefaultConnection() {
      return defaultConnection;
   }

   public void setDefaultConnection(boolean defaultConnection) {
      this.defaultConnection = defaultConnection;
   }

   public int getArbitrationShares() {
      return arbitrationShares;
   }

   public void setArbitrationShares(int arbitrationShares) {
      this.arbitrationShares = arbitrationShares;
   }
}
