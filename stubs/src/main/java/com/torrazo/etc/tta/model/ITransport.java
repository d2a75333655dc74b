// Stand-in for the compiler engine's TTA machine model (ITransport) (not in the repo): the interface its users call.
package com.torrazo.etc.tta.model;

public interface ITransport
{
}
