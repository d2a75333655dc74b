package com.torrazo.entityinterfaces;

public interface IConnectionPointUniqueRoles
{
}
