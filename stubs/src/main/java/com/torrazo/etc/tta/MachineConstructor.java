// Stand-in for the compiler engine's TTA toolkit (MachineConstructor) (not in the repo): plain stand-in.
package com.torrazo.etc.tta;

public class MachineConstructor
{
}
