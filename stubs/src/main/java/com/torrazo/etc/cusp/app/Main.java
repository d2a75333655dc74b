// Stand-in for the compiler engine's command line main (not in the repo): holds the class its properties are named after.
package com.torrazo.etc.cusp.app;

public class Main
{
}
