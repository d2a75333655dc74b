// Stand-in for the compiler engine's TTA toolkit (not in the repo): the machine VHDL writer, named here as the owner of its properties.
package com.torrazo.etc.tta;

public class Vhdl
{
}
