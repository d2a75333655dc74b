package com.torrazo.megacore.pcie;

/**
 * Access to the system the PCI Express core is placed in, handed by the system-builder host to the
 * core's system editor (AlteraPCIESystemEditor.setAccessor).
 */
public interface ISystemAccessor
{
}
