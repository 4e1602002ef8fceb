/*
 * Bar-only entry with id -1, which CommandBar inserts itself to open the overflow popup.
 */
package org.welsalor.base.widget.commandbar;

import org.welsalor.base.R;

public class MoreCommand extends Command {

	@Override
	public int getId() {
		return -1;
	}

	@Override
	public int getName() {
		return R.string.more;
	}

	@Override
	public boolean canHandleIt(CommandParamProvider provider) {
		return true;
	}

}
