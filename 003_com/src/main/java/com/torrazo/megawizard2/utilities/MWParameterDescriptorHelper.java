package com.torrazo.megawizard2.utilities;

public class MWParameterDescriptorHelper {
}
