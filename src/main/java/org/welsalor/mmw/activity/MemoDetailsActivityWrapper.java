/*
 * Shows one memo read-only, loaded by the "_id_" extra, and asks for pattern confirmation first
 * when the memo is flagged as encrypted. onCreate checks that flag: if it is set, onCreate opens
 * the confirmation dialog and leaves mRefresh false. The refresh triggered by onResume then draws
 * nothing until onActivityResult gets RESULT_OK. Each refresh re-reads the memo and adds its
 * content with clickable links, date rows, attachment thumbnails and action buttons. Restore,
 * delay and delete go through MMWActivityHelper, and edit opens the memo editor.
 */
package org.welsalor.mmw.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.liangfeizc.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import org.welsalor.base.ActivityHelper;
import org.welsalor.base.BaseConst;
import org.welsalor.base.activity.base.ActivityWrapper;
import org.welsalor.base.activity.base.BaseDetailsActivityWrapper;
import org.welsalor.base.dao.MediaDao;
import org.welsalor.base.dao.MediaInfo;
import org.welsalor.base.util.DateUtil;
import org.welsalor.base.util.Utils;
import org.welsalor.base.view.media.MediaView;
import org.welsalor.base.viewbuilder.VB;
import org.welsalor.mmbase.util.MMBaseUtils;
import org.welsalor.mmw.R;
import org.welsalor.mmw.core.MMWActivityHelper;
import org.welsalor.mmw.dao.MemoDao;

public class MemoDetailsActivityWrapper extends BaseDetailsActivityWrapper
{

	/**
	 * Request code that lets onActivityResult recognise the answer from the pattern confirmation
	 * dialog.
	 */
	private static final int REQUEST_DECODE = 312;
	/**
	 * A value of -1 means no memo; onCreate closes the screen when the extra is missing or
	 * negative.
	 */
	private long mId = -1;
	/**
	 * Gate for refresh: it becomes true only once the memo is known to be unencrypted or the
	 * pattern has been confirmed, so onResume cannot render protected content early.
	 */
	private boolean mRefresh;

