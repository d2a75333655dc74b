
package com.torrazo.etc.genericentity.xml;

interface IEntityExtension
{
}
