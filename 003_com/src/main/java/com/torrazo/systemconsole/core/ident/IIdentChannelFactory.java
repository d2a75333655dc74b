package com.torrazo.systemconsole.core.ident;

public interface IIdentChannelFactory {
}
