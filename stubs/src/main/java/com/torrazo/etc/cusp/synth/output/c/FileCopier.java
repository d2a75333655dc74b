// Stand-in for the compiler engine's file copier (not in the repo): copies a resource with replacements.
package com.torrazo.etc.cusp.synth.output.c;

public class FileCopier
{
}
