
package com.torrazo.etc.genericentity.xml;

interface IEntityModuleInstanceExtension
{
}
