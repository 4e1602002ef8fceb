/*
 * Binds memo rows from a cursor into items of a drag-sortable list. bindView packs the adapter's
 * mode, highlight text, checker flag and full-content flag into a MemoItemShowConfig and passes it
 * to the static bindMemoView, which can also be called with any config and listener. bindMemoView
 * reads columns by fixed index, colors the card, chooses which date, reminder, delete and delay
 * controls show, highlights search text, lists media thumbnails and routes clicks to
 * onMemoListener. Static maps shared by all instances hold per-position flags and measured line
 * counts, and drop saves drag reorders through MemoDao.
 */
package org.welsalor.mmw.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.klinker.android.link_builder.LinkConsumableTextView;
import com.liangfeizc.flowlayout.FlowLayout;
import com.mobeta.android.dslv.DragSortCursorAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welsalor.base.BaseConst;
import org.welsalor.base.Config;
import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Memorizer;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.media.MediaView;
import org.welsalor.base.viewbuilder.CheckboxBuilder;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.base.widget.commandbar.MultiSelector;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMConfig;
import org.welsalor.mmw.core.MMWConst;
import org.welsalor.mmw.dao.MemoDao;

public class MemoAdapter extends DragSortCursorAdapter
{
	/**
	 * Passed to every bind. Mode 2 shows the delay row and mode 1 suppresses the strikethrough.
	 */
	private int mMode;
	private boolean mShowChecker;
	private String mHighlightText;
	private boolean mFullContent;

	private LayoutInflater mLayoutInflater;
	private onMemoListener mListener;

	/**
	 * Static and keyed only by cursor position, so rows at the same position in different adapters
	 * share a slot.
	 */
	static private SparseBooleanArray expandStatusArray = new SparseBooleanArray();
	/**
	 * Filled 500 ms after each bind with the content view's line count and read back through
	 * getContentLineCount.
	 */
	static private SparseIntArray lineCountArray = new SparseIntArray();

	/**
	 * Character cutoff used by the collapse helpers when single-line collapse is off.
	 */
	private static final int _CONTENT_LIMIT = 50;

	/**
	 * No-arg Handler, bound to the Looper of the thread that loads the class; it posts the delayed
	 * line-count reads.
	 */
	static private Handler mHandler = new Handler();

	/**
	 * id is the memo's column 0 and position is the cursor row at bind time.
	 */
	public interface onMemoListener
	{
		public abstract void requestDelete(long id, int position);

		public abstract void requestDelay(long id, int type);

		public abstract void onClickLink(String link);

		public abstract boolean isChecked(long id, int position);

		boolean isDragSortMode();
	}

	public MemoAdapter setOnMemoListener(onMemoListener l)
	{
		mListener = l;
		return this;
	}

	public MemoAdapter(Context context, Cursor c, int mode)
	{
		super(context, c);
		mMode = mode;
	}

	private static void setTextColor(View view, int tvId, int color)
	{
		TextView tv = (TextView) view.findViewById(tvId);
		if (tv == null)
			return;
		tv.setTextColor(color);
	}


	public MemoAdapter setHighlightText(String text)
	{
		mHighlightText = text;
		return this;
	}

	public MemoAdapter setFullContent(boolean b)
	{
		mFullContent = b;
		return this;
	}

	/**
	 * notifyDataSetChanged makes visible rows rebind with the checker shown or hidden; getView
	 * also stops reusing views while the checker is on.
	 */
	public MemoAdapter showChecker(boolean b)
	{
		mShowChecker = b;
		notifyDataSetChanged();
		return this;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor)
	{
		// A fresh config is built for each row, so the static binder reads no adapter fields.
		MemoItemShowConfig config = new MemoItemShowConfig();
		config.mode = mMode;
		config.highlightText = mHighlightText;
		config.showChecker = mShowChecker;
		config.fullContent = mFullContent;
		bindMemoView(view, context, cursor, config, mListener);
	}

	public static class MemoItemShowConfig
	{
		public int mode;
		public boolean fullContent;
		public boolean showChecker;
		public String highlightText;
	}

