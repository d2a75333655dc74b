// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): a signal: name, width, type, direction.
package com.torrazo.etc.tta.vhdl;

public class SignalInfo
{
}
