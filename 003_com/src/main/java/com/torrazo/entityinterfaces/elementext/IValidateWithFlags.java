package com.torrazo.entityinterfaces.elementext;

public interface IValidateWithFlags
{

    enum Flag
    {
    }
}
