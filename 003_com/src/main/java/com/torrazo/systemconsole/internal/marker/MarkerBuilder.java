package com.torrazo.systemconsole.internal.marker;

public class MarkerBuilder {
}
