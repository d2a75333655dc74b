// Stand-in for the generic entity XML reader (not in the repo): a reader of the generator sections of an entity description.
package com.torrazo.etc.genericentity.generators;

public interface IGeneratorParser
{
}
