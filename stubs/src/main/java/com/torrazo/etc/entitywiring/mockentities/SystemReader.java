// Stand-in for the generic entity XML reader (not in the repo): systems read from and written to XML.
package com.torrazo.etc.entitywiring.mockentities;

public final class SystemReader
{
}
