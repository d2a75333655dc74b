package com.torrazo.ui.app.base;

import java.util.Map;

/**
 * The channel to the program hosting an editor.
 */
public interface IHostController
{
    public void sendCommand(EHostCommand command, Map<String, String> args);
}
