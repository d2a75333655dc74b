// Stand-in for the generic entity XML reader (not in the repo): reader of hdl entity descriptions,
// which hands their generator sections to the generator parsers it is given.
package com.torrazo.etc.genericentity.generators;

import com.torrazo.etc.genericentity.xml.IEntityParser;

import java.util.ArrayList;
import java.util.List;

public class EntityHDLParser implements IEntityParser
{
    private final List<IGeneratorParser> generatorParsers;

    public EntityHDLParser(List<IGeneratorParser> generatorParsers)
    {
        this.generatorParsers = new ArrayList<IGeneratorParser>(generatorParsers);
    }
}
