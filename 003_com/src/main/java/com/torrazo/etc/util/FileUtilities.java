package com.torrazo.etc.util;

public class FileUtilities
{
}
