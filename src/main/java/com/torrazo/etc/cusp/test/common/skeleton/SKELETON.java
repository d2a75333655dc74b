package com.torrazo.etc.cusp.test.common.skeleton;

/**
 * Constants relating to the skeleton test file.
 *
 */
public class SKELETON
  {
  /** Skeleton filename */
  public static final String SKELETON = "skeleton.c";

  }
