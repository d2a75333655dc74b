package com.torrazo.megawizard2;

public interface MWControl {
}
