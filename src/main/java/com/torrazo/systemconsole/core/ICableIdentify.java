package com.torrazo.systemconsole.core;

/**
 * A cable that can show the user which physical cable it is (e.g. by blinking a light).
 */
public interface ICableIdentify {
	void startIdentify();
}
