// Stand-in for the generic entity XML reader (not in the repo): element classes from entity XML files.
package com.torrazo.etc.genericentity;

public class GenericBlockFactory
{
}
