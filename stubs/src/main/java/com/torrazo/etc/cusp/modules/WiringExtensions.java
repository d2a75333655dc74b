// Stand-in for the compiler engine's FU module extensions (not in the repo): named by the function-unit library's class list only.
package com.torrazo.etc.cusp.modules;

public class WiringExtensions
{
}
