package com.torrazo.etc.cusp.test.entity.eimap;

/**
 * 
 * Wrapper class for connection point parameter descriptors
 *
 */
public class XConnPointParameter extends XParameterDescriptor {

}
