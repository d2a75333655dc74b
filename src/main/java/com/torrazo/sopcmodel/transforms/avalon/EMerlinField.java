package com.torrazo.sopcmodel.transforms.avalon;

/**
 * The fields of a Merlin packet. The declaration order is the packet layout, from the least
 * significant bit up (PacketFormat orders its fields by it). One-bit flags are set as a single
 * bit position (PKT_NAME), every other field as a PKT_NAME_L/PKT_NAME_H pair.
 */
public enum EMerlinField {
   DATA(true),
   BYTEEN(true),
   ADDR(true),
   TRANS_COMPRESSED_READ(false),
   TRANS_POSTED(false),
   TRANS_WRITE(false),
   TRANS_READ(false),
   TRANS_LOCK(false),
   TRANS_EXCLUSIVE(false),
   BEGIN_BURST(false),
   BURSTWRAP(true),
   BYTE_CNT(true),
   BURST_SIZE(true),
   BURST_TYPE(true),
   PROTECTION(true),
   SRC_ID(true),
   DEST_ID(true),
   THREAD_ID(true),
   CACHE(true),
   QOS(true),
   ADDR_SIDEBAND(true),
   DATA_SIDEBAND(true),
   ORI_BURST_SIZE(true),
   RESPONSE_STATUS(true);

   private final boolean multiBit;

   EMerlinField(boolean multiBit) {
      this.multiBit = multiBit;
   }

   public boolean isMultiBit() {
      return multiBit;
   }
}
