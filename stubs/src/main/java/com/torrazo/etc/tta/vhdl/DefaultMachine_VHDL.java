// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): default VHDL view of a machine.
package com.torrazo.etc.tta.vhdl;

public class DefaultMachine_VHDL implements IMachine_VHDL
{
}
