package com.torrazo.sopcmodel.transforms.avalon;

import java.util.ArrayList;
import java.util.List;

/**
 * One input of a network: its index and name, the output indices it connects to, and its
 * brothers (inputs sharing its outputs through one intermediate multiplexer). The string form,
 * read back by parseString, is "index;name;c0,c1,...;b0,b1,..." (an empty name stands for null).
 */
public class NetworkInput {

   private final int index;
   private final String name;
   private final List<Integer> connectedIndices = new ArrayList<Integer>();
   private final List<Integer> brotherIndices = new ArrayList<Integer>();

   public NetworkInput(int index, String name) {
      this.index = index;
      this.name = name;
   }

   public int getIndex() {
      return index;
   }

   public String getName() {
      return name;
   }

   public void addConnectedIndex(int output) {
      connectedIndices.add(output);
   }

   public List<Integer> getConnectedIndices() {
      return connectedIndices;
   }

   public void addBrotherIndex(int input) {
      brotherIndices.add(input);
   }

   public List<Integer> getBrotherIndices() {
      return brotherIndices;
   }

   public static NetworkInput parseString(String s) {
      String[] parts = s.split(";", -1);
      NetworkInput input = new NetworkInput(Integer.parseInt(parts[0].trim()),
            parts.length > 1 && parts[1].length() > 0 ? parts[1] : null);
      if (parts.length > 2)
         for (String c : parts[2].split(","))
            if (c.trim().length() > 0)
               input.addConnectedIndex(Integer.parseInt(c.trim()));
      if (parts.length > 3)
         for (String b : parts[3].split(","))
            if (b.trim().length() > 0)
               input.addBrotherIndex(Integer.parseInt(b.trim()));
      return input;
   }

   @Override
   public String toString() {
      return index + ";" + (name == null ? "" : name) + ";" + join(connectedIndices) + ";" + join(brotherIndices);
   }

   private static String join(List<Integer> values) {
      StringBuilder sb = new StringBuilder();
      for (Integer v : values) {
         if (sb.length() > 0)
            sb.append(',');
         sb.append(v);
      }
      return sb.toString();
   }
}
