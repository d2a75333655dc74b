// Stand-in for the compiler engine's TTA machine model (TriggerSocketInstance) (not in the repo): plain stand-in.
package com.torrazo.etc.tta.core;

public class TriggerSocketInstance
{
}
