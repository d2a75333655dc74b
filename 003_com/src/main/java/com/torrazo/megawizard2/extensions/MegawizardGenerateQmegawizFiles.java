package com.torrazo.megawizard2.extensions;

public class MegawizardGenerateQmegawizFiles {
}
