package com.torrazo.systemconsole.internal.core;

public class MultiFuture<T, U> {
}
