/*
 * Manages the tag list: it loads every tag from TagDao and shows each row with the tag name and a
 * show/hide label. Users can add, rename, delete and drag-reorder tags, and a context-menu entry
 * toggles visibility. Each change writes to TagDao, posts a TagUpdateEvent through ActivityHelper
 * and, for add, rename and toggle, reloads the list with refresh. The inherited fields
 * mCurrentSelectItem and mCurrentPos tell the menu and edit handlers which tag they act on.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.dao.TagDao;
import org.welsalor.base.dao.TagInfo;
import org.welsalor.base.event.TagUpdateEvent;
import org.welsalor.base.other.TemplateItem;

public class TagListActivityWrapper extends TemplateListActivityWrapper {
    /**
     * onContextItemSelected matches on this id, so it must differ from the ids of any items the
     * superclass puts in the same menu.
     */
    private static final int MENU_ITEM_TOGGLE = 100;

    public TagListActivityWrapper(Activity activity) {
        super(activity);
    }

    @Override
    protected TemplateHandler createTemplateHandler() {
        // Maps each TagInfo to a row: the id for the adapter, the name in big black text and its
        // visibility state in small gray text.
        return new TemplateHandler() {
            @Override
            public long getId(Object item) {
                return ((TagInfo) item).id;
            }

            @Override
            public TemplateItem getTopLeft(Object item) {
                TagInfo tag = (TagInfo) item;
                return TemplateItem.blackBigText(tag.name);
            }

            @Override
            public TemplateItem getBottomRight(Object item) {
                TagInfo tag = (TagInfo) item;
                // Shows the tag's current state, so a tag with hide set reads as the hide label.
                return TemplateItem.deepGraySmallText(TagListActivityWrapper.this.getString(tag.hide ? R.string.hide_text_label : R.string.show_text_label));
            }

            @Override
            public boolean supportDrag() {
                return true;
            }

            @Override
            public boolean supportDelete() {
                return true;
            }

        };
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The menu entry offers the opposite of the current state: a hidden tag gets "show" and a
        // visible one gets "hide".
        menu.add(Menu.NONE, MENU_ITEM_TOGGLE, Menu.NONE, ((TagInfo) mCurrentSelectItem).hide ? R.string.show : R.string.hide);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ITEM_TOGGLE) {
            TagInfo tag = (TagInfo) mCurrentSelectItem;
            // Writes the inverted flag to the in-memory tag and to storage, then reloads the list.
            tag.hide = !tag.hide;
            TagDao.me().updateVisibility(tag.id, tag.hide);
            ActivityHelper.me().postEvent(new TagUpdateEvent());
            refresh();
        }
        // The superclass still gets every selection, including the toggle, and its return value is
        // passed on.
        return super.onContextItemSelected(item);
    }

    @Override
    protected void requestAddItem() {
        // Starts with empty input (null); a new TagInfo has no id, so save adds a new tag.
        ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(R.string.add_tag), null, new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String name) {
                TagInfo tag = new TagInfo();
                tag.name = name;
                TagDao.me().save(tag);
                ActivityHelper.me().postEvent(new TagUpdateEvent());
                refresh();
            }
        });
    }

    @Override
    protected void requestEdit() {
        // Reads the row at mCurrentPos from the adapter, then renames that same object in place
        // before saving it again.
        final TagInfo item = (TagInfo) getListAdapter().getItem(mCurrentPos);
        ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(R.string.mod_tag), item.name, new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String name) {
                item.name = name;
                TagDao.me().save(item);
                ActivityHelper.me().postEvent(new TagUpdateEvent());
                refresh();
            }
        });
    }

    @Override
    protected void deleteItem(long id) {
        // The superclass removes the row first, then the tag is deleted from storage and listeners
        // are told.
        super.deleteItem(id);
        TagDao.me().delete(id);
        ActivityHelper.me().postEvent(new TagUpdateEvent());
    }

    @Override
    protected List getDataList() {
        return TagDao.me().getAll();
    }

    @Override
    public boolean supportEdit() {
        return true;
    }

    @Override
    protected void updateItemPos(long itemId, int oldPos, int newPos) {
        // The superclass moves the row first. Example: dragging row 0 to row 2 sends stored
        // positions 1 and 3.
        super.updateItemPos(itemId, oldPos, newPos);
        // Storage is told both positions so it can shift the positions of the tags in between;
        // stored positions start at 1 (save puts max + 1), list rows at 0.
        TagDao.me().updatePosition(itemId, oldPos + 1, newPos + 1);
    }

    @Override
    protected void handleListItemClick(ListView l, View v, int position, long id) {
        super.handleListItemClick(l, v, position, id);
        // requestEdit uses mCurrentPos, not the position argument, so the current row has to be
        // set before this runs.
        requestEdit();
    }
}
