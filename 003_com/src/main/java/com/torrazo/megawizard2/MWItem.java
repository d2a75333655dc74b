package com.torrazo.megawizard2;

public interface MWItem {
}
