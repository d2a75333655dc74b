package com.torrazo.systemconsole.internal.plugin.jtag.phy;

import com.torrazo.systemconsole.core.ISystemNode;

/**
 * The JTAG debug service of a JTAG PHY of node version 1 and later. These PHYs keep the loopback
 * and debug registers of version 0 at the same overlays (JtagPhy2.LOOPBACK_MODE, DEBUG_MODE), so
 * the version 0 service serves them.
 */
public class JtagDebugService2 extends JTAGDebugService {
	public JtagDebugService2(ISystemNode sldNode) {
		super(sldNode);
	}
}
