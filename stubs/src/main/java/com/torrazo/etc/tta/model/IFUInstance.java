// Stand-in for the compiler engine's TTA machine model (IFUInstance) (not in the repo): the interface its users call.
package com.torrazo.etc.tta.model;

public interface IFUInstance
{
}
