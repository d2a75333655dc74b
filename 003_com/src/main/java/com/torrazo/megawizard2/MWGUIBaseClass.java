package com.torrazo.megawizard2;

public class MWGUIBaseClass {
}
