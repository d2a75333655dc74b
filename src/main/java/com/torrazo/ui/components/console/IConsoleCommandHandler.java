package com.torrazo.ui.components.console;

import java.util.List;

/**
 * Runs the commands typed in a console and offers completions.
 */
public interface IConsoleCommandHandler
{
    /**
     * The completions of the input typed so far.
     */
    public interface ICompletionInfo
    {
        /** @return the candidates (the whole words, each starting with the common prefix) */
        public List<String> getPossibilities();

        /** @return the part of the input the candidates complete, or null */
        public String getCommonPrefix();

        /** @return the index of the candidate to select first */
        public int getBestChoiceIndex();
    }

    /** Runs a complete command. */
    public void evaluateCommand(String cmd);

    /** @return true if the input is a whole command (e.g. its braces are balanced) */
    public boolean isCommandComplete(String cmd);

    /** @return the completions of the input, or null for none */
    public ICompletionInfo getCompletions(String cmd);
}
