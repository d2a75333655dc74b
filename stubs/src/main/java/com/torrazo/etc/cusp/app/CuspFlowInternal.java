// Stand-in for the compiler engine's internal flow (not in the repo): runs no flow.
package com.torrazo.etc.cusp.app;

public class CuspFlowInternal
{
}
