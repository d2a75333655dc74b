/*
 * Declares a public class in this test package with no fields or methods.
 */
package com.torrazo.etc.tta.fulib.vhd.test;

public class TestAltAvalonMasterFifo {

}
