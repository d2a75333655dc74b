package com.torrazo.etc.cusp.test.entity.eimap;

/**
 * XModuleParameter used by XModule for collection of XParameter
 *
 */
public class XModuleParameter extends XParameterDescriptor {

}
