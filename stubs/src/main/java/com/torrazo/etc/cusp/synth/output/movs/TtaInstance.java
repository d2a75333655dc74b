// Stand-in for the compiler engine's TTA function-unit instance (not in the repo): holds an instance's name, entity and sockets.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaInstance
{
}
