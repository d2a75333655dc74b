package com.torrazo.megawizard2.container;

public class MWContainer {
}
