// Stand-in for the compiler engine's TTA toolkit (not in the repo): a signal shown in the simulation wave window.
package com.torrazo.etc.tta;

public class WaveSignal
{
}
