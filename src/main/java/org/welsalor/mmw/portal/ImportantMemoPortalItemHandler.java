/*
 * Builds the portal entry labelled as important, which MemoPortalHandler creates for color 0 memos
 * that are not already listed; it keeps the base bottom-right text and returns priority 2.
 */
package org.welsalor.mmw.portal;

import android.app.Activity;

import org.welsalor.base.portal.PortalHandler;
import org.welsalor.mmw.R;

public class ImportantMemoPortalItemHandler extends MemoPortalItemHandler {
	public ImportantMemoPortalItemHandler(Activity activity, PortalHandler handler, long id, String content) {
		super(activity, handler, id, content);
	}

	@Override
	protected PortalTemplateHandler createTemplateHandler() {
		return new MemoTemplateHandler() {
			@Override
			protected int getPortalName() {
				return R.string.important;
			}
		};
	}

	@Override
	public int getPriority() {
		return 2;
	}
}
