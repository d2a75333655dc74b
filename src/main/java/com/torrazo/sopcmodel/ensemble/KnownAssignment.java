/*
 * Gives each known interconnect assignment the full dotted key it is stored under, which
 * getAssignmentName returns.
 */
package com.torrazo.sopcmodel.ensemble;

/**
 * The interconnect assignments a system (element "$system") or its masters may carry.
 */
public enum KnownAssignment {
   /**
    * All eleven keys share one dotted prefix, so a lookup by key must use the full string.
    */
   MAXIMUM_ADDITIONAL_LATENCY("qsys_mm.maxAdditionalLatency"),
   CLOCK_CROSSING_ADAPTER("qsys_mm.clockCrossingAdapter"),
   BURST_ADAPTER_IMPLEMENTATION("qsys_mm.burstAdapterImplementation"),
   INSERT_DEFAULT_SLAVE("qsys_mm.insertDefaultSlave"),
   ENABLE_ECC_PROTECTION("qsys_mm.enableEccProtection"),
   ENABLE_MASTER_REORDER_BUFFER("qsys_mm.enableMasterReorderBuffer"),
   MULTI_THREADS_SUPPORT("qsys_mm.multiThreadsSupport"),
   INSERT_PERFORMANCE_MONITOR("qsys_mm.insertPerformanceMonitor"),
   SECURE_ADDRESS_RANGES("qsys_mm.secureAddressRanges"),
   SECURITY("qsys_mm.security"),
   GLOBAL_RESETS("qsys_mm.globalResets");

   private final String assignmentName;

   private KnownAssignment(String assignmentName) {
      this.assignmentName = assignmentName;
   }

   /**
    * Returns the key, not name(): INSERT_DEFAULT_SLAVE gives "qsys_mm.insertDefaultSlave".
    */
   public String getAssignmentName() {
      return assignmentName;
   }
}
