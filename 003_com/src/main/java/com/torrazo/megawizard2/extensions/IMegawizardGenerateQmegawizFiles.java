package com.torrazo.megawizard2.extensions;

public interface IMegawizardGenerateQmegawizFiles {
}
