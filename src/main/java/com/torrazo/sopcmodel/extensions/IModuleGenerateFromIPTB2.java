package com.torrazo.sopcmodel.extensions;

import com.torrazo.entityinterfaces.moduleext.IModuleGenerateHDL;
import com.torrazo.sopcmodel.util.IModuleGenerateFromIPTB;

/**
 * An IP Toolbench generator that also writes the module's HDL.
 */
public interface IModuleGenerateFromIPTB2 extends IModuleGenerateFromIPTB, IModuleGenerateHDL
{
}
