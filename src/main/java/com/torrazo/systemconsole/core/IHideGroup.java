package com.torrazo.systemconsole.core;

/**
 * Names the group a service is hidden in; get_service_paths shows it only with -reveal.
 */
public interface IHideGroup {
	String getHideGroup();
}
