// Stand-in for the compiler engine's socket element (SocketElementClass) (not in the repo): holds its values.
package com.torrazo.etc.cusp.socket;

public class SocketElementClass
{
}
