package com.torrazo.megawizard2.handler;

/**
 * Told when a parameter of the module has changed.
 */
public interface IParameterChangedListener {

    void receiveChangeEvent();
}
