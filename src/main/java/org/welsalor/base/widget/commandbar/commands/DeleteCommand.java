/*
 * Command with id 2 labelled delete; it shows only while multi-select is on, the parameters allow
 * deletion and the shared MultiSelector holds at least one selection.
 */
package org.welsalor.base.widget.commandbar.commands;

import java.util.Map;

import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.commandbar.Command;
import org.welsalor.base.widget.commandbar.CommandParamProvider;
import org.welsalor.base.widget.commandbar.MultiSelector;

public class DeleteCommand extends Command {

	@Override
	public int getId() {
		return 2;
	}

	@Override
	public int getName() {
		return R.string.delete;
	}

	@Override
	public boolean canHandleIt(CommandParamProvider provider) {
		Map<String, Object> param = provider.getParam();
		Utils.funcLog("TList", "DeleteCommand getParam " + param);
		if (param != null) {
			if (param.containsKey("cmd_key_support_delete")) {
				boolean support = (Boolean) param.get("cmd_key_support_delete");
				Utils.funcLog("TList", "DeleteCommand getParam " + support + "," + MultiSelector.me().hasSelected());
				// Both conditions are needed: with support true but nothing selected it stays
				// hidden, and it reappears after the next update once something is selected.
				if (MultiSelector.me().hasSelected() && support) {
					return true;
				}
			}
		}
		return false;
	}

}
