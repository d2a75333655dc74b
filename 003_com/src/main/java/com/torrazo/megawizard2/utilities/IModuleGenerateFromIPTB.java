package com.torrazo.megawizard2.utilities;

public interface IModuleGenerateFromIPTB {
}
