package com.torrazo.systemconsole.internal.core;

public class Address32 {
}
