/*
 * Select-all command with id 3; it accepts any parameters, so the multi-select flag alone decides
 * whether it shows, and CommandBar places it in the left area.
 */
package org.welsalor.base.widget.commandbar.commands;

import org.welsalor.base.R;
import org.welsalor.base.widget.commandbar.Command;
import org.welsalor.base.widget.commandbar.CommandParamProvider;

public class ToggleSelectAllCommand extends Command {

	@Override
	public int getId() {
		return 3;
	}

	@Override
	public int getName() {
		return R.string.select_all;
	}

	@Override
	public boolean canHandleIt(CommandParamProvider provider) {
		return true;
	}

}
