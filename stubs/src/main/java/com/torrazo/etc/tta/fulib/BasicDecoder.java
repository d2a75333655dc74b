// Stand-in for the compiler engine's function-unit library (BasicDecoder) (not in the repo): plain stand-in.
package com.torrazo.etc.tta.fulib;

public class BasicDecoder
{
}
