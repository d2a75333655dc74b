package com.torrazo.systemconsole.internal.plugin.jtag.phy;

public class JTAGPhy {
}
