// Stand-in for the compiler engine's TTA module (not in the repo): holds the TTA machine's threads, instances and attachments.
package com.torrazo.etc.cusp.synth.output.movs;

public class TtaModule
{
}
