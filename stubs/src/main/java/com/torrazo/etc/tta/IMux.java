// Stand-in for the compiler engine's TTA toolkit (IMux) (not in the repo): the multiplexer type.
package com.torrazo.etc.tta;

public interface IMux
{
}
