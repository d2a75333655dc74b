// Stand-in for the generic entity XML reader (not in the repo): a reader of one form of entity
// description (its schema IEntity.xsd is not in the repo either).
package com.torrazo.etc.genericentity.xml;

public interface IEntityParser
{
}
