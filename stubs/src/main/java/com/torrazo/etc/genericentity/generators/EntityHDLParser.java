// Stand-in for the generic entity XML reader (not in the repo): reader of hdl entity files.
package com.torrazo.etc.genericentity.generators;

public class EntityHDLParser
{
}
