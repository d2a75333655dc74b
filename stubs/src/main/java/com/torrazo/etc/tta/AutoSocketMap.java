// Stand-in for the compiler engine's TTA toolkit (AutoSocketMap) (not in the repo): plain stand-in.
package com.torrazo.etc.tta;

public class AutoSocketMap
{
}
