/*
 * Base for one row shown either in a portal list or in a day list. It keeps the activity, the
 * owning PortalHandler, an id, an optional date, a mode and an icon. createItemView gets a
 * PortalTemplateHandler from the overridable createTemplateHandler and passes it, with this
 * object, to TemplateItemInflater over a fixed layout. The inner template handler reads the outer
 * fields at render time, so setIcon and setDayMode must be called before createItemView to affect
 * the view. Subclasses override the priority, sort, menu and click hooks, and onIconClick opens
 * whatever home activity class a subclass returns.
 */
package org.welsalor.base.portal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import org.welsalor.base.Config;
import org.welsalor.base.R;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.other.TemplateItemInflater;

public class PortalListItemHandler
{
    /**
     * Mode 0 is the field default, so a new handler is in portal mode until setDayMode or setMode
     * changes it.
     */
    protected static final int MODE_PORTAL = 0;
    protected static final int MODE_DAY = 1;

    protected Activity mActivity;
    protected PortalHandler mPortalHandler;
    protected long mId;
    protected LayoutInflater mInflater;
    protected int mMode;
    protected int mIcon;
    protected long mDate;
    /**
     * Priority levels run from 0 (HIGHEST) to 6 (LOWEST); the base getPriority returns 3.
     */
    protected static final int PRIORITY_HIGHEST = 0;
    protected static final int PRIORITY_HIGH = 1;
    protected static final int PRIORITY_MEDIUM = 2;
    protected static final int PRIORITY_NORMAL = 3;
    protected static final int PRIORITY_LOW = 4;
    protected static final int PRIORITY_LOWER = 5;
    protected static final int PRIORITY_LOWEST = 6;

    public PortalListItemHandler(Activity activity, PortalHandler handler, long id)
    {
        mActivity = activity;
        mPortalHandler = handler;
        mId = id;
        // The inflater is fetched once here and is reused by every inflateTemplateView call.
        mInflater = (LayoutInflater)activity.getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only this constructor sets mDate; with the other one, getDate and getDateSort return 0.
     */
    public PortalListItemHandler(Activity activity, PortalHandler handler, long id, long date)
    {
        this(activity, handler, id);
        mDate = date;
    }

    public View createItemView()
    {
        PortalTemplateHandler templateHandler = createTemplateHandler();
        return inflateTemplateView(templateHandler);
    }

    protected PortalTemplateHandler createTemplateHandler()
    {
        return new PortalTemplateHandler();
    }

    public long getId()
    {
        return mId;
    }

    public long getDate()
    {
        return mDate;
    }

    /**
     * Returns the same value as getDate here; a subclass may override it to sort by a value other
     * than getDate.
     */
    public long getDateSort()
    {
        return mDate;
    }

    /**
     * Accepts any int; only MODE_PORTAL or MODE_DAY makes isPortalMode or isDayMode true, so any
     * other value makes both false.
     */
    public void setMode(int mode)
    {
        mMode = mode;
    }

    public PortalListItemHandler setDayMode()
    {
        mMode = MODE_DAY;
        return this;
    }

    public boolean isPortalMode()
    {
        return mMode == MODE_PORTAL;
    }

    public boolean isDayMode()
    {
        return mMode == MODE_DAY;
    }

    public PortalListItemHandler setIcon(int icon)
    {
        mIcon = icon;
        return this;
    }

    public int getPriority()
    {
        return PRIORITY_NORMAL;
    }

    public List<PortalMenuItemInfo> getItemMenuItems()
    {
        return null;
    }

    public void onMenuItemClick(PortalMenuItemInfo pmii)
    {
    }

    public boolean isDescendingSort()
    {
        return false;
    }

    public void onListItemClick()
    {
    }

    /**
     * Does nothing when no home activity class is set. It also does nothing when the owning portal
     * handler is private and the app is not in private mode. Otherwise it starts that activity
     * from mActivity.
     */
    public void onIconClick()
    {
        if (getHomeActivityClass() == null)
        {
            return;
        }
        if (!Config.me().isPrivateMode() && mPortalHandler.isPrivate())
        {
            return;
        }
        Intent intent = new Intent(mActivity, getHomeActivityClass());
        mActivity.startActivity(intent);
    }

    public Class getHomeActivityClass()
    {
        return null;
    }

    protected View inflateTemplateView(TemplateHandler handler)
    {
        // Inflated with a null parent, so the layout parameters on the root of template_list_item
        // are not applied until the caller adds the view to a parent.
        View view = mInflater.inflate(R.layout.template_list_item, null);
        TemplateItemInflater.inflate(view, this, handler);
        return view;
    }

    public class PortalTemplateHandler extends TemplateHandler
    {
        protected PortalTemplateHandler()
        {
        }

        @Override
        public TemplateItem getIconLeft(Object aItem)
        {
            // Reads the current mIcon each time the item is rendered.
            return new TemplateItem(mIcon, 48, 48, 5);
        }

        @Override
        public TemplateItem getBottomLeft(Object aItem)
        {
            // A label appears only in portal mode and only when getPortalName returns a nonzero
            // string resource; day mode or 0 gives no bottom-left item.
            if (isPortalMode())
            {
                int name = getPortalName();
                if (name != 0)
                {
                    return TemplateItem.blueRectTinyText(mActivity.getString(name));
                }
            }
            return null;
        }

        /**
         * 0 means no label; a subclass returns a string resource id to label the row.
         */
        protected int getPortalName()
        {
            return 0;
        }
    }
}
