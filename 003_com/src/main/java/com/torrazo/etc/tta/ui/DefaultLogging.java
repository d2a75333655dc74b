package com.torrazo.etc.tta.ui;

public class DefaultLogging
{
}
