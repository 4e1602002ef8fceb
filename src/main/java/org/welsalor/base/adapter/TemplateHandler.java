/*
 * Base class of overridable hooks that tell the row-filling code what each template row shows and
 * supports. It gives a text or icon for each slot, colours, menu entries, a minimum height and
 * feature switches such as delete, drag and selection. Defaults return null, 0 or false, so a
 * subclass overrides only the slots and features it uses. Its only state is the checker flag and
 * the listener, both set through setters. The two template adapters consult it on every bind.
 */
package org.welsalor.base.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;

import java.util.List;

import org.welsalor.base.other.TemplateItem;

public class TemplateHandler
{
	/**
	 * A menu entry carries either a label resource id or a literal label string, depending on
	 * which constructor built it; the other field is left at 0 or null.
	 */
	public class MenuItemInfo
	{
		public int id;
		public int label;
		public String labelStr;
		/**
		 * Default colour for every entry until a caller changes the public field.
		 */
		public int textColor = Color.parseColor("#9bc1e8");

		public MenuItemInfo(int id, int label)
		{
			this.id = id;
			this.label = label;
		}

		public MenuItemInfo(int id, String label)
		{
			this.id = id;
			this.labelStr = label;
		}
	}

	private boolean mShowChecker;
	private TemplateListener mTemplateListener;

	public boolean checkOnClick()
	{
		return false;
	}

	public TemplateItem getBottomLeft(Object data)
	{
		return null;
	}

	public TemplateItem getBottomRight(Object data)
	{
		return null;
	}

	public TemplateItem getCenterLeft(Object data)
	{
		return null;
	}

	public TemplateItem getCenterRight(Object data)
	{
		return null;
	}

	public TemplateItem getIconLeft(Object data)
	{
		return null;
	}

	/**
	 * Returns 0 unless overridden, so rows from a handler that does not override it all report the
	 * same id.
	 */
	public long getId(Object data)
	{
		return 0;
	}

	public String getKey(Object data)
	{
		return null;
	}

	public TemplateListener getTemplateListener()
	{
		return mTemplateListener;
	}

	public int getLeftColor(Object data)
	{
		return 0;
	}

	public List<MenuItemInfo> getMenuItems(Object data)
	{
		return null;
	}

	/**
	 * Measured in dp; TemplateListAdapter converts it to pixels with Utils.dip2pix before applying
	 * it as the row's minimum height.
	 */
	public int getMinHeight()
	{
		return 56;
	}

	public int getRightColor(Object data)
	{
		return 0;
	}

	public TemplateItem getTopLeft(Object data)
	{
		return null;
	}

	public TemplateItem getTopRight(Object data)
	{
		return null;
	}

	public boolean hideDeleteBtn()
	{
		return true;
	}

	public void inflateBottom(Object data, LinearLayout ll)
	{

	}

	public void inflateCenter(Object data, LinearLayout ll)
	{

	}

	public void inflateTop(Object data, LinearLayout ll)
	{

	}

	/**
	 * When a subclass returns false, both template adapters give each row explicit MATCH_PARENT by
	 * WRAP_CONTENT layout params.
	 */
	public boolean isInListView()
	{
		return true;
	}

	public boolean isShowChecker()
	{
		return mShowChecker;
	}

	public boolean isShowIntoIcon(Object data)
	{
		return false;
	}

	public void onMenuItemClick(MenuItemInfo menu, Object data)
	{
	}

	public boolean requireInflateBottom()
	{
		return false;
	}

	public boolean requireInflateCenter()
	{
		return false;
	}

	public boolean requireInflateTop()
	{
		return false;
	}

	public void setShowChecker(boolean showChecker)
	{
		mShowChecker = showChecker;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public TemplateHandler setTemplateListener(TemplateListener l)
	{
		mTemplateListener = l;
		return this;
	}

	public boolean supportBatchDelete()
	{
		return false;
	}

	/**
	 * Delete support follows batch-delete support, so a subclass that enables batch delete also
	 * gets supportDelete true without overriding it.
	 */
	public boolean supportDelete()
	{
		if(supportBatchDelete())
			return true;

		return false;
	}

	public boolean supportDrag()
	{
		return false;
	}

	public boolean supportMultiSelect()
	{
		return false;
	}

	public boolean supportSingleSelect()
	{
		return false;
	}

}
