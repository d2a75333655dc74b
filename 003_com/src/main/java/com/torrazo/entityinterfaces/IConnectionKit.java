package com.torrazo.entityinterfaces;

public interface IConnectionKit
{
}
