package com.torrazo.systemconsole.core.ident;

public class IdentMatcher {
}
