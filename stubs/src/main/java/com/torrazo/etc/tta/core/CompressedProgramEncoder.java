// Stand-in for the compiler engine's TTA machine model (CompressedProgramEncoder) (not in the repo): plain stand-in.
package com.torrazo.etc.tta.core;

public class CompressedProgramEncoder
{
}
