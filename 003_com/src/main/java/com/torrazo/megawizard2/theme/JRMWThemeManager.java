package com.torrazo.megawizard2.theme;

public class JRMWThemeManager {
}
