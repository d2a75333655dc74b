// Stand-in for the compiler engine's pass base (not in the repo): a pass that reports its problems to the flow's logger, where the errors are collected and counted.
package com.torrazo.etc.cusp.common;

import com.torrazo.etc.cusp.common.logging.CuspLogger;

public abstract class ErrorCollectedPass
{
    protected final CuspLogger log = CuspLogger.getLogger();
}
