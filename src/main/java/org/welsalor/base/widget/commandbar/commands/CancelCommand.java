/*
 * Command with id 1 labelled cancel; it accepts any parameters, so the multi-select flag alone
 * decides whether it shows.
 */
package org.welsalor.base.widget.commandbar.commands;

import org.welsalor.base.R;
import org.welsalor.base.widget.commandbar.Command;
import org.welsalor.base.widget.commandbar.CommandParamProvider;

public class CancelCommand extends Command {

	@Override
	public int getId() {
		return 1;
	}

	@Override
	public int getName() {
		return R.string.cancel;
	}

	@Override
	public boolean canHandleIt(CommandParamProvider provider) {
		return true;
	}

}
