// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): VHDL view of a machine.
package com.torrazo.etc.tta.vhdl;

public interface IMachine_VHDL
{
}
