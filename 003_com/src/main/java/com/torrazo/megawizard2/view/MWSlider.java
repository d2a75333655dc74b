package com.torrazo.megawizard2.view;

public class MWSlider {
}
