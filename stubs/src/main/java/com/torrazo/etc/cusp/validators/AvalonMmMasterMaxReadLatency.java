// Stand-in for the compiler engine's environment checks (not in the repo): skeleton, named by the function-unit library's class list.
package com.torrazo.etc.cusp.validators;

public class AvalonMmMasterMaxReadLatency
{
}
