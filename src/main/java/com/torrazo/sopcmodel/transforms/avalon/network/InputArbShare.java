package com.torrazo.sopcmodel.transforms.avalon.network;

/**
 * A crossbar input and its arbitration share at one output. Orders by share, ascending (inputs
 * with equal shares by input index).
 */
public class InputArbShare implements Comparable<InputArbShare> {

   private final Integer input;
   private final Integer arbShare;

   public InputArbShare(Integer input, Integer arbShare) {
      this.input = input;
      this.arbShare = arbShare;
   }

   public Integer getInput() {
      return input;
   }

   public Integer getArbShare() {
      return arbShare;
   }

   public int compareTo(InputArbShare other) {
      int c = arbShare.compareTo(other.arbShare);
      return c != 0 ? c : input.compareTo(other.input);
   }
}
