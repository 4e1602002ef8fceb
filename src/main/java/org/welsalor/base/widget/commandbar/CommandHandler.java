/*
 * Receives the id of whichever command button the user tapped.
 */
package org.welsalor.base.widget.commandbar;

public interface CommandHandler {
	void doCommand(int cmd);
}
