
package com.torrazo.etc.genericentity.xml;

class Range
{
}
