package com.torrazo.systemconsole.core;

/**
 * A board that cables and devices are found on.
 */
@ISystemPlugin.Service(name = "board")
public interface IBoard extends ISystemObject {
}
