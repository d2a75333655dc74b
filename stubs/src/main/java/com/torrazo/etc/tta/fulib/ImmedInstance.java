// Stand-in for the compiler engine's function-unit library (ImmedInstance) (not in the repo): plain stand-in.
package com.torrazo.etc.tta.fulib;

public class ImmedInstance
{
}
