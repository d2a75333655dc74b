package com.torrazo.systemconsole.internal.core;

public class AddressSpace32 {
}