	public MemoDetailsActivityWrapper(Activity activity)
	{
		super(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mId = bundle().getLong("_id_", -1);
		if(mId < 0)
		{
			finish();
			return;
		}
		// If the cursor is null or empty, mRefresh stays false and the screen stays blank;
		// onCreate does not close it here.
		Cursor c = MemoDao.me().getMemoById(mId);
		startManagingCursor(c);
		if (c != null && c.moveToNext())
		{
			// Column 22 equal to 1 marks the memo as encrypted.
			boolean isEncrypt = c.getInt(22) == 1;
			if (isEncrypt)
			{
				Intent i = new Intent(getActivity(), ActivityHelper.me().getConfirmPatternDialogClass());
				i.putExtra("_force_", true);
				// The early return keeps mRefresh false, so the refresh from onResume exits at
				// once until the dialog result arrives.
				getActivity().startActivityForResult(i, REQUEST_DECODE);
				return;
			}
			else
				mRefresh = true;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		refresh();
	}

	public void refresh()
	{
		if(!mRefresh)
			return;
		// Re-queries on every call, so the rows reflect changes made by a delay or an edit.
		Cursor c = MemoDao.me().getMemoById(mId);
		startManagingCursor(c);
		if(c != null && c.moveToNext())
		{
			ActivityHelper.me().checkLogin(getActivity());
			// Runs before any newData or newButton call, because refresh can run more than once on
			// the same screen, from onResume and after a successful delay.
			resetAll();
			String content = c.getString(1);
			View v = newContentData(content, false);

			List<Link> links = new ArrayList<>();
			// One Link is built per pattern in BaseConst.LINKS, all with the same colour and bold
			// style, and a click passes the matched text to handleClickLink.
			for(String s : BaseConst.LINKS)
			{
				Link link = new Link(Pattern.compile(s)).setTextColor(getResources().getColor(R.color.blue_deep)).setBold(true).setOnClickListener(new Link.OnClickListener()
				{
					@Override
					public void onClick(String s)
					{
						ActivityHelper.me().handleClickLink(s);
					}
				});
				links.add(link);
			}

			// Applies the links to the value text view inside the content row that newContentData
			// returned.
			LinkBuilder.on(VB.textView(v, R.id.value).getTextView()).addLinks(links).build();


			newData(R.string.add_time, DateUtil.getFullDateTimeDesc(getActivity(), c.getLong(2), false));
			// A deadline of 0 or less means none, so both the deadline row and the delay button
			// are skipped.
			final long deadline = c.getLong(11);
			boolean lunarDeadline = c.getInt(27) == 1;
			if(deadline > 0)
				newData(R.string.deadline, DateUtil.getFullDateTimeDesc(getActivity(), deadline, lunarDeadline));
			final boolean enableRemind = c.getInt(5) == 1;
			if(enableRemind)
			{
				// Remind-at value 3 shows the explicit time from column 6, and only if it is
				// positive; any other value indexes remind_at_labels, so 1 shows the second label.
				int remindAt = c.getInt(14);
				if(remindAt == 3)
				{
					long remindTime = c.getLong(6);
					boolean lunarRemind = c.getInt(26) == 1;
					if(remindTime > 0)
						newData(R.string.remind_time, DateUtil.getFullDateTimeDesc(getActivity(), remindTime, lunarRemind));
				}
				else
				{
					newData(R.string.remind_time, getResources().getStringArray(R.array.remind_at_labels)[remindAt]);
				}
			}

			// Attachments are looked up by module 1 and this memo id, then shown as 48dp square
			// views spaced 10dp apart.
			List<MediaInfo> medias = MediaDao.me().getByModuleAndParent(1, mId);
			if(medias != null && medias.size() > 0)
			{
				FlowLayout img = new FlowLayout(getActivity());
				img.setHorizontalSpacing(Utils.dip2pix(getApplicationContext(), 10));
				VB.view(img).addTo(mDataContainer).matchParent(mDataContainer).marginTop(15).marginLeft(25);

				for(MediaInfo info : medias)
				{
					MediaView m = MediaView.createMediaView(getActivity(), info);
					m.init();
					img.addView(m, new ViewGroup.LayoutParams(Utils.dip2pix(getApplicationContext(), 48), Utils.dip2pix(getApplicationContext(), 48)));
				}
			}

			// A temporarily deleted memo gets only a restore button; any other memo gets edit and
			// delete, plus delay once its deadline has passed.
			if(MemoDao.me().isTempDeleted(mId))
			{
				newButton(R.string.restore, new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						MMWActivityHelper.me().restoreMemo(getActivity(), mId);
						ActivityWrapper.toastShort(R.string.restore_memo_success);
						finish();
					}
				});
			}
			else
			{
				if(deadline > 0 && deadline < System.currentTimeMillis())
					newButton(R.string.delay, new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(deadline);
							// The picker opens at the old deadline, and the screen is redrawn only
							// when delayMemo reports success.
							showDateTimePicker(calendar, R.string.delay, new ActivityHelper.onDateSelectedListener()
							{
								@Override
								public void onDateSelected(Calendar calendar, boolean lunar)
								{
									if(MMWActivityHelper.me().delayMemo(getActivity(), mId, calendar))
									{
										refresh();
									}
								}
							}, false);
						}
					});
				newButton(R.string.edit, new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent(getActivity(), ActivityHelper.me().getMemoEditActivityClass());
						intent.putExtra("_id_", mId);
						startActivity(intent);
						// The details screen closes after launching the editor, so going back from
						// the editor does not return here.
						finish();
					}
				});

				newButton(R.string.delete, new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showYesNoDialog(getString(R.string.msg_delete_no_name), true, new DialogInterface.OnClickListener()
						{

							public void onClick(DialogInterface dialog, int which)
							{
								MMWActivityHelper.me().delMemo(mId);
								finish();
							}
						});
					}
				});
			}
			show();
			
			super.refresh();
		}
		else
		{
			MMBaseUtils.debug(this, "Cannot get memo cursor");
			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Any result other than RESULT_OK from the confirmation closes the screen, so encrypted
		// content is never drawn.
		if(requestCode == REQUEST_DECODE)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				mRefresh = true;
				refresh();
			}
			else
				finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public ViewGroup getContainer()
	{
		return mContainer;
	}
}
