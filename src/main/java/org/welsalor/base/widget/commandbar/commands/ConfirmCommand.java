/*
 * Command with id 4 labelled ok; it shows only when multi-select is on and the parameter
 * "cmd_key_support_confirm" is Boolean true, and a missing key hides it.
 */
package org.welsalor.base.widget.commandbar.commands;

import org.welsalor.base.R;
import org.welsalor.base.widget.commandbar.Command;
import org.welsalor.base.widget.commandbar.CommandParamProvider;

public class ConfirmCommand extends Command {

	@Override
	public int getId() {
		return 4;
	}

	@Override
	public int getName() {
		return R.string.ok;
	}

	@Override
	public boolean canHandleIt(CommandParamProvider provider) {
		Object data = provider.getParam().get("cmd_key_support_confirm");
		return data != null && ((boolean)((Boolean)data));
	}

}
