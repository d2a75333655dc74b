// Stand-in for the compiler engine's TTA machine VHDL writer (not in the repo): ports of an entity.
package com.torrazo.etc.tta.vhdl;

public class EntityInfo
{
}
