/*
 * Horizontal Android bar that shows command buttons and hands clicks to a CommandHandler as
 * command ids. Callers register commands with addCommand and then call update, which rebuilds
 * everything: it filters the registered list through each command's isShowCommand, puts the first
 * entries on the bar, and moves any overflow into a popup reached through a MoreCommand button.
 * mBarCommands and mCommandButtons are filled in the same order, which removeItem relies on to
 * find a command's button.
 */
package org.welsalor.base.widget.commandbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.LinkedList;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.util.Utils;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.viewbuilder.VC;
import org.welsalor.base.widget.commandbar.commands.ToggleSelectAllCommand;

public class CommandBar extends LinearLayout {
	public static final int NONE = 0;

	protected LinkedList<Command> mCommands;

	protected LinkedList<TextView> mCommandButtons = new LinkedList<>();
	
	protected LinkedList<Command> mBarCommands = new LinkedList<>();

	protected LinkedList<Command> mPopupCommands = new LinkedList<>();
	
	/**
	 * Shared by bar and popup buttons; clicks are ignored while no handler is set, and the view
	 * tag holds the command id set when the button was built.
	 */
	protected OnClickListener mClickHandler = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getCommandHandler() != null) {
				Object data = v.getTag();
				if (data != null) {
					Integer id = (Integer) data;
					if (id == -1) {
						// "More" button: show the overflow popup above the bar
						int top = Config.me().getWindowHeight() - Utils.dip2pix(getContext(), 60 + mPopupCommands.size() * 60);
						// With two popup commands the popup's top sits at window height minus
						// dip2pix(180), so the popup clears the bar.
						mPopupWindow.showAtLocation(CommandBar.this, Gravity.RIGHT | Gravity.TOP, 0, top);
					} else {
						// The popup is closed first so that a popup choice and a bar choice both
						// leave it hidden before the handler runs.
						mPopupWindow.dismiss();
						mCommandHandler.doCommand(id);
					}
				}
			}
		}
	};
	protected CommandHandler mCommandHandler;
	protected Drawable mDividerDrawable;
	protected int mDividerWidth = -1;
	protected int mMaxItemsCount = 20;
	
	private LinearLayout mLeftArea;
	private LinearLayout mRightArea;
	private PopupWindow mPopupWindow;
	
	public CommandBar(Context context) {
		this(context, null);
	}

	public CommandBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public CommandBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// mCommands must exist before any addCommand call; subclasses can override initCommands to
		// prefill it.
		initCommands();
		// The left area takes the remaining width, so the right area's buttons end up at the bar's
		// trailing edge.
		mLeftArea = VB.linearLayout(context).gravityCenterVertical().addTo(this).wrapContent(this).remainWidth().getLinearLayout();
		mRightArea = VB.linearLayout(context).gravityCenterVertical().addTo(this).wrapContent(this).getLinearLayout();
	}

	protected void initCommands() {
		if (mCommands == null) {
			mCommands = new LinkedList<>();
		}
	}

	public LinkedList<Command> getCommands() {
		return mCommands;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private void addBarCommand(Command cmd) {
		if (cmd != null) {
			View view = this.inflate(getContext(), R.layout.command_bar_item, null);
			view.setTag(cmd.getId());
			view.setOnClickListener(mClickHandler);
			TextView tv = (TextView) view.findViewById(R.id.textButton);
			tv.setText(cmd.getName());
			
			// Only the select-all toggle sits on the left; every other button, including More,
			// goes to the right area.
			if (cmd instanceof ToggleSelectAllCommand) {
				mLeftArea.addView(view);
			} else {
				mRightArea.addView(view);
			}
			mCommandButtons.add(tv);
		}
	}

	public void addCommand(Command cmd) {
		// contains relies on Command.equals, so a second command with an existing id is dropped;
		// new commands appear only after the next update.
		if (!mCommands.contains(cmd)) {
			mCommands.add(cmd);
		}
	}

	public void removeItem(Command cmd) {
		removeItem(mCommands.indexOf(cmd));
	}

	/**
	 * Indexes here are into mCommands; the button, if the command is on the bar, is found through
	 * mBarCommands, which lines up with mCommandButtons.
	 */
	public void removeItem(int index) {
		if (index < 0 || index >= mCommands.size()) {
			return;
		}
		int barIndex = mBarCommands.indexOf(mCommands.get(index));
		if (barIndex >= 0 && barIndex < mCommandButtons.size()) {
			View item = mCommandButtons.get(barIndex);
			// Climbs from the TextView to the direct child of the left or right area, since that
			// child is what must be removed.
			while (item.getParent() != mLeftArea && item.getParent() != mRightArea && item.getParent() instanceof View) {
				item = (View) item.getParent();
			}
			if (item.getParent() == mLeftArea || item.getParent() == mRightArea) {
				ViewGroup parent = (ViewGroup) item.getParent();
				int viewIndex = parent.indexOfChild(item);
				int divider = 0;
				if (mDividerDrawable != null) {
					divider = 1;
				}
				// With a divider drawable the view just before the button is removed too, for
				// example viewIndex 3 removes children 2 and 3; a first child (index 0) removes
				// only itself.
				int start = Math.max(0, viewIndex - divider);
				parent.removeViews(start, viewIndex - start + 1);
			}
			mCommandButtons.remove(barIndex);
			mBarCommands.remove(barIndex);
		}
		// Removed last because index points into mCommands and the lookup above needs the command
		// still present.
		mCommands.remove(index);
	}

	public CommandHandler getCommandHandler() {
		return mCommandHandler;
	}

	public void setCommandHandler(CommandHandler handler) {
		this.mCommandHandler = handler;
	}

	public boolean update(CommandParamProvider provider) {
		return update(provider, true);
	}
	
	public boolean update(CommandParamProvider provider, boolean contextOnly) {
		Utils.funcLog("TList", "CommandBar update");
		// Each update starts from empty areas and lists, so earlier buttons and popup entries
		// never carry over.
		mLeftArea.removeAllViews();
		mRightArea.removeAllViews();
		if (mCommandButtons != null) {
			mCommandButtons.clear();
		}
		mPopupCommands.clear();
		mBarCommands.clear();
		
		LinkedList<Command> contextCommands = new LinkedList<Command>();
		for (Command command : mCommands) {
			// With contextOnly false every registered command is shown, skipping the multi-select
			// and canHandleIt checks.
			if (contextOnly) {
				if (!command.isShowCommand(provider)) {
					continue;
				}
			}
			contextCommands.add(command);
		}
		
		int i = 0;
		while (i < contextCommands.size()) {
			mBarCommands.add(contextCommands.get(i));
			++i;
			// More is added only at the fourth command when at least two remain: five commands all
			// stay on the bar, while six give four bar buttons, More, and two popup entries.
			if (i == 4 && i < contextCommands.size() - 1) {
				mBarCommands.add(new MoreCommand());
				break;
			}
		}
		while (i < contextCommands.size()) {
			mPopupCommands.add(contextCommands.get(i));
			++i;
		}
		
		for (Command cmd : mBarCommands) {
			addBarCommand(cmd);
		}
		LinearLayout layout = VB.linearLayout(getContext()).vertical().wrapContent().gravityCenterHorizontal().bkColor(Color.parseColor("#EEF2F7")).getLinearLayout();
		for (Command cmd : mPopupCommands) {
			View view = this.inflate(getContext(), R.layout.command_bar_item_horizontal, null);
			view.setTag(cmd.getId());
			view.setOnClickListener(mClickHandler);
			TextView tv = (TextView) view.findViewById(R.id.textButton);
			tv.setText(cmd.getName());
			layout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, Utils.dip2pix(getContext(), 60)));
			VC.seperatorViewNoMargin(getContext(), layout);
		}
		// The popup is recreated on every update, so the More button always opens the latest
		// overflow list.
		mPopupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EEF2F7")));
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		
		// True means no command qualified, which tells the caller the bar has nothing to show.
		return contextCommands.isEmpty();
	}
}
