/*
 * Base type for command bar entries; each supplies an integer id, a label string resource and a
 * colour, and decides from provider parameters whether it appears.
 */
package org.welsalor.base.widget.commandbar;

import java.util.Map;

import org.welsalor.base.R;

public abstract class Command {
	abstract public int getId();
	public int getColor() {
		return R.color.blue_deep;
	}

	public boolean isShowCommand(CommandParamProvider provider) {
		Map<String, Object> map = provider.getParam();
		if (map == null) {
			return false;
		}
		if (map.containsKey("cmd_key_multi_select")) {
			Boolean b = (Boolean) map.get("cmd_key_multi_select");
			if (b != null && b) {
				return canHandleIt(provider);
			}
		}
		return false;
	}
	
	protected abstract boolean canHandleIt(CommandParamProvider provider);

	public abstract int getName();

	@Override
	public boolean equals(Object o) {
		// Equality compares ids only, so separate instances with one id count as the same command.
		Command command = (Command) o;
		return this.getId() == command.getId();
	}
}
