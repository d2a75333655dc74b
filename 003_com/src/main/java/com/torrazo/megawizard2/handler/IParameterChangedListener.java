package com.torrazo.megawizard2.handler;

public interface IParameterChangedListener {
}
