// Stand-in for the generic entity XML reader (not in the repo): reader of Java generator sections.
package com.torrazo.etc.genericentity.generators;

public class EntityJavaGeneratorParser implements IGeneratorParser
{
}
