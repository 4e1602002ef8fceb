/*
 * Runs a memo list screen on top of a list-activity wrapper. onPostCreate reads category id, mode,
 * date and search word from the launching intent, and getDataCursor and createAdapter then choose
 * the query by mode. In search mode with a non-empty word, both return null and SearchTask loads
 * and installs the adapter instead. Clicks and long-press menus lead to details, edit, content or
 * pattern-confirm screens; pattern and password results return through onActivityResult by request
 * code and act on the mCurrentSelectId saved beforehand. Deletes and delays go through dialogs and
 * then broadcast a count or category update, while drag-sort events toggle isInDragSort and
 * refresh when dragging ends.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.Calendar;
import java.util.Map;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.Config;
import org.welsalor.base.activity.base.ListActivityWrapper;
import org.welsalor.base.dao.BaseCategoryDao;
import org.welsalor.base.event.DragSortEndEvent;
import org.welsalor.base.event.DragSortStartEvent;
import org.welsalor.base.offer.NeedOffersListener;
import org.welsalor.base.offer.NeedOffersManager;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Memorizer;
import org.welsalor.base.util.Utils;
import org.welsalor.base.widget.commandbar.MultiSelector;
import org.welsalor.mmw.R;
import org.welsalor.mmw.adapter.MemoAdapter;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.dao.MemoDao;

public class MemoListActivityWrapper extends ListActivityWrapper implements MemoAdapter.onMemoListener {
	/**
	 * Menu ids given to addContextMenu and switched on in onClickContextMenu, so each value must
	 * stay distinct.
	 */
	final private static int MENU_DETAILS = 0;
	final private static int MENU_DELETE = 1;
	final private static int MENU_EDIT = 2;
	final private static int MENU_SHARE = 3;
	final private static int MENU_RESTORE = 4;
	final private static int MENU_COPY = 5;
	final private static int MENU_ENCODE = 6;
	final private static int MENU_DECODE = 7;
	final private static int MENU_ADD_TO_PERSIST = 8;
	final private static int MENU_CANCEL_PERSIST = 9;
	final private static int MENU_TOP = 10;
	final private static int MENU_CANCEL_TOP = 11;
	final private static int MENU_MULTI_SELECT = 12;
	final private static int MENU_FINISH = 13;
	final private static int MENU_FINAL_DELETE = 14;

	/**
	 * Request codes that onActivityResult uses to tell the set-password, decode and view-decode
	 * flows apart.
	 */
	final private static int REQUEST_SET_PASSWORD = 311;
	final private static int REQUEST_DECODE = 312;
	final private static int REQUEST_VIEW_DECODE = 313;


	/**
	 * Set to -1 when the intent has no category extra; getDataCursor then queries with -1.
	 */
	private long mCategoryId;
	/**
	 * Chooses the data source, the empty-list message and some click and action-bar behaviour; it
	 * is 0 when the extra is absent.
	 */
	private int mMode;
	private String mDate;
	private String mSearchWord;
	private ListView mListView;
	/**
	 * True between a matching DragSortStartEvent and DragSortEndEvent; while set, no context menu
	 * is built and isDragSortMode reports true.
	 */
	private boolean isInDragSort;

	public MemoListActivityWrapper(Activity activity) {
		super(activity);
	}
	@Override
	protected String getTag() {
		// With debugging on, the category name is used when one is found; otherwise the id as
		// text, so a missing category extra gives "-1".
		if(ActivityHelper.me().enableDebug()) {
			String name = BaseCategoryDao.me().getName(mCategoryId);
			if (name != null)
				return name;
		}
		return String.valueOf(mCategoryId);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		final Intent intent = getIntent();

		// These fields must be read before refresh or the click handlers below use them; the
		// new-memo handler reads mCategoryId when clicked, not when registered.
		mCategoryId = intent.getLongExtra("_category_id_", -1);
		mMode = intent.getIntExtra("_mode_", 0);
		mDate = intent.getStringExtra("_date_");
		mSearchWord = intent.getStringExtra("_search_word_");

		ActivityHelper.me().setClickListener(getActivity(), R.id.new_memo, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// New memos open the editor with the current category preset; a date is passed
				// only by addNewMemoForDate.
				final Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoEditActivityClass());
				intent.putExtra("_category_id_", mCategoryId);
				startActivity(intent);
			}
		});

		// mode 0: category list
		if(!Config.me().getBoolean("mm_select_bk_tip") && mMode == 0) {
			// The tip and button are made visible only here; the button stores the flag first, so
			// neither this block nor showBackground shows them again once it is set.
			final TextView tipsView = (TextView) findViewById(R.id.select_bk_tips);
			if(tipsView != null)
				tipsView.setVisibility(View.VISIBLE);
			
			final TextView btn = (TextView) findViewById(R.id.select_bk_btn);
			if(btn != null) {
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Config.me().putBoolean("mm_select_bk_tip", true);
						tipsView.setVisibility(View.GONE);
						btn.setVisibility(View.GONE);
						
						startActivity(new Intent(getActivity(), ActivityHelper.me().getSelectBackgroundActivityClass()));
					}
				});
			}
		}

		// The list is cached here because updateAdapter sets drag-sort adapters on mListView
		// directly.
		mListView = (ListView) getListView();
		mListView.setDividerHeight(0);

		// mode 6: memos of a date
		if(mMode == 6 ) {
			// Mode 6 expects a "_date_" extra in the DAO date format; the title shows that day in
			// display format.
			setTitle(DateUtil.dateString(DateUtil.fromDateStringDao(mDate).getTimeInMillis()));
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		// Items are cursors positioned on their row; column 0 holds the memo id used by every
		// branch below.
		final Cursor cursor = (Cursor) mAdapter.getItem(position);
		// In multi-select mode a click only toggles the id in MultiSelector and redraws the
		// checkers; nothing is opened.
		if(isMultiSelectMode()) {
			MultiSelector.me().toggle(cursor.getLong(0));
			mAdapter.notifyDataSetChanged();
		}else {
			// A row needs decoding when column 22 is 1 and its id is not yet in the
			// "memo_decode_items" selector, which a successful REQUEST_VIEW_DECODE result fills.
			final boolean shouldDecode = cursor.getInt(22) == 1 && !Memorizer.me().selector("memo_decode_items").isSelected(cursor.getLong(0));
			// Column 17 equal to 1 is checked first, so such rows open read-only details even when
			// encoded; the same value gives the restore menu.
			if(cursor.getInt(17) == 1) {
				final Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoDetailsActivityClass());
				intent.putExtra("_id_", cursor.getLong(0));
				intent.putExtra("_read_only_", true);
				startActivity(intent);
			}else if(shouldDecode){
				// The id is saved because onActivityResult receives only the request code and must
				// know which memo to mark as unlocked.
				mCurrentSelectId = cursor.getLong(0);
				final Intent intent = new Intent(getActivity(), ActivityHelper.me().getConfirmPatternDialogClass());
				intent.putExtra("_force_", true);
				getActivity().startActivityForResult(intent, REQUEST_VIEW_DECODE);
			}else {
				// Long content opens the content screen with the search keyword, short content
				// opens the editor. With the default of 2, a three-line memo opens the content
				// screen and a two-line memo the editor.
				final int maxLine = MMConfig.me().getInt("setting_content_max_lines", 2);
				if (MemoAdapter.getContentLineCount(position) > maxLine) {
					final Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoContentActivityClass());
					intent.putExtra("_id_", cursor.getLong(0));
					intent.putExtra("_keyword_", mSearchWord);
					startActivity(intent);
				} else {
					final Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoEditActivityClass());
					intent.putExtra("_id_", cursor.getLong(0));
					// fillEditIntent adds nothing here; it runs just before the editor starts.
					fillEditIntent(intent);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	protected boolean onCreateContextMenu(DroppyMenuPopup.Builder builder, int position) {
		// Returning false builds no menu while an item is being dragged.
		if(isInDragSort){
			return false;
		}
		final Cursor cursor = (Cursor) mAdapter.getItem(position);

		final boolean encoded = cursor.getInt(22) == 1;
		final boolean finished = cursor.getInt(28) == 1;
		// The id and column-1 text are stored because onClickContextMenu receives only the menu
		// id; the text later feeds sharing and the persistent notification.
		mCurrentSelectId = cursor.getLong(0);
		mCurrentSelectName = cursor.getString(1);
		if(cursor.getInt(17) == 1) {
			addContextMenu(builder, MENU_RESTORE, R.drawable.copy, R.string.restore);
			addContextMenu(builder, MENU_FINAL_DELETE, R.drawable.red_circle_delete, R.string.delete);
		}else {
			// Encoded memos not yet unlocked get only decode, top and related entries; plain or
			// unlocked memos get the full set.
			if(!encoded || Memorizer.me().selector("memo_decode_items").isSelected(mCurrentSelectId)) {
				if (ActivityHelper.me().getMemoDetailsActivityClass() != null) {
					addContextMenu(builder, MENU_DETAILS, R.drawable.file_small, R.string.show_details);
				}
				addContextMenu(builder, MENU_COPY, R.drawable.copy, R.string.copy);
				addContextMenu(builder, MENU_EDIT, R.drawable.edit, R.string.edit);
				if(!finished) {
					addContextMenu(builder, MENU_FINISH, R.drawable.correct_small, R.string.finish);
				}
				addContextMenu(builder, MENU_DELETE, R.drawable.red_circle_delete, R.string.delete);
				addContextMenu(builder, MENU_MULTI_SELECT, R.drawable.multi_select, R.string.multi_select);
			}
			if(encoded) {
				addContextMenu(builder, MENU_DECODE, R.drawable.eye_small, R.string.decode);
			}else {
				// Encoding is offered only when isMainHelper returns true.
				if(MMWActivityHelper.me().isMainHelper())
					addContextMenu(builder, MENU_ENCODE, R.drawable.eye_hidden_small, R.string.encode);
			}
			// sort type 7: manual drag sort
			if(MMConfig.me().getSortType(mCategoryId) != 7) {
				// Top toggling is hidden under sort type 7; column 24 equal to 1 shows "cancel on
				// top", any other value shows "on top".
				if (cursor.getInt(24) == 1) {
					addContextMenu(builder, MENU_CANCEL_TOP, R.drawable.on_top, R.string.cancel_on_top);
				} else {
					addContextMenu(builder, MENU_TOP, R.drawable.on_top, R.string.on_top);
				}
			}
			if(!encoded || Memorizer.me().selector("memo_decode_items").isSelected(mCurrentSelectId)) {
				addContextMenu(builder, MENU_SHARE, R.drawable.share_small, R.string.share);
				// isPersistNotification is asked twice, once for the id and once for the label, so
				// both reflect the same stored state.
				addContextMenu(builder, MemoDao.me().isPersistNotification(mCurrentSelectId) ? MENU_CANCEL_PERSIST : MENU_ADD_TO_PERSIST,
						R.drawable.notification_small, MemoDao.me().isPersistNotification(mCurrentSelectId) ? R.string.cancel_persist_notification : R.string.add_persist_notification);
			}
		}
		return true;
	}
	@Override
	protected void deleteItem(long id) {
		// Deletes through the helper directly, without the confirmation dialogs that handleDelete
		// shows.
		MMWActivityHelper.me().delMemo(id);
	}
	@Override
	public Map<String, Object> getParam() {
		// The base parameters are extended with a flag that enables delete support.
		final Map<String, Object> map = super.getParam();
		map.put("cmd_key_support_delete", true);
		return map;
	}
	@Override
	protected void onClickContextMenu(int id) {
		// The base handler runs first; ids not listed below do nothing more here.
		super.onClickContextMenu(id);
		switch (id) {
			case MENU_DETAILS:
				ActivityHelper.me().logEvent("view_details", "from", "list");
				final Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoDetailsActivityClass());
				intent.putExtra("_id_", mCurrentSelectId);
				startActivity(intent);
				break;
			case MENU_DELETE: {
				// Both delete entries call handleDelete with fromIcon false, which picks the
				// final-delete or normal-delete dialog from isTempDeleted.
				handleDelete(mCurrentSelectId, mCurrentSelectPos, false);
				break;
			}
			case MENU_FINAL_DELETE: {
				handleDelete(mCurrentSelectId, mCurrentSelectPos, false);
				break;
			}
			case MENU_EDIT:
				ActivityHelper.me().logEvent("edit_memo", "from", "menu");
				final Intent intentEdit = new Intent(getActivity(), ActivityHelper.me().getMemoEditActivityClass());
				intentEdit.putExtra("_id_", mCurrentSelectId);
				startActivity(intentEdit);
				break;
			case MENU_DECODE: {
				// Only the pattern check starts here; decoding happens in onActivityResult on
				// RESULT_OK for REQUEST_DECODE.
				final Intent decodeIntent = new Intent(getActivity(), ActivityHelper.me().getConfirmPatternDialogClass());
				decodeIntent.putExtra("_force_", true);
				getActivity().startActivityForResult(decodeIntent, REQUEST_DECODE);
				break;
			}
			case MENU_ENCODE: {
				ActivityHelper.me().logEvent("encode");
				NeedOffersManager.Params param = new NeedOffersManager.Params(R.string.encode, "encode");
				// handleEncode runs only from the onOffersGet callback, so encoding waits on the
				// offers check.
				ActivityHelper.me().createNeedOffersManager(param).needOffers(getActivity(), 2, new NeedOffersListener() {
					@Override
					public void onOffersGet() {
						handleEncode();
					}
				});
				break;
			}
			case MENU_SHARE:
				final Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				// Shares the column-1 text captured when the menu was built, whereas copy fetches
				// the full content from MemoDao.
				sendIntent.putExtra(Intent.EXTRA_TEXT, mCurrentSelectName);

				startActivity(sendIntent);
				break;
			case MENU_RESTORE:
				// After restoring, the row is handled like a removal from this list.
				MMWActivityHelper.me().restoreMemo(getActivity(), mCurrentSelectId);
				onListItemDeleted();
				break;
			case MENU_COPY:
				final ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(MemoDao.me().getContent(mCurrentSelectId));
				toastShort(R.string.copy_success);
				break;
			case MENU_ADD_TO_PERSIST:{
				// Adding waits for the permission result; onGetNotificationPermissionResult then
				// uses the saved id and name.
				requestNotificationPermission(getString(R.string.permission_description_add_to_notification));
				break;
			}
			case MENU_CANCEL_PERSIST:{
				MemoDao.me().updatePersistNotification(mCurrentSelectId, false);
				// Clears both the stored flag and the notification already shown.
				ActivityHelper.me().cancelPersistNotification(getApplicationContext(), mCurrentSelectId);
				break;
			}
			case MENU_TOP:
				MemoDao.me().updateTopFlag(mCurrentSelectId, true);
				toastShort(R.string.top_success);
				break;
			case MENU_CANCEL_TOP:
				MemoDao.me().updateTopFlag(mCurrentSelectId, false);
				toastShort(R.string.untop_success);
				break;
			case MENU_MULTI_SELECT:{
				enterMultiSelectMode();
				break;
			}
			case MENU_FINISH:{
				MemoDao.me().updateFinished(mCurrentSelectId, true);
				break;
			}
		}
	}
	@Override
	protected void onGetNotificationPermissionResult(boolean granted) {
		super.onGetNotificationPermissionResult(granted);
		// Acts only when permission was granted and a positive memo id is selected; the
		// notification uses the name saved when the menu was built.
		if(granted && mCurrentSelectId > 0) {
			MemoDao.me().updatePersistNotification(mCurrentSelectId, true);
			MMWActivityHelper.me().updatePersistNotification(getApplicationContext(), mCurrentSelectId, mCurrentSelectName);
		}
	}

	private void handleEncode() {
		// Without a pattern password, the user is sent to set one and encoding finishes later in
		// onActivityResult under REQUEST_SET_PASSWORD.
		if (TextUtils.isEmpty(Config.me().getPatternPassword())) {
			startActivityForResult(ActivityHelper.me().getSetPatternActivityClass(), REQUEST_SET_PASSWORD);
			toastShort(R.string.please_set_password);
		} else {
			MemoDao.me().encode(mCurrentSelectId, true);
			refresh();
		}
	}
	public long getCategoryId() {
		return mCategoryId;
	}
	public void showBackground() {
		super.showBackground();
		// Tips are hidden once any background is chosen (resource id above 0 or a gallery path) or
		// the tip was dismissed.
		if (Config.me().getBkImage() > 0 || Config.me().getBoolean("mm_select_bk_tip")
				|| !TextUtils.isEmpty(Config.me().getBkImageFromGallery())) {
			if (findViewById(R.id.select_bk_tips) != null) {
				View view = findViewById(R.id.select_bk_tips);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
			if (findViewById(R.id.select_bk_btn) != null) {
				View view = findViewById(R.id.select_bk_btn);
				if (view != null) {
					view.setVisibility(View.GONE);
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK changes anything, so a cancelled dialog leaves the memo as it was; super
		// runs afterwards for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if(requestCode == REQUEST_SET_PASSWORD) {
				MemoDao.me().encode(mCurrentSelectId, true);
				refresh();
			}else if(requestCode == REQUEST_DECODE){
				MemoDao.me().encode(mCurrentSelectId, false);
				refresh();
			}else if(requestCode == REQUEST_VIEW_DECODE){
				// Marks the memo as unlocked so its next click skips the pattern check; refresh
				// redraws it.
				Memorizer.me().selector("memo_decode_items").select(mCurrentSelectId);
				refresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void refresh() {
		final ListView listView = (ListView) getListView();

		// Dragging is allowed only when this category uses sort type 7.
		if(listView instanceof DragSortListView) {
			((DragSortListView)listView).setDragEnabled(MMConfig.me().getSortType(mCategoryId) == 7);
		}

		// modes: 1 deleted, 2 expired, 3 search, 7 finished
		if(mMode == 3 && !TextUtils.isEmpty(mSearchWord)) {
			// The search path skips super.refresh, because SearchTask installs its own adapter.
			new SearchTask().execute(mSearchWord);
		}else {

			if (mMode == 2) {
				// These modes hide the new-memo button and set their own empty-list message.
				findViewById(R.id.new_memo).setVisibility(View.GONE);
				TextView msg = (TextView) findViewById(R.id.emptyMessage);
				msg.setText(R.string.no_expired_memo_here);
			} else if (mMode == 1) {
				findViewById(R.id.new_memo).setVisibility(View.GONE);
				TextView msg = (TextView) findViewById(R.id.emptyMessage);
				msg.setText(R.string.no_deleted_memos);
			}else if (mMode == 7) {
				findViewById(R.id.new_memo).setVisibility(View.GONE);
				TextView msg = (TextView) findViewById(R.id.emptyMessage);
				msg.setText(R.string.no_finished_memos);
			} else {
				TextView msg = (TextView) findViewById(R.id.emptyMessage);
				// An empty or missing category name falls back to the generic empty message.
				final String category = BaseCategoryDao.me().getName(mCategoryId);

				if (!TextUtils.isEmpty(category)) {
					msg.setText(getString(R.string.no_memo_here, category));
				} else {
					msg.setText(getString(R.string.no_memo));
				}
			}
			super.refresh();
		}
	}

	/**
	 * Left empty so that no divider is set here; onPostCreate already sets the divider height to
	 * 0.
	 */
	protected void initListViewDivider() {
	}
	
	@Override
	protected BaseAdapter createAdapter() {
		// Null in search mode; SearchTask supplies the adapter once the query finishes.
		if(mMode == 3 && !TextUtils.isEmpty(mSearchWord)) {
			return null;
		}else {
			return new MemoAdapter(getActivity(), getManagedDataCursor(), mMode).setOnMemoListener(this);
		}
	}

	@Override
	protected void updateAdapter() {
		final ListView listView = (ListView) getListView();
		if(listView instanceof  DragSortListView){
			// For a DragSortListView, a new adapter is built and set on the cached list on each
			// update instead of using the base behaviour.
			mAdapter = createAdapter();
			mListView.setAdapter(mAdapter);
		}else {
			super.updateAdapter();
		}
	}

	@Override
	protected Cursor getDataCursor() {
		// search results are loaded by SearchTask
		if(mMode == 3 && !TextUtils.isEmpty(mSearchWord)) {
			return null;
		}else {
			// Mode 5 loads all memos, 2 expired, 1 deleted, 4 uncategorized, 6 one day and 7
			// finished; other modes load the category with its sort type.
			if (mMode == 5) {
				return MemoDao.me().getAll();
			} else if (mMode == 2) {
				return MemoDao.me().getExpiredMemos();
			} else if (mMode == 1) {
				return MemoDao.me().getDeleteMemos();
			}else if (mMode == 4) {
				return MemoDao.me().getUnCategoryMemos();
			}else if (mMode == 6) {
				// The day comes from mDate converted to milliseconds, which is the same parse used
				// for the title.
				return MemoDao.me().getByDayCursur(DateUtil.fromDateStringDao(mDate).getTimeInMillis());
			}else if(mMode == 7) {
				return MemoDao.me().getFinishedMemos();
			}else{
				// A negative category id is passed as -1, with the sort type looked up for that
				// id.
				if(mCategoryId < 0) {
					return MemoDao.me().getMemos(-1L, MMConfig.me().getSortType(mCategoryId));
				}else {
					return MemoDao.me().getMemos(mCategoryId, MMConfig.me().getSortType(mCategoryId));
				}
			}
		}
	}

	/**
	 * onPreExecute shows progress and the no-result message on the UI thread, doInBackground runs
	 * the keyword query, and onPostExecute installs a highlighting adapter.
	 */
	class SearchTask extends AsyncTask<String, Void, Cursor> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgress(getString(R.string.searching));
			((TextView)findViewById(R.id.emptyMessage)).setText(getString(R.string.no_search_result));
		}
		@Override
		protected Cursor doInBackground(String... keywords) {
			return MemoDao.me().getMemos(keywords[0]);
		}
		@Override
		protected void onPostExecute(Cursor c) {
			super.onPostExecute(c);
			hideProgress();
			// The adapter highlights the search word, and the new-memo button stays hidden for
			// search results.
			mAdapter = new MemoAdapter(getActivity(), c, mMode).setHighlightText(mSearchWord).setOnMemoListener(MemoListActivityWrapper.this);
			findViewById(R.id.new_memo).setVisibility(View.GONE);
			((TextView)findViewById(R.id.emptyMessage)).setText(R.string.no_search_result);
			setListAdapter(mAdapter);
		}
	}
	
	@Override
	protected void enterMultiSelectMode() {
		// The base enters the mode first, then checkers are shown; mAdapter must be a MemoAdapter
		// at this point.
		super.enterMultiSelectMode();
		Utils.funcLog("TList", "MemoListActivityWrapper enterMultiSelectMode ");
		
		((MemoAdapter) mAdapter).showChecker(true);
	}
	
	@Override
	protected void exitMultiSelectMode() {
		super.exitMultiSelectMode();
		((MemoAdapter) mAdapter).showChecker(false);
	}

	@Override
	public boolean isChecked(long id, int pos) {
		// Returns false for every id and position.
		return false;
	}

	private void showDeleteAlert(final long id, final int position, final boolean fromIcon){
		// The dialog title is the column-1 text: "Tea" becomes "\"Tea\"", while text longer than 5
		// characters is shortened by Utils.extratText and ends with "...". The cursor is closed
		// whether or not a row was found.
		final Cursor c = MemoDao.me().getMemoById(id);
		String title = null;
		if(c != null && c.moveToNext()) {
			title = c.getString(1);
			if(title != null){
				final boolean ellipsize = title.length() > 5;
				if(ellipsize)
					title = String.valueOf(Utils.extratText(title, 5));
				title = "\"" + title + (ellipsize ? "...\"" : "\"");
			}
		}
		if(title == null)
			title = getString(R.string.memo);
		if(c != null)
			c.close();
		
		// The first delete shows a checkbox dialog that starts checked when isFinalDel is false.
		// OK stores the inverse of the checkbox as "setting_final_delete" and sets the flag, so
		// later deletes get a plain yes/no dialog.
		if(!Config.me().getBoolean("mm_delete_transcan_checked")) {
			ActivityHelper.me().showCheckBoxMessageDialog(useParentActivity() ? getActivity().getParent() : getActivity(), null,
                	getString(R.string.msg_delete, title), getString(R.string.delete_memo_transcan_tips), !MMConfig.me().isFinalDel(),
                    new ActivityHelper.CheckboxMsgDlgListener() {
                        @Override
                        public void onOk(boolean checked) {
                    Config.me().putBoolean("setting_final_delete", !checked);
                    onDecideDelete(fromIcon, position, id);
							Config.me().putBoolean("mm_delete_transcan_checked", true);
                }
                @Override
                public void onCancel()
                {
                }
                @Override
                public void onNotSave() {
                }
            });
		}else {
			showYesNoDialog(getString(R.string.msg_delete, title), true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onDecideDelete(fromIcon, position, id);
				}
			});
		}
	}
	private void onDecideDelete(boolean fromIcon, int position, long id) {
		// Only the icon path records the adapter position in mCurrentSelectPos; the menu path
		// leaves it unchanged.
		if(fromIcon) {
			ActivityHelper.me().logEvent("delete_memo", "from", "item");
			mCurrentSelectPos = position;
		}else {
			ActivityHelper.me().logEvent("delete_memo", "from", "menu");
		}
		MMWActivityHelper.me().delMemo(id);
		onListItemDeleted();
		// In expired mode, removing the last expired memo sends a category update; every other
		// case sends a count update.
		if(mMode == 2 && MemoDao.me().getExpiredMemosCount() == 0) {
			// refresh category list
			sendBroadcast(new Intent("org.welsalor.base.ACTION_CATEGORY_UPDATE"));
		}else {
			// refresh counts
			sendBroadcast(new Intent("org.welsalor.base.ACTION_COUNT_UPDATE"));
		}
	}

	@Override
	public void requestDelete(final long id, final int position) {
		// Delete icons are ignored during multi-select.
		if(isMultiSelectMode()) {
			return;
		}
		handleDelete(id, position, true);
	}
	private void handleDelete(final long id, final int position, final boolean fromIcon) {
		// Memos already in the trash get a final-delete confirmation that removes them with
		// MemoDao.delete; others go through showDeleteAlert.
		if(MemoDao.me().isTempDeleted(id)) {
			showYesNoDialog(getString(R.string.final_delete_tips), true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
					MemoDao.me().delete(id);
					ActivityHelper.me().logEvent("delete_finaly");
                    onListItemDeleted();
                }
            });
		}else {
			showDeleteAlert(id, position, fromIcon);
		}
	}

	/**
	 * checkEvent filters the drag events, so only events it accepts change isInDragSort.
	 */
	public void onEventMainThread(DragSortStartEvent event) {
		if(checkEvent(event)){
			isInDragSort = true;
		}
	}

	public void onEventMainThread(DragSortEndEvent event) {
		if(checkEvent(event)){
			isInDragSort = false;
			// Refreshing after a drag reloads the list in its new order.
			refresh();
		}
	}
	@Override
	public void requestDelay(final long id, int delayType) {
		if(isMultiSelectMode())
			return;

		// Type 1 moves the memo to tomorrow at the hour and minute of column 11, or of column 6
		// when column 11 is not positive. At 15:20 Tuesday with a stored 08:30, it becomes
		// Wednesday 08:30:00. Success is reported only when the row exists.
		switch (delayType) {
			// delay to tomorrow at the same time of day
			case 1:{
				final Cursor c = MemoDao.me().getMemoById(id);
				if(c != null && c.moveToNext()){
					final long notifyTime = c.getLong(11);
					final long rmNotifyTime = c.getLong(6);
					final Calendar now = Calendar.getInstance();
					now.add(Calendar.DAY_OF_MONTH, 1);
					final Calendar calNotify = Calendar.getInstance();
					if(notifyTime > 0){
						calNotify.setTimeInMillis(notifyTime);
					}else{
						calNotify.setTimeInMillis(rmNotifyTime);
					}
					now.set(Calendar.HOUR_OF_DAY, calNotify.get(Calendar.HOUR_OF_DAY));
					now.set(Calendar.MINUTE, calNotify.get(Calendar.MINUTE));
					now.set(Calendar.SECOND, 0);
					Utils.debug(this, "Delay to " + DateUtil.dateTimeSecondString(now.getTimeInMillis()));
					MMWActivityHelper.me().delayMemo(getActivity(), id, now);

					onDelaySuccess();
				}
				if(c != null)
					c.close();
				break;
			}
			// delay to a picked date and time
			case 2:
				// Type 2 opens the picker preset to the current time.
				delayCustomize(id, Calendar.getInstance());
				break;
		}
	}

	@Override
	public void onClickLink(String url) {
		// Link clicks are ignored during multi-select.
		if(isMultiSelectMode())
			return;

		ActivityHelper.me().handleClickLink(url);
	}

	@Override
	public boolean isDragSortMode() {
		return isInDragSort;
	}

	/**
	 * When delayMemo rejects the picked time, the picker reopens preset to that time, and this
	 * repeats until delayMemo accepts one.
	 */
	private void delayCustomize(final long id, Calendar defaultCal) {
		showDateTimePicker(defaultCal, R.string.delay, new ActivityHelper.onDateSelectedListener() {
				@Override
				public void onDateSelected(Calendar cal, boolean on) {
					if(!MMWActivityHelper.me().delayMemo(getActivity(), id, cal)){
						delayCustomize(id, cal);
					}else{
						onDelaySuccess();
					}
				}
		}, false);
	}

	private void onDelaySuccess() {
		// A delayed memo is handled as removed from this list, and the same broadcast rule as
		// deletion follows.
		onListItemDeleted();
		if(mMode == 2 && MemoDao.me().getExpiredMemosCount() == 0){
			sendBroadcast(new Intent("org.welsalor.base.ACTION_CATEGORY_UPDATE"));
		}else{
			sendBroadcast(new Intent("org.welsalor.base.ACTION_COUNT_UPDATE"));
		}
	}

	@Override
	public boolean ignoreRestart() {
		return true;
	}

	@Override
	public long getItemId(Object item) {
		// Column 0 holds the id; getItemText below returns column 1.
		return ((Cursor)item).getLong(0);
	}

	public String getItemText(Object item) {
		return  ((Cursor)item).getString(1);
	}
	private void addNewMemoForDate() {
		ActivityHelper.me().logEvent("add_memo", "from", "calendar_date");
		Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoEditActivityClass());
		// With no date, the editor starts without a "_date_" extra.
		if (!TextUtils.isEmpty(mDate)) {
			long milli = DateUtil.fromDateStringDao(mDate).getTimeInMillis();
			intent.putExtra("_date_", milli);
		}
		startActivity(intent);
	}

	@Override
	public void onActionBarItemClicked(int index) {
		// Action item 0 adds a memo for the shown date in mode 6, or empties the trash after
		// confirmation in mode 1; every other case goes to the base.
		if(index == 0 && mMode == 6) {
			addNewMemoForDate();
		}else if(index == 0 && mMode == 1) {
			showYesNoDialog(getString(R.string.trascan_tips), true, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					MemoDao.me().finalDeleteAll();
					onListItemDeleted();
				}
			});
		}else {
			super.onActionBarItemClicked(index);
		}
	}

	@Override
	protected boolean enableBK() {
		return true;
	}

	/**
	 * Adds nothing to the intent here; onListItemClick calls it just before starting the editor.
	 */
	protected void fillEditIntent(Intent intent){

	}
}
