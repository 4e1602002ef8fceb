/*
 * Lists plain string keywords kept by Utils under the key a subclass supplies, and lets the user
 * add, edit and delete them through dialogs. Each change writes to storage first and then calls
 * refresh, so the list shown is always reloaded from storage. Subclasses supply the dialog titles,
 * the empty-list message and the storage key.
 */
package org.welsalor.base.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.R;
import org.welsalor.base.activity.base.TemplateListActivityWrapper;
import org.welsalor.base.adapter.TemplateHandler;
import org.welsalor.base.other.TemplateItem;
import org.welsalor.base.util.Utils;

public abstract class BaseKeywordListActivityWrapper extends TemplateListActivityWrapper {

    public BaseKeywordListActivityWrapper(Activity activity){
        super(activity);
    }

    @Override
    protected TemplateHandler createTemplateHandler(){
        return new TemplateHandler() {
            @Override
            public TemplateItem getTopLeft(Object obj) {
                return new TemplateItem((String) obj);
            }

            @Override
            public boolean supportBatchDelete() {
                return true;
            }
        };
    }

    /**
     * The first three return string resource ids, used for the edit title, the add title and the
     * empty-list message.
     */
    protected abstract int getModLabel();
    protected abstract int getAddLabel();
    protected abstract int getEmptyLabel();
    /**
     * The same key is used to read, save, add and delete, so it selects which keyword list the
     * screen works on.
     */
    protected abstract String getKey();

    @Override
    protected void requestEdit() {
        // An edit replaces the keyword at its place in the stored list; other keywords that
        // contain its text stay as they are.
        final String oldText = (String) getListAdapter().getItem(mCurrentPos);
        ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(getModLabel()), oldText, new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String strInput) {
                // The list is read again from storage when the dialog finishes. list.indexOf
                // replaces the first entry equal to the old text, so with duplicate keywords only
                // the first one changes.
                List<String> list = Utils.getKeywordList(getApplicationContext(), getKey());
                list.set(list.indexOf(oldText), strInput);
                Utils.saveKeywordList(getKey(), list);
                refresh();
            }
        });
    }

    @Override
    protected List getDataList(){
        return Utils.getKeywordList(getApplicationContext(), getKey());
    }
    @Override
    protected void requestAddItem(){
        // The dialog starts with no text; storing the new keyword is left to Utils.addKeyword.
        ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(getAddLabel()), null, new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String strInput) {
                Utils.addKeyword(getApplicationContext(), getKey(), strInput);
                refresh();
            }
        });
    }

    @Override
    protected void handleListItemClick(ListView l, View v, int position, long id) {
        // A plain tap runs the same edit as requestEdit, but for the tapped position instead of
        // mCurrentPos.
        super.handleListItemClick(l, v, position, id);
        final String oldText = (String) getListAdapter().getItem(position);
        ActivityHelper.me().showSingleTextInputDialog(getActivity(), getString(getModLabel()), oldText, new ActivityHelper.OnSingleTextInputListener() {
            @Override
            public void onFinishInput(String strInput) {
                List<String> list = Utils.getKeywordList(getApplicationContext(), getKey());
                list.set(list.indexOf(oldText), strInput);
                Utils.saveKeywordList(getKey(), list);
                refresh();
            }
        });
    }

    @Override
    protected void requestDelete() {
        // Both the confirmation text and the deletion use mCurrentTitle, so the keyword removed is
        // the one named in the prompt.
        ActivityHelper.me().showYesNoDialog(getActivity(), getString(R.string.msg_delete, mCurrentTitle), true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Utils.delKeyword(getApplicationContext(), getKey(), mCurrentTitle);
                refresh();
            }
        });
    }

    @Override
    public boolean supportEdit() {
        return true;
    }

    @Override
    public CharSequence getListEmptyMessage() {
        return getString(getEmptyLabel());
    }

}
