package com.torrazo.tcl.ui;

import com.torrazo.tcl.interpreter.ITclInterpreter;

import java.util.concurrent.Future;

/**
 * Runs scripts in a Tcl interpreter for a console.
 */
public interface ITclScriptEngine {
	Future<String> executeScript(String script);

	ITclInterpreter getInterpreter();
}