	/**
	 * Works on the cursor's current row. listener may be null: click handlers then do nothing, and
	 * the drag-handle visibility, checkbox wiring and link detection are skipped.
	 */
	public static void bindMemoView(final View view, final Context context, final Cursor cursor, MemoItemShowConfig config, final onMemoListener listener)
	{
		// A closed cursor cannot be read, so the view is left unchanged.
		if (cursor == null || cursor.isClosed())
			return;

		// Column 3 is either a palette index or a full ARGB value; for example, 2 becomes
		// COLOR_VALUES[2].
		int color = cursor.getInt(3);
		long categoryId = cursor.getLong(13);
		final int position = cursor.getPosition();

		// small values are palette indexes, anything else is a raw color
		if (color >= 0 && color <= 4)
		{
			// Falls back to index 3 if the palette has fewer than five entries.
			if (color < 0 || color > MMWConst.COLOR_VALUES.length - 1)
			{
				color = 3;
			}
			color = MMWConst.COLOR_VALUES[color];
		}
		// The container background must be a GradientDrawable or this cast fails.
		GradientDrawable containerDrawable = (GradientDrawable) view.findViewById(R.id.container).getBackground();
		containerDrawable.setColor(color);
		// Secondary text is four smaller than the configured size. With size 16 this gives 12,
		// card padding 16/4 = 4 and vertical text padding 16/2 - 4 = 4.
		int smallFontSize = MMConfig.me().getFontSize() - 4;
		VB.view(view, R.id.container).padding(MMConfig.me().getFontSize() / 4);
		final int textColor = cursor.getInt(18);
		VB.textView(view, R.id.expand_text_view).textSize(MMConfig.me().getFontSize()).colorValue(textColor);
		// Column 17 equal to 1 strikes the text through except in mode 1. The else branch clears
		// the flag because a reused view may still carry it from another row.
		if (config.mode != 1 && cursor.getInt(17) == 1)
			VB.textView(view, R.id.expand_text_view).deleteLine();
		else
		{
			TextView strikeView = (TextView) view.findViewById(R.id.expand_text_view);
			strikeView.setPaintFlags(strikeView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		VB.view(view, R.id.expand_text_view).paddingVertical(MMConfig.me().getFontSize() / 2 - 4);

		final String content = cursor.getString(1);
		long id = cursor.getLong(0);
		// Column 22 marks an encoded memo, which stays hidden until its id is selected in
		// memo_decode_items. A hidden memo shows a tip instead of its content, dates, reminder and
		// media.
		boolean needDecode = cursor.getInt(22) == 1 && !Memorizer.me().selector("memo_decode_items").isSelected(id);
		long deadline = cursor.getLong(11);
		long remindAt = cursor.getLong(6);

		// The delay row appears only in mode 2: customize sends type 2, next day sends type 1, and
		// delete2 requests deletion.
		if (!needDecode && config.mode == 2)
		{
			int keyFontSize = MMConfig.me().getFontSize() - 4;
			VB.view(view, R.id.delay_container).visible();
			VB.textView(view, R.id.delay_customize).textSize(keyFontSize).colorValue(textColor).clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.requestDelay(id, 2);
				}
			});
			VB.textView(view, R.id.delay_next_day).textSize(keyFontSize).colorValue(textColor).clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.requestDelay(id, 1);
				}
			});
			VB.textView(view, R.id.delete2).textSize(keyFontSize).colorValue(textColor).clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.requestDelete(id, position);
				}
			});
		}
		else
		{
			VB.view(view, R.id.delay_container).gone();
		}

		LinkConsumableTextView contentTextView = (LinkConsumableTextView) view.findViewById(R.id.expand_text_view);

		// Outside full-content mode the content is capped at setting_content_max_lines, or 2 when
		// that setting is unset.
		if (!config.fullContent)
		{
			contentTextView.setMaxLines(MMConfig.me().getInt("setting_content_max_lines", 2));
		}
		expandStatusArray.put(position, true);

		if (needDecode)
		{
			contentTextView.setText(context.getString(R.string.encode_memo_tips));
		}
		else
		{
			if (!TextUtils.isEmpty(config.highlightText))
			{

				SpannableString spannable = new SpannableString(content);
				// Pattern.quote makes the search text match literally, so '.' or '(' is not regex
				// syntax; every match gets a yellow span.
				Matcher m = Pattern.compile(Pattern.quote(config.highlightText)).matcher(spannable);
				while (m.find())
				{
					int start = m.start();
					int end = m.end();
					spannable.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				contentTextView.setText(spannable);
			}
			else
			{
				contentTextView.setText(content);
			}
		}

		// line count is only known after layout
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				// Stored under the position captured at bind time.
				lineCountArray.put(position, contentTextView.getLineCount());
			}
		}, 500);

		// Column 27 is passed to the date formatter as its optimize flag for the deadline only.
		boolean optimize = cursor.getInt(27) == 1;

		// The deadline shows only when column 11 is positive and the setting allows it; zero or a
		// negative value hides both the value and its label.
		if (!needDecode && deadline > 0 && MMConfig.me().isShowDeadLine())
		{
			String deadLineStr = DateUtil.getAutoDateTimeDescWithWeek(context, deadline, optimize);
			VB.textView(view, R.id.deadline).colorValue(textColor).textSize(smallFontSize).text(deadLineStr).visible();
			VB.textView(view, R.id.deadline_label).colorValue(textColor).textSize(smallFontSize).visible();
		}
		else
		{
			VB.textView(view, R.id.deadline).gone();
			VB.textView(view, R.id.deadline_label).gone();
		}

		long add = cursor.getLong(2);
		if (!needDecode && add > 0 && MMConfig.me().isShowAdd())
		{
			String addStr = DateUtil.getAutoDateTimeDescWithWeek(context, add, false);
			VB.textView(view, R.id.add).colorValue(textColor).textSize(smallFontSize).text(addStr).visible();
			VB.textView(view, R.id.add_label).colorValue(textColor).textSize(smallFontSize).visible();
		}
		else
		{
			VB.textView(view, R.id.add).gone();
			VB.textView(view, R.id.add_label).gone();
		}

		// Column 5 equal to 1 flags a reminder, and column 14 chooses how the reminder is
		// described.
		boolean needRemind = cursor.getInt(5) == 1;
		if (!needDecode && needRemind && MMConfig.me().isShowRemind())
		{
			String remindAtMM = "";
			int remindMode = cursor.getInt(14);
			// Remind mode 3 formats the time from column 6 and shows the label. Other modes show a
			// fixed entry of remind_at_labels and fall back to index 0 when out of range; for
			// example, mode 9 with four labels shows the first one.
			boolean useDateDesc = remindMode == 3;
			if (useDateDesc)
			{
				remindAtMM = DateUtil.getAutoDateTimeDescWithWeek(context, remindAt, cursor.getInt(26) == 1);
			}
			else
			{
				String[] remindArray = context.getResources().getStringArray(R.array.remind_at_labels);
				int index = 0;
				if (remindMode >= 0 && remindMode <= remindArray.length - 1)
					index = remindMode;
				remindAtMM = remindArray[index];
			}
			VB.textView(view, R.id.remind).colorValue(textColor).textSize(smallFontSize).text(remindAtMM).visible();
			VB.textView(view, R.id.remind_label).colorValue(textColor).textSize(smallFontSize)
					.visibility(useDateDesc ? View.VISIBLE : View.GONE);
		}
		else
		{
			VB.textView(view, R.id.remind).gone();
			VB.textView(view, R.id.remind_label).gone();
		}

		// The inline delete and delete2 never show together. When the inline one is hidden, mode 2
		// shows delete2 unless the memo is encoded.
		if (!needDecode && MMConfig.me().isShowDelete())
		{
			VB.view(view, R.id.delete).visible().clickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (listener != null)
						listener.requestDelete(id, position);
				}
			});
			VB.view(view, R.id.delete2).gone();
		}
		else
		{
			VB.view(view, R.id.delete).gone();
			if (config.mode == 2)
			{
				VB.view(view, R.id.delete2).visibility(needDecode ? View.GONE : View.VISIBLE);
			}
		}

		// Sort type 7 shows drag handles, unless checkers are on, and hides the on-top marker from
		// column 24.
		boolean isManualSort = MMConfig.me().getSortType(categoryId) == 7;
		if (listener != null)
			VB.view(view, R.id.drag_container).visibility(!config.showChecker && isManualSort ? View.VISIBLE : View.GONE);

		VB.view(view, R.id.on_top).visibility(!isManualSort && cursor.getInt(24) == 1 ? View.VISIBLE : View.GONE);
		VB.view(view, R.id.checker_container).visibility(config.showChecker ? View.VISIBLE : View.GONE);
		if (listener != null)
		{
			// The checkbox state comes from the shared MultiSelector by memo id and changes write
			// back there, so selection follows the memo, not the reused view.
			VB.checkbox(view, R.id.checker).check(MultiSelector.me().isSelected(id)).checkChangedListener(new CheckboxBuilder.OnCheckChangedListener() {
				@Override
				public void onCheckChanged(CheckboxBuilder v)
				{
					MultiSelector.me().select(id, v.isChecked());
				}
			});
		}

		if (!needDecode)
		{
			// Media for module 1 with this memo as parent become 36dp thumbnails. The layout is
			// cleared first so a reused row drops its old thumbnails.
			List<MediaInfo> mediaInfos = MediaDao.me().getByModuleAndParent(1, id);
			FlowLayout flowLayout = (FlowLayout) view.findViewById(R.id.mediaList);
			flowLayout.setVerticalSpacing(Utils.dip2pix(context, 5));
			flowLayout.setHorizontalSpacing(Utils.dip2pix(context, 10));
			flowLayout.removeAllViews();
			if (mediaInfos != null && mediaInfos.size() > 0)
			{
				for (MediaInfo mediaInfo : mediaInfos)
				{
					MediaView mediaView = MediaView.createMediaView(context, mediaInfo);
					mediaView.init();
					ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.dip2pix(context, 36), Utils.dip2pix(context, 36));
					flowLayout.addView(mediaView, layoutParams);
				}
			}
		}
		else
		{
			((FlowLayout) view.findViewById(R.id.mediaList)).removeAllViews();
		}
		// Link detection needs both the setting and a listener, because clicks go to onClickLink.
		// Each pattern in BaseConst.LINKS gets a bold, underlined Link in the row's text color.
		if (Config.me().getBoolean("setting_auto_detect_links", false) && listener != null)
		{
			List<Link> linkList = new ArrayList<Link>();
			for (String regex : BaseConst.LINKS)
			{
				linkList.add(new Link(Pattern.compile(regex)).setTextColor(textColor).setUnderlined(true).setBold(true).setOnClickListener(new Link.OnClickListener() {

					@Override
					public void onClick(String clickedText)
					{
						listener.onClickLink(clickedText);

					}
				}));
			}

			LinkBuilder.on(contentTextView).addLinks(linkList).build();
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent)
	{
		// The inflater is fetched once, on first use, and then reused.
		if (mLayoutInflater == null)
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so root layout params from the XML are not applied.
		View view = mLayoutInflater.inflate(R.layout.memo_item, null);
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With checkers visible, passing null forces a new view for every row instead of reusing
		// convertView.
		return super.getView(position, mShowChecker ? null : convertView, parent);
	}

	@Override
	public void drop(int from, int to)
	{
		// After the base class remaps positions, getItem(to) returns the dragged row. Its id and
		// both positions are saved; for example, dragging row 2 to 0 saves that memo's move from 2
		// to 0.
		super.drop(from, to);
		Cursor cursor = (Cursor) getItem(to);
		long id = cursor.getLong(0);
		MemoDao.me().updatePosition(id, from, to);
		notifyDataSetChanged();
	}

	/**
	 * Toggles one memo between collapsed and expanded text and persists the state per memo id in
	 * MMConfig. Collapsing either ellipsizes to a single line or cuts the text to _CONTENT_LIMIT
	 * characters, depending on the single-line setting.
	 */
	static class ContentToggleListener implements View.OnClickListener
	{
		private TextView mToggleView;
		private TextView mContentView;
		private String mContent;

		private boolean mExpanded = false;
		private long mId;

		public ContentToggleListener(long id, TextView toggleView, TextView contentView, String content)
		{
			mContentView = contentView;
			mContent = content;
			mToggleView = toggleView;
			mId = id;

			// Starts from the stored state, so the first click flips whatever was persisted.
			mExpanded = MMConfig.me().isMemoExpand(mId);
		}

		@Override
		public void onClick(View v)
		{

			if (mExpanded)
			{
				if (MMConfig.me().isSingleLineCollapse())
				{
					mContentView.setSingleLine(true);
					mContentView.setEllipsize(TextUtils.TruncateAt.END);
				}
				else
				{
					mContentView.setText(Utils.extratText(mContent, _CONTENT_LIMIT));
				}
				mToggleView.setText(R.string.expand);
				MMConfig.me().toggleMemoState(mId, false);
				mExpanded = false;
			}
			else
			{
				// In single-line mode the text was never cut, so expanding only lifts the line
				// limit.
				if (MMConfig.me().isSingleLineCollapse())
					mContentView.setSingleLine(false);
				else
				{
					mContentView.setText(mContent);
				}

				mToggleView.setText(R.string.collapse);
				MMConfig.me().toggleMemoState(mId, true);
				mExpanded = true;
			}
		}
	};

	/**
	 * Decides once per content view whether an expand toggle is needed, then applies the initial
	 * collapsed or expanded state.
	 */
	class ContentLinesHandler
	{
		private TextView mContentView;
		private String mContent;

		private TextView mToggleView;
		private long mId;

		public ContentLinesHandler(long id, TextView toggleView, TextView contentView, String content)
		{
			mContentView = contentView;
			mContent = content;
			mToggleView = toggleView;
			mId = id;
		}

		public void layout()
		{
			// The Boolean tag, set at the end, marks a view as already handled, so later layout
			// passes return at once.
			if (mContentView.getTag() != null && ((Boolean) mContentView.getTag()).booleanValue())
				return;

			boolean needToggle = false;

			if (MMConfig.me().isSingleLineCollapse())
			{
				// Single-line mode relies on the measured line count, so this must run after
				// layout. For example, 3 lines collapse to one ellipsized line unless the memo is
				// expanded.
				if (mContentView.getLineCount() != 1)
				{
					needToggle = true;
					if (!MMConfig.me().isMemoExpand(mId))
					{
						mContentView.setSingleLine(true);
						mContentView.setEllipsize(TextUtils.TruncateAt.END);
					}
				}
			}
			else
			{
				// Otherwise length decides: 60 characters is over 50, so the toggle shows and a
				// collapsed memo gets the cut text.
				needToggle = mContent.length() > _CONTENT_LIMIT;
				if (!MMConfig.me().isMemoExpand(mId) && mContent.length() > MemoAdapter._CONTENT_LIMIT)
				{
					mContentView.setText(Utils.extratText(mContent, MemoAdapter._CONTENT_LIMIT));
				}
				else
				{
					mContentView.setText(mContent);
				}
			}

			if (needToggle)
			{
				mToggleView.setVisibility(View.VISIBLE);
				if (MMConfig.me().isMemoExpand(mId))
				{
					mToggleView.setText(R.string.collapse);
				}
				else
				{
					mToggleView.setText(R.string.expand);
				}
			}
			else
			{
				mToggleView.setVisibility(View.GONE);
			}
			mContentView.setTag(Boolean.valueOf(true));
		}
	}

	/**
	 * Runs the handler on every global layout pass; the handler's tag check lets only the first
	 * pass take effect.
	 */
	class ContentLinesLayouter implements ViewTreeObserver.OnGlobalLayoutListener
	{
		private ContentLinesHandler mHandler;

		public ContentLinesLayouter(long id, TextView toggleView, TextView contentView, String content)
		{
			mHandler = new ContentLinesHandler(id, toggleView, contentView, content);
		}

		@Override
		public void onGlobalLayout()
		{
			mHandler.layout();
		}

	}

	/**
	 * SparseIntArray returns 0 for a position that was never measured, including one bound less
	 * than 500 ms ago.
	 */
	public static int getContentLineCount(int position)
	{
		return lineCountArray.get(position);
	}
}
