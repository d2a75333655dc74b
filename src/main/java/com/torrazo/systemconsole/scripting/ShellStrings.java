/*
 * Keys for the shell's user-facing text; each constant's toString fetches its resource string
 * through StringResource instead of returning the constant name.
 */
package com.torrazo.systemconsole.scripting;

import com.torrazo.utilities.StringResource;

public enum ShellStrings {
	INTRO,
	COPYRIGHT,
	USER_SCRIPTS_RUN,
	USER_SCRIPTS_TOOLTIP,
	USER_SCRIPTS_OPEN_FOLDER,
	USER_SCRIPTS_OFFER,
	USER_SCRIPTS_OFFER_TITLE,
	USER_SCRIPTS_CREATE_BUTTON,
	USER_SCRIPTS_SKIP_BUTTON,
	EXECUTE_SCRIPT_MENU_NAME,
	EXECUTE_SCRIPT_MENU_MNEMONIC,
	EXECUTE_SCRIPT_MENU_ACCELERATOR,
	EXECUTE_SCRIPT_DIALOG_NAME
	;

	@Override
	public String toString() {
		return StringResource.getResourceString(this);
	}

}
