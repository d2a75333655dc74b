package com.torrazo.entityinterfaces;

public interface IAssignment
{
}
