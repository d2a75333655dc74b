package com.torrazo.systemconsole.core;

public interface IAddress {
}
