package com.torrazo.systemconsole.core.services;

public class Discovering {
}
