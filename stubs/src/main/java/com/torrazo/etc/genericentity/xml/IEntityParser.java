// Stand-in for the generic entity XML reader (not in the repo): entity XML parser (schema IEntity.xsd beside it).
package com.torrazo.etc.genericentity.xml;

public interface IEntityParser
{
}
