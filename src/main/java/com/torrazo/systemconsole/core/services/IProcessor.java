package com.torrazo.systemconsole.core.services;

import com.torrazo.systemconsole.core.ISystemPlugin;

/**
 * A soft processor found on a debug connection.
 */
@ISystemPlugin.Service(name = "processor")
public interface IProcessor {
}
