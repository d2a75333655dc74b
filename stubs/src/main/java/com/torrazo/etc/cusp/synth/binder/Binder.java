// Stand-in for the compiler engine's binder (not in the repo): binds nothing.
package com.torrazo.etc.cusp.synth.binder;

public class Binder
{
}
