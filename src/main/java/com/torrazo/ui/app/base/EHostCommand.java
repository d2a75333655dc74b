package com.torrazo.ui.app.base;

/**
 * Commands an editor sends to its host.
 */
public enum EHostCommand
{
    /** The editor has finished its work; the host may quit. */
    OK_TO_QUIT
}
