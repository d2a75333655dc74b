package com.torrazo.sopcmodel.transforms.mm;

/**
 * A master or slave at the far end of a path through the interconnect, as the steps that decide
 * on adapters see it.
 */
public interface ITransactor {

   boolean isMaster();

   boolean bursts();

   boolean isVariableLatency();

   int getTerminalMaximumOutstandingTransactions();

   /** Whether reads and writes must complete in the order issued. */
   boolean hasReadWriteOrder();
}
