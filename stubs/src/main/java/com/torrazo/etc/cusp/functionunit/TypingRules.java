// Stand-in for the compiler engine's typing rules (not in the repo): a helper factory found by reflection; the rule methods themselves are the engine's.
package com.torrazo.etc.cusp.functionunit;

public class TypingRules extends ReflectingHelperFactory
{
}
