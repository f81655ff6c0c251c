/*
 * Receives menu open and close events and reports the current menu state.
 */
package com.ue.projects.framework.uecoreeditorial;

public interface UEMenuObserver {

	void onMenuOpened();
	void onMenuClosed();
	boolean isMenuOpened();

}
