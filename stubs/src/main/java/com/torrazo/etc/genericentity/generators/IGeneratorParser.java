// Stand-in for the generic entity XML reader (not in the repo): a generator section parser.
package com.torrazo.etc.genericentity.generators;

public interface IGeneratorParser
{
}
