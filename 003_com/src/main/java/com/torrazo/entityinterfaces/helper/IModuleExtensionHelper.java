package com.torrazo.entityinterfaces.helper;

public interface IModuleExtensionHelper
{
}
