package com.torrazo.sopcmodel.extensions;

public interface IGetIcon
{
}
