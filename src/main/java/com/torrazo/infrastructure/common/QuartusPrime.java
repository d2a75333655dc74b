package com.torrazo.infrastructure.common;

/**
 * The edition of the suite this runs under. The edition is named by the system property
 * quartus.edition ("pro" for the Pro edition; anything else, or nothing, is the Standard edition).
 */
public class QuartusPrime {

   public static final String EDITION_PROPERTY = "quartus.edition";

   private static final QuartusPrime INSTANCE = new QuartusPrime();

   private QuartusPrime() {
   }

   public static QuartusPrime instance() {
      return INSTANCE;
   }

   public boolean isPro() {
      return "pro".equalsIgnoreCase(System.getProperty(EDITION_PROPERTY));
   }
}
