// Stand-in for the compiler engine's TTA machine model (not in the repo): a move of data from one socket to another.
package com.torrazo.etc.tta.model;

public interface ITransport
{
}
